/*
 * Has the same fields as DoctorOption, except that showmore gives way to categoryPosition, an int
 * position field.
 */
package com.welvano.android.bean;

public class DoctorOptionDay {
    public long id;
    public int mptype;
    public String type;
    public String title;
    public String href;
    public String filepath;
    public long mpid;
    public String mpname;
    public String mporgname;
    public String mpheadimageurl;
    public String mpdeptname;
    public int playstatus;
    public int categoryPosition;
}
