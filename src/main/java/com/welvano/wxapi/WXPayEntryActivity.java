/*
 * Receives the pay SDK's callbacks: onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls back onResp. A successful pay response is posted on the default
 * EventBus as a plain string, and the screen closes after handling the response.
 */
package com.welvano.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvano.android.utils.Constant;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回调页：微信付款结束后打开它，付款成功时通知 PayActivity（"weixinpay_success"），
 * PayActivity 再向服务器确认订单；然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WEIXIN_APP_ID);
        // The api is created only here, so onNewIntent relies on this instance having gone through
        // onCreate first.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled payments, and responses of any other type, post nothing, so
        // subscribers hear only of success.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post("weixinpay_success");
        }
        finish();
    }
}
