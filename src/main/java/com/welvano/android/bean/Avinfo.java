/*
 * ActiveAndroid model for the Avinfo table holding a format string and four long values, also
 * passable between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * move format, height, size, time and weight in that same order, and CREATOR is what the platform
 * calls to rebuild an instance. items() reads linked VideoBean rows, and clone copies a record.
 */
package com.welvano.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "Avinfo")
public class Avinfo extends Model implements Parcelable,Cloneable {

    public Avinfo() {
        super();
    }

    @Column(name = "Format")
    public String format;
    @Column(name = "Height")
    public long height;
    @Column(name = "Size")
    public long size;
    @Column(name = "Time")
    public long time;
    @Column(name = "Weight")
    public long weight;

    /**
     * getMany returns the VideoBean rows whose Avinfo column refers to this record.
     */
    public List<VideoBean> items() {
        return getMany(VideoBean.class, "Avinfo");
    }


    public static final Parcelable.Creator<Avinfo> CREATOR = new Parcelable.Creator<Avinfo>() {
        @Override
        public Avinfo createFromParcel(Parcel in) {
            return new Avinfo(in);
        }

        @Override
        public Avinfo[] newArray(int size) {
            return new Avinfo[size];
        }
    };

    /**
     * Must read format, height, size, time, weight in the order writeToParcel writes them, or each
     * later long lands in the wrong field.
     */
    protected Avinfo(Parcel in) {
        format = in.readString();
        height = in.readLong();
        size = in.readLong();
        time = in.readLong();
        weight = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(format);
        dest.writeLong(height);
        dest.writeLong(size);
        dest.writeLong(time);
        dest.writeLong(weight);
    }

    @Override
    public String toString() {
        return "Avinfo{" +
                "format='" + format + '\'' +
                ", height=" + height +
                ", size=" + size +
                ", time=" + time +
                ", weight=" + weight +
                '}';
    }

    /**
     * Shallow copy; on CloneNotSupportedException the trace is printed and null is returned.
     */
    @Override
    public Avinfo clone() {
        Avinfo info = null;
        try {
            info= (Avinfo)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }
}
