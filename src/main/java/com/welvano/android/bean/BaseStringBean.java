/*
 * Response whose data payload is a single string, null until assigned.
 */
package com.welvano.android.bean;

public class BaseStringBean extends BaseItem {
    public String data;
}
