package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's QQShareContent (old API): the content shared to QQ.
 */
public class QQShareContent extends BaseShareContent {
}
