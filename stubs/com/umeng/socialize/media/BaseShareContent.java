package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's BaseShareContent (old 4.x/5.x API): one platform's share
 * content (text, title, link, image). No platform app is installed here to take it, so it keeps
 * none of them.
 */
public abstract class BaseShareContent implements UMediaObject {

    public void setShareContent(String shareContent) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    public void setShareImage(UMImage shareImage) {
    }
}
