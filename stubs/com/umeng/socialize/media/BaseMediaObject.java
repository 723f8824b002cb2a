package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's BaseMediaObject: what a shared web page, video or image
 * carries (address, title, description, thumbnail).
 */
public abstract class BaseMediaObject implements UMediaObject {

    protected String mUrl;
    protected String mTitle;
    protected String mDescription;
    protected UMImage mThumb;

    protected BaseMediaObject(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
