package com.microquation.linkedme.android;

import android.content.Context;

/**
 * Stand-in for the LinkedME deep-link SDK, which can't be had. The SDK asks its server which link
 * opened the app and then starts the app's middle screen with the link's LinkProperties; there is
 * no such server here, so no link ever arrives and the app opens normally.
 */
public class LinkedME {

    private static LinkedME sInstance;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LinkedME();
        }
        return sInstance;
    }

    /**
     * The SDK's debug log; this stand-in has nothing to log.
     */
    public void setDebug() {
    }
}
