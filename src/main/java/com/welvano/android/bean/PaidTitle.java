/*
 * Holds only the title text of that row.
 */
package com.welvano.android.bean;

/**
 * 付费精选标题行.
 */
public class PaidTitle {
    public String title;
}
