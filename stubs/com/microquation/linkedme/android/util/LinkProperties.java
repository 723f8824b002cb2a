/*
 * Fields are filled only from a Parcel, read back in the order writeToParcel writes them: channel,
 * pair count, each key and value, the link, then the new-user flag as 0 or 1.
 */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Stand-in for the LinkedME deep-link SDK's LinkProperties: the link that opened the app, handed
 * to the middle screen as the "lmLinkProperties" extra.
 */
public class LinkProperties implements Parcelable {

    private String channel;
    private HashMap<String, String> controlParams = new HashMap<String, String>();
    private String lmLink;
    private boolean lmNewUser;

    public LinkProperties() {
    }

    private LinkProperties(Parcel in) {
        channel = in.readString();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            controlParams.put(in.readString(), in.readString());
        }
        lmLink = in.readString();
        lmNewUser = in.readInt() != 0;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * 控制参数 (key, title, url, id, type…)
     */
    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeInt(controlParams.size());
        for (HashMap.Entry<String, String> e : controlParams.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
