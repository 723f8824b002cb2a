/*
 * Response whose data payload is a single int, which is 0 when never assigned.
 */
package com.welvano.android.bean;

public class BaseIntBean extends BaseItem {
    public int data;
}
