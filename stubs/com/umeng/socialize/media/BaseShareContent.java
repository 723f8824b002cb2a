package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's BaseShareContent (old 4.x/5.x API): one platform's share
 * content (text, title, link, image).
 */
public abstract class BaseShareContent implements UMediaObject {

    protected String mShareContent;
    protected String mTitle;
    protected String mTargetUrl;
    protected UMImage mShareImage;

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        mShareImage = shareImage;
    }
}
