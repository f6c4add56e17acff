package app.presenter;

import app.base.BasePresenter;
import app.base.PlayerConfig;
import app.player.PlayerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Presenter of the local media screen (PlayerActivity): runs the media load tasks one at a time
 * off the UI thread; view is the attached screen, null after detach.
 */
public class LibraryPresenter extends BasePresenter {
    public ExecutorService executor;
    public volatile PlayerView view;

    @Override
    public void attach(PlayerConfig model, PlayerView view) {
        super.attach(model, view);
        this.view = view;
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void detach() {
        super.detach();
        view = null;
        executor.shutdown();
    }
}
