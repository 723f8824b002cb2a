package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's UMWeb (6.x): a web page to share.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
    }
}
