/*
 * Resolves a Vimeo page URL into playable streams: extract reduces the URL to a numeric video id,
 * skips it when the shared session already holds that id, and enqueues an OkHttp request for the
 * player config. VideoSession.ConfigCallback handles the response on an OkHttp thread and, through
 * CallbackSink, posts its results to this extractor's main-thread handler, which merges new items
 * into streams and reports SUCCESS.
 */
package app.vimeo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.media.ResultCallback;
import app.media.model.MediaItemImpl;
import app.player.extract.Extractor;
import app.player.extract.VideoResolver;
import app.vimeo.model.ResponseHolder;
import app.vimeo.model.ResultSink;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class VimeoExtractor implements Extractor {

    public class ResultHandler extends Handler {

        public ResultHandler(Looper looper) {
            super(looper);
        }

        /**
         * ConfigCallback sends the callback message before the item Vector to this same handler,
         * so the callback is replaced before that batch is reported; a message whose obj is null
         * is ignored.
         */
        @Override
        public void handleMessage(Message msg) {

            Object object = msg.obj;
            if (object != null) {
                if (object instanceof ResultCallback) {
                    callback = (ResultCallback) object;
                }
                if (object instanceof Vector) {
                    // Items are only appended, so streams grows across extracts, each SUCCESS
                    // carries every item gathered so far, and ConfigCallback checks new URLs
                    // against it to skip duplicates.
                    streams.addAll((Vector) object);
                    if (callback != null)
                        callback.onResult(ResultCallback.Result.SUCCESS, streams);
                }
            }
        }
    }

    public Handler handler = new ResultHandler(Looper.getMainLooper());
    /**
     * Where the player config is fetched from; the system property lets runs and tests use a local server.
     */
    public static String configHost = System.getProperty("vimeo.config.host", "https://player.vimeo.com");
    public ResultCallback callback;
    public final Vector<MediaItemImpl> streams = new Vector<>();

    @Override
    public void extract(VideoResolver.ParseInfo parseInfo, ResultCallback callback) {
        this.callback = callback;

        VideoSession session = VideoSession.SessionHolder.instance;
        //Get the URL
        String videoUrl = parseInfo.url;
        CallbackSink sink = new CallbackSink(callback);
        // Reports FAIL and returns.
        if (videoUrl.length() == 0) {
            new IllegalArgumentException("Video URL cannot be empty");
            if (callback != null) callback.onResult(ResultCallback.Result.FAIL, null);
            return;
        }
        //Last section of the URL should be the video ID which must be digits
        String[] videoUrlParts = videoUrl.split("/");
        String id = (videoUrlParts.length == 0 ? "" : videoUrlParts[videoUrlParts.length - 1]);
        // The length check is needed because TextUtils.isDigitsOnly returns true for an empty
        // string.
        final boolean isVideoUrlValid = (id.length() > 0 && TextUtils.isDigitsOnly(id));
        //Check if the Vimeo URL is valid
        if (!isVideoUrlValid) {
            new IllegalArgumentException("Vimeo URL is not valid");
            if (callback != null) callback.onResult(ResultCallback.Result.FAIL, null);
            return;
        }

        //Extract the digits of the URL path as the video token
        String lastPath = ""; //the path of the URL
        // A URL that cannot be parsed leaves the path empty, so no token is found and extract
        // returns without calling the callback.
        try {
            URL tempUrl = new URL(videoUrl);
            lastPath = tempUrl.getPath();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }

        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < lastPath.length(); i++) {
            char c = lastPath.charAt(i); //char c = 0-9
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }

        String videoToken = digits.toString();
        //Ensure any received videoToken is valid
        if (videoToken.isEmpty()) {
            return;
        }
        // The id is stored before any request is made, so a second call for the same video returns
        // here without a report, whatever became of the first request.
        if (session.lastVideoId.equals(videoToken)) {
            return;
        }
        session.lastVideoId = videoToken;


        //Ensure the video identifier contains only digits
        if (!TextUtils.isDigitsOnly(session.lastVideoId)) {
            return;
        }
        //Initialise
        String videoId = session.lastVideoId;
        if (videoId.length() == 0) {
            new IllegalArgumentException("Video identifier cannot be empty");
            return;
        }
        //Initialise the response holder
        final ResponseHolder holder = new ResponseHolder();
        //Request video config
        String videoUrlSafe = String.format("%s/video/%s/config", configHost, videoId);

        String referrerSafe = String.format("https://vimeo.com/%s", videoId);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(videoUrlSafe);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Referer", referrerSafe);
        Request request = requestBuilder.build();
        // The request runs asynchronously, so extract returns at once and every outcome arrives
        // later through ConfigCallback.
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new VideoSession.ConfigCallback(sink, holder));
    }

    /**
     * ConfigCallback casts its sink to this inner class to reach the extractor's handler and
     * streams through owner().
     */
    public class CallbackSink implements ResultSink {

        public final ResultCallback callback;

        public CallbackSink(ResultCallback callback) {
            this.callback = callback;
        }

        public VimeoExtractor owner() {
            return VimeoExtractor.this;
        }
    }

}
