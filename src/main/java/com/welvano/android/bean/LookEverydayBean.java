/*
 * Today's cartoon list: getData gives DataBean, whose getList returns ListBean rows with id, link
 * and cover image. All fields are private and read only through getters.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 每日一看: the cartoons offered for today.
 */
public class LookEverydayBean extends BaseItem {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The id is a long, and href is the link the row opens.
         */
        public static class ListBean {
            private long id;
            private String href;
            private String imageurl;

            public long getId() {
                return id;
            }

            public String getHref() {
                return href;
            }

            public String getImageurl() {
                return imageurl;
            }
        }
    }
}
