package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK's UMSocialService (old 4.x/5.x API), which can't be had. A
 * share goes through the platform's own app, and none is installed here: postShare and openShare
 * answer the listeners with onStart and then onComplete with a failure code (never 200), on the
 * main thread.
 */
public class UMSocialService {

    /**
     * The code reported when the platform's app isn't installed; callers only test for 200.
     */
    private static final int ST_CODE_NOT_INSTALLED = -1;

    private final SocializeEntity mEntity = new SocializeEntity();
    private final SocializeConfig mConfig = new SocializeConfig();
    private final List<SnsPostListener> mListeners = new ArrayList<SnsPostListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SocializeConfig getConfig() {
        return mConfig;
    }

    /**
     * Listeners registered here hear every share of this service.
     */
    public void registerListener(SnsPostListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * What to share: no platform app is installed here to take it, so it is not kept.
     */
    public void setShareContent(String shareContent) {
    }

    public void setShareMedia(UMediaObject media) {
    }

    /**
     * Opens the share panel. None of its platforms is installed, so there is no platform to
     * choose: the registered listeners hear it for the first platform of the panel's order.
     */
    public void openShare(Activity activity, boolean forceShowPanel) {
        SHARE_MEDIA[] order = mConfig.getPlatformOrder();
        answerNotInstalled(order.length > 0 ? order[0] : null, null);
    }

    /**
     * Shares straight to one platform.
     */
    public void postShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
        answerNotInstalled(platform, listener);
    }

    private void answerNotInstalled(final SHARE_MEDIA platform, SnsPostListener listener) {
        final List<SnsPostListener> targets = new ArrayList<SnsPostListener>();
        if (listener != null) {
            targets.add(listener);
        }
        targets.addAll(mListeners);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SnsPostListener l : targets) {
                    l.onStart();
                    l.onComplete(platform, ST_CODE_NOT_INSTALLED, mEntity);
                }
            }
        });
    }
}
