package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng share SDK's CircleShareContent (old API): the content shared to the
 * WeChat moments.
 */
public class CircleShareContent extends BaseShareContent {
}
