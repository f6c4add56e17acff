/*
 * Contract for building an ObjectBox Cursor from a transaction, a native cursor handle and an
 * optional store.
 */
package app.db.cursor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import javax.annotation.Nullable;

public interface CursorFactory<T> {
  Cursor<T> createCursor(Transaction tx, long cursorHandle, @Nullable BoxStore store);
}
