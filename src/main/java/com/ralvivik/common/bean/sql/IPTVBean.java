/*
 * ObjectBox entity for an IPTV channel that passes its title, url and icon to JumpUrlBean and also
 * keeps them in its own stored fields.
 */
package com.ralvivik.common.bean.sql;

import com.ralvivik.common.bean.JumpUrlBean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class IPTVBean extends JumpUrlBean {
    @Id
    public long id;
    public String title;
    public String url;
    public String icon;

    public IPTVBean(long id, String title, String url, String icon) {
        // JumpUrlBean takes url, icon, title in that order, not in this constructor's order.
        super(url, icon, title);
        // The inherited setId sets the id on the JumpUrlBean side, and the next line stores it in
        // the entity's own field.
        setId(id);
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
    }

    public IPTVBean(String url, String icon, String title) {
        super(url, icon, title);
        this.url = url;
        this.icon = icon;
        this.title = title;
    }
}
