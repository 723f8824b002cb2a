package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's SmsHandler (old API): sharing by text message.
 */
public class SmsHandler extends UMSsoHandler {
}
