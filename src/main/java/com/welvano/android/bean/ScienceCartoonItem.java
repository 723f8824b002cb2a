package com.welvano.android.bean;

import java.util.List;

/**
 * 首页科普漫画模块: the cartoon gallery and its categories.
 */
public class ScienceCartoonItem {
    /**
     * Despite the name, a list of cartoons, not of image URLs.
     */
    public List<ScienceCartoon> imageurl_list;
    public List<Category> cate_list;
}
