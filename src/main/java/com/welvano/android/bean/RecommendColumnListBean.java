package com.welvano.android.bean;

/**
 * 推荐专栏: one column with its latest article (null when it has none); isfollow 1 when
 * subscribed.
 */
public class RecommendColumnListBean {
    public int id;
    public String name;
    public String imageurl;
    public int isfollow;
    /**
     * Check for null before reading, since a column may have no article.
     */
    public ArticleItem article;
}
