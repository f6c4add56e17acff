package app.player;

import android.app.Activity;

import app.dialog.MediaSelectDialog;

/**
 * What the media list dialog of the browser reports to: the screen it was opened from. The dialog
 * clears the manager's listener when its view goes, so nothing outlives it.
 */
public class PlayerController implements MediaSelectDialog.Listener {
    public final Activity activity;
    public final DialogManager playerDialogManager = new DialogManager();

    public PlayerController(Activity activity) {
        this.activity = activity;
    }

    /** Holds the listener of the open media dialog. */
    public static class DialogManager {
        public Object listener;
    }
}
