/*
 * Serializable ActiveAndroid table model for one article row: content and link fields, the
 * author's name, title, hospital, department and image, display counts, creation time, and the
 * reader's digg and favorite flags. It is used as the datalist element of AttentionListBean.
 */
package com.welvano.android.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "DBDatalist")
public class DBDatalist extends Model implements Serializable, Cloneable{

    /**
     * Kept in the DatalistId column, apart from ActiveAndroid's own Id column.
     */
    @Column(name = "DatalistId")
    public int id;

    @Column(name = "Sortindex")
    public int sortindex;

    @Column(name = "Mpdeptname")
    public String mpdeptname;

    @Column(name = "Mptitle")
    public String mptitle;

    @Column(name = "Articletype")
    public int articletype;

    @Column(name = "Mpspecialty")
    public String mpspecialty;

    @Column(name = "Mpname")
    public String mpname;

    @Column(name = "Mphospitalname")
    public String mphospitalname;

    @Column(name = "Mpid")
    public int mpid;

    @Column(name = "Description")
    public String description;

    @Column(name = "Title")
    public String title;

    @Column(name = "FromId")
    public int fromId;

    @Column(name = "Href")
    public String href;

    @Column(name = "Imageurl")
    public String imageurl;

    @Column(name = "Mpimageurl")
    public String mpimageurl;

    @Column(name = "Mptype")
    public int mptype;

    @Column(name = "Createtime")
    public long createtime;

    /**
     * The digg, comment, read, favorite and share counts are stored as text columns, not numbers.
     */
    @Column(name = "Diggcount")
    public String diggcount;

    @Column(name = "Commentcount")
    public String commentcount;

    @Column(name = "Readcount")
    public String readcount;

    @Column(name = "Favoritecount")
    public String favoritecount;

    @Column(name = "Sharecount")
    public String sharecount;

    /**
     * Starts at 0 when a new object is created, before any value is assigned.
     */
    @Column(name = "Isdigg")
    public int isdigg = 0;

    @Column(name = "Isaddtofavorite")
    public int isaddtofavorite;

    @Override
    public DBDatalist clone() {
        DBDatalist o = null;
        try {
            o = (DBDatalist) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

}
