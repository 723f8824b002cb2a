package com.welvano.android.bean;

/**
 * 新闻: one headline of the home page news ticker.
 */
public class News {
    /**
     * Plain public fields; Java defaults apply when unset: 0 id, null title.
     */
    public long id;
    public String title;
}
