package com.ralvivik.common.bean;

/**
 * A local media file in the player lists (and the base of RecentMediaBean): the title shown, the
 * file path or URL that is cast, and the path its thumbnail is read from (videos only).
 */
public class PlayerBean {
    public String title;
    public String url;
    public String path;

    public PlayerBean(String title, String url, String path) {
        this.title = title;
        this.url = url;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
