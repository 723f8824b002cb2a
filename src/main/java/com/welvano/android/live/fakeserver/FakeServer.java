/*
 * Holds a single static application key string constant.
 */
package com.welvano.android.live.fakeserver;

public class FakeServer {
    public static final String APP_KEY = "YOUR_RONGCLOUD_APP_KEY";
}
