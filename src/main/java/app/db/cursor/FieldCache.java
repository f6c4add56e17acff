/*
 * Shared cache, reached through INSTANCE, that maps each class to its reflected fields keyed by
 * field name.
 */
package app.db.cursor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FieldCache {

    public static final FieldCache INSTANCE = new FieldCache();

    /**
     * This is a plain HashMap, so callers on several threads must coordinate their own access.
     */
    public final Map<Class<?>, Map<String, Field>> fieldCache = new HashMap<>();

}
