package com.ralvivik.common.bean.sql;

import app.store.c_2;
import app.store.f_2;

import app.db.cursor.a_2;
import app.db.cursor.b_2;

/**
 * Meta description of LabelBean. Its names and ids must agree with buildEntityLabelBean in
 * MyObjectBox.getModel and with LabelBeanCursor.
 */
public final class LabelBean_ implements c_2<LabelBean> {

    public static final String __DB_NAME = "LabelBean";

    public static final String __ENTITY_NAME = "LabelBean";

    /**
     * Same value as the first argument of entityBuilder.e in buildEntityLabelBean.
     */
    public static final int __ENTITY_ID = 4;

    public static final Class<LabelBean> __ENTITY_CLASS = LabelBean.class;

    public static final a_2<LabelBean> __CURSOR_FACTORY = new LabelBeanCursor.Factory();

    public static final LabelBeanIdGetter __ID_GETTER = new LabelBeanIdGetter();

    /**
     * Must precede the property fields, which receive it. Static fields initialise top to bottom,
     * so moving it lower hands them null.
     */
    public final static LabelBean_ __INSTANCE = new LabelBean_();

    public final static f_2<LabelBean> id = new f_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static f_2<LabelBean> title = new f_2<>(__INSTANCE, 1, 2, String.class, "title");

    public final static f_2<LabelBean> url = new f_2<>(__INSTANCE, 2, 3, String.class, "url");

    /**
     * The third argument matches b(4, ...) for icon in getModel. The second argument is the index
     * in __ALL_PROPERTIES.
     */
    public final static f_2<LabelBean> icon = new f_2<>(__INSTANCE, 3, 4, String.class, "icon");

    @SuppressWarnings("unchecked")
    public final static f_2<LabelBean>[] __ALL_PROPERTIES = new f_2[] {
        id,
        title,
        url,
        icon
    };

    public final static f_2<LabelBean> __ID_PROPERTY = id;

    @Override
    public f_2<LabelBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public f_2<LabelBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b_2<LabelBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a_2<LabelBean> getCursorFactory() {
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

    public static final class LabelBeanIdGetter implements b_2<LabelBean> {
        @Override
        public long getId(LabelBean object) {
            // Reads the field directly, the same field LabelBeanCursor.put overwrites with the
            // assigned id.
            return object.id;
        }
    }

}
