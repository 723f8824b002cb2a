package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK's UMSsoHandler (old 4.x/5.x API): a platform's share and
 * sign-in through its own app. None of the apps is installed here, so a handler adds no usable
 * platform and never starts a sign-in.
 */
public abstract class UMSsoHandler {

    /**
     * 添加到分享平台
     */
    public void addToSocialSDK() {
    }

    /**
     * Result of the platform app's sign-in screen. That screen is never started here.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
