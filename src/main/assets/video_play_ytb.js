// Injected into YouTube pages when they finish loading: hands the player data of the current video
// to the app through clickUrl.onYoutubeGet(videoId, streamingData, captions, videoDetails, pageUrl).
(function () {
    if (typeof clickUrl === 'undefined') return;
    var player = document.getElementById('movie_player');
    var response = (player && player.getPlayerResponse && player.getPlayerResponse()) || window.ytInitialPlayerResponse;
    if (!response || !response.videoDetails) return;
    var details = response.videoDetails;
    clickUrl.onYoutubeGet(details.videoId,
        JSON.stringify(response.streamingData || {}),
        response.captions ? JSON.stringify(response.captions) : 'undefined',
        JSON.stringify(details),
        location.href);
})();
