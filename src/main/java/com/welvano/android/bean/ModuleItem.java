/*
 * One module: key, icon and title, plus updatecontent and updatetime strings.
 */
package com.welvano.android.bean;

public class ModuleItem {
    public String key;
    public String icon;
    public String title;
    public String updatecontent;
    public String updatetime;

}
