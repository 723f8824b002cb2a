package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng share SDK's WeiXinShareContent (old API): the content shared to a
 * WeChat friend.
 */
public class WeiXinShareContent extends BaseShareContent {
}
