/*
 * Wraps an ObjectBox BoxStore for one entity class and runs each put or remove in its own write
 * transaction, unless the thread already has an active one. newCursor reuses the thread's
 * transaction cursor through currentCursor or begins a native transaction. commit and abort then
 * finish that transaction, but only when no transaction cursor is cached on the thread, so an
 * explicit transaction is left to its owner. Commits bump the store's commit count, drop every
 * box's cached cursor for the thread and queue the changed ids for publishing.
 */
package app.store;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public class Box<T> {

    /**
     * Per-thread cursor bound to the store's active transaction, created lazily by currentCursor;
     * a non-null value marks that an explicit transaction is running.
     */
    public final ThreadLocal<Cursor<T>> txCursor = new ThreadLocal<>();
    public final ThreadLocal<Cursor<T>> writeCursor = new ThreadLocal<>();

    public final BoxStore store;
    public final Class<T> entityClass;

    public Box(BoxStore store, Class<T> entityClass) {
        this.store = store;
        this.entityClass = entityClass;
        store.propertiesByClass.get(entityClass).getIdGetter();
    }

    /**
     * Closes the given cursor and commits its transaction if no TX cursor is cached on this thread.
     */
    public void commit(Cursor<T> cursor) {

        if (null == txCursor.get()) {
            cursor.close();
            Transaction tx = cursor.getTx();
            tx.checkOpen();
            int[] changedIds = tx.nativeCommit(tx.transaction);
            BoxStore txStore = tx.store;
            synchronized (txStore.txCommitCountLock) {
                // Incremented under txCommitCountLock; newCursor reads this count when it begins a
                // transaction.
                txStore.commitCount++;
            }
            // drop the cached TX cursors of all boxes on this thread
            for (Box box : txStore.boxes.values()) {
                Cursor boxCursor = (Cursor) box.txCursor.get();
                if (boxCursor != null) {
                    box.txCursor.remove();
                    boxCursor.close();
                }
            }
            if (changedIds != null) {
                ChangePublisher publisher = txStore.objectClassPublisher;
                synchronized (publisher.changes) {
                    publisher.changes.add(new ChangePublisher.Change(null, changedIds));
                    // Submits the publisher to the thread pool only when it isn't already
                    // publishing; otherwise the change waits in the list.
                    if (!publisher.publishing) {
                        publisher.publishing = true;
                        publisher.store.threadPool.submit(publisher);
                    }
                }
            }
            // Closing here makes the abort in put and remove see a closed transaction and do
            // nothing.
            tx.close();
        }
    }

    public Cursor<T> currentCursor() {
        Transaction activeTx;
        activeTx = store.activeTx.get();
        if (activeTx != null) {
            if (activeTx.closed) {
                throw new IllegalStateException("Active TX is closed");
            }
            Cursor<T> cursor = txCursor.get();
            // A cached cursor whose transaction has closed is replaced by a fresh one from the
            // active transaction.
            if (cursor == null || cursor.getTx().closed) {
                cursor = activeTx.createCursor(entityClass);
                txCursor.set(cursor);
            }
            return cursor;
        } else {
            // Null means no explicit transaction on this thread, and newCursor then opens its own.
            return null;
        }
    }

    public Cursor<T> newCursor() {
        Cursor<T> cursor = currentCursor();
        if (cursor == null) {
            store.checkOpen();
            int commitCount = store.commitCount;
            long nativeTx = BoxStore.nativeBeginTx(store.handle);
            // A native handle of 0 means the transaction was not created.
            if (nativeTx == 0L) {
                throw new DbException("Could not create native transaction");
            }
            Transaction transaction = new Transaction(store, nativeTx, commitCount);
            synchronized (store.transactions) {
                store.transactions.add(transaction);
            }
            // If the cursor can't be made, the new transaction is closed before the exception
            // propagates, so it is not left open.
            try {
                cursor = transaction.createCursor(entityClass);
            } catch (RuntimeException e) {
                transaction.close();
                throw e;
            }
        }
        return cursor;
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this, store.handle, store.dbNameByClass.get(entityClass));
    }

    /**
     * Does nothing inside an explicit transaction, or when the transaction is closed, the
     * flag currentCursor also checks.
     */
    public void abort(Cursor<T> cursor) {
        if (null == txCursor.get()) {
            Transaction tx = cursor.getTx();
            if (!tx.closed) {
                cursor.close();
                tx.checkOpen();
                tx.nativeAbort(tx.transaction);
                tx.close();
            }
        }
    }

    /**
     * Puts the given entity in the box using the thread's active transaction or a new one ({@link #newCursor}).
     *
     * @return ID of the inserted entity
     */
    public long put(T entity) {
        long key;
        Cursor<T> cursor = newCursor();
        try {
            key = cursor.put(entity);
            commit(cursor);
        } finally {
           // Also runs after a successful commit. abort then acts only if the transaction
           // is still open.
           abort(cursor);
        }
        return key;
    }

    /**
     * Removes the entity with the given id.
     */
    public boolean remove(long id) {
        Cursor<T> cursor = newCursor();
        try {
            boolean removed = cursor.deleteEntity(id);
            commit(cursor);
            return removed;
        } finally {
            abort(cursor);
        }
    }

    public void releaseCursor(Transaction activeTx) {

        Cursor<T> localCursor = txCursor.get();
        // Only a cursor belonging to the given transaction is released; a cursor from another
        // transaction stays cached.
        if (localCursor != null && localCursor.getTx() == activeTx) {
            txCursor.remove();
            localCursor.close();
        }
    }
}
