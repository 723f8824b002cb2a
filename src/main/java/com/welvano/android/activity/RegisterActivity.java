/*
 * Collects a mobile number for registration and requests an SMS code for it from
 * account/getregcode. Each tap of the button checks the number, then uses a per-day counter in the
 * RegisterCount preferences to decide whether the request goes out at once or the user must first
 * type a verification code into an AlertCodeDialog. getCode signs and queues the request. On code
 * 0 the response listener opens RegisterNextActivity with the number.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_rigister;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity instance;
    private EditText input_rigister_mobile;
    /**
     * Null until a third or later tap in one day creates it; the response listener checks for null
     * before each use.
     */
    private AlertCodeDialog alertCodeDialog;
    private LinearLayout dialog;
    RelativeLayout rl_layout;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        instance = this;
        initView();
    }

    public void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        findViewById(R.id.ll_back).setOnClickListener(this);
        btn_rigister = (Button) findViewById(R.id.btn_rigister);
        btn_rigister.setOnClickListener(this);
        input_rigister_mobile = (EditText) findViewById(R.id.input_rigister_mobile);
        input_rigister_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button background follows the field: bg_green_press_selector when the
                // trimmed text is empty, bg_selector otherwise.
                if (input_rigister_mobile.getText().toString().trim().length() == 0) {
                    btn_rigister.setBackgroundResource(R.drawable.bg_green_press_selector);
                } else {
                    btn_rigister.setBackgroundResource(R.drawable.bg_selector);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.btn_rigister:
                if (input_rigister_mobile.getText().toString().trim().length() == 0) {
                    ToastUtils.ShowShort(getApplicationContext(), "请输入手机号");
                } else if (input_rigister_mobile.getText().toString().trim().length() != 11) {
                    ToastUtils.ShowShort(getApplicationContext(), "手机号错误");
                } else {
                    if (CheckNetUtils.getAPNType(RegisterActivity.this) == -1) {
                        ToastUtils.ShowShort(RegisterActivity.this, R.string.nonetwork);
                    } else {
                        //统计注册获取验证码按钮
                        MobclickAgent.onEvent(this, "newuserregisterpage");
                        //获取在APP定义的Shareference
                        SharedPreferences sp = getSharedPreferences("RegisterCount", MODE_PRIVATE);
                        //获取上次保存的时间
                        long lastDate = sp.getLong("lastDate", 0);
                        //获取上次保存的次数
                        int count = sp.getInt("count", 0);
                        //判断上次保存的时间是不是跟这次保存的时间是同一天
                        if (DataFormatUtils.timeToData(lastDate).equals(DataFormatUtils.timeToData(System.currentTimeMillis()))) {
                            //同一天内次数加一
                            count = count + 1;
                            // Example: the first tap of a day saves count 0. The second tap makes
                            // it 1 and still sends without a code. The third makes it 2 and opens
                            // the code dialog, and every later tap that day does the same.
                            if (count > 1) {
                                alertCodeDialog = new AlertCodeDialog(this,1);
                                alertCodeDialog.builder().setTitle("请输入验证码").setCancelable(true)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }, new AlertCodeDialog.BtnClickListener() {
                                            @Override
                                            public void returnCode(String code) {
                                                LogUtils.logErro("kktest",code);
                                                getCode(code);

                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).show();
                            } else {
                                // "NoCode" is the marker that makes getCode leave out vcode.
                                getCode("NoCode");
                            }
                            LogUtils.logErro("kktest", count + "count");
                        } else {
                            // A new day resets the counter. So does no saved date, because
                            // lastDate falls back to 0, which formats to a day other than today.
                            count = 0;
                            getCode("NoCode");
                        }
                        //保存最后一次保存的时间
                        lastDate = System.currentTimeMillis();
                        // Count and time are saved on every tap that passes validation and the
                        // network check, including taps that only open the dialog.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putInt("count", count);
                        edit.putLong("lastDate", lastDate);
                        //提交
                        edit.commit();
                    }
                }
                break;
        }
    }

    protected void getCode(String string) {
        if (CheckNetUtils.getAPNType(RegisterActivity.this) == -1) {
            ToastUtils.ShowShort(RegisterActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            params.put("mobile", input_rigister_mobile.getText().toString().trim());
            // vcode is sent only for a real code, and the sign is computed afterward so it covers
            // both mobile and vcode.
            if (!string.equals("NoCode")) {
                params.put("vcode", string);
            }
            params.put("sign", SignUtil.getFialSign(params));
            LogUtils.logErro("kktest",UrlBuilder.getInstance().showUrl("account/getregcode", params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("account/getregcode"), BaseItem.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            //开启加载框
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    //注册获取验证码数据接口
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the loader and shows a toast; an open code dialog
                // stays open.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    //注册获取验证码数据接口
    private Response.Listener<BaseItem> LoadDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "");
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), response.message);
                // The dialog's loadData runs on every response, success or not, before the result
                // code is checked.
                if (alertCodeDialog != null) {
                    alertCodeDialog.loadData();
                }
                // Code 0 closes any dialog and continues with the trimmed number; for any code
                // other than 0 and 9999 the message is also shown again as a centered toast.
                if (response.code == 0) {
                    if (alertCodeDialog != null) {
                        alertCodeDialog.dismiss();
                    }
                    Intent intent = new Intent(RegisterActivity.this, RegisterNextActivity.class);
                    intent.putExtra("mobile", input_rigister_mobile.getText().toString().trim());
                    startActivity(intent);
                } else if (response.code != 9999) {
                    ToastUtils.ShowShortCenter(getApplicationContext(), response.message);
                }
            }
        };
    }


}
