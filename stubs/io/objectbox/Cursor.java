// Stand-in for ObjectBox's io.objectbox.Cursor: the collect methods that generated cursors call
// from put gather the property values (by property id) into a row of the transaction.
package io.objectbox;

import app.store.EntityInfo;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain Java here: the real cursor wraps a native cursor and its collect methods are static native
 * calls.
 */
public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;
    private Map<Integer, Object> row;
    private boolean closed;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    public Transaction getTx() {
        return tx;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only sets the flag, while the real close also destroys the native cursor.
     */
    @Override
    public void close() {
        closed = true;
    }

    public boolean deleteEntity(long key) {
        tx.checkOpen();
        int entityId = entityInfo.getEntityId();
        boolean present = boxStore.rows(entityId, tx).containsKey(key);
        if (present) {
            tx.write(entityId, key, null);
        }
        return present;
    }

    private void add(int id, Object value) {
        if (id != 0) {
            row.put(id, value);
        }
    }

    private long collect(long keyIfComplete, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        tx.checkOpen();
        long id = boxStore.nextId(entityInfo.getEntityId(), keyIfComplete);
        tx.write(entityInfo.getEntityId(), id, row);
        row = null;
        return id;
    }

    /**
     * An instance method here, not static native as in ObjectBox: each call adds its non-zero
     * property ids to this cursor's row, and the row reaches the transaction only on the call with
     * the complete flag.
     */
    protected long collect400000(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idStr4, String valueStr4) {
        if ((flags & PUT_FLAG_FIRST) != 0) {
            row = new HashMap<>();
        }
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idStr4, valueStr4);
        return collect(keyIfComplete, flags);
    }

    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idInt1, int valueInt1,
                                 int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        if ((flags & PUT_FLAG_FIRST) != 0) {
            row = new HashMap<>();
        }
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idBA1, valueBA1);
        add(idLong1, valueLong1);
        add(idLong2, valueLong2);
        add(idLong3, valueLong3);
        add(idInt1, valueInt1);
        add(idInt2, valueInt2);
        add(idInt3, valueInt3);
        add(idFloat1, valueFloat1);
        add(idDouble1, valueDouble1);
        return collect(keyIfComplete, flags);
    }
}
