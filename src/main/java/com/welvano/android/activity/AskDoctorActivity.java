/*
 * Entry list for asking a doctor, with a back button and three rows. The free-ask row opens
 * AskFreeActivity, the visit row opens ReferralActivity, and the private row opens
 * PrivateActivity; the back button simply finishes the screen.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvano.android.R;

/**
 * @describe 页面显示-问医生模列表
 */
public class AskDoctorActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_doctor);
        initView();
    }

    public void initView() {
        // Each row is registered to this activity, so onClick dispatches all four by view id.
        findViewById(R.id.showLeft_second).setOnClickListener(this);
        findViewById(R.id.rl_ask_doctor_free).setOnClickListener(this);
        findViewById(R.id.rl_ask_doctor).setOnClickListener(this);
        findViewById(R.id.rl_apply_for_visit).setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.showLeft_second:// 返回键
                finish();
                break;
            case R.id.rl_ask_doctor_free:// 请医生
                Intent intent2 = new Intent(this, AskFreeActivity.class);
                intent2.putExtra("TAG", "fromMatch");// 驱动之图文聊天页面加载
                // Unlike the match entry in AskActivity, which sends the same TAG, this one also
                // sends kind 1.
                intent2.putExtra("kind", 1);// 问医生界面
                startActivity(intent2);
                break;
            case R.id.rl_apply_for_visit:// 申请转诊
                Intent intent1 = new Intent(this, ReferralActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_ask_doctor:// 私问
                Intent intent = new Intent(this, PrivateActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
