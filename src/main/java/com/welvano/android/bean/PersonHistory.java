package com.welvano.android.bean;

/**
 * One entry of the past-history grid; check tells whether it is ticked.
 */
public class PersonHistory {
    public String name;
    /**
     * boolean here, unlike the int isselected of PersonHabbit; false by default.
     */
    public boolean check;
}
