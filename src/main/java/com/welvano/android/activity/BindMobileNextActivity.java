/*
 * Lets a logged-in user bind the mobile number passed in the launching intent by entering a
 * verification code and a new password twice. initView wires the views and shows the number.
 * onClick validates the three fields in order and only then calls Bind. Bind checks connectivity,
 * builds and signs the request parameters, queues a POST and shows a progress overlay over
 * rl_layout. The success and error listeners both close that overlay; only a response code of 0
 * sets result 100 and finishes, so any other code leaves the screen open with no message.
 */
package com.welvano.android.activity;

import android.os.Bundle;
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
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BindMobileNextActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText input_rigister_passward_again;
    private RelativeLayout rl_layout;
    private EditText input_confirm_rigister_code;
    private EditText input_your_rigister_passward;
    /**
     * Phone number read once from the "mobile" extra in onCreate; it is both shown on screen and
     * sent in the bind request.
     */
    private String mobile;
    /**
     * Overlay returned by ProgressDialogUtils when a request starts, kept so the listeners can
     * close it.
     */
    private LinearLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmobilenext);
        // Read before initView, which formats this number into the your_mobile string; a missing
        // extra gives null here.
        mobile = getIntent().getStringExtra("mobile");
        initView();
    }

    public void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // Tapping this outer layout closes the screen without binding.
        findViewById(R.id.ll_layout).setOnClickListener(this);
        ((TextView)findViewById(R.id.whose_mobile)).setText(getResources().getString(R.string.your_mobile,mobile));
        Button btn_rigister_confirm = (Button) findViewById(R.id.btn_rigister_confirm);
        btn_rigister_confirm.setOnClickListener(this);
        input_confirm_rigister_code = (EditText) findViewById(R.id.input_confirm_rigister_code);
        input_your_rigister_passward = (EditText) findViewById(R.id.input_your_rigister_passward);
        input_rigister_passward_again = (EditText) findViewById(R.id.input_rigister_passward_again);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.ll_layout:
            finish();
            break;
        case R.id.btn_rigister_confirm:
            // Checks run in order and each stops at the first failure with a toast, so an empty
            // code is reported before any password problem. Values are trimmed, so a field holding
            // only spaces counts as empty.
            if (input_confirm_rigister_code.getText().toString().trim().length() == 0) {
                ToastUtils.ShowShortCenter(getApplicationContext(), "请输入验证码");
                return;
            }
            if (input_your_rigister_passward.getText().toString().trim().length() == 0) {
                ToastUtils.ShowShortCenter(getApplicationContext(), "请输入密码");
                return;
            }
            if (input_rigister_passward_again.getText().toString().trim().length() == 0) {
                ToastUtils.ShowShortCenter(getApplicationContext(), "请再次输入密码");
                return;
            }
            // Both passwords are compared after trimming, so "abc " and "abc" match.
            if (!input_rigister_passward_again.getText().toString().trim().equals(input_your_rigister_passward.getText().toString().trim())) {
                ToastUtils.ShowShortCenter(getApplicationContext(), "两次密码输入不一致");
                return;
            }
            Bind();
            break;
        default:
            break;
        }
    }
    private void Bind() {
        // A result of -1 from getAPNType means no network; then nothing is sent and no overlay
        // appears.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The token is read from the stored login info without a login check, so this screen
            // relies on a session already existing.
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            params.put("type", "0");
            params.put("mobile", mobile);
            params.put("vcode", input_confirm_rigister_code.getText().toString().trim());
            // Taken from the confirmation field, which equals the first password after the trimmed
            // comparison in onClick.
            params.put("password", input_rigister_passward_again.getText().toString().trim());
            // The sign is computed from the map as filled so far, so it has to be put after every
            // other parameter; a value added later would not be part of its input.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<RegisterItem> gsonRequest = new GsonRequestPost<RegisterItem>(
                    UrlBuilder.getInstance().makeRequest("account/bind"),
                    RegisterItem.class, null, LoadDataListener(),
                    DataErrorListener(),params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // Shown after the request is queued; each listener closes it whatever the outcome.
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }
    private Response.Listener<RegisterItem> LoadDataListener() {
        return new Response.Listener<RegisterItem>() {

            @Override
            public void onResponse(RegisterItem response) {
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "");
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    // Result code 100 tells the calling activity the number was bound.
                    setResult(100);
                    finish();
                }
            }
        };
    }
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network or server failures only close the overlay and show a toast; the entered
                // fields stay filled so the user can retry.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(),
                        R.string.network_failed);
            }
        };
    }
}
