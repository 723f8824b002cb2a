/*
 * Validates a mobile number, then asks the server to text a password-reset code to it through the
 * account/getpwdcode endpoint. A per-day request count is kept in SharedPreferences. From the
 * third request on the same day, a captcha-style AlertCodeDialog is shown and its code is sent as
 * "vcode". Otherwise the request goes out without one. A response code of 0 opens
 * FindPasswardNextActivity with the number. The shared static instance lets that screen close this
 * one afterwards.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertCodeDialog;

import java.util.HashMap;
import java.util.Map;

public class FindPasswardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created only when the same-day count exceeds 1. The response listener null-checks it before
     * refreshing or dismissing it.
     */
    private AlertCodeDialog alertCodeDialog;
    private EditText input_mobile_number;
    /**
     * Progress overlay returned by ProgressDialogUtils.showDialog and closed by both the success
     * and the error listener.
     */
    private LinearLayout dialog;
    private RelativeLayout rl_layout;
    /**
     * Assigned in onCreate so FindPasswardNextActivity can finish this screen once the new
     * password is accepted.
     */
    public static Activity instance;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_passward1);
        instance=this;
        initView();
    }

    public void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        findViewById(R.id.ll_layout).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        input_mobile_number = (EditText) findViewById(R.id.input_mobile_number);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_layout:
                this.finish();
                break;
            case R.id.btn_next:
                // Only the trimmed length is checked. Empty input gets one toast, any length other
                // than 11 gets another, and the characters themselves are not inspected here.
                if (input_mobile_number.getText().toString().trim().length() == 0) {
                    ToastUtils.ShowShort(getApplicationContext(), "请输入手机号");
                } else if (input_mobile_number.getText().toString().trim().length() != 11) {
                    ToastUtils.ShowShortCenter(this.getApplicationContext(), "手机号错误");
                } else {
                    // A getAPNType result of -1 is treated as no connection, so no request is
                    // built.
                    if (CheckNetUtils.getAPNType(this) == -1) {
                        ToastUtils.ShowShort(this, R.string.nonetwork);
                    } else {

                        SharedPreferences insp = getSharedPreferences("FindPasswardCount", MODE_PRIVATE);
                        long lastDate = insp.getLong("lastDate", 0);
                        int count = insp.getInt("count", 0);
                        // Two timestamps count as the same day when DataFormatUtils.timeToData
                        // formats them to equal strings. On a first-ever run, lastDate defaults to
                        // 0.
                        if (DataFormatUtils.timeToData(lastDate).equals(DataFormatUtils.timeToData(System.currentTimeMillis()))) {
                            count = count + 1;
                            // Example: the first tap of a day takes the else branch and stores 0.
                            // The second tap makes count 1 and sends without a code. The third
                            // makes count 2, so the dialog is shown.
                            if (count > 1) {
                                alertCodeDialog = new AlertCodeDialog(this, 2);
                                alertCodeDialog.builder()
                                        .setTitle("请输入验证码")
                                        .setCancelable(true)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }, new AlertCodeDialog.BtnClickListener() {
                                            @Override
                                            public void returnCode(String mCode) {
                                                LogUtils.logErro("kktest", mCode);
                                                getCode(mCode);
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            }else{
                                // "NoCode" is the sentinel that getCode uses to leave out the
                                // vcode parameter.
                                getCode("NoCode");
                            }
                            LogUtils.logErro("kktest", count + "count");
                        } else {//当天未获取过验证码，直接获取
                            // A new day restarts the count, so the first request of each day never
                            // needs a code.
                            count = 0;
                            getCode("NoCode");
                        }

                        // The count and time are saved on every attempt that gets past validation
                        // and the network check. This happens before any response arrives, and
                        // even if the code dialog is cancelled.
                        lastDate = System.currentTimeMillis();
                        SharedPreferences.Editor editor = insp.edit();
                        editor.putInt("count", count);
                        editor.putLong("lastDate", lastDate);
                        editor.commit();
                    }

                }


                break;
        }
    }
    /*获取Code*/
    protected void getCode(String code) {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            // Starts from UrlBuilder's default parameters and adds the trimmed mobile number read
            // again from the field.
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            params.put("mobile", input_mobile_number.getText().toString().trim());
            if (!code.equals("NoCode")){
                params.put("vcode", code);
            }
            // The signature is computed over every parameter already in the map, so it must be
            // added after vcode.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("account/getpwdcode"), BaseItem.class,
                    null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The overlay is shown right after queueing. The listener closes it whatever the
            // outcome.
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<BaseItem> LoadDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "");
                ProgressDialogUtils.Close(dialog, rl_layout);
               // The code dialog is told to loadData on every response, before the result code is
               // checked.
               if (alertCodeDialog != null) {
                    alertCodeDialog.loadData();
                }
                // Only code 0 advances. The number passed on is read from the field again, so it
                // is the one just submitted.
                if (response.code == 0) {//短信发送成功，进入下一步
                    if (alertCodeDialog != null) {
                        alertCodeDialog.dismiss();
                    }
                    Intent intent = new Intent(FindPasswardActivity.this, FindPasswardNextActivity.class);
                    intent.putExtra("mobile", input_mobile_number.getText().toString().trim());
                    startActivity(intent);
                } else if (response.code == 9999) {
                    ToastUtils.ShowShort(getApplicationContext(), response.message);
                } else {
                    ToastUtils.ShowShortCenter(getApplicationContext(), response.message);
                }
            }
        };
    }

    /**
     * Network or parse failures close the overlay and show a generic failure toast. The code
     * dialog, if open, is left as is.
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
}
