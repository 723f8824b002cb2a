/*
 * Represents one video in a list and keeps it three ways: as an ActiveAndroid table row, as a
 * Parcel for passing between Android components, and as a field-by-field copy through clone.
 * Author, media and share details are nested objects; the share info is a ShareInfo row, and
 * ShareInfo.items() finds videos through that link. equals and hashCode cover the same eleven
 * fields, so instances can be matched in lists and sets.
 */
package com.welvano.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 视频列表实体
 */

@Table(name = "VideoBean")
public class VideoBean extends Model implements Parcelable, Cloneable {

    @Column(name = "Authorinfo")
    public Authorinfo authorinfo;
    @Column(name = "Avinfo")
    public Avinfo avinfo;
    @Column(name = "Commentcount")
    public String commentcount;
    /**
     * The video's own id is stored under Videoid, kept apart from the row id that Model itself
     * manages.
     */
    @Column(name = "Videoid")
    public long id;
    @Column(name = "Imageurl")
    public String imageurl;
    /**
     * As ShareInfo is a Model, ActiveAndroid stores this field as a reference to its row, and
     * ShareInfo.items() queries on that column.
     */
    @Column(name = "Shareinfo")
    public ShareInfo shareinfo;
    @Column(name = "Sortindex")
    public String sortindex;
    @Column(name = "Title")
    public String title;
    @Column(name = "Videourl")
    public String videourl;
    @Column(name = "IsShowRefresh")
    public boolean isShowRefresh;

    @Column(name = "Cateid")
    public String cateid;


    public VideoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later value. Nested objects are read with their own class loader so the Parcel can
     * find their CREATOR.
     */
    protected VideoBean(Parcel in) {
        authorinfo = in.readParcelable(Authorinfo.class.getClassLoader());
        avinfo = in.readParcelable(Avinfo.class.getClassLoader());
        commentcount = in.readString();
        id = in.readLong();
        imageurl = in.readString();
        shareinfo = in.readParcelable(ShareInfo.class.getClassLoader());
        sortindex = in.readString();
        title = in.readString();
        videourl = in.readString();
        // Booleans travel as one byte; any nonzero byte reads back as true.
        isShowRefresh = in.readByte() != 0;
        cateid = in.readString();

    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    /**
     * Null strings and null nested objects are written with a marker, so they read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(authorinfo, flags);
        dest.writeParcelable(avinfo, flags);
        dest.writeString(commentcount);
        dest.writeLong(id);
        dest.writeString(imageurl);
        // Only the four share fields travel inside this nested parcel; the ShareInfo's database
        // row id does not.
        dest.writeParcelable(shareinfo, flags);
        dest.writeString(sortindex);
        dest.writeString(title);
        dest.writeString(videourl);
        dest.writeByte((byte) (isShowRefresh ? 1 : 0));
        dest.writeString(cateid);


    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies field by field; the authorinfo, avinfo and shareinfo objects are shared with the
     * original, not cloned. If super.clone throws, the trace is printed and null is returned.
     */
    @Override
    public VideoBean clone() {
        VideoBean videoBean = null;
        try {
            videoBean = (VideoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return videoBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Both the Model-level equality from super.equals and every field below must match.
        if (!super.equals(o)) return false;

        VideoBean videoBean = (VideoBean) o;

        if (id != videoBean.id) return false;
        if (isShowRefresh != videoBean.isShowRefresh) return false;
        if (authorinfo != null ? !authorinfo.equals(videoBean.authorinfo) : videoBean.authorinfo != null)
            return false;
        if (avinfo != null ? !avinfo.equals(videoBean.avinfo) : videoBean.avinfo != null)
            return false;
        if (commentcount != null ? !commentcount.equals(videoBean.commentcount) : videoBean.commentcount != null)
            return false;
        if (imageurl != null ? !imageurl.equals(videoBean.imageurl) : videoBean.imageurl != null)
            return false;
        // ShareInfo defines no equals of its own, so this uses the one it inherits.
        if (shareinfo != null ? !shareinfo.equals(videoBean.shareinfo) : videoBean.shareinfo != null)
            return false;
        if (sortindex != null ? !sortindex.equals(videoBean.sortindex) : videoBean.sortindex != null)
            return false;
        if (title != null ? !title.equals(videoBean.title) : videoBean.title != null) return false;
        if (videourl != null ? !videourl.equals(videoBean.videourl) : videoBean.videourl != null)
            return false;
        return cateid != null ? cateid.equals(videoBean.cateid) : videoBean.cateid == null;
    }

    /**
     * Folds the same fields that equals compares, multiplying the running result by 31 before
     * adding each field's hash, so videos with equal fields hash alike.
     */
    @Override
    public int hashCode() {
        int result = authorinfo != null ? authorinfo.hashCode() : 0;
        result = 31 * result + (avinfo != null ? avinfo.hashCode() : 0);
        result = 31 * result + (commentcount != null ? commentcount.hashCode() : 0);
        // Folds the 64-bit id into 32 bits: for id 4294967301 (2^32 + 5), id >>> 32 is 1, the XOR
        // gives 2^32 + 4, and the int cast keeps 4.
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (imageurl != null ? imageurl.hashCode() : 0);
        result = 31 * result + (shareinfo != null ? shareinfo.hashCode() : 0);
        result = 31 * result + (sortindex != null ? sortindex.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (videourl != null ? videourl.hashCode() : 0);
        result = 31 * result + (isShowRefresh ? 1 : 0);
        result = 31 * result + (cateid != null ? cateid.hashCode() : 0);
        return result;
    }

    /**
     * Nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "authorinfo=" + authorinfo +
                ", avinfo=" + avinfo +
                ", commentcount='" + commentcount + '\'' +
                ", id=" + id +
                ", imageurl='" + imageurl + '\'' +
                ", shareinfo=" + shareinfo +
                ", sortindex='" + sortindex + '\'' +
                ", title='" + title + '\'' +
                ", videourl='" + videourl + '\'' +
                ", isShowRefresh=" + isShowRefresh +
                ", cateid='" + cateid + '\'' +
                '}';
    }
}
