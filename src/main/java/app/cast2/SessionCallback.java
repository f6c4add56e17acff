/*
 * Receives the player's result for one CastRequest and closes the loading dialog when play starts
 * or fails. On failure it shows a tip if its context is an Activity and passes the message to each
 * SessionListener; on start it passes the request's title instead.
 */
package app.cast2;

import android.app.Activity;
import android.content.Context;

import model.CastRequest;
import app.ui.ResultTips;
import app.callback.ResultCallback;

public class SessionCallback implements ResultCallback {
   public final CastSessionManager owner;
   public final CastRequest request;
   public final Context context;

   @Override
   public void onFailure(int code, String message) {
      // The field is cleared after dismissing, so the next connect can show a fresh dialog.
      if (this.owner.loadingDialog != null) {
         this.owner.loadingDialog.dismiss();
         this.owner.loadingDialog = null;
      }

      // Any other context, such as an application context, gets no tip, but listeners are still
      // told.
      if (this.context instanceof Activity) {
         ((Activity)this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
               ResultTips.showTip((Activity)SessionCallback.this.context, 20);
            }
         });
      }

      for (CastSessionManager.SessionListener listener : this.owner.listeners) {
         listener.onError(message);
      }

   }

   @Override
   public void onSuccess() {
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onStart() {
      if (this.owner.loadingDialog != null) {
         this.owner.loadingDialog.dismiss();
         this.owner.loadingDialog = null;
      }

      for (CastSessionManager.SessionListener listener : this.owner.listeners) {
         listener.onStarted(this.request.title);
      }

   }

   public SessionCallback(CastSessionManager owner, CastRequest request, Context context) {
      this.owner = owner;
      this.request = request;
      this.context = context;
   }
}
