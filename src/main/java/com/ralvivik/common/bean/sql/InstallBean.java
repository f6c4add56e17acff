/*
 * ObjectBox entity that records whether the app has been installed before, with the install date
 * kept as a string.
 */
package com.ralvivik.common.bean.sql;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 是否是第一次安装 保存安装时间
 */
@Entity
public class InstallBean {


    @Id
    public long id;

    /**
     * A boxed Boolean, so it stays null after the no-argument constructor, and getInstalled then
     * returns null, which throws if unboxed.
     */
    public Boolean isInstalled;
    public String date;

    public InstallBean() {
    }

    public InstallBean(Boolean install) {
        this.isInstalled = install;
    }

    public InstallBean(Boolean install, String date) {
        this.isInstalled = install;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public Boolean getInstalled() {
        return isInstalled;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInstalled(Boolean installed) {
        isInstalled = installed;
    }
}
