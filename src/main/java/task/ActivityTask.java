/*
 * Creates the media selection dialog once, caches it on MainActivity, and shows it filled with the
 * current MediaQueue entries.
 */
package task;

import app.dialog.MediaSelectDialog;
import app.media.MediaQueue;
import app.player.PlayerController;

import com.ralvivik.tvcaster.MainActivity;

/**
 * Runs on the UI thread for the floating media button: lists the media found on the page.
 */
public class ActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        MediaSelectDialog dialog = activity.mediaSelectDialog;
        // The cached dialog is reused, so repeated taps share one dialog and one PlayerController.
        if (dialog == null) {
            dialog = new MediaSelectDialog(new PlayerController(activity));
            activity.mediaSelectDialog = dialog;
        }
        // Skipped while the dialog is already added, so a second tap does not show it twice;
        // showNow commits at once.
        if (!dialog.isAdded()) {
            dialog.adapter.setList(MediaQueue.getInstance().beans);
            dialog.showNow(activity.getSupportFragmentManager(), "MediaSelect");
        }
    }
}
