/*
 * One item that can stand for a doctor or a disease entry. id, type and name are shared, article
 * links to one article, and positionaltitle and the mp fields describe a doctor. toString renders
 * all eleven fields.
 */
package com.welvano.android.bean;

public class DoctorAndDisease {
    public long id;
    public int type;
    public String name;
    public ArticleInfo article;

    public String positionaltitle;
    public String mpheadimageurl;
    public String mpdeptname;
    public String mptitle;
    public String mporgname;
    public String mpdesc;
    public int isfollow;


    public class ArticleInfo {
        public long id;
        public String title;
        public String href;
    }

    @Override
    public String toString() {
        // article is printed through ArticleInfo's default toString, which gives its class name
        // and hash rather than its fields. String fields are wrapped in single quotes, and a null
        // prints as null.
        return "DoctorAndDisease{" +
                "id=" + id +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", article=" + article +
                ", positionaltitle='" + positionaltitle + '\'' +
                ", mpheadimageurl='" + mpheadimageurl + '\'' +
                ", mpdeptname='" + mpdeptname + '\'' +
                ", mptitle='" + mptitle + '\'' +
                ", mporgname='" + mporgname + '\'' +
                ", mpdesc='" + mpdesc + '\'' +
                ", isfollow=" + isfollow +
                '}';
    }
}
