/*
 * Response for one audio item: DataBean holds its title, transcript, file path, size and time, the
 * owner's mpid, name and head image, int flags for digg, follow and favourite, and a separate set
 * of share text, link and image.
 */
package com.welvano.android.bean;

public class AudioPlayBean {

    public int code;
    public String message;
    public DataBean data;

    public long servertime;

    public static class DataBean {
        public long id;
        public String title;
        public long mpid;
        public String mpname;
        public String mpheadimageurl;
        public String imageurl;
        public String transcript;
        public String filepath;
        public int filesize;
        public int filetime;
        public int isdigg;
        public int isfollow;
        public int isaddtofavorite;
        public ShareinfoBean shareinfo;

        public static class ShareinfoBean {
            public String title;
            public String description;
            public String href;
            public String imageurl;
        }
    }
}
