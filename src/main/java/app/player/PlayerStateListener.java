/*
 * Cast lifecycle observer that hides the activity's mini player on onResume and shows it on
 * onPause. runOnUiThread runs each change at once on the UI thread, or posts it there from any
 * other thread.
 */
package app.player;

import app.cast2.LifecycleObserver;

public class PlayerStateListener implements LifecycleObserver {
    public final BasePlayerActivity activity;

    public PlayerStateListener(BasePlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideMiniPlayer();
            }
        });
    }

    @Override
    public void onPause() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showMiniPlayer();
            }
        });
    }
}
