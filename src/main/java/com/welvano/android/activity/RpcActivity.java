/*
 * Base for pages that use the old action-style interface. onCreate creates a Volley queue, and
 * onDestroy stops it. Subclasses call buildRoot first, because addEmpty, addList and showLogin use
 * the ll_layout it sets. They then call loginParams to get the action and token, add their own
 * parameters, and pass them to request. request builds the URL through UrlBuilder and queues a
 * GsonRequest, and any failure of that request shows a network toast.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.ScreenViews;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版接口（action=…）的页面共用的部分：代码里建的根布局（ScreenViews 的顶栏）和列表，登录检查，请求和网络错误提示。
 * 消息提醒、我的医生、申请转诊、搜索疾病等页面继承这里。
 */
public abstract class RpcActivity extends BaseActivity {

	/**
	 * One queue per activity, created in onCreate; request depends on it.
	 */
	protected RequestQueue mRequestQueue;
	/** 根布局；未登录时登录提示也显示在这里 */
	protected LinearLayout ll_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestQueue = Volley.newRequestQueue(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatching when the page is destroyed.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * 建竖直的根布局 ll_layout，第一栏是"返回"（关闭页面）。返回这一栏，调用方再往里加标题或搜索框。
	 */
	protected LinearLayout buildRoot() {
		ll_layout = ScreenViews.column(this);
		return ScreenViews.addBar(ll_layout, ScreenViews.back(this));
	}

	/** 列表为空时显示的提示，先隐藏 */
	protected TextView addEmpty(String text) {
		TextView tv_empty = new TextView(this);
		tv_empty.setText(text);
		tv_empty.setGravity(Gravity.CENTER);
		tv_empty.setVisibility(View.GONE);
		ll_layout.addView(tv_empty);
		return tv_empty;
	}

	/** 占满余下高度的列表；listener 可为 null */
	protected ListView addList(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		ll_layout.addView(listView, ScreenViews.fill());
		return listView;
	}

	/**
	 * 已登录时返回带 action 和 accesstoken 的参数；未登录时提示去登录，返回 null。
	 */
	protected Map<String, String> loginParams(String action) {
		// Login state and login info come from the application object, cast to AppContext.
		AppContext app = (AppContext) getApplication();
		if (!app.isLogin()) {
			showLogin();
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		// The token is URL-encoded before it goes into the parameters.
		params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
		return params;
	}

	/** 发请求；失败时提示网络错误 */
	protected <T> void request(Map<String, String> params, Class<T> clazz, Response.Listener<T> listener) {
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		// Parsed responses reach the caller's listener; any Volley error goes to the shared toast
		// listener.
		GsonRequest<T> gsonRequest = new GsonRequest<T>(url, clazz, null, listener, DataErrorListener());
		mRequestQueue.add(gsonRequest);
	}

	/** 未登录或登录已失效（code 4）：提示去登录 */
	protected void showLogin() {
		// Shows the go-to-login dialog and also puts the login prompt into ll_layout, so buildRoot
		// must have run first.
		Utils.showGoLoginDialog(this);
		ShowLoginUtils.showLogin(this, ll_layout);
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every request failure shows the same network_failed string, using the
				// application context.
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}
}
