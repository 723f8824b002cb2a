/*
 * Holds one audio entry: title, file path, file time and size, and the mp author's id, name, head
 * image and organisation.
 */
package com.welvano.android.bean;

public class DoctorSound {
    public long id;
    public String title;
    public String filepath ;
    public long filetime ;
    public long filesize ;
    public long mpid ;
    public String mpname ;
    public String mpheadimageurl ;
    public String mporgname ;

}
