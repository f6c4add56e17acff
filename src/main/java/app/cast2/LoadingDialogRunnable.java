/*
 * Shows the loading dialog on the UI thread and stores it in the session manager, where
 * SessionCallback later dismisses it.
 */
package app.cast2;

import androidx.fragment.app.FragmentManager;

import app.cast.dialog.LoadingDialogFragment;

public class LoadingDialogRunnable implements Runnable {
   public final CastSessionManager owner;
   public final FragmentManager fragmentManager;

   public LoadingDialogRunnable(CastSessionManager owner, FragmentManager fragmentManager) {
      this.owner = owner;
      this.fragmentManager = fragmentManager;
   }

   @Override
   public void run() {
      // The null check keeps a second dialog from opening while one is stored; SessionCallback
      // clears the field on start or failure.
      if (this.owner.loadingDialog == null) {
         this.owner.loadingDialog = new LoadingDialogFragment();
         // showNow adds the fragment at once under the tag PlayerLoading.
         this.owner.loadingDialog.showNow(this.fragmentManager, "PlayerLoading");
      }

   }
}
