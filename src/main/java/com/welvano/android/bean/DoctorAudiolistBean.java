/*
 * Holds one page of MusicItem entries, plus the paging counts and the iscontinue flag.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class DoctorAudiolistBean {


    public int code;
    public String message;
    public long servertime;


    public DataBean data;

    public static class DataBean {
        public int currentcount;
        public int totalcount;
        public boolean iscontinue;
        public ArrayList<MusicItem> datalist;

    }
}
