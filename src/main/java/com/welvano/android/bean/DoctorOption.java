/*
 * Flat record for one doctor-related entry: title, link, file path, mp author fields, a playstatus
 * int and a showmore int.
 */
package com.welvano.android.bean;

public class DoctorOption {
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
    public int showmore;
}
