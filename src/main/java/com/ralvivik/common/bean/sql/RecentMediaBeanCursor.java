/*
 * Writes RecentMediaBean objects into the store through the io.objectbox Cursor base class,
 * reading name, type, time and id through the bean's getters and url as a field. Factory builds a
 * new cursor on each call and is the factory that RecentMediaBean_ hands out.
 */
package com.ralvivik.common.bean.sql;

import app.db.cursor.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class RecentMediaBeanCursor extends Cursor<RecentMediaBean> {
    private static final RecentMediaBean_.RecentMediaBeanIdGetter ID_GETTER = RecentMediaBean_.__ID_GETTER;

    /**
     * Each holds the id of the matching Property in RecentMediaBean_, which are the slots 2 to 5
     * set in getModel.
     */
    private final static int __ID_name = RecentMediaBean_.name.id;
    private final static int __ID_type = RecentMediaBean_.type.id;
    private final static int __ID_url = RecentMediaBean_.url.id;
    private final static int __ID_time = RecentMediaBean_.time.id;

    public RecentMediaBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RecentMediaBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(RecentMediaBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RecentMediaBean entity) {
        // A null string sends 0 instead of its property id. type needs no such check because an
        // int cannot be null.
        int __id1 = entity.getName() != null ? __ID_name : 0;
        int __id3 = entity.url != null ? __ID_url : 0;
        int __id4 = entity.getTime() != null ? __ID_time : 0;

        // name, url and time fill the three string pairs. type goes in the first number pair,
        // widened from int to long and always sent with __ID_type, so a type of 0 is still
        // written.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id1, entity.getName(),
                __id3, entity.url,
                __id4, entity.getTime(),
                0, null, __ID_type, entity.getType(),
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Uses setId so the caller sees the assigned id once put returns.
        entity.setId(__assignedId);

        return __assignedId;
    }

    public static final class Factory implements CursorFactory<RecentMediaBean> {
        @Override
        public Cursor<RecentMediaBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RecentMediaBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
