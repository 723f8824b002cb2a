/*
 * Response model for a version check: data carries version, url, isupgrade, popup, integralcount
 * and description.
 */
package com.welvano.android.bean;

public class UpdateBean extends BaseItem {

    public Data data;

    public class Data {

        public String description;
        public int integralcount;
        public boolean isupgrade;
        public int popup;
        public String url;
        public String version;
    }
}
