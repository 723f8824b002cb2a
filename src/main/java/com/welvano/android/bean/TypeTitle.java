/*
 * Holds a name, a title and an update description text.
 */
package com.welvano.android.bean;

public class TypeTitle {

    public String name;
    public String title;
    public String updatedescription;
}
