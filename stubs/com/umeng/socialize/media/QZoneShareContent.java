package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's QZoneShareContent (old API): the content shared to QZone.
 */
public class QZoneShareContent extends BaseShareContent {
}
