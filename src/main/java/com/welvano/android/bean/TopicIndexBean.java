/*
 * Response model for a topic index page: data holds the topic's title, description and ShareInfo,
 * plus a paged list of TopicIndexItem entries with total and current counts.
 */
package com.welvano.android.bean;

import java.util.List;

public class TopicIndexBean extends BaseItem {

    public TopicBean data;

    public class TopicBean {

        public String description;
        public TopicIndex pagedata;
        public String title;
        public ShareInfo shareinfo;

    }

    public class TopicIndex {
        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public List<TopicIndexItem> datalist;

    }



}
