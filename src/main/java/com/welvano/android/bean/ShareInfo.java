/*
 * Keeps a share entry, with its description, link, image URL and title, as an ActiveAndroid table
 * row, and also lets it travel as a Parcel or through Java serialization. VideoBean rows point at
 * it through a ShareInfo column, which items() reads back to list the videos sharing this entry.
 */
package com.welvano.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "ShareInfo")
public class ShareInfo extends Model implements Parcelable ,Cloneable,Serializable {

    @Column(name = "Description")
    public String description;
    @Column(name = "Href")
    public String href;
    @Column(name = "Imageurl")
    public String imageurl;
    @Column(name = "Title")
    public String title;

    /**
     * Returns the videos that reference this share info.
     */
    public List<VideoBean> items() {
        // ActiveAndroid's getMany returns each VideoBean row whose ShareInfo column holds this
        // row's id.
        return getMany(VideoBean.class, "ShareInfo");
    }


    /**
     * Reads the four strings in the same order writeToParcel writes them; the database row id is
     * not part of the parcel.
     */
    protected ShareInfo(Parcel in) {
        description = in.readString();
        href = in.readString();
        imageurl = in.readString();
        title = in.readString();
    }

    public ShareInfo() {
        super();
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    /**
     * The write order here must stay in step with the Parcel constructor, or every later field
     * reads back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(href);
        dest.writeString(imageurl);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "description='" + description + '\'' +
                ", href='" + href + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Copies field by field; if super.clone throws, the stack trace is printed and null is
     * returned.
     */
    @Override
    public ShareInfo clone() {
        ShareInfo shareInfo = null;
        try{
            shareInfo = (ShareInfo)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return shareInfo;
    }
}
