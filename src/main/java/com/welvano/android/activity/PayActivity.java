/*
 * Pays for one item whose id, price and title arrive as intent extras, through either Alipay or
 * WeChat Pay. The pay button calls applyForServer, which creates an order on "paid/order/create"
 * and parses the reply into a bean that matches the chosen method. For Alipay, the returned order
 * string goes to PayTask.payV2 on a worker thread and the result comes back through mHandler. For
 * WeChat, a PayReq is sent through IWXAPI and success arrives later as the "weixinpay_success"
 * EventBus string. Both success paths call checkForService after a delay; it asks
 * "paid/order/status" about the saved orderid and, on code 0, posts "pay_success_refresh" and
 * finishes.
 */
package com.welvano.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.OrderBean;
import com.welvano.android.bean.OrderWeixinBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.Constant;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.PayResult;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Amount from the "price" extra, used only for the two labels.
     */
    private float price;
    private String title = "", priceunit = "";
    private ImageView iv_weixincheck, iv_alicheck;
    private String WEIXINPAY = "wxpay";
    private String ALIPAY = "alipay";
    /**
     * Selected payment method, sent as paytype both when the order is created and when its status
     * is checked; it starts as Alipay until a row is tapped.
     */
    private String type = ALIPAY;
    private LinearLayout dialog;
    private RelativeLayout rl_layout;
    private long id;
    /**
     * Order id from the last successful create reply; checkForService sends it, so a status check
     * only means something after an order was created.
     */
    private String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        EventBus.getDefault().register(this);
        // Missing extras fall back to 0 for id and price; title and priceunit become null.
        id = getIntent().getLongExtra("id", 0l);
        price = getIntent().getFloatExtra("price", 0);
        title = getIntent().getStringExtra("title");
        priceunit = getIntent().getStringExtra("priceunit");
        initView();
    }


    private void initView() {
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        // The float is concatenated as is: 9.9f shows as "￥9.9元" and 10f as "￥10.0元".
        tv_price.setText("￥" + price + "元");
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(title);

        iv_weixincheck = (ImageView) findViewById(R.id.iv_weixincheck);
        iv_alicheck = (ImageView) findViewById(R.id.iv_alicheck);

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);

        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);
        Button bt_pay = (Button) findViewById(R.id.bt_pay);
        bt_pay.setText("确认支付￥" + price + "元");
        bt_pay.setOnClickListener(this);

        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("在线支付");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //标题
            case R.id.ll_back:
                finish();
                break;
            //确认支付
            case R.id.bt_pay:
                applyForServer(type);
                break;
            //支付宝
            case R.id.rl_ali:
                // Choosing a method only updates the field and the two check icons; nothing is
                // sent until the pay button is pressed.
                type = ALIPAY;
                iv_weixincheck.setImageResource(R.drawable.pay_unchecked);
                iv_alicheck.setImageResource(R.drawable.pay_checked);
                break;
            //微信
            case R.id.rl_weixin:
                type = WEIXINPAY;
                iv_weixincheck.setImageResource(R.drawable.pay_checked);
                iv_alicheck.setImageResource(R.drawable.pay_unchecked);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        //微信支付成功
        if (event.equals("weixinpay_success")) {
            LogUtils.logErro("kktest", "微信成功了：" + event);
            ToastUtils.showCenter(getApplication(),"正在确认订单中，请稍后");
            // The Handler is created on the main thread because this subscriber runs in
            // ThreadMode.MAIN, so the status check 2000 ms later also runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkForService();
                }
            }, 2000);
        }
    }
    //申请订单
    private void applyForServer(String type) {
        // A network type of -1 is treated as offline: a toast is shown and no request or overlay
        // is started.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id + "");
            params.put("paytype", type);
            // Signed last, so the signature covers id and paytype as well as the defaults and the
            // token.
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("paid/order/create", params);
            LogUtils.logErro("kktest", url);
            // Both branches post to the same endpoint with the same params; only the reply class
            // and its listener differ, since the Alipay reply's params is a String while the
            // WeChat one is an OrderWeixinBean.Params object.
            if (type.equals(ALIPAY)) {
                GsonRequestPost<OrderBean> gsonRequest = new GsonRequestPost<OrderBean>(UrlBuilder.getInstance().makeRequest("paid/order/create"),
                        OrderBean.class,
                        null,
                        LoadDataListener(),
                        DataErrorListener(), params);
                BaseApplication.AddRequestToQueue(gsonRequest);
            } else {
                GsonRequestPost<OrderWeixinBean> gsonRequest = new GsonRequestPost<OrderWeixinBean>(UrlBuilder.getInstance().makeRequest("paid/order/create"),
                        OrderWeixinBean.class,
                        null,
                        LoadWeixinDataListener(),
                        DataErrorListener(), params);
                BaseApplication.AddRequestToQueue(gsonRequest);
            }

            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<OrderBean> LoadDataListener() {
        return new Response.Listener<OrderBean>() {
            @Override
            public void onResponse(OrderBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                if (response.code == 0) {
                    // The order id is kept for the later status check before the Alipay order
                    // string is handed to the SDK.
                    orderid = response.data.orderid;
                    applyForAliApi(response.data.params);
                } else if (response.code == 10001 || response.code == 10002) {
                    // Codes 10001 and 10002 open the login prompt; any other nonzero code just
                    // closes the overlay with no message.
                    ShowLoginUtils.showLogin(PayActivity.this, 2);
                }
            }
        };
    }

    private Response.Listener<OrderWeixinBean> LoadWeixinDataListener() {
        return new Response.Listener<OrderWeixinBean>() {
            @Override
            public void onResponse(OrderWeixinBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                if (response.code == 0) {
                    // Same handling as the Alipay listener, except the reply carries separate
                    // WeChat fields that applyForWeixinApi copies into a PayReq.
                    applyForWeixinApi(response.data.params);
                    orderid = response.data.orderid;
                    LogUtils.logErro("kktest", response.data.params.toString());
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(PayActivity.this, 2);
                }
            }
        };
    }

    /**
     * Shared by the create and status requests: it closes the overlay and shows the
     * network-failure toast, leaving the activity open.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    private void applyForWeixinApi(OrderWeixinBean.Params data) {

        // The API object is created and registered with Constant.WEIXIN_APP_ID on every payment
        // rather than kept in a field.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WEIXIN_APP_ID);
        api.registerApp(Constant.WEIXIN_APP_ID);

        // Each PayReq field is copied from the server reply, with ispackage going to packageValue;
        // any exception is only printed, so the user sees no message.
        try {
            PayReq req = new PayReq();
            req.appId = data.appid;
            req.partnerId = data.partnerid;
            req.prepayId = data.prepayid;
            req.nonceStr = data.noncestr;
            req.timeStamp = data.timestamp;
            req.packageValue = data.ispackage;
            LogUtils.logErro("kktest", "开启微信支付" + req.packageValue);
            req.sign = data.sign;
            req.extData = "app data"; // optional
            api.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void applyForAliApi(String info) {
        final String orderInfo = info;   // 订单信息


        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map
        // is handed to mHandler as an SDK_PAY_FLAG message for handling on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Message tag for Alipay results; it is the only what value mHandler acts on.
     */
    private static final int SDK_PAY_FLAG = 3;
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * show toasts and finish the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkForService();
                            }
                        }, 900);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”: "支付结果确认中",
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // This branch closes the activity without a status check; the "6001"
                            // branch and any other status leave it open, so the user can press pay
                            // again.
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(PayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Asks the server whether the order in orderid is paid, using the method selected at call
     * time; if no order was created, orderid is null and is sent as the text "null".
     */
    private void checkForService() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", orderid+"");
            params.put("paytype", type);
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("paid/order/status", params);
            LogUtils.logErro("kktest", url);

            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("paid/order/status"),
                    BaseItem.class,
                    null,
                    LoadCheckDataListener(),
                    DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<BaseItem> LoadCheckDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                // Code 0 confirms payment with a toast, the "pay_success_refresh" broadcast for
                // other screens and finish; 10001 or 10002 open the login prompt, and any other
                // code closes the activity without a message.
                if (response.code == 0) {
                    ToastUtils.ShowShort(getApplicationContext(), "支付成功");
                    EventBus.getDefault().post("pay_success_refresh");
                    finish();
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(PayActivity.this, 2);
                } else {
                    finish();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so a finished activity stops receiving payment
        // events.
        EventBus.getDefault().unregister(this);
    }
}
