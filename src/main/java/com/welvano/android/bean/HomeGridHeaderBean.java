/*
 * A grid header entry with key, icon and title strings.
 */
package com.welvano.android.bean;

public class HomeGridHeaderBean {
    public String key;
    public String icon;
    public String title;
}
