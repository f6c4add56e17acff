package app.base;

import app.player.PlayerView;

/**
 * Presenter base: BasePlayerActivity creates it, attaches its model and itself after
 * setContentView and detaches it in onDestroy.
 */
public abstract class BasePresenter {
    public PlayerConfig model;
    public PlayerView host;

    public void attach(PlayerConfig model, PlayerView host) {
        this.model = model;
        this.host = host;
    }

    public void detach() {
        host = null;
    }
}
