package com.welvano.android.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.ScreenViews;
import com.welvano.data.RecommendTop;

/**
 * 漫画内容页：显示 "value"（RecommendTop）的标题和页面 href。
 * 在登录页登录后那边把 isRefresh 置 1，回到这里时重新加载一次。没有对应的布局，界面在代码里建。
 */
public class CartoonContentActivity extends BaseActivity {

	/** 登录后置 1，回到本页时重新加载 */
	public static int isRefresh = 0;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecommendTop cartoon = (RecommendTop) getIntent().getSerializableExtra("value");
		LinearLayout root = ScreenViews.column(this);
		TextView title = ScreenViews.addTitle(ScreenViews.addBar(root, ScreenViews.back(this)), null);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		if (cartoon != null) {
			title.setText(cartoon.title);
			if (cartoon.href != null) {
				webView.loadUrl(cartoon.href);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh == 1) {
			isRefresh = 0;
			webView.reload();
		}
	}
}
