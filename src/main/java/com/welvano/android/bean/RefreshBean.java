package com.welvano.android.bean;

/**
 * 刷新事件, named by name (for example "closeVideo").
 */
public class RefreshBean {
    /**
     * The exact string, case included, identifies the event.
     */
    public String name;

    public RefreshBean(String name) {
        this.name = name;
    }
}
