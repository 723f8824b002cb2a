package com.welvano.android.activity;

/**
 * 旧版登录页的服务协议，就是现在的服务协议页。
 */
public class TermsOfServiceActivity extends ServiceAgreementActivity {
}
