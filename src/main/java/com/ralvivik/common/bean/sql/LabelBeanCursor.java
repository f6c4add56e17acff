/*
 * Writes LabelBean objects into the store through the io.objectbox Cursor base class, taking
 * property ids and the id getter from LabelBean_. Factory builds a new cursor on each call and is
 * the factory that LabelBean_ hands out.
 */
package com.ralvivik.common.bean.sql;

import app.db.cursor.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor class for {@link LabelBean}. Used in {@link LabelBean_}.
 */
public final class LabelBeanCursor extends Cursor<LabelBean> {
    private static final LabelBean_.LabelBeanIdGetter ID_GETTER = LabelBean_.__ID_GETTER;

    /**
     * Read once from the Property objects in LabelBean_, so they hold the slots 2, 3 and 4 given
     * to title, url and icon in getModel.
     */
    private final static int __ID_title = LabelBean_.title.id;
    private final static int __ID_url = LabelBean_.url.id;
    private final static int __ID_icon = LabelBean_.icon.id;

    public LabelBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LabelBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(LabelBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(LabelBean entity) {
        // A null string sends 0 in place of its property id. For example, a label with a null
        // title and a set url passes 0, null for title and __ID_url, url for url.
        int __id1 = entity.title != null ? __ID_title : 0;
        int __id2 = entity.url != null ? __ID_url : 0;
        int __id3 = entity.icon != null ? __ID_icon : 0;

        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, entity.title,
                __id2, entity.url,
                __id3, entity.icon,
                0, null, 0, 0L,
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Writes the id returned by the store back onto the entity, so the caller sees it once put
        // returns.
        entity.id = __assignedId;

        return __assignedId;
    }

    public static final class Factory implements CursorFactory<LabelBean> {
        @Override
        public Cursor<LabelBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new LabelBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
