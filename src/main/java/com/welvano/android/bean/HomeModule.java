/*
 * A home module with key, icon and title, the same fields as HomeGridHeaderBean.
 */
package com.welvano.android.bean;

public class HomeModule {
    public String key;
    public String icon;
    public String title;
}
