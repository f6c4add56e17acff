package app.media2;

import app.base.PlayerConfig;
import app.presenter.JumpUrlPresenter;

/**
 * The list loaders that JumpUrlPresenter runs on its worker threads (app.model.JumpUrlModel).
 */
public abstract class SessionHolder extends PlayerConfig
{
    public SessionHolder() {
        super();
    }

    public abstract void loadHistory(JumpUrlPresenter presenter);

    public abstract void loadIptv(JumpUrlPresenter presenter);

    public abstract void loadBookmarks(JumpUrlPresenter presenter);

    public abstract void loadSecondIptv(JumpUrlPresenter presenter);
}
