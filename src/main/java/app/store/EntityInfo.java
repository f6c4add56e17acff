package app.store;

import app.db.cursor.CursorFactory;
import app.db.cursor.IdGetter;

import java.io.Serializable;

/**
 * Describes one stored entity type: its id, database name, class, properties, id getter and cursor
 * factory.
 */
public interface EntityInfo<T> extends Serializable {

    int getEntityId();

    String getDbName();

    Class<T> getEntityClass();

    EntityProperty<T>[] getAllProperties();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
