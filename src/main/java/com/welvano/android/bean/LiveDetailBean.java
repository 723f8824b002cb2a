/*
 * Extends BaseItem with the detail of one live room: user status and token, chat room id and
 * interval, the liveurl, splitflowurl and recordingurl streams, anchor fields, share info and
 * counts. Data and Shareinfo are inner classes that implement Serializable.
 */
package com.welvano.android.bean;

import java.io.Serializable;

public class LiveDetailBean extends BaseItem {

    public Data data;

    public class Data implements Serializable {
        public long id;
        public int userstatus;
        public String usertoken;
        public int livestatus;
        public String chatroomid;
        public String userid;
        public String liveurl;
        public String splitflowurl;
        public String username;
        public int chatinterval;
        public long overlimit;
        public String recordingurl;
        public String anchorname;
        public String anchordescription;
        public String anchorheadimageurl;
        public Shareinfo shareinfo;
        /**
         * allowvisitor is a long here, while LiveBean and LiveMessageBean keep it as an int.
         */
        public long allowvisitor;
        public int isfollow;
        public long onlineusercount;
    }

    public class Shareinfo implements Serializable {
        public String href;
        public String title;
        public String description;
        public String imageurl;
    }
}
