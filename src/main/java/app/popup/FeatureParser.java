/*
 * Turns one feature JSON object into a FeatureBean. It builds a dialog bean for each element of
 * the dialog array and a notification bean for each element of the notification array, keeping
 * array order.
 */
package app.popup;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureParser {
    @NotNull
    public static final FeatureBean parseFeature(@NotNull JSONObject featureObject) throws JSONException {
        String type = featureObject.optString("type");
        // Unlike type, both arrays are required. A missing array or any malformed element throws
        // JSONException, and no bean is returned. An empty array gives an empty list.
        JSONArray dialogArray = featureObject.getJSONArray("dialog");
        ArrayList<DialogBean> dialogs = new ArrayList<>();
        int dialogCount = dialogArray.length();
        for (int i = 0; i < dialogCount; i++) {
            dialogs.add(new DialogBean(dialogArray.getJSONObject(i)));
        }

        JSONArray notificationArray = featureObject.getJSONArray("notification");
        ArrayList<NotificationBean> notifications = new ArrayList<>();
        int notificationCount = notificationArray.length();
        for (int i = 0; i < notificationCount; i++) {
            notifications.add(new NotificationBean(notificationArray.getJSONObject(i)));
        }

        return new FeatureBean(type, dialogs, notifications);
    }
}
