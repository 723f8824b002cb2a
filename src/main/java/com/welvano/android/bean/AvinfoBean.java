/*
 * Serializable holder of size, width, time and height as ints, plus a format string.
 */
package com.welvano.android.bean;

import java.io.Serializable;

public class AvinfoBean implements Serializable{
    public int size;
    public int width;
    public int time;
    public int height;
    public String format;
}
