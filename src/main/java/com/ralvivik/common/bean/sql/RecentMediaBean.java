/*
 * Holds a media entry with an id, name, int type, url and time string, and passes name, url and an
 * empty string to the PlayerBean constructor. RecentMediaBeanCursor reads most of these fields
 * through the getters and uses setId to write back the id the store assigns.
 */
package com.ralvivik.common.bean.sql;

import com.ralvivik.common.bean.PlayerBean;

import io.objectbox.annotation.Entity;

@Entity
public class RecentMediaBean extends PlayerBean {
    public long id;
    public String name;
    public int type;
    public String url;
    public String time;

    public RecentMediaBean(long id, String name, int type, String url, String time) {
        super(name, url, "");
        this.id = id;
        this.name = name;
        this.type = type;
        this.url = url;
        this.time = time;
    }

    /**
     * Leaves id at 0 until RecentMediaBeanCursor.put stores the entry and calls setId.
     */
    public RecentMediaBean(String name, int type, String url, String time) {
        super(name, url, "");
        this.name = name;
        this.type = type;
        this.url = url;
        this.time = time;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Quotes the string fields but not id and type, so a null name prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "RecentMediaBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
