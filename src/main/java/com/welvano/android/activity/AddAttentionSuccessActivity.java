/*
 * Builds a dimmed full-screen overlay in code with a white, centred panel holding a flower image,
 * the "msg" extra, the "integral" count and an acknowledge text. The activity is the click
 * listener for both the backdrop and that text, and onClick finishes it whichever was clicked. A
 * missing "msg" shows as empty and a missing "integral" shows as 0.
 */
package com.welvano.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;

/**
 * 操作成功并获得鲜花（积分）时的提示页：显示服务端的提示 "msg" 和获得的鲜花数 "integral"，点任意处关闭。
 */
public class AddAttentionSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = getIntent().getStringExtra("msg");
        String integral = getIntent().getStringExtra("integral");
        // Density converts dp to pixels; e.g. at 3.0 the 24dp pad is 72 px and the 280dp panel
        // width is 840 px.
        float density = getResources().getDisplayMetrics().density;

        // 没有对应的布局，界面在代码里建
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // ARGB colour: black with alpha 0x99 (153 of 255), so the screen behind shows through
        // dimmed.
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(this);

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackgroundColor(Color.WHITE);
        int pad = (int) (24 * density);
        panel.setPadding(pad, pad, pad, pad);

        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.flower_bg);
        panel.addView(image);

        TextView tv_msg = new TextView(this);
        tv_msg.setText(msg == null ? "" : msg);
        tv_msg.setTextSize(16);
        tv_msg.setTextColor(Color.BLACK);
        tv_msg.setGravity(Gravity.CENTER);
        // Integer fractions of pad; e.g. at density 2.0, pad is 48 px, so the message gets 24 px
        // of top padding and the count line gets 16 px.
        tv_msg.setPadding(0, pad / 2, 0, 0);
        panel.addView(tv_msg);

        TextView tv_integral = new TextView(this);
        tv_integral.setText("获得" + (integral == null ? "0" : integral) + "朵鲜花");
        tv_integral.setTextSize(14);
        tv_integral.setGravity(Gravity.CENTER);
        tv_integral.setPadding(0, pad / 3, 0, 0);
        panel.addView(tv_integral);

        TextView tv_ok = new TextView(this);
        tv_ok.setText("知道了");
        tv_ok.setTextSize(16);
        tv_ok.setGravity(Gravity.CENTER);
        tv_ok.setPadding(pad, pad / 2, pad, 0);
        tv_ok.setOnClickListener(this);
        panel.addView(tv_ok);

        // The panel has a fixed 280dp width and wraps its height, and the root's CENTER gravity
        // places it in the middle of the screen.
        root.addView(panel, new LinearLayout.LayoutParams((int) (280 * density), LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
