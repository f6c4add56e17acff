package app.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson reading and writing of the cached lists.
 */
public class JsonParser {
    public final Gson gson = new Gson();

    /** Null for null or empty text. */
    public Object fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
