/*
 * Shows an article in a WebView and lets the user change its text size, open comments and toggle a
 * favorite. onCreate builds the views, then ShowContent loads the Item passed under VALUE. If the
 * user is logged in, it also asks the server (action content.getinfo) whether the item is a
 * favorite. whileSave holds that state: the response sets it, and each successful toggle in
 * doFavorite flips it together with the star icon. Logged-out users who tap favorite get a
 * login/register popup instead.
 */
package com.welvano.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.core.ISuccessCallback;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.RequestUitls;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.Item;
import com.welvano.data.SaveData;

import java.util.HashMap;
import java.util.Map;

public class ContentActivity extends com.welvano.android.base.BaseActivity implements View.OnClickListener {

	private ImageView imgFontSize, imgFavorite, imgShare, imgBack, imgComment,iv_bg;
	private View topBar;
	private WebView webview;
	private TextView font_small, font_default, font_bigger, font_large;
	private PopupWindow _popupWindow;
	private WebSettings webSettings;
	private Button btnCancelPop;
	/**
	 * Current favorite state of item; false until the content.getinfo response says otherwise, and
	 * read by doFavorite to pick the request type.
	 */
	private boolean whileSave;
	private Item item;
	private FrameLayout fl_layout;
	public static final String VALUE = "value";

