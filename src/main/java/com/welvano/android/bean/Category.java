/*
 * Plain holder of a name, an int id and an icon, with an explicit empty constructor.
 */
package com.welvano.android.bean;

public class Category {
    public String name;
    public int id;
    public String icon;


    public Category() {
    }

}
