/*
 * One tool link, given by a title, an icon and a URL.
 */
package com.welvano.android.bean;

public class FindTool {
    public String title;
    public String icon;
    public String url;
}
