package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's SinaSsoHandler (old API): Weibo through the Weibo app.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
