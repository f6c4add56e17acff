/*
 * Receives callbacks from page JavaScript in a WebView through two @JavascriptInterface methods.
 * onYoutubeGet parses the player JSON the page hands over, passes formats and captions to the
 * YoutubeParser singleton, and queues an HLS manifest with VideoResolver, loading it through its
 * StreamLoader with an HlsCallback. openUrl turns a type-prefixed URL into a MediaItemImpl and
 * adds it to the MediaQueue singleton. The instance keeps lastVideoId between calls.
 */
package app.media;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import app.media.model.MediaItemImpl;
import app.player.extract.StreamLoader;
import app.player.extract.VideoResolver;
import app.youtube.HlsCallback;
import app.youtube.YoutubeParser;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收 JS 告知的信息
 */
public class JsBridge {

    /**
     * Id of the last video handled by onYoutubeGet; a repeat call with the same videoId returns
     * early. It is set before the rest of the parsing, so the id stays recorded even if a later
     * step throws.
     */
    public String lastVideoId = "";
    @JavascriptInterface
    public void onYoutubeGet(String mediaId, String playResponse, String captions, String videoDetails, String url) {

        try {
            // The text "undefined" counts as absent, the same as null or empty.
            if (!TextUtils.isEmpty(videoDetails) && !videoDetails.equals("undefined")) {
                JSONObject videoJson = new JSONObject(videoDetails);
                String videoId = videoJson.optString("videoId");
                if(lastVideoId.equals(videoId)) return;
                lastVideoId = videoId;

                try {
                    Long.parseLong(videoJson.optString("lengthSeconds"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String thumbnailUrl = null;
                // getJSONObject and getJSONArray throw JSONException when thumbnail data is
                // missing; the catch below then ends the call with nothing parsed.
                JSONObject thumbnailJson = videoJson.getJSONObject("thumbnail");
                JSONArray thumbnailArray = thumbnailJson.getJSONArray("thumbnails");
                if (thumbnailArray.length() > 0) {
                    thumbnailUrl = thumbnailArray.getJSONObject(0).getString("url");
                }
                Pair subPair = null;
                if (!TextUtils.isEmpty(captions) && !captions.equals("undefined")) {
                    subPair = YoutubeParser.getInstance().parseCaptions(captions);
                }
                JSONObject playerJson = new JSONObject(playResponse);

                JSONArray formats = playerJson.optJSONArray("formats");
                if (formats != null) {
                    // Throws JSONException if adaptiveFormats is absent, and parseFormats is then
                    // not reached.
                    playerJson.getJSONArray("adaptiveFormats");
                    YoutubeParser.getInstance().parseFormats(mediaId, formats, thumbnailUrl);
                }
                String hlsManifestUrl = playerJson.optString("hlsManifestUrl");
                // A missing hlsManifestUrl fails this test, so only a manifest URL ending in .m3u8
                // is queued.
                if (hlsManifestUrl.endsWith(".m3u8")) {
                    YoutubeParser parser = YoutubeParser.getInstance();
                    new Vector<>();
                    VideoResolver videoResolver = VideoResolver.getInstance();
                    videoResolver.addRequest(new VideoResolver.StreamRequest(hlsManifestUrl, mediaId, null, url));
                    HlsCallback callback = new HlsCallback(parser, url, thumbnailUrl, subPair, videoId);
                    StreamLoader streamLoader = videoResolver.streamLoader;
                    // The request is queued even when no StreamLoader is set; nothing loads it
                    // here in that case.
                    if (streamLoader != null) {
                        streamLoader.load(videoResolver.requests, callback);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Receives a media URL prefixed with its type ("aud:", "img:" or "vid:") and adds it to the queue.
     */
    @JavascriptInterface
    public void openUrl(String url) {
        if (url == null || url.isEmpty() || url.startsWith("blob:")) {
            return;
        }
        Log.i("b", "open Url -- " + url);
        String mediaUrl = url.substring(4);
        String type = url.substring(0, 3);
        // Only the image tag 11 is tested below; the other tags leave the item unchanged.
        int mediaTag;
        switch (type){
            case "aud":
                mediaTag = 33;
                break;
            case "img":
                mediaTag = 11;
                break;
            case "vid":
                mediaTag = 22;
                break;
            default:
                mediaTag = -1;
        }
        MediaItemImpl item = new MediaItemImpl();
        item.url = mediaUrl;
        item.title = "browser video";

        // images get type 1, everything else type 2
        int itemType = 2;
        if (mediaTag == 11){
            // An image is its own cover.
            item.thumbnailUrl = mediaUrl;
            itemType = 1;
        }
        // The type is stored in duration. MediaQueue.addBean logs it as the type and drops items
        // whose duration is 0, so both 1 and 2 pass.
        item.duration = itemType;
        MediaQueue.getInstance().addBean(item);
    }
}
