// Stand-in for ObjectBox's io.objectbox.Transaction: collects the changes of one write until
// commit hands them to the store (see BoxStore).
package io.objectbox;

import app.store.EntityInfo;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public class Transaction implements Closeable {
    public final long transaction;
    public final BoxStore store;
    public final int initialCommitCount;
    public volatile boolean closed;
    /** Entity id to object id to row; a null row is a removal. */
    final Map<Integer, Map<Long, Map<Integer, Object>>> pending = new HashMap<>();

    public Transaction(BoxStore store, long transaction, int initialCommitCount) {
        this.store = store;
        this.transaction = transaction;
        this.initialCommitCount = initialCommitCount;
    }

    public void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Transaction is closed");
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @SuppressWarnings("unchecked")
    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        checkOpen();
        EntityInfo<T> info = (EntityInfo<T>) store.propertiesByClass.get(entityClass);
        // The cursor factory gets the transaction handle itself, while ObjectBox first creates a
        // native cursor for the entity and passes that cursor's handle.
        return info.getCursorFactory().createCursor(this, transaction, store);
    }

    public int[] nativeCommit(long transaction) {
        return store.commit(this);
    }

    public void nativeAbort(long transaction) {
        pending.clear();
    }

    void write(int entityId, long id, Map<Integer, Object> row) {
        pending.computeIfAbsent(entityId, k -> new HashMap<>()).put(id, row);
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            synchronized (store.transactions) {
                store.transactions.remove(this);
            }
        }
    }
}
