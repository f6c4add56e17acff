/*
 * Tells the store how LabelBean is laid out: entity id 4, the class, its cursor factory, an id
 * getter, and Property objects for id, title, url and icon. Every getter returns a shared static
 * field. LabelBeanCursor reads these properties' ids when it builds each put, and
 * MyObjectBox.builder registers __INSTANCE.
 */
package com.ralvivik.common.bean.sql;

import app.store.EntityInfo;
import io.objectbox.Property;

import app.db.cursor.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class LabelBean_ implements EntityInfo<LabelBean> {

    public static final String __DB_NAME = "LabelBean";

    public static final String __ENTITY_NAME = "LabelBean";

    /**
     * Same value as the first argument of entityBuilder.setRef in buildEntityLabelBean.
     */
    public static final int __ENTITY_ID = 4;

    public static final Class<LabelBean> __ENTITY_CLASS = LabelBean.class;

    public static final CursorFactory<LabelBean> __CURSOR_FACTORY = new LabelBeanCursor.Factory();

    public static final LabelBeanIdGetter __ID_GETTER = new LabelBeanIdGetter();

    /**
     * Must come before the Property fields because static initializers run top to bottom. Each
     * Property is given __INSTANCE, which would be null if this line came later.
     */
    public final static LabelBean_ __INSTANCE = new LabelBean_();

    /**
     * The id property is the only one built with the extra true and "id" arguments, and it is also
     * exposed as __ID_PROPERTY.
     */
    public final static Property<LabelBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<LabelBean> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");

    public final static Property<LabelBean> url = new Property<>(__INSTANCE, 2, 3, String.class, "url");

    /**
     * The third argument matches setSlot(4, ...) for icon in getModel. The second argument is the index
     * in __ALL_PROPERTIES.
     */
    public final static Property<LabelBean> icon = new Property<>(__INSTANCE, 3, 4, String.class, "icon");

    /**
     * The array order follows the second Property argument: id 0, title 1, url 2, icon 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property<LabelBean>[] __ALL_PROPERTIES = new Property[] {
        id,
        title,
        url,
        icon
    };

    public final static Property<LabelBean> __ID_PROPERTY = id;

    @Override
    public Property<LabelBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<LabelBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LabelBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LabelBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<LabelBean> getEntityClass() {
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
     * Reads the public id field, the same field that LabelBeanCursor.put overwrites with the
     * assigned id.
     */
    public static final class LabelBeanIdGetter implements IdGetter<LabelBean> {
        @Override
        public long getId(LabelBean object) {
            return object.id;
        }
    }

}
