package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's SocializeEntity (old 4.x/5.x API): the share entity handed to
 * SnsPostListener.onComplete.
 */
public class SocializeEntity {
}
