/*
 * Second step of the password reset. It takes the mobile number passed in the intent, shows it,
 * and collects the texted code plus a new password entered twice. After local checks, it posts
 * mobile, vcode and password to account/setnewpwd. On code 0 it finishes both this screen and
 * FindPasswardActivity. A resend button stays disabled for a 60-second countdown: a
 * java.util.Timer ticks on a background thread, and the Handler updates the button on the main
 * thread. The countdown starts on entry and again after each successful resend.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FindPasswardNextActivity extends BaseActivity implements View.OnClickListener {
    private EditText input_confirm_code;
    private EditText input_your_passward;
    private EditText input_passward_again;
    private LinearLayout dialog;
    private RelativeLayout rl_layout;
    private String mobile;
    Button btn_reset_get;
    TimerTask task;
    Timer timer;
    /**
     * Seconds left on the resend countdown. The timer task decrements it, the handler reads it,
     * and the handler sets it back to 60 when it reaches 0.
     */
    private int second = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_passward2);

         // Comes from the "mobile" extra set by FindPasswardActivity. It is used for the label and
         // for both requests.
         mobile = this.getIntent().getStringExtra("mobile");
        initView();
    }

    public void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        findViewById(R.id.ll_layout).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        btn_reset_get = (Button) findViewById(R.id.btn_reset_get);
        btn_reset_get.setOnClickListener(this);
        TextView whose_mobile = (TextView) findViewById(R.id.whose_mobile);
        whose_mobile.setText(getResources().getString(R.string.your_mobile, mobile));
        input_confirm_code = (EditText) findViewById(R.id.input_confirm_code);
        input_passward_again = (EditText) findViewById(R.id.input_passward_again);
        input_your_passward = (EditText) findViewById(R.id.input_your_passward);
        //进入页面开始倒计时，60秒后可重新发送
        btn_reset_get.setBackgroundResource(R.drawable.bg_hui_selector);
        // The resend button starts greyed and unclickable, so a new code can only be requested
        // after the first countdown ends.
        btn_reset_get.setClickable(false);

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so it only changes the counter. The Handler
                // applies the UI change on the thread it was created on.
                if (second > 0) {
                    second--;
                    handler.sendEmptyMessage(1);
                } else {
                    cancel();
                }
            }
        };
        // The first tick runs at once, so the label reads 59 immediately. It reaches 0 after about
        // 59 more seconds.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_layout:
                this.finish();
                break;
            case R.id.btn_confirm:
                String passward1 = input_your_passward.getText().toString().trim();
                String passward2 = input_passward_again.getText().toString().trim();
                if (input_confirm_code.getText().toString().trim().length() == 0) {
                    ToastUtils.ShowShortCenter(this.getApplicationContext(), "请输入验证码");
                } else if (input_your_passward.getText().toString().trim().length() == 0) {
                    ToastUtils.ShowShortCenter(this.getApplicationContext(), "请输入密码");
                } else if (input_passward_again.getText().toString().trim().length() == 0) {
                    ToastUtils.ShowShortCenter(this.getApplicationContext(), "请再次输入密码");
                } else if (!input_passward_again.getText().toString().trim().equals(input_your_passward.getText().toString().trim())) {
                    ToastUtils.ShowShortCenter(this.getApplicationContext(), "两次密码输入不一致");
                } else {
                    Register(passward1);
                }
                break;
            case R.id.btn_reset_get:
                getCode();
                break;
        }
    }

    private void Register(String passward) {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(FindPasswardNextActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            params.put("mobile", mobile);
            params.put("vcode", input_confirm_code.getText().toString().trim());
            params.put("password", passward);
            // The sign must come last because it covers every parameter already placed in the map.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<RegisterItem> gsonRequest = new GsonRequestPost<RegisterItem>(UrlBuilder.getInstance().makeRequest("account/setnewpwd"),
                    RegisterItem.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<RegisterItem> LoadDataListener() {
        return new Response.Listener<RegisterItem>() {
            @Override
            public void onResponse(RegisterItem response) {
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "");
                ToastUtils.ShowShort(getApplicationContext(), response.message);
                ProgressDialogUtils.Close(dialog, rl_layout);
                 // Every response's message is toasted first. On code 0 both reset screens close
                 // through the static instance of the first one.
                 if (response.code == 0) {
                    FindPasswardActivity.instance.finish();
                    FindPasswardNextActivity.this.finish();
                }
            }
        };
    }


    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    /**
     * Resending uses the same endpoint as the first screen but never sends a vcode. Its success is
     * handled by getCodeListener instead of LoadDataListener.
     */
    public void getCode() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("account/getpwdcode"), BaseItem.class,
                    null, getCodeListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<BaseItem> getCodeListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // A cancelled java.util.Timer cannot schedule again, so a new Timer and task are
                // created for each countdown. The handler has already reset second to 60, since
                // the button is only clickable after that reset.
                if (response.code == 0) {//短信发送成功，重新开始倒计时
                    btn_reset_get.setClickable(false);
                    btn_reset_get.setBackgroundResource(R.drawable.bg_hui_selector);

                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            if (second > 0) {
                                second--;
                                handler.sendEmptyMessage(1);
                            } else {
                                cancel();
                            }
                        }
                    };
                    timer.schedule(task, 0, 1000);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(FindPasswardNextActivity.this, 2);
                    BaseApplication.getInstance().exit();
                    return;
                }
                // Code 0 and any code not handled above fall through to show the server message.
                ToastUtils.ShowShort(FindPasswardNextActivity.this, response.message);
            }
        };
    }

    /**
     * The anonymous Handler is built during activity construction, so it uses the main thread's
     * looper. It gets the messages with what equal to 1 that both timer tasks send.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                btn_reset_get.setText("重新发送(" + second + ")");
                // At 0 the timer and task are cancelled and the counter goes back to 60. The
                // button then turns green and clickable again with the plain resend label.
                if (second == 0) {
                    timer.cancel();
                    task.cancel();
                    second = 60;
                    btn_reset_get.setText("重新发送");
                    btn_reset_get.setClickable(true);
                    btn_reset_get.setBackgroundResource(R.drawable.bg_green_press_selector);
                }
            }
        };
    };
}
