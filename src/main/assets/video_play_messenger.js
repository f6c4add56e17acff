// Injected into every page when it finishes loading: reports the page's media elements to the app
// through the "clickUrl" bridge as "vid:", "aud:" or "img:" followed by the absolute URL.
(function () {
    if (typeof clickUrl === 'undefined') return;
    var sent = window.__tvcasterSent || (window.__tvcasterSent = {});
    function send(type, url) {
        if (!url || sent[type + url]) return;
        sent[type + url] = true;
        clickUrl.openUrl(type + ':' + url);
    }
    function report(el) {
        var tag = el.tagName.toLowerCase();
        if (tag === 'video' || tag === 'audio') {
            var type = tag === 'video' ? 'vid' : 'aud';
            send(type, el.currentSrc || el.src);
            var sources = el.getElementsByTagName('source');
            for (var i = 0; i < sources.length; i++) send(type, sources[i].src);
        } else if (tag === 'img' && el.naturalWidth >= 200 && el.naturalHeight >= 200) {
            send('img', el.currentSrc || el.src);
        }
    }
    var elements = document.querySelectorAll('video, audio, img');
    for (var i = 0; i < elements.length; i++) report(elements[i]);
    if (!window.__tvcasterListening) {
        window.__tvcasterListening = true;
        // media that starts later (players that set src on play) is reported when it plays
        document.addEventListener('play', function (e) { report(e.target); }, true);
    }
})();
