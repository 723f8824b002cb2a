/*
 * ActiveAndroid model for the Authorinfo table that also implements Parcelable, so a record can be
 * passed between Android components. writeToParcel and the Parcel constructor handle the same five
 * fields in the same order, and CREATOR is the hook the platform calls to rebuild an instance.
 * items() reads linked VideoBean rows, and clone copies a record.
 */
package com.welvano.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "Authorinfo")
public class Authorinfo extends Model implements Parcelable ,Cloneable{

    public Authorinfo() {
        super();
    }

    /**
     * Kept in the Authorid column, apart from the row id that Model manages.
     */
    @Column(name = "Authorid")
    public long id;
    @Column(name = "Name")
    public String name;
    @Column(name = "Imageurl")
    public String imageurl;
    @Column(name = "Deptname")
    public String deptname;
    @Column(name = "Type")
    public int type;

    /**
     * getMany returns the VideoBean rows whose Authorinfo column refers to this record.
     */
    public List<VideoBean> items() {
        return getMany(VideoBean.class, "Authorinfo");
    }

    public static final Parcelable.Creator<Authorinfo> CREATOR = new Parcelable.Creator<Authorinfo>() {
        @Override
        public Authorinfo createFromParcel(Parcel in) {
            return new Authorinfo(in);
        }

        @Override
        public Authorinfo[] newArray(int size) {
            return new Authorinfo[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes; changing one order without the other shifts
     * every later value into the wrong field.
     */
    protected Authorinfo(Parcel in) {
        deptname = in.readString();
        id = in.readLong();
        imageurl = in.readString();
        name = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deptname);
        dest.writeLong(id);
        dest.writeString(imageurl);
        dest.writeString(name);
        dest.writeInt(type);
    }

    @Override
    public String toString() {
        return "Authorinfo{" +
                "deptname='" + deptname + '\'' +
                ", id=" + id +
                ", imageurl='" + imageurl + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Shallow copy; null comes back after the trace is printed if CloneNotSupportedException is
     * caught.
     */
    @Override
    public Authorinfo clone() {
        Authorinfo info = null;
        try {
            info= (Authorinfo)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }
}
