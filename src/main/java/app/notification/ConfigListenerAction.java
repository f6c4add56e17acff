/*
 * Attaches a listener to the manager's timer stored under the given key. If no timer exists for
 * that key, nothing changes.
 */
package app.notification;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfigListenerAction extends Lambda implements Function0 {

    public final CleanManager manager;
    public final String key;
    public final OnConfigListener listener;

    public ConfigListenerAction(CleanManager manager, String key, OnConfigListener listener) {
        super(0);
        this.manager = manager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        NotificationTimer timer = (NotificationTimer) this.manager.timers.get(key);
        // Timers are only stored by ConfigLoadAction, for "dialog", "in-app" and "notification".
        // Other keys, or a run before the config has loaded, leave the listener unset.
        if (timer != null) {
            timer.listener = listener;
        }
        return Unit.INSTANCE;
    }

}
