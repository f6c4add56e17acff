/*
 * Once the shared state holds a UserData config, posts it to the manager's liveState. It then
 * starts a NotificationTimer for each strategy keyed "dialog", "in-app" or "notification". Other
 * keys, including "alive", get no timer. CleanManager runs this through runWhenReady.
 */
package app.notification;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Map;
import java.util.Set;

import app.popup.Strategy;
import app.popup.UserData;
import app.util2.AppUtils;

public final class ConfigLoadAction extends Lambda implements Function0 {

    public final CleanManager manager;

    public ConfigLoadAction(CleanManager manager) {
        super(0);
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        UserData data = this.manager.settings.config;
        // Without a config nothing is posted and no timer starts.
        if (data != null) {
            this.manager.liveState.postValue(data);
            for (Map.Entry entry : (Set<Map.Entry>) data.strategies.entrySet()) {
                String key = (String) entry.getKey();
                Strategy
                        strategy = (Strategy) entry.getValue();
                if (AppUtils.areEqual(key, "dialog") || AppUtils.areEqual(key, "in-app") || AppUtils.areEqual(key, "notification")) {
                    // put replaces any timer already stored under the same key. The new timer
                    // schedules its first tick in its constructor.
                    manager.timers.put(key, new NotificationTimer(manager.context, strategy));
                } else {
                    AppUtils.areEqual(key, "alive");
                }
            }
        }
        return Unit.INSTANCE;
    }
}
