package com.welvano.android.bean;

/**
 * Posted when an updated paid column is opened, so its update mark can be cleared.
 */
public class MessageEvent {
    /**
     * No constructor sets it; the poster must assign it, otherwise 0.
     */
    public long id;
}
