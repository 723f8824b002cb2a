/*
 * Response model for subscriptions: data lists the available categories and the diseases already
 * subscribed, each as an id and name pair.
 */
package com.welvano.android.bean;

import java.util.List;

public class SubScribeBean extends BaseItem {

    public Data data;

    public class Data {
        public List<SubscribeCate> catelist;
        public List<SubscribeDisease> subscriptedlist;
    }

    public class SubscribeCate {

        public long id;
        public String name;
    }

    public class SubscribeDisease {
        public SubscribeDisease() {
        }

        /**
         * Builds an entry directly; as an inner class, it needs an enclosing SubScribeBean
         * instance.
         */
        public SubscribeDisease(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long id;
        public String name;
    }


}
