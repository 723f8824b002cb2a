package com.welvano.android.bean;

/**
 * 科普漫画: one cartoon of a gallery; a negative id stands for the "see all" tile.
 */
public class ScienceCartoon {
    /**
     * Any negative value, not only -1, marks the see-all tile.
     */
    public long id;
    public String title;
    public String href;
    public String imageurl;
}
