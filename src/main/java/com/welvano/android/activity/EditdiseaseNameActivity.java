package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 病历的一项文字：TAG 1 医生诊断、2 就诊医院、3 就诊科室、4 医生姓名。
 * 返回时以 TAG 作 resultCode，"name" 为填写的内容；"Edit" 为 true 时（修改已有病历，带 "id"）
 * 先保存到服务端（uc/dossier/edit）再返回。
 */
public class EditdiseaseNameActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TITLES = {"", "医生诊断", "就诊医院", "就诊科室", "医生姓名"};
    private static final String[] FIELDS = {"", "doctordiagnodis", "hospitalname", "deptname", "doctorname"};

    private EditText et_search;
    private RelativeLayout rl_layout;
    private LinearLayout dialog;
    private int tAG;
    private boolean isEdit;
    private int id;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editdiseasename);
        Intent intent = getIntent();
        tAG = intent.getIntExtra("TAG", 1);
        if (tAG < 1 || tAG >= TITLES.length) {
            tAG = 1;
        }
        isEdit = intent.getBooleanExtra("Edit", false);
        id = intent.getIntExtra("id", 0);
        String name = intent.getStringExtra("name");
        if (name == null) {
            name = "";
        }
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[tAG]);
        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setText("保存");
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ivDelete).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("请输入" + TITLES[tAG]);
        et_search.setText(name);
        et_search.setSelection(name.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ivDelete:
                et_search.setText("");
                break;
            case R.id.btn_confirm:
                content = et_search.getText().toString().trim();
                if (content.length() == 0) {
                    ToastUtils.ShowShort(getApplicationContext(), "请输入" + TITLES[tAG]);
                    return;
                }
                if (isEdit) {
                    save();
                } else {
                    back();
                }
                break;
            default:
                break;
        }
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("name", content);
        setResult(tAG, intent);
        finish();
    }

    /**
     * 修改已有病历的这一项
     */
    private void save() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
            return;
        }
        if (!BaseApplication.getInstance().isLogin()) {
            ShowLoginUtils.goLogin(this);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        params.put("field", FIELDS[tAG]);
        params.put(FIELDS[tAG], content);
        params.put("sign", SignUtil.getFialSign(params));
        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                UrlBuilder.getInstance().makeRequest("uc/dossier/edit"), BaseItem.class, null,
                new Response.Listener<BaseItem>() {
                    @Override
                    public void onResponse(BaseItem response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            back();
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(EditdiseaseNameActivity.this, 2);
                        } else {
                            ToastUtils.ShowShort(getApplicationContext(), response.message);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
                    }
                }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }
}
