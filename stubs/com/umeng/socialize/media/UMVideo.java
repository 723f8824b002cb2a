package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's UMVideo: a video page to share.
 */
public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
    }
}
