/*
 * Menu for choosing how to ask a question. The back button closes this screen with a close
 * animation, the private option opens PrivateActivity, and the match option opens AskFreeActivity
 * with TAG set to "fromMatch".
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welvano.android.R;

/**
 * @describe 页面显示-提问页面
 */
public class AskActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_button_back, iv_private, iv_match;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        initView();
    }

    private void initView() {
        iv_button_back = (ImageView) findViewById(R.id.iv_button_back);
        iv_private = (ImageView) findViewById(R.id.iv_private);
        iv_match = (ImageView) findViewById(R.id.iv_match);
        iv_button_back.setOnClickListener(this);
        iv_private.setOnClickListener(this);
        iv_match.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_button_back:
                finish();
                // Called right after finish so the exit uses activity_close; 0 means the screen
                // shown next gets no enter animation.
                overridePendingTransition(0, R.anim.activity_close);
                break;
            case R.id.iv_private:// 私问
                Intent intent = new Intent(this, PrivateActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_match:// 匹配问
                Intent intent1 = new Intent(this, AskFreeActivity.class);
                intent1.putExtra("TAG", "fromMatch");// 问医生
                startActivity(intent1);
                break;
        }
    }

}
