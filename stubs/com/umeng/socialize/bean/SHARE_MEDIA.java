package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (the SDK can't be had): the share and sign-in
 * platforms the code names. toString() is the constant's name, e.g. "SMS".
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    TENCENT,
    SMS,
    EMAIL
}
