package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * Stand-in for the Umeng share SDK's ShareAction (6.x), which can't be had. A share goes through
 * the platform's own app, and none is installed here: share() and open() answer each listener
 * with onStart and then onError (never onResult), on the main thread as the SDK does. What to
 * share (text, title, link, media) is not kept, as no app is there to take it.
 */
public class ShareAction {

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The platforms the share board offers (open()).
     */
    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    /**
     * UMImage, UMWeb or UMVideo.
     */
    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners == null ? new UMShareListener[0] : listeners;
        return this;
    }

    /**
     * Shares straight to the platform set with setPlatform.
     */
    public void share() {
        answerNotInstalled(platform);
    }

    /**
     * Opens the share board. None of the display list's platforms is installed, so there is no
     * platform to choose: the listeners hear it for the first platform of the list.
     */
    public void open() {
        answerNotInstalled(displayList != null && displayList.length > 0 ? displayList[0] : platform);
    }

    private void answerNotInstalled(final SHARE_MEDIA target) {
        final UMShareListener[] current = listeners.clone();
        UMShareAPI.postToMain(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener listener : current) {
                    if (listener != null) {
                        listener.onStart(target);
                        listener.onError(target, UMShareAPI.notInstalled(target));
                    }
                }
            }
        });
    }
}
