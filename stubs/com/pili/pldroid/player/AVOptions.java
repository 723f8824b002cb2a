package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pili (Qiniu PLDroidPlayer) AVOptions: the player's integer options. The
 * stand-in player is the system MediaPlayer, which has its own decoder and timeouts, so only
 * KEY_START_ON_PREPARED is acted on (see PLVideoView); the others are kept as given.
 */
public class AVOptions {

    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_GET_AV_FRAME_TIMEOUT = "get-av-frame-timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_DELAY_OPTIMIZATION = "delay-optimization";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_START_ON_PREPARED = "start-on-prepared";

    public static final int MEDIA_CODEC_SW_DECODE = 0;

    private final Map<String, Integer> mOptions = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = mOptions.get(key);
        return value == null ? defaultValue : value;
    }
}
