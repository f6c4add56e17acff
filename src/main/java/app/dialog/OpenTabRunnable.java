package app.dialog;

import app.cast2.CastSessionManager;
import app.media.model.MediaItem;

public final class OpenTabRunnable implements Runnable {
    public final DialogItemCallback fragmentHolder;
    public final MediaItem tab;
    public final int position;

    /**
     * Starts casting the tab's title and url from the fragment's activity, tagged browser. The
     * fragment must still be attached when this runs.
     */
    @Override
    public final void run() {
        CastSessionManager.getInstance()
                .connect(fragmentHolder.dialog.getActivity(),
                        fragmentHolder.dialog.getActivity().getSupportFragmentManager(), tab.getTitle(), position,
                        tab.getUrl(), "browser");
    }

    public OpenTabRunnable(DialogItemCallback fragmentHolder, MediaItem tab, int position) {
        this.fragmentHolder = fragmentHolder;
        this.tab = tab;
        this.position = position;
    }
}
