/*
 * Describes the SetIndexPageBean entity to the object store: its names, entity id, cursor factory,
 * id getter and three typed properties (id, url, isSet). Each is a static constant that the
 * EntityInfo getters return as is. The Property constants are built against __INSTANCE and
 * gathered in __ALL_PROPERTIES, and id also serves as the id property.
 */
package com.ralvivik.common.bean.sql;

import app.store.EntityInfo;
import io.objectbox.Property;

import app.db.cursor.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SetIndexPageBean_ implements EntityInfo<SetIndexPageBean> {

    public static final String __DB_NAME = "SetIndexPageBean";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "SetIndexPageBean";

    public static final Class<SetIndexPageBean> __ENTITY_CLASS = SetIndexPageBean.class;

    public static final CursorFactory<SetIndexPageBean> __CURSOR_FACTORY = new SetIndexPageBeanCursor.Factory();

    public static final SetIndexPageBeanIdGetter __ID_GETTER = new SetIndexPageBeanIdGetter();

    /**
     * Must stay above the Property fields: static initializers run in textual order, so moving it
     * below them would hand those constructors a null __INSTANCE.
     */
    public static final SetIndexPageBean_ __INSTANCE = new SetIndexPageBean_();

    /**
     * The two integers are the property's position and its id within the entity; true marks this
     * property as the id.
     */
    public static final Property<SetIndexPageBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<SetIndexPageBean> url = new Property<>(__INSTANCE, 1, 2, String.class, "url");

    public static final Property<SetIndexPageBean> isSet = new Property<>(__INSTANCE, 2, 3, boolean.class, "isSet");

    /**
     * Ordered to match the positions 0, 1 and 2 given to the properties above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SetIndexPageBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            url,
            isSet
    };

    public static final Property<SetIndexPageBean> __ID_PROPERTY = id;

    @Override
    public Property<SetIndexPageBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<SetIndexPageBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SetIndexPageBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<SetIndexPageBean> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<SetIndexPageBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads the public id field directly, so the object passed in must not be null.
     */
    public static final class SetIndexPageBeanIdGetter implements IdGetter<SetIndexPageBean> {
        @Override
        public long getId(SetIndexPageBean object) {
            return object.id;
        }
    }

}
