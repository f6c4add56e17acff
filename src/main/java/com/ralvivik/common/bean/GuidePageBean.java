package com.ralvivik.common.bean;

/**
 * One guide slide: the drawable that the banner shows.
 */
public class GuidePageBean {
    public int imageRes;

    public GuidePageBean(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
