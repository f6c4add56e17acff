package app.dialog;

import app.cast2.CastSessionManager;
import app.media.model.MediaItem;

public final class OpenItemUrlTask implements Runnable {
    public final DialogItemCallback fragmentHolder;
    public final MediaItem item;
    public final int type;

    /**
     * Starts casting the item's title and url from the fragment's activity, tagged browser. The
     * fragment must still be attached when this runs.
     */
    @Override
    public final void run() {
        CastSessionManager.getInstance()
                .connect(fragmentHolder.dialog.getActivity(),
                        fragmentHolder.dialog.getActivity().getSupportFragmentManager(), item.getTitle(), type,
                        item.getUrl(), "browser");
    }

    public OpenItemUrlTask(DialogItemCallback fragmentHolder, MediaItem item, int type) {
        this.fragmentHolder = fragmentHolder;
        this.item = item;
        this.type = type;
    }
}
