/*
 * Builds a title bar and a single image view in code. It then loads a QR image from the address in
 * EXTRA_CODE_NAVIGATE_URL with the Universal Image Loader singleton. The bar title comes from
 * EXTRA_CODE_NAVIGATE_TITLE.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.view.ScreenViews;

/**
 * 专家的二维码：标题和二维码图片的地址由启动方传入。没有对应的布局，界面在代码里建。
 */
public class DoctorQRCodeActivity extends Activity {

	/**
	 * Extra keys the starting page fills: the image address and the bar title.
	 */
	public static final String EXTRA_CODE_NAVIGATE_URL = "codeNavigateUrl";
	public static final String EXTRA_CODE_NAVIGATE_TITLE = "codeNavigateTitle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = ScreenViews.pad(this);
		LinearLayout root = ScreenViews.column(this);
		TextView back = ScreenViews.back(this);
		back.setTextSize(16);
		ScreenViews.addTitle(ScreenViews.addBar(root, back), getIntent().getStringExtra(EXTRA_CODE_NAVIGATE_TITLE));

		ImageView code = new ImageView(this);
		code.setScaleType(ImageView.ScaleType.FIT_CENTER);
		code.setPadding(pad, pad, pad, pad);
		// Height 0 with weight 1 lets the image take all the height left under the bar, and
		// FIT_CENTER keeps the code's aspect ratio.
		root.addView(code, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// Loads into the view asynchronously. No display options are passed, so the loader's
		// defaults apply.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra(EXTRA_CODE_NAVIGATE_URL), code);
	}
}
