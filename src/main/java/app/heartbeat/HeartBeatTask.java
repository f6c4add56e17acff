/*
 * Runs one of three jobs chosen by taskType. Type 0 stores a heartbeat for the current time under
 * the controller lock, type 1 returns the target's c() result, and any other value loads a
 * ConfigStore's saved preference from an app-private file.
 */
package app.heartbeat;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.remoteconfig.ConfigStore;
import app.remoteconfig.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeartBeatTask implements Callable {
  public final int taskType;
  public final Object target;

  public HeartBeatTask(Object target, int taskType) {
    this.taskType = taskType;
    this.target = target;
  }

  @Override
  public final Object call() throws IOException {
    switch (taskType) {
      case 0: {
        HeartBeatController self = (HeartBeatController) target;
        {
          synchronized(self) {
            HeartBeatStorage storage = self.storage.get();
            storage.storeHeartBeat(System.currentTimeMillis(), self.userAgentProvider.get().a());
            return null;
          }
        }
      }
      case 1:
        return ((h5.j_2) target).c();
      default: {
        ConfigStore self = (ConfigStore) target;
        {
          synchronized(self) {
            Preference preference = null;
            FileInputStream inputStream = null;
            // The file named by namespace is read into a buffer sized by available() and parsed as
            // UTF-8 JSON. A missing file or bad JSON yields null, while other IO errors propagate
            // after finally closes the stream.
            try {
              inputStream = self.context.openFileInput(self.namespace);
              int size = inputStream.available();
              byte[] buffer = new byte[size];
              inputStream.read(buffer, 0, size);
              String config = new String(buffer, "UTF-8");
              preference = Preference.fromJson(new JSONObject(config));
            } catch (JSONException | FileNotFoundException ignored) {
            } finally {
              if (inputStream != null) {
                inputStream.close();
              }
            }

            return preference;
          }
        }
      }
    }
  }

}
