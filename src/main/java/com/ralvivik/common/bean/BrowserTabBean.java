/*
 * Immutable value for one tab: the constructor sets title, address and icon once, and the getters
 * only read them back, so a tab cannot change after it is built.
 */
package com.ralvivik.common.bean;

/**
 * One browser tab: its title, address and favicon.
 */
public class BrowserTabBean {
    private final String title;
    private final String url;
    private final String icon;

    public BrowserTabBean(String title, String url, String icon) {
        this.title = title;
        this.url = url;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
