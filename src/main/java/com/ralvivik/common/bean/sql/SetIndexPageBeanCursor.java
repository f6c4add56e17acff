/*
 * Writes SetIndexPageBean objects into the store through the io.objectbox Cursor base class, with
 * a Factory that builds a new cursor on each call and is referenced by SetIndexPageBean_.
 */
package com.ralvivik.common.bean.sql;

import app.db.cursor.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class SetIndexPageBeanCursor extends Cursor<SetIndexPageBean> {
    private static final SetIndexPageBean_.SetIndexPageBeanIdGetter ID_GETTER = SetIndexPageBean_.__ID_GETTER;

    private final static int __ID_url = SetIndexPageBean_.url.id;
    private final static int __ID_isSet = SetIndexPageBean_.isSet.id;

    public SetIndexPageBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SetIndexPageBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(SetIndexPageBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SetIndexPageBean entity) {
        // Only url can be null. isSet is a primitive boolean and is always sent with __ID_isSet.
        int __id2 = entity.getUrl() != null ? __ID_url : 0;

        // url takes the first string pair while the other string and byte pairs stay empty. isSet
        // goes in the first number pair as 1L for true and 0L for false.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id2, entity.getUrl(), 0, null,
                0, null, 0, null,
                __ID_isSet, entity.isSet() ? 1L : 0L,
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Stores the returned id on the entity through setId.
        entity.setId(__assignedId);

        return __assignedId;
    }

    public static final class Factory implements CursorFactory<SetIndexPageBean> {
        @Override
        public Cursor<SetIndexPageBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SetIndexPageBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
