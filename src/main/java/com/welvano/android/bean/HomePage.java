/*
 * Extends BaseItem with the home page sections: Advertisement slider items, HomeGridHeaderBean
 * modules, HomeMenu entries and a list of content strings.
 */
package com.welvano.android.bean;

import java.util.List;

public class HomePage extends BaseItem{

    public HomeTotalBean data;

    public class HomeTotalBean{
        public List<Advertisement> slider;
        public List<HomeGridHeaderBean> module;
        public List<HomeMenu> menu;
        public List<String> content;
    }
}
