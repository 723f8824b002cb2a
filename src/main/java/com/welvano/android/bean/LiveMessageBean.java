/*
 * Extends BaseItem with the full state of one live session. It holds status codes for the stream
 * and the viewer, chat room credentials, stream and recording URLs, anchor and presenter details,
 * and category fields. It also holds lists of articles, clips, presenter log entries,
 * recommendations and reviews. Each nested class is an inner class that implements Serializable,
 * so serializing Data also writes the enclosing LiveMessageBean, which is Serializable too.
 */
package com.welvano.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveMessageBean extends BaseItem implements Serializable {
    public Data data;

    public class Data implements Serializable {

        public long id;
        public String title;
        public int livestatus; //直播状态  0:未开始   1:直播中   2:直播结束  3:正在录播
        public String userid;
        public int userstatus; //0 禁言 1有效 2用户被拉黑
        public String usertoken;
        public String chatroomid;
        public int chatinterval;
        public String liveurl;
        public String recordingurl;
        public String imageurl;
        public int allowvisitor;
        public String anchorname;
        public int anchorid;
        public String anchorheadimageurl;
        public String anchordescription;
        /**
         * Articlelist entries hold viewcount as a string, while Recommendlist entries hold it as a
         * long.
         */
        public ArrayList<Articlelist> articlelist;
        public String hospitalname;
        public String positionaltitle;
        /**
         * Each clip carries a title, an image, a long time and a video URL.
         */
        public ArrayList<Clips> clips;
        public int isfollow;
        public String presenterheadimageurl;
        public String presentername;
        /**
         * Each presenter log entry pairs a type string and a timestamp with one Details object, so
         * readers check type before choosing which Details fields to use.
         */
        public ArrayList<Presenterloglist> presenterloglist;
        public String presenterid;
        public long cateid;
        public int appointmentstatus;
        public long onlineusercount;
        public ArrayList<Recommendlist> recommendlist;
        public String cateicon;
        public String catename;
        public ArrayList<Reviewlist> reviewlist;
        /**
         * topic links one Topic with an int id, a URL, an image and a title.
         */
        public Topic topic;
        public ShareInfo shareinfo;
        public long livestarttime;
        public String username;
        public String userheadimageurl;
        /**
         * overlimit is an int here but a long in LiveDetailBean.
         */
        public int overlimit;
    }

    public class Articlelist implements Serializable {
        public long id;
        public String imageurl;
        public String title;
        public String href;
        public String mpname;
        public String viewcount;
    }

    public class Clips implements Serializable {
        public String title;
        public String imageurl;
        public long time;
        public String videourl;
    }

    public class Presenterloglist implements Serializable {
        public long id;
        public String type;
        public long timestamp;
        public Details details;
    }

    public class Details implements Serializable {
        public String thumbnail; //图片专属
        public String original;  //图片专属
        public String content;  //文字专属
    }

    public class Recommendlist implements Serializable {
        public long id;
        public String imageurl;
        public String title;
        public String mpname;
        public long viewcount;
    }

    public class Reviewlist implements Serializable {
        public long id;
        public String imageurl;
        public String title;

    }

    public class Topic implements Serializable {
        public int id;
        public String url;
        public String imageurl;
        public String title;
    }

}
