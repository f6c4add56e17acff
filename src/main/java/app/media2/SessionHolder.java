package app.media2;

import app.base.PlayerConfig;

/**
 * Adds nothing to PlayerConfig beyond a no-argument constructor.
 */
public class SessionHolder extends PlayerConfig
{
    public SessionHolder() {
        super();
    }
}
