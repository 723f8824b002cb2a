/*
 * A menu entry made of a key and a title.
 */
package com.welvano.android.bean;

public class HomeMenu {
    public String key;
    public String title;
}
