/*
 * Compares two org.json objects by structure. isSame checks the key counts, then looks up each key
 * of a in b, and same recurses into nested objects and arrays in index order, comparing any other
 * value with equals.
 */
package app.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {

    /** Same keys with the same values, nested objects and arrays compared the same way. */
    public static boolean isSame(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            // Two nulls count as the same; a null and an object do not.
            return a == b;
        }
        // Equal sizes plus every key of a being found in b means the key sets match, so b's keys
        // need no second pass.
        if (a.length() != b.length()) {
            return false;
        }
        for (Iterator<String> keys = a.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!b.has(key) || !same(a.opt(key), b.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return isSame((JSONObject) a, (JSONObject) b);
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a, y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!same(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        // Leaf values use equals, so numbers boxed as different types, such as an Integer 1 and a
        // Long 1, compare as different.
        return a == null ? b == null : a.equals(b);
    }
}
