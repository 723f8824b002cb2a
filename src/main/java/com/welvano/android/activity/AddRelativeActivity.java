/*
 * Form for adding a family member with a name, a sex picked from two check boxes, a relationship
 * and a birthday. The relationship and birthday rows open ChooseActivity and
 * ChooseBirthdayActivity, and onResume shows whatever values it finds in the "relative" and
 * "relative_birthday" shared preferences. The done button checks that name, relationship and
 * birthday are not blank, then queues a familymember.add request and shows a progress dialog until
 * a listener closes it. A success reply sets result code 10 and closes the screen, and onDestroy
 * clears both preference files so the next form starts empty.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.MyDoctorItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AddRelativeActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {

    private LinearLayout                                     ll_layout;

    private ScrollView                                       sc_layout;

    private Button                                           bt_done;

    private Button                                           bt_cancer;

    private RelativeLayout                                   rl_birthday;

    private RelativeLayout                                   rl_relative;

    private TextView                                         tv_relative;

    private RequestQueue                                     mRequestQueue;

    private String                                           relative_name;

    /**
     * Read from preferences with 0 when absent, and sent as "nickid".
     */
    private int                                              relative_id;

    private TextView                                         tv_birthday;

    private ImageView                                        iv_back;

    /**
     * Read from preferences with "" when absent, and sent as "birthday" without URL encoding.
     */
    private String                                           relative_birthday;

    private SharedPreferences                                sp_birthday;

    private SharedPreferences                                sp;

    private EditText                                         et_name;

    private AppContext                                       app;

    private CheckBox                                         checkBox_man;

    private CheckBox                                         checkBox_woman;

    /**
     * 0 until a check box is checked, then 1 for man or 2 for woman; the done check does not
     * require it, so 0 can be sent.
     */
    private int                                              sexType;

    /**
     * Holds the URL-encoded name; UTF-8 is always supported in Java, so the catch branch is not
     * reached in practice.
     */
    private String                                           name;

    private ProgressDialog                                   dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addrelative);
        mRequestQueue = Volley.newRequestQueue(this);
        initview();
    }

    /**
     * Runs again after each picker screen closes; empty stored values leave the labels showing
     * their current text.
     */
    protected void onResume() {
        super.onResume();
        sp = getSharedPreferences("relative", Context.MODE_PRIVATE);
        relative_name = sp.getString("relative_name", "");
        relative_id = sp.getInt("relative_id", 0);
        Utils.logErro("kktest", relative_name + "..........");
        Utils.logErro("kktest", relative_id + ".............");
        if (!"".equals(relative_name)) {
            tv_relative.setText(relative_name);
        }
        sp_birthday = getSharedPreferences("relative_birthday", Context.MODE_PRIVATE);
        relative_birthday = sp_birthday.getString("relative_birthday", "");
        if (!"".equals(relative_birthday)) {
            tv_birthday.setText(relative_birthday);
        }

    }

    private void initview() {
        ll_layout = (LinearLayout) this.findViewById(R.id.ll_layout);
        ll_layout.setOnClickListener(this);
        sc_layout = (ScrollView) this.findViewById(R.id.sc_layout);
        // Tapping the scroll view closes the form through the sc_layout case, while ll_layout has
        // no case in onClick and does nothing.
        sc_layout.setOnClickListener(this);
        et_name = (EditText) this.findViewById(R.id.et_name);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        checkBox_man = (CheckBox) this.findViewById(R.id.checkBox_man);
        checkBox_man.setOnCheckedChangeListener(this);
        checkBox_woman = (CheckBox) this.findViewById(R.id.checkBox_woman);
        checkBox_woman.setOnCheckedChangeListener(this);
        rl_relative = (RelativeLayout) this.findViewById(R.id.rl_relative);
        rl_relative.setOnClickListener(this);
        // The birthday row has the id rl_content, which is the id onClick matches to open the
        // birthday picker.
        rl_birthday = (RelativeLayout) this.findViewById(R.id.rl_content);
        rl_birthday.setOnClickListener(this);
        tv_relative = (TextView) this.findViewById(R.id.tv_relative);
        tv_birthday = (TextView) this.findViewById(R.id.tv_birthday);
        bt_cancer = (Button) this.findViewById(R.id.bt_cancer);
        bt_cancer.setOnClickListener(this);
        bt_done = (Button) this.findViewById(R.id.bt_done);
        bt_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.rl_content:
            Intent intent = new Intent(this, ChooseBirthdayActivity.class);
            startActivity(intent);
            break;
        case R.id.bt_cancer:
            finish();
            break;
        case R.id.bt_done:
            // Fields are checked in order name, relationship, birthday; only the first blank one
            // gets a toast and no request is sent.
            if (et_name.getText().toString().trim().equals("")) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            }
            else if (tv_relative.getText().toString().trim().equals("")) {
                Toast.makeText(this, "和你的关系不能为空", Toast.LENGTH_SHORT).show();
            }
            else if (tv_birthday.getText().toString().trim().equals("")) {
                Toast.makeText(this, "出生时间不能为空", Toast.LENGTH_SHORT).show();
            }
            else {
                addRelative();
            }
            break;
        case R.id.sc_layout:
            finish();
            break;
        case R.id.rl_relative:
            Intent intent1 = new Intent(this, ChooseActivity.class);
            startActivity(intent1);
            break;
        default:
            break;
        }

    }

    private void addRelative() {
        app = (AppContext) this.getApplication();
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                // The name is encoded here and the token through URLEncoderUtils, while the
                // birthday is added as stored and membername is always empty.
                name = URLEncoder.encode(et_name.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("action", "familymember.add");
            params.put("nickname", name);
            params.put("sextype", sexType + "");
            params.put("birthday", relative_birthday);
            params.put("membername", "");
            params.put("nickid", relative_id + "");
            params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
            // UrlBuilder turns every param into the request URL, and the queued GsonRequest parses
            // the reply as MyDoctorItem.
            String url = UrlBuilder.getInstance().makeRequest(params);
            GsonRequest<MyDoctorItem> gsonRequest = new GsonRequest<MyDoctorItem>(url, MyDoctorItem.class, null,
                LoadDataListener(), DataErrorListener());
            mRequestQueue.add(gsonRequest);
            // Shown after the request is queued; both the success and the error listener close it.
            dialog = ProgressDialogUtils.showDialog(this, "正在添加亲友信息,请稍等...");
        }
        else {
            Toast.makeText(this, "当前未登录，请先登录", Toast.LENGTH_SHORT).show();
        }
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    private Response.Listener<MyDoctorItem> LoadDataListener() {
        return new Response.Listener<MyDoctorItem>() {

            @Override
            public void onResponse(MyDoctorItem response) {
                ProgressDialogUtils.Close(dialog);
                // The server message is shown for every reply; code 1 reports result 10 with an
                // empty intent and closes the form, code 4 prompts a new login anchored to
                // sc_layout, and other codes keep the form open for another try.
                ToastUtils.ShowShort(getApplicationContext(), response.msg);
                if (response.code == 1) {
                    Intent intent2 = new Intent();
                    setResult(10, intent2);
                    finish();
                }
                else if (response.code == 4) {
                    Utils.showGoLoginDialog(AddRelativeActivity.this);
                    ShowLoginUtils.showLogin(AddRelativeActivity.this, sc_layout);
                }

            }
        };
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two boxes act like radio buttons. Example: checking man sets 1; checking woman then
        // unchecks man, which calls this method again with isChecked false and changes nothing,
        // and sexType becomes 2. Unchecking a box by hand keeps the last value.
        switch (buttonView.getId()) {
        case R.id.checkBox_man:
            if (isChecked) {
                checkBox_woman.setChecked(false);
                sexType = 1;
            }
            break;
        case R.id.checkBox_woman:
            if (isChecked) {
                checkBox_man.setChecked(false);
                sexType = 2;
            }
            break;

        default:
            break;
        }

    }

    /**
     * Clears both preference files so a later form does not reuse this relationship or birthday,
     * and closes the dialog in case no reply has arrived yet; sp and sp_birthday are first
     * assigned in onResume.
     */
    protected void onDestroy() {
        super.onDestroy();
        sp.edit().clear().commit();
        sp_birthday.edit().clear().commit();
        ProgressDialogUtils.Close(dialog);
    }
}
