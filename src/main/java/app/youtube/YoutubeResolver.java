package app.youtube;

import android.content.Context;
import android.os.AsyncTask;

import app.media.JsBridge;

import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resolves a YouTube watch page that the page script did not report: reads the player data from
 * the page's HTML and hands it on as the script would.
 */
public class YoutubeResolver {
    public static final YoutubeResolver instance = new YoutubeResolver();
    public final OkHttpClient client = new OkHttpClient();
    /** Where watch pages are fetched from; the system property lets runs and tests use a local server. */
    public static String pageHost = System.getProperty("youtube.page.host", "https://www.youtube.com");
    /**
     * Id of the video last resolved; the next title change of the same page clears it instead of
     * resolving again.
     */
    public String lastVideoId;

    public static YoutubeResolver getInstance() {
        return instance;
    }

    public class ResolveTask extends AsyncTask<String, Void, Void> {
        public final Context context;
        public final String videoId;

        public ResolveTask(Context context, String videoId) {
            this.context = context;
            this.videoId = videoId;
            lastVideoId = videoId;
        }

        @Override
        protected Void doInBackground(String... pageUrls) {
            String pageUrl = pageUrls[0];
            String fetchUrl = pageHost + pageUrl.substring(pageUrl.indexOf("/watch"));
            try (Response response = client.newCall(new Request.Builder().url(fetchUrl).build()).execute()) {
                String html = response.body() == null ? "" : response.body().string();
                int start = html.indexOf("ytInitialPlayerResponse");
                start = start < 0 ? -1 : html.indexOf('{', start);
                if (!response.isSuccessful() || start < 0) {
                    return null;
                }
                JSONObject player = (JSONObject) new JSONTokener(html.substring(start)).nextValue();
                JSONObject streaming = player.optJSONObject("streamingData");
                JSONObject captions = player.optJSONObject("captions");
                JSONObject details = player.optJSONObject("videoDetails");
                new JsBridge().onYoutubeGet(videoId, streaming == null ? "{}" : streaming.toString(),
                        captions == null ? "undefined" : captions.toString(),
                        details == null ? "undefined" : details.toString(), pageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
