package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM MessageContent: the content of one message, with the sender's
 * user info that travels with it.
 */
public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
