/*
 * Runs one of two jobs chosen by taskType. Type 0 drains the controller's stored heartbeats into a
 * gzip-compressed, Base64-encoded JSON string; any other type calls nativeFindStrings for a
 * PropertyQuery target.
 */
package app.heartbeat;

import android.util.Base64;
import android.util.Base64OutputStream;

import io.objectbox.query.PropertyQuery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartBeatPayloadTask implements Callable {
  public final int taskType;
  public final Object target;

  public HeartBeatPayloadTask(Object target, int taskType) {
    this.taskType = taskType;
    this.target = target;
  }

  @Override
  public final Object call() throws IOException, JSONException
  {
    switch (taskType) {
      case 0: {
        HeartBeatController self = (HeartBeatController) target;
        {
          // Reading and clearing under the controller lock, which HeartBeatTask also takes, keeps
          // a heartbeat recorded in between from being cleared without being sent.
          synchronized(self) {
            HeartBeatStorage storage = self.storage.get();
            List<HeartBeatInfo> currentHeartBeatInfos = storage.getHeartBeats();
            storage.clearHeartBeats();
            JSONArray heartBeatsJson = new JSONArray();
            for (HeartBeatInfo info : currentHeartBeatInfos) {
              JSONObject heartBeatJson = new JSONObject();
              heartBeatJson.put("agent", info.getUserAgent());
              heartBeatJson.put("dates", new JSONArray(info.getUsedDates()));
              heartBeatsJson.put(heartBeatJson);
            }
            // The result is {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}; with
            // nothing stored, the array is empty but a payload is still built.
            JSONObject scionJsonPayload = new JSONObject();
            scionJsonPayload.put("heartbeats", heartBeatsJson);
            scionJsonPayload.put("version", "2");
            String scionPayloadString;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Resources close in reverse order, so gzip writes its trailer into the Base64 stream
            // before that stream flushes its last bytes; output is read only after the block, once
            // it is complete. URL-safe, no-wrap, no-padding output is a single line without '=',
            // '+' or '/'.
            try (Base64OutputStream base64OutputStream =
                         new Base64OutputStream(output, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                 GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
              gzipOutputStream.write(scionJsonPayload.toString().getBytes("UTF-8"));
            }
            return (scionPayloadString = output.toString("UTF-8"));
          }
        }
      }
      default: {
        PropertyQuery self = (PropertyQuery) target;
        boolean distinctCS = self.e && self.f;
        long txn = self.a.e();
        return self.nativeFindStrings(self.b, txn, self.d, self.e, distinctCS, false, null);
      }
    }
  }
}
