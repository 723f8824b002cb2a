/*
 * One daily-report entry: title, image and link, mp author fields, an index, and a
 * categoryPosition int. Here mpid is an int, while several other beans keep it as a long.
 */
package com.welvano.android.bean;

/*
 *健康日报  具体项的信息
 */
public class HealthyDailyInfo {
    public long id;
    public String title;
    public int mptype;
    public int mpid;
    public int index;
    public String imageurl;
    public String mpheadimageurl;
    public String mpname;
    public String mporgname;
    public String href;
    public int categoryPosition;
}
