package com.ralvivik.common.bean.sql;

import app.store.c_2;
import app.store.f_2;

import app.db.cursor.a_2;
import app.db.cursor.b_2;

/**
 * Meta description of RecentMediaBean. Its names and ids must agree with
 * buildEntityRecentMediaBean in getModel and with RecentMediaBeanCursor.
 */
public final class RecentMediaBean_ implements c_2<RecentMediaBean> {

    public static final String __DB_NAME = "RecentMediaBean";

    public static final String __ENTITY_NAME = "RecentMediaBean";

    /**
     * Same value as the first argument of entityBuilder.e in buildEntityRecentMediaBean.
     */
    public static final int __ENTITY_ID = 7;

    public static final Class<RecentMediaBean> __ENTITY_CLASS = RecentMediaBean.class;

    public static final a_2<RecentMediaBean> __CURSOR_FACTORY = new RecentMediaBeanCursor.Factory();

    public static final RecentMediaBeanIdGetter __ID_GETTER = new RecentMediaBeanIdGetter();

    /**
     * Must precede the property fields, which receive it. Static fields initialise top to bottom.
     */
    public final static RecentMediaBean_ __INSTANCE = new RecentMediaBean_();

    public final static f_2<RecentMediaBean> id = new f_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static f_2<RecentMediaBean> name = new f_2<>(__INSTANCE, 1, 2, String.class, "name");

    /**
     * The third argument of each property matches b(...) in getModel, for example 3 for type. The
     * second argument is its index in __ALL_PROPERTIES.
     */
    public final static f_2<RecentMediaBean> type = new f_2<>(__INSTANCE, 2, 3, int.class, "type");

    public final static f_2<RecentMediaBean> url = new f_2<>(__INSTANCE, 3, 4, String.class, "url");

    public final static f_2<RecentMediaBean> time = new f_2<>(__INSTANCE, 4, 5, String.class, "time");

    @SuppressWarnings("unchecked")
    public final static f_2<RecentMediaBean>[] __ALL_PROPERTIES = new f_2[] {
        id,
        name,
        type,
        url,
        time
    };

    public final static f_2<RecentMediaBean> __ID_PROPERTY = id;

    @Override
    public f_2<RecentMediaBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public f_2<RecentMediaBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b_2<RecentMediaBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a_2<RecentMediaBean> getCursorFactory() {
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

    public static final class RecentMediaBeanIdGetter implements b_2<RecentMediaBean> {
        @Override
        public long getId(RecentMediaBean object) {
            // Goes through getId, so an override in a subclass changes the id the store sees.
            return object.getId();
        }
    }

}
