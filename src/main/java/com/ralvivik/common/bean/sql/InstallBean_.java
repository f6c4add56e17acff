/*
 * Describes the stored InstallBean entity to the store: its name, entity id, class, cursor
 * factory, id getter and three Property objects for id, isInstalled and date. The getters only
 * return static fields, so every caller shares the same instance, array and objects. The entity id
 * and each property's slot number must stay equal to the values that buildEntityInstallBean in
 * MyObjectBox writes into the model bytes.
 */
package com.ralvivik.common.bean.sql;

import app.store.EntityInfo;
import io.objectbox.Property;

import app.db.cursor.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class InstallBean_ implements EntityInfo<InstallBean> {

    public static final String __DB_NAME = "InstallBean";

    public static final String __ENTITY_NAME = "InstallBean";

    /**
     * Same value as the first argument of entityBuilder.setRef in buildEntityInstallBean.
     */
    public static final int __ENTITY_ID = 3;

    public static final Class<InstallBean> __ENTITY_CLASS = InstallBean.class;

    public static final CursorFactory<InstallBean> __CURSOR_FACTORY = new InstallBeanCursor.Factory();

    public static final InstallBeanIdGetter __ID_GETTER = new InstallBeanIdGetter();

    /**
     * Declared before the Property fields because static fields initialize in source order. Each
     * Property receives __INSTANCE, which would still be null if this line moved below them.
     */
    public final static InstallBean_ __INSTANCE = new InstallBean_();

    /**
     * Only the id property is built with the extra true and "id" arguments, and it is the one
     * exposed as __ID_PROPERTY.
     */
    public final static Property<InstallBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The third argument of each property matches the number passed to setSlot(...) for it in getModel.
     * The second argument is its index in __ALL_PROPERTIES.
     */
    public final static Property<InstallBean> isInstalled = new Property<>(__INSTANCE, 1, 2, Boolean.class, "isInstalled");

    public final static Property<InstallBean> date = new Property<>(__INSTANCE, 2, 3, String.class, "date");

    /**
     * The order follows each property's second constructor argument: id at index 0, isInstalled at
     * 1 and date at 2.
     */
    @SuppressWarnings("unchecked")
    public final static Property<InstallBean>[] __ALL_PROPERTIES = new Property[] {
        id,
        isInstalled,
        date
    };

    public final static Property<InstallBean> __ID_PROPERTY = id;

    @Override
    public Property<InstallBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<InstallBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<InstallBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<InstallBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<InstallBean> getEntityClass() {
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
     * Reads the public id field directly rather than going through a getter.
     */
    public static final class InstallBeanIdGetter implements IdGetter<InstallBean> {
        @Override
        public long getId(InstallBean object) {
            return object.id;
        }
    }

}
