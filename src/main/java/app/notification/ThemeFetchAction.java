package app.notification;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Collections;

import handlers.ThemeResponseCallback;

import app.util.Constants;
import core.NotificationSettings;

public final class ThemeFetchAction extends Lambda implements Function0 {

    public final NotificationState manager;

    public ThemeFetchAction(NotificationState settings) {
        super(0);
        this.manager = settings;
    }

    @Override
    public final Object invoke() {
        // Does nothing until a user config exists. The theme request is sent at most once, guarded
        // by its own themeFetched flag, and its callback gets a ClearCheckAction to publish
        // readiness.
        if (manager.config != null) {
            ClearCheckAction clearCheckAction = new ClearCheckAction(manager);
            if (!manager.themeFetched) {
                manager.themeFetched = true;
                Constants.defaultPool.request(NotificationSettings.host(manager.context) + "/api/clean/theme",
                        Collections.singletonMap("bundle", manager.context.getPackageName()),
                        new ThemeResponseCallback(manager, clearCheckAction));
            }
        }
        return Unit.INSTANCE;
    }
}
