package handlers;

import android.util.Log;

import org.json.JSONArray;

import app.notification.ClearCheckAction;
import app.notification.NotificationState;
import app.popup.FeatureParser;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback of the theme request: each item of the JSON array becomes a FeatureBean in the state's
 * messages, then readiness is published.
 */
public final class ThemeResponseCallback implements Function1<String, Unit> {
    public final NotificationState state;
    public final ClearCheckAction clearCheckAction;

    public ThemeResponseCallback(NotificationState state, ClearCheckAction clearCheckAction) {
        this.state = state;
        this.clearCheckAction = clearCheckAction;
    }

    @Override
    public Unit invoke(String body) {
        try {
            JSONArray items = new JSONArray(body);
            for (int i = 0; i < items.length(); i++) {
                state.messages.add(FeatureParser.parseFeature(items.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.w("ThemeResponseCallback", "bad theme", e);
        }
        clearCheckAction.invoke();
        return Unit.INSTANCE;
    }
}
