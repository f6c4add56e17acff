/*
 * Starts playback of a CastRequest on the player that CastDeviceManager holds, first showing a
 * loading dialog for any type other than 1. SessionCallback later dismisses that dialog and
 * reports the start or the error to every SessionListener.
 */
package app.cast2;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.cast.dialog.LoadingDialogFragment;
import model.CastRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastSessionManager extends CastSessionBase {
   public static CastSessionManager instance;
   public LoadingDialogFragment loadingDialog;
   /**
    * A copy-on-write list, so SessionCallback can loop over the listeners while others add or
    * remove theirs.
    */
   public final List<SessionListener> listeners = new CopyOnWriteArrayList();

   public interface SessionListener {
      void onError(String message);

      void onStarted(String title);
   }

   public static CastSessionManager getInstance() {
      if (instance == null) {
         synchronized(CastSessionManager.class) {
            if (instance == null) {
               instance = new CastSessionManager();
            }
         }
      }

      return instance;
   }

   public void connect(Activity activity, FragmentManager fragmentManager, String title, int type, String url, String source) {
      if (type != 1) {
         // The dialog is posted to the UI thread while the session starts on the calling thread,
         // so playback may begin before the dialog is shown.
         activity.runOnUiThread(new LoadingDialogRunnable(this, fragmentManager));
      }

      this.startSession(activity, title, type, url, source);
   }

   public void startSession(Context context, String title, int type, String url, String source) {
      CastRequest request = new CastRequest(title, type, url, source);
      // Any current playback is stopped before the new request is played; both lines need
      // playerController to be set.
      CastDeviceManager.getInstance(context).playerController.stop();
      CastDeviceManager.getInstance(context).playerController.play(request, new SessionCallback(this, request, context));
   }
}
