/*
 * Wraps one config JSON object. fromJson unwraps the object stored under configs_key and toString
 * wraps it again, so the two round-trip.
 */
package app.remoteconfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One set of remote config values. Stored as {"configs_key": {...values}}.
 */
public class Preference {
    public static final String CONFIGS_KEY = "configs_key";

    public final JSONObject values;

    public Preference(JSONObject values) {
        this.values = values;
    }

    public static Preference fromJson(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when the key is missing or its value is not an
        // object.
        return new Preference(json.getJSONObject(CONFIGS_KEY));
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(CONFIGS_KEY, values);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
