package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户名：保存到服务端（uc/profile/edit，field=username），成功后更新本地登录信息再关闭。
 * 不返回结果，调用方在 onResume 里从登录信息读新的用户名。
 */
public class EditNameActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView btn_confirm;
    private EditText et_name;
    private RelativeLayout rl_layout;
    private LinearLayout dialog;
    private String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editname);
        String oldName = getIntent().getStringExtra("name");
        if (oldName == null) {
            oldName = "";
        }
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setText("保存");
        btn_confirm.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("用户名");
        findViewById(R.id.ll_back).setOnClickListener(this);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setHint("请输入用户名");
        et_name.setText(oldName);
        et_name.setSelection(oldName.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                newName = et_name.getText().toString().trim();
                if (newName.equals("")) {
                    ToastUtils.ShowShort(this, "用户名不能为空");
                    return;
                }
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(this);
                    return;
                }
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("field", "username");
        params.put("username", newName);
        params.put("sign", SignUtil.getFialSign(params));
        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                UrlBuilder.getInstance().makeRequest("uc/profile/edit"), BaseItem.class, null,
                new Response.Listener<BaseItem>() {
                    @Override
                    public void onResponse(BaseItem response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            // 内存和 SPUtils 里的登录信息都改成新用户名
                            BaseApplication.getInstance().getLogin_info().userinfo.username = newName;
                            String logininfo = (String) SPUtils.getData(EditNameActivity.this, "logininfo", "");
                            RegisterItem.UserData bean = new Gson().fromJson(logininfo, RegisterItem.UserData.class);
                            if (bean != null && bean.userinfo != null) {
                                bean.userinfo.username = newName;
                                SPUtils.saveData(EditNameActivity.this, "logininfo", new Gson().toJson(bean));
                            }
                            ToastUtils.ShowShort(EditNameActivity.this, response.message);
                            finish();
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(EditNameActivity.this, 2);
                        } else {
                            ToastUtils.ShowShort(EditNameActivity.this, response.message);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        ToastUtils.ShowShort(EditNameActivity.this, R.string.network_failed);
                    }
                }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }
}
