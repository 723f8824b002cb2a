/*
 * Collects the user's gender, age and an optional interest text on a first-run screen and posts
 * them to the "guide" endpoint. onCreate asks for the phone-call permission and initialises
 * DeviceManagerUtils either at once or in onRequestPermissionsResult, using a separate init call
 * when permission is denied. The gender rows set gender to 1 or 2 and restyle the labels. The
 * start button checks gender, age 1 to 100 and text length before saveData sends the signed
 * request. On code 0 the success listener opens MainActivity, stores "finish" under "propertyinfo"
 * and closes this screen, and any touch outside the focused input hides the keyboard.
 */
package com.welvano.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DoctorAndDisease;
import com.welvano.android.bean.FirstPageBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.KeyboardManagerUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstHealthyActivity extends BaseActivity implements View.OnClickListener {
    public String TAG = "FirstHealthyActivity";

    RelativeLayout rl_layout;
    TextView tv_man, tv_woman;
    ImageView iv_man, iv_woman;
    EditText et_instreate, tv_detail_age;


    /**
     * Set only when the start button passes validation, then sent as a string by saveData.
     */
    int age = 0;
    /**
     * 0 means no gender chosen and blocks submission; the ll_nan_layout row sets 1 and the
     * ll_nv_layout row sets 2.
     */
    public int gender = 0;
    List<DoctorAndDisease> dd_list = new ArrayList<>();
    private LinearLayout dialog;
    /**
     * Static reference to the current instance, set in initView and readable from other classes.
     */
    public static Activity instance;
    TextView tv_info;
    /**
     * Request code matched in onRequestPermissionsResult to tell this permission request apart
     * from others.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_first);
        // Without the permission, DeviceManagerUtils setup waits for the user's answer in
        // onRequestPermissionsResult; if it is already granted, init runs now.
        if (ContextCompat.checkSelfPermission(FirstHealthyActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FirstHealthyActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            DeviceManagerUtils.init(FirstHealthyActivity.this);
        }
        initView();

    }

    private void initView() {
        instance = this;
        findViewById(R.id.ll_nan_layout).setOnClickListener(this);
        findViewById(R.id.ll_nv_layout).setOnClickListener(this);
        rl_layout = findViewById(R.id.rl_layout);
        et_instreate = findViewById(R.id.et_instreate);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_start_health).setOnClickListener(this);
        findViewById(R.id.tv_nan).setOnClickListener(this);
        findViewById(R.id.tv_nv).setOnClickListener(this);
        tv_detail_age = findViewById(R.id.tv_detail_age);
        tv_man = findViewById(R.id.tv_nan);
        tv_woman = findViewById(R.id.tv_nv);
        tv_info = findViewById(R.id.tv_info);

        iv_man = findViewById(R.id.iv_man);
        iv_woman = findViewById(R.id.iv_woman);
        ViewUtils.focusView(tv_info);

        //监听年龄
        tv_detail_age.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs as the user types. Empty text is skipped, and 0 or anything above 100
                // clears the field with a hint. Typing 1, 0, 1 gives 1, then 10, then 101, which
                // is cleared.
                if (!"".equals(s.toString())) {
                    // This local shadows the age field, which only changes on submit.
                    int age = Integer.valueOf(s.toString());
                    if (age == 0 || age > 100) {
                        tv_detail_age.setText("");
                        showToast("请输入1-100的整数");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {


            case R.id.ll_nan_layout:
                gender = 1;
                tv_man.setTextColor(getResources().getColor(R.color.sex_color));
                tv_woman.setTextColor(getResources().getColor(R.color.un_sex_color));
                iv_man.setSelected(true);
                iv_woman.setSelected(false);

                break;

            case R.id.ll_nv_layout:

                gender = 2;
                tv_man.setTextColor(getResources().getColor(R.color.un_sex_color));
                tv_woman.setTextColor(getResources().getColor(R.color.sex_color));
                iv_man.setSelected(false);
                iv_woman.setSelected(true);
                break;

            case R.id.btn_start_health:
                //友盟统计
                MobclickAgent.onEvent(this, "infowrite-startclick");
                // Checks run in order (gender, empty age, age range, text length), and the first
                // failure toasts and stops before saveData.
                if (gender == 0) {
                    showToast("请选择性别");
                    return;
                }
                String et_age = tv_detail_age.getText().toString();
                if (et_age.trim().equals("")) {
                    showToast("请填写年龄哦");
                    return;
                }
                // The range check repeats the watcher's, so a value still outside 1 to 100 cannot
                // be submitted.
                age = Integer.valueOf(tv_detail_age.getText().toString());
                if (age == 0 || age > 100) {
                    showToast("请输入1-100的整数");
                    return;
                }
                String input_length = et_instreate.getText().toString();

                // Interest text longer than 20 characters is refused; empty text is allowed and
                // sent as an empty string.
                if(input_length.length() > 20){
                    ToastUtils.ShowShort(FirstHealthyActivity.this, "疾病名称最多20个字");
                    return;
                }

                saveData();
                break;
            case R.id.btn_login: //友盟统计
                MobclickAgent.onEvent(this, "infowrite_loginbuttonclick");
                intent = new Intent(this, LoginActivity.class);
                // Login opens on top without finishing this screen, with -1 under the "TAG" extra.
                intent.putExtra("TAG", -1);
                startActivity(intent);
                break;
        }

    }

    public void saveData() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("interestedin", et_instreate.getText().toString().toString());
            params.put("gender", gender + "");
            params.put("age", age + "");
            // Default params go in after the user fields, so a default with the same key would
            // replace them; sign is then added last.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("guide", params);
            LogUtils.logErro("kktest", url);

            GsonRequestPost<FirstPageBean> gsonRequest = new GsonRequestPost<>(
                    UrlBuilder.getInstance().makeRequest("guide"), FirstPageBean.class, null,
                    LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // 开启dialog
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<FirstPageBean> LoadDataListener() {
        return new Response.Listener<FirstPageBean>() {
            @Override
            public void onResponse(FirstPageBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Only code 0 moves on; any other code just closes the overlay and leaves the form
                // for another try.
                if (response.code == 0) {
                    ToastUtils.ShowShort(FirstHealthyActivity.this, response.message);
                    Intent intent = new Intent(FirstHealthyActivity.this, MainActivity.class);
                    startActivity(intent);
                    // "finish" is stored under "propertyinfo" through SPUtils after MainActivity
                    // starts and before this screen finishes.
                    SPUtils.saveData(FirstHealthyActivity.this, "propertyinfo", "finish");
                    finish();
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(FirstHealthyActivity.this, R.string.network_failed);
            }
        };
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    DeviceManagerUtils.init(FirstHealthyActivity.this);
                } else {
                    // Denied or cancelled requests use noMeiInit instead of init and ask the user
                    // to enable the permission in settings.
                    DeviceManagerUtils.noMeiInit(FirstHealthyActivity.this);
                    ToastUtils.ShowShort(getApplicationContext(), "请在设置中打开电话权限");
                }
                // Returning here keeps this request code from also reaching the superclass.
                return;
            }
            default:
                // Any other request code is left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always goes on to super afterwards, so hiding
        // the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();      //获取当前获得焦点的View
            //判断用户点击的是否是输入框以外的区域
            if (KeyboardManagerUtils.isShouldHideKeyboard(v, ev)) {
                //隐藏键盘
                KeyboardManagerUtils.Hide(FirstHealthyActivity.this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
