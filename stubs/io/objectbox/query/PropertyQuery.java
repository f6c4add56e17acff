// Stand-in for ObjectBox's io.objectbox.query.PropertyQuery: the values of one property over the
// objects a query finds.
package io.objectbox.query;

import io.objectbox.Property;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyQuery {
    final Query<?> query;
    final Property<?> property;
    boolean distinct;
    boolean noCaseIfDistinct = true;

    public PropertyQuery(Query<?> query, Property<?> property) {
        this.query = query;
        this.property = property;
    }

    /** Each value once; strings compared ignoring case. */
    public PropertyQuery distinct() {
        distinct = true;
        return this;
    }

    /** Non-null values in the query's order; with distinct each value (or case form) once. */
    public String[] findStrings() {
        List<String> values = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : query.rows()) {
            Object v = QueryBuilder.value(property, e.getKey(), e.getValue());
            if (v == null) {
                continue;
            }
            String s = v.toString();
            if (!distinct || seen.add(noCaseIfDistinct ? s.toLowerCase() : s)) {
                values.add(s);
            }
        }
        return values.toArray(new String[0]);
    }
}
