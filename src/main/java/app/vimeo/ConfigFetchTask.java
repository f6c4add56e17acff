package app.vimeo;

import app.media.MediaQueue;
import app.media.model.MediaItemImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

/**
 * A simple {@link Runnable} to fetch a Vimeo's video's config.
 */
public class ConfigFetchTask implements Runnable {

  public final VideoSession session;
  public final String url;
  public final String referer;

  public ConfigFetchTask(VideoSession session, String url, String referer) {
    this.session = session;
    this.url = url;
    this.referer = referer;
  }
  /**
   * Fetches the config, then queues one item per "progressive" entry that has a URL. Returns
   * without queuing anything when "request", "files" or "progressive" is missing. Any exception is
   * printed and not rethrown.
   */
  @Override
  public void run() {
    //fetch video config
    Objects.requireNonNull(session);
    //Fetch and parse
    HttpURLConnection client = null;
    try {
      URL userUrl = new URL(url);
      client = (HttpURLConnection) userUrl.openConnection();
      client.setRequestMethod("GET");
      client.addRequestProperty("Content-Type", "application/json");
      // The referer must be non-null. An empty string sends no Referer header. Otherwise it is
      // used as a path under vimeo.com.
      if (!referer.isEmpty()) {
        client.addRequestProperty("Referer", String.format("https://vimeo.com/%s", referer));
      }
      client.connect();
      //Fetch result
      InputStream is = client.getInputStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      StringBuilder builder = new StringBuilder();
      // readLine strips line breaks, so lines are joined with no separator. JSON parsing does not
      // depend on them.
      for (String line; (line = reader.readLine()) != null;) {
        builder.append(line);
      }
      is.close();

      //parse into JSONObject
      JSONObject json = new JSONObject(builder.toString());
      //Ensure file container is valid
      JSONObject requestJson = json.optJSONObject("request");
      if (requestJson == null) {
        return; //Not valid
      }
      JSONObject filesJson = requestJson.optJSONObject("files");
      if (filesJson == null) {
        return; //Not valid
      }
      //Fetch file container
      JSONArray progressive = filesJson.optJSONArray("progressive");
      if (progressive == null) {
        return; //Not valid
      }
      //Fetch the additional contextual information
      String videoTitle = "Unknown";
      String thumbnailUrl = "";
      //Fetch video container
      JSONObject videoJson = json.optJSONObject("video");
      if (videoJson != null) {
        videoTitle = videoJson.optString("title");
        JSONObject thumbs = videoJson.optJSONObject("thumbs");
        if (thumbs != null) {
          thumbnailUrl = thumbs.optString("base");
        }
      }
      for (int i = 0; i < progressive.length(); i++) {
        //Create the stream item
        JSONObject stream = progressive.getJSONObject(i);

        String streamUrl = stream.optString("url");
        String height = String.valueOf(stream.optInt("height"));
        // Entries without a URL are skipped.
        if (!streamUrl.isEmpty()) {
          MediaItemImpl item = new MediaItemImpl();
          item.duration = 2;
          item.thumbnailUrl = thumbnailUrl;
          item.title = videoTitle;
          item.height = Integer.parseInt(height);
          item.url = streamUrl;
          MediaQueue.getInstance().addBean(item);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Also closes the stream when reading fails or the server answers with an error.
      if (client != null) client.disconnect();
    }
  }

}
