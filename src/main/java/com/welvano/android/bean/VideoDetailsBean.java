/*
 * Response model for a video detail screen: a top-level code, message and server time, and data
 * with the video's link, url, title, favorite flag, author and media info, a paged comment list,
 * share info and recommended videos.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 视频详情实体
 */

public class VideoDetailsBean {

    public int code;
    public String message;
    public long servertime;
    public Data data;


    public class Data {

        public String href;
        public int id;
        public int isaddtofavorite;
        public String title;
        public String videourl;
        /**
         * Inside this class, Authorinfo and Avinfo resolve to the nested classes below, not to the
         * package-level types of the same names that VideoBean uses.
         */
        public Authorinfo authorinfo;
        public Avinfo avinfo;
        public CommentList commentlist;
        public String imageurl;
        public ShareInfo shareinfo;
        /**
         * Each recommendation carries its own cover, title, duration and author name and picture,
         * so it can be shown without another lookup.
         */
        public ArrayList<Recommend> recommend;


    }

    public class Recommend {
        public long id;
        public int time;// 视频的时长
        public String imageurl;// 推荐视频的封面
        public String title;// 推荐视频的标题
        public String authorheadimageurl;// 作者头像
        public String authorname;// 作者名字

    }

    public class CommentList {

        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public ArrayList<CommentListBean> datalist;


    }

    public class Authorinfo {

        public String description;
        public long id;
        public String imageurl;
        /**
         * isfollow and type are plain ints, as the response sends them.
         */
        public int isfollow;
        public String name;
        public String positionaltitle;
        public String hospitalname;
        public int type;


    }

    public class Avinfo {

        public String format;
        public int height;
        public int size;
        public int time;
        public int weight;


    }
}
