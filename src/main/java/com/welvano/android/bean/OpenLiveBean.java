package com.welvano.android.bean;

/**
 * Posted when a live replay is opened.
 */
public class OpenLiveBean {
    /**
     * Set only through the constructor; there is no setter, though it stays public.
     */
    public long id;

    public OpenLiveBean(long id) {
        this.id = id;
    }
}
