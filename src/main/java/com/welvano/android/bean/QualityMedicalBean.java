package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 优质音频: the pinned audios (top) and one page of the rest.
 */
public class QualityMedicalBean extends BaseItem {
    public DataBean data;

    public class DataBean {
        /**
         * top has no paging flag; only list carries iscontinue.
         */
        public ArrayList<MusicItem> top;
        public ListBean list;
    }

    public class ListBean {
        public boolean iscontinue;
        public ArrayList<MusicItem> datalist;
    }
}
