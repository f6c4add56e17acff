/*
 * Metadata about one stored entity type: its id, database and entity names, Java class,
 * properties, id property and getter, and cursor factory.
 */
package app.store;

import app.db.cursor.CursorFactory;
import io.objectbox.Property;
import io.objectbox.internal.IdGetter;

import java.io.Serializable;

public interface EntityInfo<T> extends Serializable {

    int getEntityId();

    String getDbName();

    Class<T> getEntityClass();

    String getEntityName();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
