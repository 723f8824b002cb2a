/*
 * Carries a single name, set through its constructor.
 */
package com.welvano.android.bean;

public class VideoListPushBean {

    public String name;

    public VideoListPushBean(String name) {
        this.name = name;
    }
}
