/*
 * Article page of the popular-science section: categorylist is a two-level tree of categories and
 * their sublists, and contentlist is one page of articles with iscontinue. Every nested class is
 * static, so each can be built without an outer instance. The counters diggcount and commentcount
 * are strings and need parsing before any arithmetic.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 科普文章: the categories with their sub-categories, and one page of articles.
 */
public class PopularScienceArticleBean extends BaseItem {

    public DataBean data;

    public static class DataBean {
        public List<CategorylistBean> categorylist;
        public ContentlistBean contentlist;

        public static class CategorylistBean {
            public long id;
            public String name;
            public List<SublistBean> sublist;

            /**
             * Unlike the video sub-category, this one also carries desc and icon.
             */
            public static class SublistBean {
                public long id;
                public String name;
                public String desc;
                public String icon;
            }
        }

        public static class ContentlistBean {
            public boolean iscontinue;
            public List<DatalistBean> datalist;

            /**
             * One article row with summary, image, link, author name, date and tag.
             */
            public static class DatalistBean {
                public long id;
                public String title;
                public String summary;
                public String imageurl;
                public String href;
                public String mpname;
                public String pubdate;
                public String tag;
                public String diggcount;
                public String commentcount;
            }
        }
    }
}
