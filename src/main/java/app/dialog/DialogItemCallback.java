/*
 * Pairs the media select dialog with the picked item and is handed as the
 * PriviViaManager.LoadCallback to playlist loading.
 */
package app.dialog;

import app.privivia.PriviViaManager;
import app.media.model.MediaItem;

public class DialogItemCallback implements PriviViaManager.LoadCallback {
    public final MediaSelectDialog dialog;
    public final MediaItem item;

    public DialogItemCallback(MediaSelectDialog dialog, MediaItem item,int type) {
        this.dialog = dialog;
        this.item = item;
    }

}
