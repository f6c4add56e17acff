package app.notification;

import lambdas.Lambda;
import types.Unit;
import function.Function0;

import java.util.Collections;

import handlers.ThemeResponseCallback;

import app.util.Constants;

public final class ThemeFetchAction extends Lambda implements Function0 {

    public final NotificationState manager;

    public ThemeFetchAction(NotificationState settings) {
        super(0);
        this.manager = settings;
    }

    @Override
    public final Object invoke() {
        // Does nothing until a user config exists. The theme request is sent at most once, guarded
        // by the shared fetched flag, and its callback gets a ClearCheckAction to publish
        // readiness.
        if (manager.config != null) {
            ClearCheckAction clearCheckAction = new ClearCheckAction(manager);
            NotificationState stateVar = this.manager;
            if (!stateVar.fetched) {
                stateVar.fetched = true;
                Constants.defaultPool.request("https://api.service.example/api/clean/theme",
                        Collections.singletonMap("bundle", manager.context.getPackageName()),
                        new ThemeResponseCallback(manager, clearCheckAction));
            }
        }
        return Unit.INSTANCE;
    }
}
