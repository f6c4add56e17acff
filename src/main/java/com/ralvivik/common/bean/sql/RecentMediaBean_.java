/*
 * Describes RecentMediaBean to the store: entity id 7, the class, its cursor factory, an id
 * getter, and Property objects for id, name, type, url and time. The getters return shared static
 * fields. RecentMediaBeanCursor reads the property ids from here for each put, and
 * MyObjectBox.builder registers __INSTANCE.
 */
package com.ralvivik.common.bean.sql;

import app.store.EntityInfo;
import io.objectbox.Property;

import app.db.cursor.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RecentMediaBean_ implements EntityInfo<RecentMediaBean> {

    public static final String __DB_NAME = "RecentMediaBean";

    public static final String __ENTITY_NAME = "RecentMediaBean";

    /**
     * Same value as the first argument of entityBuilder.setRef in buildEntityRecentMediaBean.
     */
    public static final int __ENTITY_ID = 7;

    public static final Class<RecentMediaBean> __ENTITY_CLASS = RecentMediaBean.class;

    public static final CursorFactory<RecentMediaBean> __CURSOR_FACTORY = new RecentMediaBeanCursor.Factory();

    public static final RecentMediaBeanIdGetter __ID_GETTER = new RecentMediaBeanIdGetter();

    /**
     * Placed before the Property fields because static initialization runs in source order. Each
     * Property takes __INSTANCE as its first argument and would get null if this line came after
     * them.
     */
    public final static RecentMediaBean_ __INSTANCE = new RecentMediaBean_();

    /**
     * Only the id property is built with the extra true and "id" arguments, and it is the one
     * exposed as __ID_PROPERTY.
     */
    public final static Property<RecentMediaBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<RecentMediaBean> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    /**
     * The third argument of each property matches setSlot(...) in getModel, for example 3 for type. The
     * second argument is its index in __ALL_PROPERTIES.
     */
    public final static Property<RecentMediaBean> type = new Property<>(__INSTANCE, 2, 3, int.class, "type");

    public final static Property<RecentMediaBean> url = new Property<>(__INSTANCE, 3, 4, String.class, "url");

    /**
     * time is slot 5, the last property. buildEntityRecentMediaBean also passes this slot and its
     * key to the entity's own setSlot.
     */
    public final static Property<RecentMediaBean> time = new Property<>(__INSTANCE, 4, 5, String.class, "time");

    /**
     * The array order follows the second Property argument, from id at index 0 to time at index 4.
     */
    @SuppressWarnings("unchecked")
    public final static Property<RecentMediaBean>[] __ALL_PROPERTIES = new Property[] {
        id,
        name,
        type,
        url,
        time
    };

    public final static Property<RecentMediaBean> __ID_PROPERTY = id;

    @Override
    public Property<RecentMediaBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<RecentMediaBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RecentMediaBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RecentMediaBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<RecentMediaBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Goes through getId(), unlike the id getters of InstallBean_ and LabelBean_, which read the
     * field directly.
     */
    public static final class RecentMediaBeanIdGetter implements IdGetter<RecentMediaBean> {
        @Override
        public long getId(RecentMediaBean object) {
            return object.getId();
        }
    }

}
