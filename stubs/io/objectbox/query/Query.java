// Stand-in for ObjectBox's io.objectbox.query.Query: runs the builder's conditions and order over
// the rows of the box as they are when it is called.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Cursor;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * Tests every condition in Java against each row of the box on every call, then sorts by the
 * builder's order if one was set, whereas ObjectBox runs its queries in its native store.
 */
public class Query<T> {
    final Box<T> box;
    private final List<BiPredicate<Long, Map<Integer, Object>>> conditions;
    private final Comparator<Map.Entry<Long, Map<Integer, Object>>> order;

    Query(QueryBuilder<T> builder) {
        this.box = (Box<T>) builder.box;
        this.conditions = new ArrayList<>(builder.conditions);
        this.order = builder.order;
    }

    /** The matching rows (object id to row), in order. */
    List<Map.Entry<Long, Map<Integer, Object>>> rows() {
        List<Map.Entry<Long, Map<Integer, Object>>> rows = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : box.rowsOf().entrySet()) {
            boolean match = true;
            for (BiPredicate<Long, Map<Integer, Object>> c : conditions) {
                match = match && c.test(e.getKey(), e.getValue());
            }
            if (match) {
                rows.add(e);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    public List<T> find() {
        List<T> list = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : rows()) {
            list.add(box.entityOf(e.getKey(), e.getValue()));
        }
        return list;
    }

    public T findFirst() {
        List<Map.Entry<Long, Map<Integer, Object>>> rows = rows();
        return rows.isEmpty() ? null : box.entityOf(rows.get(0).getKey(), rows.get(0).getValue());
    }

    public long count() {
        return rows().size();
    }

    /** Removes the matching objects in one transaction; returns how many were removed. */
    public long remove() {
        long removed = 0;
        Cursor<T> cursor = box.newCursor();
        try {
            for (Map.Entry<Long, Map<Integer, Object>> e : rows()) {
                removed += cursor.deleteEntity(e.getKey()) ? 1 : 0;
            }
            box.commit(cursor);
        } finally {
            box.abort(cursor);
        }
        return removed;
    }

    public PropertyQuery property(Property<T> property) {
        return new PropertyQuery(this, property);
    }
}
