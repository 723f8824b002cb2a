/*
 * Response whose Data holds the isupgrade flag with a version string, a url and a description.
 */
package com.welvano.android.bean;

/**
 * 检查更新
 */
public class CheckUpdateBean extends BaseItem {

    public Data data;

    public class Data {
        public boolean isupgrade;
        public String version;
        public String url;
        public String description;
    }

}
