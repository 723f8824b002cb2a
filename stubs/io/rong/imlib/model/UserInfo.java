package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for the RongCloud IM UserInfo: who sent a message.
 */
public class UserInfo {

    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        // userId and portraitUri are dropped here, while RongCloud's UserInfo keeps both.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
