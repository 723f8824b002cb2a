/*
 * Extends BaseItem with a single image URL in data.
 */
package com.welvano.android.bean;

public class LoginImageBean extends BaseItem {
    public Data data;

    public  class Data {
        public String imageurl;
    }
}