	private AppContext app;
	/**
	 * Created only in ShowContent and only when logged in, so it may stay null; onDestroy checks
	 * for that before stopping it.
	 */
	private RequestQueue mRequestQueue;
	private boolean isLoadComplete = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_activity);
		initView();
		ShowContent();
	}

	private void initView() {
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		fl_layout = (FrameLayout) findViewById(R.id.fl_layout);
		if (app == null) {
			app = (AppContext) getApplication();
		}
		topBar = findViewById(R.id.top_bar);
		imgFontSize = (ImageView) findViewById(R.id.iv_fontsize);
		imgFavorite = (ImageView) findViewById(R.id.iv_favorite);
		imgShare = (ImageView) findViewById(R.id.iv_share);
		imgBack = (ImageView) findViewById(R.id.iv_back);
		imgComment = (ImageView) findViewById(R.id.iv_comment);
		imgFontSize.setOnClickListener(this);
		imgFavorite.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgComment.setOnClickListener(this);

		initWebView();
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initWebView() {
		webview = (WebView) findViewById(R.id.webview);
		webSettings = webview.getSettings();
		// The chrome client and enabled JavaScript let page scripts run; zoom is switched off and
		// the wide viewport is on.
		webview.setWebChromeClient(new WebChromeClient());
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		webview.setBackgroundColor(Color.TRANSPARENT);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}


			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the WebView is hidden and the iv_bg image is shown in its place.
				iv_bg.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
			}
		});
	}

	private void ShowContent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The item arrives serialized under VALUE, and its href is loaded right away, before
			// any server call.
			item = (Item) bundle.getSerializable(VALUE);
			webview.loadUrl(item.href);
		}
		if (app.isLogin()) {
			mRequestQueue = Volley.newRequestQueue(this);
			// Query for the favorite flag: the item id plus the current login's user id and access
			// token. UrlBuilder.makeRequest turns them into a URL, and the response is parsed as
			// SaveData.
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "content.getinfo");
			params.put("id", String.valueOf(item.id));
			params.put("userid",
					String.valueOf(app.getLoginInfo().data.userid));
			params.put("accesstoken", app.getLoginInfo().accesstoken);

			String url = UrlBuilder.getInstance().makeRequest(params);

			GsonRequest<SaveData> gsonRequest = new GsonRequest<SaveData>(url,
					SaveData.class, null, LoadDataListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);

		}
	}

	private Response.Listener<SaveData> LoadDataListener() {
		return new Response.Listener<SaveData>() {

			@Override
			public void onResponse(SaveData response) {
				// Code 1 carries the favorite flag, which sets both whileSave and the star icon.
				// Code 4 shows the go-login dialog and the login view over fl_layout. Any other
				// code leaves state untouched.
				if (response.code == 1) {
					whileSave = response.data.isfavorite;
					System.out.println("isfavorite............"
							+ response.data.isfavorite);
					if (whileSave) {
						imgFavorite
								.setImageResource(R.drawable.comm_icon_fav_press);
					} else {
						imgFavorite
								.setImageResource(R.drawable.comm_icon_fav_normal);
					}
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(ContentActivity.this);
					ShowLoginUtils.showLogin(ContentActivity.this, fl_layout);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		// Supplies null as the error listener of the content.getinfo request, so no handler here
		// runs when it fails.
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// RequestQueue.stop halts the queue's dispatchers before the activity is torn down.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_fontsize:
			showFontSizePopUp();
			break;
		case R.id.iv_comment:
			goComment();
			break;
		case R.id.iv_favorite:
			doFavorite();
			break;
		default:
			break;
		}
	}

	private void goComment() {
		Intent intent = new Intent(ContentActivity.this, CommentActivity.class);
		Bundle bundle = new Bundle();
		// Passes the same Item to CommentActivity under "value", the same key as VALUE.
		bundle.putSerializable("value", item);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void doFavorite() {
		app = (AppContext) getApplication();
		if (app.isLogin()) {
			int type;
			// The request type follows the current state: 0 when the item is already a favorite, 1
			// when it is not; e.g. whileSave true sends type 0.
			if (whileSave) {
				type = 0;
			} else {
				type = 1;
			}
			RequestUitls.AddtoFavorite(ContentActivity.this, type, item.id,
					app.getLoginInfo().data.userid, app.getLoginInfo().accesstoken,
					new ISuccessCallback<Integer>() {

						@Override
						public void Success(Integer t) {
							// Only a success flips the icon and whileSave; Fail leaves both
							// unchanged, so the screen keeps the last confirmed state.
							if (whileSave) {
								imgFavorite
										.setImageResource(R.drawable.comm_icon_fav_normal);
								whileSave = false;
							} else {
								imgFavorite
										.setImageResource(R.drawable.comm_icon_fav_press);
								whileSave = true;
							}
						}

						@Override
						public void Fail() {

						}
					});

		} else {
			// Not logged in: show the login popup instead of sending a request.
			showLogin();
		}
	}

	private void showLogin() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.login_dialog, null);

		TextView mLogin = (TextView) view.findViewById(R.id.tv_login);
		TextView mRegister = (TextView) view.findViewById(R.id.tv_register);
		TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);

		PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		// With a background drawable, outside touches enabled and focus, a touch outside the popup
		// dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		// One listener serves all three buttons and holds the popup so that cancel can dismiss it.
		View.OnClickListener listener = new LoginBtnListener(pop);
		mLogin.setOnClickListener(listener);
		mRegister.setOnClickListener(listener);
		mCancel.setOnClickListener(listener);

		// Placed at the bottom-left of the window; webview only supplies the window to attach to.
		pop.showAtLocation(webview, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	private void showFontSizePopUp() {

		View view = LayoutInflater.from(this).inflate(R.layout.font_popwindow,
				null);
		PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		font_small = (TextView) view.findViewById(R.id.tv_font_small);
		font_default = (TextView) view.findViewById(R.id.tv_font_default);
		font_bigger = (TextView) view.findViewById(R.id.tv_font_bigger);
		font_large = (TextView) view.findViewById(R.id.tv_font_large);

		// Each time the popup opens, the default option is white and the other three grey (200,
		// 200, 200), whatever size is currently applied.
		font_default.setTextColor(Color.WHITE);
		font_bigger.setTextColor(Color.rgb(200, 200, 200));
		font_large.setTextColor(Color.rgb(200, 200, 200));
		font_small.setTextColor(Color.rgb(200, 200, 200));

		font_small.setOnClickListener(new FontBtnClickListener());
		font_default.setOnClickListener(new FontBtnClickListener());
		font_bigger.setOnClickListener(new FontBtnClickListener());
		font_large.setOnClickListener(new FontBtnClickListener());

		// The y offset is the webview height minus the top bar height plus 10; e.g. a 1200 px
		// webview under a 100 px bar gives 1110.
		pop.showAtLocation(webview, Gravity.BOTTOM | Gravity.LEFT, 0,
				webview.getHeight() - topBar.getHeight() + 10);
	}

	private void FontSet(WebSettings.TextSize textsize) {
		 // Acts on the WebSettings kept from initWebView, so the live page takes the new size.
		 webSettings.setTextSize(textsize);
	}

	/**
	 * Maps each of the four options to a WebSettings.TextSize (SMALLEST, NORMAL, LARGER, LARGEST)
	 * and recolors them so only the tapped one is white; the popup stays open.
	 */
	private final class FontBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_font_small:
				FontSet(WebSettings.TextSize.SMALLEST);
				font_small.setTextColor(Color.WHITE);
				font_default.setTextColor(Color.rgb(200, 200, 200));
				font_bigger.setTextColor(Color.rgb(200, 200, 200));
				font_large.setTextColor(Color.rgb(200, 200, 200));
				break;
			case R.id.tv_font_default:
				FontSet(WebSettings.TextSize.NORMAL);
				font_default.setTextColor(Color.WHITE);
				font_bigger.setTextColor(Color.rgb(200, 200, 200));
				font_large.setTextColor(Color.rgb(200, 200, 200));
				font_small.setTextColor(Color.rgb(200, 200, 200));
				break;
			case R.id.tv_font_bigger:
				FontSet(WebSettings.TextSize.LARGER);
				font_bigger.setTextColor(Color.WHITE);
				font_default.setTextColor(Color.rgb(200, 200, 200));
				font_large.setTextColor(Color.rgb(200, 200, 200));
				font_small.setTextColor(Color.rgb(200, 200, 200));
				break;
			case R.id.tv_font_large:
				FontSet(WebSettings.TextSize.LARGEST);
				font_large.setTextColor(Color.WHITE);
				font_bigger.setTextColor(Color.rgb(200, 200, 200));
				font_default.setTextColor(Color.rgb(200, 200, 200));
				font_small.setTextColor(Color.rgb(200, 200, 200));
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Login and register open their screens but leave the popup showing; only cancel dismisses it.
	 */
	private final class LoginBtnListener implements View.OnClickListener {

		private PopupWindow window;

		public LoginBtnListener(PopupWindow window) {
			this.window = window;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_login:
				Intent intent = new Intent(ContentActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_register:
				Intent intent_register = new Intent(ContentActivity.this,
						RegisterActivity.class);
				startActivity(intent_register);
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
