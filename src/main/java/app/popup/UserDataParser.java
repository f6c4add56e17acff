/*
 * Builds UserData from a JSON object, in which user_name and the strategy array are required. Each
 * array element becomes a Strategy keyed by its type in a LinkedHashMap.
 */
package app.popup;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserDataParser {
    @NotNull
    public static final UserData parseUserData(@NotNull JSONObject userDataObject) throws JSONException {
        String userName = userDataObject.getString("user_name");
        Map<String, Strategy> strategies = new LinkedHashMap<>();
        JSONArray strategyArray = userDataObject.getJSONArray("strategy");
        int length = strategyArray.length();

        for (int i = 0; i < length; ++i) {
            JSONObject strategyObject = strategyArray.getJSONObject(i);
            // Per-entry fields are optional: a missing number becomes 0. A repeated type
            // overwrites the earlier Strategy but keeps its first position, so types a, b, a yield
            // a then b, with a holding the third element.
            String type = strategyObject.optString("type");
            Strategy strategy = new Strategy(type, strategyObject.optLong("startDelay"), strategyObject.optLong("period"), strategyObject.optLong("showCount"), strategyObject.optString("extra"));
            strategies.put(type, strategy);
        }

        return new UserData(userName, strategies);
    }
}
