package com.welvano.android.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 专家的二维码：标题和二维码图片的地址由启动方传入。没有对应的布局，界面在代码里建。
 */
public class DoctorQRCodeActivity extends Activity {

	public static final String EXTRA_CODE_NAVIGATE_URL = "codeNavigateUrl";
	public static final String EXTRA_CODE_NAVIGATE_TITLE = "codeNavigateTitle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setTextSize(16);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(EXTRA_CODE_NAVIGATE_TITLE));
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		ImageView code = new ImageView(this);
		code.setScaleType(ImageView.ScaleType.FIT_CENTER);
		code.setPadding(pad, pad, pad, pad);
		root.addView(code, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		ImageLoader.getInstance().displayImage(getIntent().getStringExtra(EXTRA_CODE_NAVIGATE_URL), code);
	}
}
