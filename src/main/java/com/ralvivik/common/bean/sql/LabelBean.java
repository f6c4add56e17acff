/*
 * Holds a stored label with id, title, url and icon, and passes url, icon and title to the
 * JumpUrlBean constructor in that order before keeping its own copies.
 */
package com.ralvivik.common.bean.sql;

import com.ralvivik.common.bean.JumpUrlBean;

import io.objectbox.annotation.Entity;

@Entity
public class LabelBean extends JumpUrlBean {
    public long id;
    public String title;
    public String url;
    public String icon;

    public LabelBean(long id, String title, String url, String icon) {
        super(url, icon, title);
        setId(id);
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
    }

    /**
     * Leaves id at its default of 0 and, unlike the other constructor, does not call setId.
     */
    public LabelBean(String title, String url, String icon) {
        super(url, icon, title);
        this.title = title;
        this.url = url;
        this.icon = icon;
    }
}
