/*
 * Edits a single occupation text. The current value arrives in the jobName extra and is placed in
 * the field with the cursor at its end. On save, the trimmed text goes back under the same extra
 * with RESULT_OK. An entry that is empty after trimming is refused with a toast and the screen
 * stays open, while back closes it without a result.
 */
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

public class EditJobNameActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_back;
    private TextView btn_confirm;
    private String oldName;
    private EditText et_name;
    /**
     * Holds the trimmed entry read when save is pressed.
     */
    String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editname);
        oldName = getIntent().getStringExtra("jobName");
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
        tv_title.setText("职业");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setHint("请输入职业");
        et_name.setText(oldName);
        // The cursor goes after the last character of the old value, so typing appends to it.
        et_name.setSelection(oldName.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // No result is set, so the caller receives RESULT_CANCELED with no data.
                finish();
                break;
            case R.id.btn_confirm:
                newName = et_name.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected the same way, returning
                // before any result is set.
                if (newName.equals("")) {
                    ToastUtils.ShowShort(this, "职业不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("jobName", newName);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

}
