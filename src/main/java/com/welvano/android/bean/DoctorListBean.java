/*
 * Holds a single name string for a doctor list entry.
 */
package com.welvano.android.bean;

public class DoctorListBean {
    public String name;
}
