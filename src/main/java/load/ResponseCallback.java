/*
 * Handles the user-info response body by parsing it into the notification state's config. The
 * theme fetch is chained only if parsing succeeds, and any failure is logged and goes no further.
 */
package load;

import android.util.Log;

import org.json.JSONObject;

import app.notification.NotificationState;
import app.notification.ThemeFetchAction;
import app.popup.UserDataParser;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback of the user-info request (kind 1): the body becomes the state's config, then the theme
 * is fetched.
 */
public final class ResponseCallback implements Function1<String, Unit> {
    public final NotificationState state;
    public final ThemeFetchAction themeFetchAction;
    public final int kind;

    public ResponseCallback(NotificationState state, ThemeFetchAction themeFetchAction, int kind) {
        this.state = state;
        this.themeFetchAction = themeFetchAction;
        this.kind = kind;
    }

    @Override
    public Unit invoke(String body) {
        try {
            state.config = UserDataParser.parseUserData(new JSONObject(body));
            // Kept inside the try, so a malformed body stops the chain here and the theme is never
            // requested.
            themeFetchAction.invoke();
        } catch (Exception e) {
            Log.w("ResponseCallback", "bad user info", e);
        }
        // Returns Unit because the class implements a Kotlin Function1 callback over the body.
        return Unit.INSTANCE;
    }
}
