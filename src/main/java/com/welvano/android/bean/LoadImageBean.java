/*
 * Extends BaseItem with one resource given by resourcetype and resourceurl, and a target given by
 * targettype and Targetparams (id, title, url). All three classes implement Serializable.
 */
package com.welvano.android.bean;

import java.io.Serializable;

public class LoadImageBean extends BaseItem implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public String resourcetype;
        public String resourceurl;
        public String targettype;
        public Targetparams targetparams;
    }

    public class Targetparams implements Serializable{
        public long id;
        public String title;
        public String url;
    }
}
