/*
 * Holds one page of MusicItem tracks with totalcount, currentcount and iscontinue, the same shape
 * as DoctorAudiolistBean's data.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class MusicSleepBean {

    public int code;
    public String message;
    public long servertime;

    public DataBean data;

    public static class DataBean {
        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public ArrayList<MusicItem> datalist;
    }

}
