/*
 * Starts a cast session for one media item, using the activity of the dialog held by the callback,
 * the item's title, the given type and URL, and the source "browser". A null URL does nothing.
 */
package app.dialog;

import app.cast2.CastSessionManager;
import app.media.model.MediaItem;

public final class OpenMediaTask implements Runnable {
    public final DialogItemCallback holder;
    public final String url;
    public final MediaItem item;
    public final int type;

    @Override
    public final void run() {
        if (url != null) {
            CastSessionManager.getInstance()
                    .connect(holder.dialog.getActivity(), holder.dialog.getActivity().getSupportFragmentManager(), item.getTitle(), type, url, "browser");
        }
    }

    public OpenMediaTask(DialogItemCallback holder, String url, MediaItem item, int type) {
        this.holder = holder;
        this.url = url;
        this.item = item;
        this.type = type;
    }
}
