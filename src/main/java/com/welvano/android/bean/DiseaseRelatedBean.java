/*
 * Holds one page of related items: the counts and the iscontinue flag describe paging, and
 * datalist carries the DiseaseRelatedItemBean entries.
 */
package com.welvano.android.bean;

import java.util.List;

//疾病-相关-列表
public class DiseaseRelatedBean {

    public int code;
    public String message;
    public long servertime;

    public DataBean data;

    public static class DataBean {

        public int currentcount;
        public int totalcount;
        public boolean iscontinue;
        public List<DiseaseRelatedItemBean> datalist;
    }
}
