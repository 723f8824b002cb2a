/*
 * Shows one featured content item. Its title goes into the header and its link is loaded into a
 * WebView with JavaScript enabled. The ChoiceItem arrives as a serializable intent extra; when it
 * is missing, the header keeps its layout text and no page is loaded. initView must run before
 * ShowContent, because it creates and configures the WebView that ShowContent loads into. If a
 * load fails, the WebView is hidden and a background image takes its place.
 */
package com.welvano.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.data.ChoiceItem;
import com.welvano.data.Item;

/**
 * 精彩内容的显示
 * 
 */
public class ChionContentActivity extends com.welvano.android.base.BaseActivity implements
		OnClickListener {
	
	/**
	 * Extra key for the ChoiceItem. initView reads the same literal, so the two strings must stay
	 * equal.
	 */
	public static final String VALUE = "iteminfo";
	private TextView name_chioTextView;
	private WebView webview;
	private AppContext app;
	private ImageView imgBack;
	private WebSettings webSettings;
	private Button btnCancelPop;
	private ImageView iv_bg;
	private Item item;
	// 精彩内容的item。
	private ChoiceItem choiceItem;

	private PopupWindow _popupWindow;

	private boolean isLoadComplete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_content_activity);
		initView();
		ShowContent();
	}

	private void initView() {
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		// Null when the extra is missing; both this method and ShowContent check for that before
		// using it.
		choiceItem = (ChoiceItem) getIntent().getSerializableExtra("iteminfo");
		name_chioTextView = (TextView) findViewById(R.id.app_name_chio);
		if (choiceItem != null) {
			name_chioTextView.setText(choiceItem.getTitle());
		}

		imgBack = (ImageView) findViewById(R.id.iv_chion_commen_back);
		imgBack.setOnClickListener(this);
		initWebView();
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initWebView() {
		webview = (WebView) this.findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient());

		// 得到设置属性
		webSettings = webview.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 设置WebView支持JavaScript
		webSettings.setJavaScriptEnabled(true);

		// Colour 0 is fully transparent, so whatever lies behind the WebView in the layout shows
		// through.
		webview.setBackgroundColor(0); // 设置背景色
		webSettings.setSupportZoom(false); // 设置不支持缩放
		webSettings.setBuiltInZoomControls(false); // 设置不出现缩放工具
		// Lets a page's viewport meta tag set the layout width rather than the WebView's own
		// width.
		webSettings.setUseWideViewPort(true);// 扩大比例的缩放

		// This client keeps every clicked link inside this WebView and swaps in the fallback image
		// when a load fails.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 当点击WebView中的连接的时候所进行的操作
				// 如果不做任何处理，则所点击的连接不会再WebView中显示
				view.loadUrl(url);

				// Returning true tells the WebView the app has handled the URL, which it has by
				// loading it in this same view.
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Once an error is reported, the WebView stays hidden for the rest of this screen,
				// since nothing here makes it visible again.
				iv_bg.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);

			}
		});
	}

	private void ShowContent() {
		if (choiceItem != null) {
			// The link is loaded as given. Later links clicked in the page go through
			// shouldOverrideUrlLoading above.
			webview.loadUrl(choiceItem.getLink());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image is the only view registered with this listener; it closes the screen.
		case R.id.iv_chion_commen_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到相关品类的评论
	 */
	private void goComment() {
		Intent intent = new Intent(this, CommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("value", item);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 显示登录界面
	 */
	@SuppressWarnings("deprecation")
	private void showLogin() {
		View view = LayoutInflater.from(this).inflate(R.layout.login_dialog,
				null);

		TextView mLognin = (TextView) view.findViewById(R.id.tv_login);
		TextView mRegister = (TextView) view.findViewById(R.id.tv_register);
		TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		OnClickListener listener = new LoginBtnListener(pop);
		mLognin.setOnClickListener(listener);
		mRegister.setOnClickListener(listener);
		mCancel.setOnClickListener(listener);

		pop.showAtLocation(webview, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * 字体大小设置的点击
	 * 
	 */
	private final class FontBtnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_font_small:
				FontSet(TextSize.SMALLEST);
				break;
			case R.id.tv_font_default:
				FontSet(TextSize.NORMAL);
				break;
			case R.id.tv_font_bigger:
				FontSet(TextSize.LARGER);
				break;
			case R.id.tv_font_large:
				FontSet(TextSize.LARGEST);
				break;
			default:
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void FontSet(TextSize size) {
		webSettings.setTextSize(size);
	}

	/**
	 * 未登录登录事件，包括登录，立即注册，和取消操作
	 */

	private final class LoginBtnListener implements OnClickListener {
		private PopupWindow window;

		public LoginBtnListener(PopupWindow window) {
			this.window = window;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_login:
				Intent intent = new Intent(ChionContentActivity.this,
						LoginActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_register:
				Intent register = new Intent(ChionContentActivity.this,
						RegisterActivity.class);
				startActivity(register);
				break;
			case R.id.tv_cancel:
				window.dismiss();
				break;
			default:
				break;
			}
		}

	}
}
