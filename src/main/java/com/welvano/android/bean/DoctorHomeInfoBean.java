/*
 * Holds one doctor's home-page response: profile fields, banner text and four content lists
 * (videos, articles, ScienceCartoon items and MusicItem audio), plus a follow flag and share info.
 * VideolistBean and ArticlelistBean are inner classes of DataBean, so each instance belongs to an
 * enclosing DataBean.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class DoctorHomeInfoBean {


    public int code;
    public String message;
    public long servertime;

    public DataBean data;

    public class DataBean {

        public long id;
        public String name;
        public int type;
        public String positionaltitle;
        public String deptname;
        public String hospitalname;
        public String imageurl;
        public String specialty;

        public String introduction;

        public String topbanner;
        public String topdesc;
        public String description;

        public ArrayList<VideolistBean> videolist;
        public ArrayList<ArticlelistBean> articlelist;

        public ArrayList<ScienceCartoon> cartoonlist;

        public ArrayList<MusicItem> audiolist;

        public int isfollow;

        public ShareInfo shareinfo;


        public class VideolistBean {
            public long id;
            public String imageurl;
            public String title;
            /**
             * time is an int, while createtime is kept as a string.
             */
            public int time;
            public String createtime;
        }

        public class ArticlelistBean {
            public long id;
            public String title;
            public String createtime;
            public String href;
        }

    }
}
