/*
 * Plain data holder for a live-session command: a type, a user id and a payload string.
 */
package com.welvano.android.live;

/**
 * Describe：直播中的配置命令
 */

public class LiveCMD {
    public String cmdtype;
    public String userid;
    public String data;
}
