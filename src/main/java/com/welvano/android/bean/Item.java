/*
 * Pairs an id string with a name, both set by the constructor and both public and mutable.
 */
package com.welvano.android.bean;

public class Item {
    public String id;
    public String name;

    public Item(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
