package app.media2;

import com.ralvivik.tvcaster.ui.activity.PlayerActivity;

import app.presenter.LibraryPresenter;

/**
 * Runs on the UI thread after a load task: hands the store's matching entries to the attached
 * screen. kind names the list that was loaded (10 download, 5 picture, 9 video, 8 music).
 */
public final class LibraryReadyTask implements Runnable {
    public final LibraryStore store;
    public final LibraryPresenter presenter;
    public final int kind;

    public LibraryReadyTask(LibraryStore store, LibraryPresenter presenter, int kind) {
        this.store = store;
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (presenter.view instanceof PlayerActivity) {
            ((PlayerActivity) presenter.view).setData(store.shown);
        }
    }
}
