// Stand-in for ObjectBox's io.objectbox.query.QueryBuilder: conditions (joined by AND) and an
// order, tested in Java against the stored rows.
package io.objectbox.query;

import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

public class QueryBuilder<T> {
    public static final int DESCENDING = 1;
    public static final int CASE_SENSITIVE = 2;

    public enum StringOrder { CASE_INSENSITIVE, CASE_SENSITIVE }

    final app.store.Box<T> box;
    final List<BiPredicate<Long, Map<Integer, Object>>> conditions = new ArrayList<>();
    Comparator<Map.Entry<Long, Map<Integer, Object>>> order;

    /**
     * The store handle and entity name are ignored here, while ObjectBox builds a native query
     * builder from them.
     */
    public QueryBuilder(app.store.Box<T> box, long storeHandle, String entityName) {
        this.box = box;
    }

    static Object value(Property<?> property, long id, Map<Integer, Object> row) {
        return property.isId ? Long.valueOf(id) : row.get(property.id);
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add((id, row) -> {
            Object v = value(property, id, row);
            return v instanceof Number && ((Number) v).longValue() == value;
        });
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1L : 0L);
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        conditions.add((id, row) -> {
            Object v = value(property, id, row);
            return v instanceof String && (order == StringOrder.CASE_SENSITIVE
                    ? v.equals(value) : ((String) v).equalsIgnoreCase(value));
        });
        return this;
    }

    public QueryBuilder<T> contains(Property<T> property, String value, StringOrder order) {
        conditions.add((id, row) -> {
            Object v = value(property, id, row);
            return v instanceof String && (order == StringOrder.CASE_SENSITIVE
                    ? ((String) v).contains(value)
                    : ((String) v).toLowerCase().contains(value.toLowerCase()));
        });
        return this;
    }

    /** Orders by the property; flags DESCENDING and CASE_SENSITIVE. Nulls come first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> order(Property<T> property, int flags) {
        // Flags other than DESCENDING and CASE_SENSITIVE, such as ObjectBox's NULLS_LAST, are
        // ignored.
        Comparator<Object> values = (a, b) -> {
            if (a instanceof String && b instanceof String && (flags & CASE_SENSITIVE) == 0) {
                return ((String) a).compareToIgnoreCase((String) b);
            }
            return ((Comparable) a).compareTo(b);
        };
        Comparator<Map.Entry<Long, Map<Integer, Object>>> next = Comparator.comparing(
                e -> value(property, e.getKey(), e.getValue()), Comparator.nullsFirst(values));
        if ((flags & DESCENDING) != 0) {
            next = next.reversed();
        }
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, 0);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return order(property, DESCENDING);
    }

    /**
     * The builder stays usable after this and can build again, while ObjectBox closes the builder
     * in build.
     */
    public Query<T> build() {
        return new Query<>(this);
    }
}
