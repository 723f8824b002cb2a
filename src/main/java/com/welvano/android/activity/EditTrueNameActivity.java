package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.ToastUtils;

/**
 * 编辑真实姓名，以 "name" 和 RESULT_OK 返回。
 */
public class EditTrueNameActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_back;
    private TextView btn_confirm;
    private String oldName;
    private EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editname);
        oldName = getIntent().getStringExtra("name");
        if (oldName == null) {
            oldName = "";
        }
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setText("保存");
        btn_confirm.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("真实姓名");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setHint("请输入真实姓名");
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
                String newName = et_name.getText().toString().trim();
                if (newName.equals("")) {
                    ToastUtils.ShowShort(this, "姓名不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("name", newName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
