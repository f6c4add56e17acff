package app.notification;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Collections;

import handlers.ThemeResponseCallback;

import app.util.Constants;
import core.NotificationSettings;

public final class ThemeFetchAction extends Lambda implements Function0 {

    public final NotificationState state;

    public ThemeFetchAction(NotificationState settings) {
        super(0);
        this.state = settings;
    }

    @Override
    public final Object invoke() {
        // Does nothing until a user config exists. The theme request is sent at most once, guarded
        // by its own themeFetched flag, and its callback gets a ClearCheckAction to publish
        // readiness.
        if (state.config != null) {
            ClearCheckAction clearCheckAction = new ClearCheckAction(state);
            if (!state.themeFetched) {
                state.themeFetched = true;
                Constants.defaultPool.request(NotificationSettings.host(state.context) + "/api/clean/theme",
                        Collections.singletonMap("bundle", state.context.getPackageName()),
                        new ThemeResponseCallback(state, clearCheckAction));
            }
        }
        return Unit.INSTANCE;
    }
}
