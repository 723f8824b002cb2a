package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's BaseMediaObject: what a shared web page, video or image
 * carries (address, title, description, thumbnail). No platform app is installed here to take
 * it, so it keeps none of them.
 */
public abstract class BaseMediaObject implements UMediaObject {

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
