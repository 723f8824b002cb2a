package com.welvano.android.bean;

import java.util.List;

/**
 * 发现页: banner (clist), hot topics, tools (blist) and the content list.
 */
public class NewFindBean extends BaseItem {
    public Data data;

    /**
     * Non-static inner class: creating one needs an enclosing NewFindBean instance.
     */
    public class Data {
        public List<FindAdBean> clist;
        public List<FindTopic> hotlist;
        public List<FindTool> blist;
        public List<FindBean> list;
    }
}
