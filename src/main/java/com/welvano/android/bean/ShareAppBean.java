package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 分享信息: the share text, link and thumbnail a screen hands to the share panel.
 */
public class ShareAppBean extends BaseItem implements Serializable {

    public Data data;

    /**
     * Serializable too, so the share data can be written out with the bean.
     */
    public class Data implements Serializable {
        public String title;
        public String description;
        public String href;
        public String imageurl;
    }
}
