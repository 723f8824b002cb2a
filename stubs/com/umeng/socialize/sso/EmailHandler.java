package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's EmailHandler (old API): sharing by e-mail.
 */
public class EmailHandler extends UMSsoHandler {
}
