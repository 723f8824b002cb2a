package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's UMediaObject: anything the old (4.x/5.x) service can be
 * given with setShareMedia (an image or a platform's share content).
 */
public interface UMediaObject {
}
