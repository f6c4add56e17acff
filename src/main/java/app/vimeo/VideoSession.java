package app.vimeo;

import android.os.Message;

import app.media.ResultCallback;
import app.media.model.MediaItemImpl;
import app.vimeo.model.ParsedConfig;
import app.vimeo.model.ResponseHolder;
import app.vimeo.model.ResultSink;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the identifier of the last requested Vimeo video.
 */
public class VideoSession {

    //Variable(s)
    public String lastVideoId = "";

    /**
     * Only reachable through SessionHolder, so every extractor shares one lastVideoId.
     */
    private VideoSession() {
    }

    /**
     * Holds the singleton instance of {@link VideoSession}.
     */
    public static final class SessionHolder {
        /**
         * Created on first access to SessionHolder; JVM class initialisation makes this happen
         * once.
         */
        public static final VideoSession instance = new VideoSession();

    }

    /**
     * A simple {@link Callback} to receive the Vimeo response and pass any
     * new streams to the extractor owning the associated {@link ResultSink}.
     */
    public static class ConfigCallback implements Callback {

        public final ResultSink sink;
        public final ResponseHolder holder;

        /**
         * Constructor
         *
         * @param sink   the associated sink
         * @param holder the associated holder
         */
        public ConfigCallback(ResultSink sink, ResponseHolder holder) {
            this.sink = sink;
            this.holder = holder;
        }

        /**
         * Called when the request fails; the extractor's callback is told FAIL.
         *
         * @param call the HTTP call associated with the failure
         * @param e    the failure associated with the failure
         */
        @Override
        public void onFailure(@NotNull Call call, @NotNull IOException e) {
            Objects.requireNonNull(sink);
            fail(e);
        }

        /**
         * Prints the error and tells the sink's callback FAIL, with no streams, on the extractor's
         * handler, where results are reported too.
         */
        public void fail(IOException e) {
            e.printStackTrace();
            VimeoExtractor.CallbackSink callbackSink = (VimeoExtractor.CallbackSink) sink;
            callbackSink.owner().handler.post(() -> {
                if (callbackSink.callback != null)
                    callbackSink.callback.onResult(ResultCallback.Result.FAIL, null);
            });
        }

        /**
         * Parses the Vimeo response and forwards any new video item information
         * to the extractor owning the {@link #sink}.
         *
         * @param call     the HTTP call associated with the response
         * @param response the response associated with the response
         */
        @Override
        public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
            //Handle the response depending on if the request was successful
            if (response.isSuccessful()) {
                //Parse the response in to a ParsedConfig
                ResponseBody body = response.body();
                // string() reads the whole body and closes it, so the body cannot be read again.
                ParsedConfig config;
                try {
                    config = new ParsedConfig(body.string());
                } catch (IOException e) {
                    // A config that is no JSON is a failure too.
                    fail(e);
                    return;
                }
                //The sink is always the extractor's own CallbackSink
                VimeoExtractor.CallbackSink callbackSink = (VimeoExtractor.CallbackSink) sink;
                Map<String, String> streamUrls = config.streams;
                if (streamUrls != null) {
                    Set<String> qualities = streamUrls.keySet();
                    Vector<MediaItemImpl> items = new Vector<>();
                    // Declared outside the loop, so a quality label matching none of the cases
                    // below keeps the previous item's height, or 0 if it comes first.
                    int resolution = 0;
                    VimeoExtractor owner = callbackSink.owner();
                    for (String quality : qualities) {
                        String streamUrl = streamUrls.get(quality);
                        //Skip streams the extractor already has
                        boolean known = false;
                        // Deduplicates by URL against streams already delivered to the extractor.
                        // A null stream URL never counts as known.
                        if (streamUrl != null) {
                            for (int i = 0; i < owner.streams.size(); i++) {
                                if (owner.streams.get(i) != null && owner.streams.get(i).url.equals(streamUrl)) {
                                    known = true;
                                    break;
                                }
                            }
                        }
                        if (!known) {
                            MediaItemImpl item = new MediaItemImpl();
                            item.quality = quality;
                            // Labels map to pixel heights. Only "2k" and "4k" ignore case, e.g.
                            // "2K" gives 1440 and "4K" gives 2160; "720P" matches nothing.
                            if (quality.equals("144p")) {
                                resolution = 144;
                            } else if (quality.equals("240p")) {
                                resolution = 240;
                            } else if (quality.equals("360p")) {
                                resolution = 360;
                            } else if (quality.equals("480p")) {
                                resolution = 480;
                            } else if (quality.equals("540p")) {
                                resolution = 540;
                            } else if (quality.equals("720p")) {
                                resolution = 720;
                            } else if (quality.equals("1080p")) {
                                resolution = 1080;
                            } else if (quality.toLowerCase().equals("2k")) {
                                resolution = 1440;
                            } else if (quality.toLowerCase().equals("4k")) {
                                resolution = 2160;
                            }
                            //Use the first non-empty thumbnail
                            String thumbnail = "";
                            // The first non-empty value in the map's iteration order is used, and
                            // every item gets the same thumbnail.
                            if (config.thumbnails.size() != 0) {
                                for (String key : config.thumbnails.keySet()) {
                                    String value = config.thumbnails.get(key);
                                    if (value != null && !value.isEmpty()) {
                                        thumbnail = value;
                                        break;
                                    }
                                }
                            }
                            item.thumbnailUrl = thumbnail;
                            item.duration = 2;
                            item.height = resolution;
                            item.url = streamUrl;
                            item.title = config.title;
                            item.mimeType = "video/mp4";
                            items.add(item);
                        }
                    }
                    // The callback message is posted before the items message. Both go to the same
                    // handler in order, so the callback is set before the items are reported. The
                    // items message is sent even when no new stream was found.
                    Message message = owner.handler.obtainMessage();
                    message.obj = callbackSink.callback;
                    message.sendToTarget();
                    Message streamsMessage = owner.handler.obtainMessage();
                    streamsMessage.obj = items;
                    streamsMessage.sendToTarget();
                } else {
                    fail(new IOException("The config lists no progressive streams"));
                }
            } else {
                Objects.requireNonNull(holder);
                response.close();
                //The error is delivered to the sink
                int code = response.code();
                if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                    fail(new IOException("Video has restricted playback"));
                } else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    fail(new IOException("Video could not be found"));
                } else {
                    fail(new IOException("An unknown error occurred"));
                }
                Objects.requireNonNull(sink);
            }
        }

    }
}
