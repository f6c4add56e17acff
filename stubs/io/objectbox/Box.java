// Stand-in for ObjectBox's io.objectbox.Box: writes go through the project's own copy of the box
// (app.store.Box); this adds the reads, served from the store's rows (see BoxStore).
package io.objectbox;

import app.store.EntityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Box<T> extends app.store.Box<T> {

    public Box(BoxStore store, Class<T> entityClass) {
        super(store, entityClass);
    }

    @SuppressWarnings("unchecked")
    EntityInfo<T> info() {
        return (EntityInfo<T>) store.propertiesByClass.get(entityClass);
    }

    public Map<Long, Map<Integer, Object>> rowsOf() {
        store.checkOpen();
        return store.rows(info().getEntityId(), store.activeTx.get());
    }

    public T entityOf(long id, Map<Integer, Object> row) {
        return store.toEntity(info(), id, row);
    }

    public T get(long id) {
        Map<Integer, Object> row = rowsOf().get(id);
        return row == null ? null : store.toEntity(info(), id, row);
    }

    public List<T> getAll() {
        List<T> list = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : rowsOf().entrySet()) {
            list.add(store.toEntity(info(), e.getKey(), e.getValue()));
        }
        return list;
    }

    public long count() {
        return rowsOf().size();
    }
}
