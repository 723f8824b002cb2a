package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's SocializeConfig (old 4.x/5.x API): the share panel's
 * settings.
 */
public class SocializeConfig {

    private SHARE_MEDIA[] mPlatformOrder = new SHARE_MEDIA[0];

    /**
     * Turns off the SDK's own toasts. This stand-in shows none.
     */
    public void closeToast() {
    }

    /**
     * An SSO handler signs in through its platform's app. None is installed here, so a handler
     * is never used.
     */
    public void setSsoHandler(UMSsoHandler handler) {
    }

    /**
     * No SSO sign-in is ever started here (the platform apps aren't installed), so no request
     * code belongs to a handler.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    /**
     * 分享面板中平台的顺序
     */
    public void setPlatformOrder(SHARE_MEDIA... platforms) {
        mPlatformOrder = platforms == null ? new SHARE_MEDIA[0] : platforms;
    }

    public SHARE_MEDIA[] getPlatformOrder() {
        return mPlatformOrder;
    }
}
