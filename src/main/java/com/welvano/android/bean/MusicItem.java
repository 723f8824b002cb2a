/*
 * One audio track: title, image, file path, file time and size, mp author fields, playstatus and
 * downloadstatus ints, and a sortindex string. It is a top-level Serializable class, so it carries
 * no enclosing instance.
 */
package com.welvano.android.bean;

import java.io.Serializable;

public class MusicItem implements Serializable {

    public long id;
    public String title;
    public String imageurl;
    public String filepath;
    public String mpheadimageurl;
    public long filetime;
    public int playstatus;//播放状态 1 播放 0暂停
    public int downloadstatus;
    public String sortindex;
    public long filesize;

    public String mphospitalname;
    public String mpname;
    public String mpdeptname;
    public long mpid;

}
