/*
 * Shows the service agreement page in a web view, with a progress overlay while it loads and a
 * no-network panel with a reload button when loading fails.
 */
package com.welvano.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.ProgressDialogUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ServiceAgreementActivity extends BaseActivity {

	private WebView webView;
	String url = "";
	private LinearLayout dialog;
	private RelativeLayout rl_layout;
	LinearLayout no_net_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceagreement);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		// Fixed page address; nothing in this activity changes it, so every reload fetches the
		// same page.
		url = "http://agreement.app.example/about/service";
		webView = (WebView) findViewById(R.id.webview);
		loadNetPage();
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("使用协议");
		tv_title.setTextColor(getResources().getColor(R.color.text_black));
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ServiceAgreementActivity.this.finish();
			}
		});

		findViewById(R.id.btn_reload).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The web view is made visible again before loading, so a successful
						// reload shows the page; a new error hides it again.
						webView.setVisibility(View.VISIBLE);
						no_net_layout.setVisibility(View.GONE);
						loadNetPage();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void loadNetPage() {
		// A new client is installed on each call, so every reload replaces the previous callbacks
		// before the load starts.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The overlay is kept in dialog so that the finish or error callback can close it.
				ServiceAgreementActivity.this.dialog = ProgressDialogUtils
						.showDialog(ServiceAgreementActivity.this, rl_layout);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				ProgressDialogUtils.Close(dialog, rl_layout);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// On a load error the page is hidden and the no-network panel is shown, which
				// makes its reload button available.
				webView.setVisibility(View.GONE);
				no_net_layout.setVisibility(View.VISIBLE);
			}

		});
		webView.loadUrl(url);
	}

}
