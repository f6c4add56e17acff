/*
 * Holds a stored url with a boolean isSet flag and a long id. Unlike the other beans shown, it
 * extends no class and has a no-argument constructor.
 */
package com.ralvivik.common.bean.sql;

import io.objectbox.annotation.Entity;

@Entity
public class SetIndexPageBean {

    public long id;
    public String url;
    public boolean isSet;

    public SetIndexPageBean(long id, String url) {
        this.id = id;
        this.url = url;
    }

    /**
     * This constructor and the next both leave id at 0, and this one also leaves isSet false.
     */
    public SetIndexPageBean(String url) {
        this.url = url;
    }

    public SetIndexPageBean(String url,boolean isSet){
        this.url = url;
        this.isSet = isSet;
    }

    public SetIndexPageBean(){}

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }
}
