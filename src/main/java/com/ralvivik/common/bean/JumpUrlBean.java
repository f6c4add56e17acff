package com.ralvivik.common.bean;

/**
 * A row of the IPTV and bookmark lists: an address with its title and icon (a Base64 bitmap).
 */
public class JumpUrlBean {
    public long id;
    public String url;
    public String icon;
    public String title;

    public JumpUrlBean(String url, String icon, String title) {
        this.url = url;
        this.icon = icon;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
