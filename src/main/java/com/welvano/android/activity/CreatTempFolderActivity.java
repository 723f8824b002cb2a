/*
 * Lets a signed-in user create a temporary folder tied to one family member. On each resume it
 * fetches the member list with a GET request and rebuilds one avatar row per member. Tapping an
 * avatar marks that row and records the member's id. Saving posts the folder name, the chosen id
 * and a temp flag, and the screen closes once any response object arrives. The app field is
 * assigned in loadData, which onResume runs before the user can tap save, so the save handler
 * relies on that order.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.MyRelative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建临时文件夹
 */
public class CreatTempFolderActivity extends BaseActivity implements
		View.OnClickListener {
	private String name;// 文件夹的名字

	/**
	 * Position of the marked member in mRelativeData; written only in showChecked.
	 */
	private int index = 0;// 标记的位置

	private ImageView iv_back;

	private EditText et_name;// 文件夹的名字

	private LinearLayout ll_case_relative;// 亲戚列表

	private LinearLayout ll_layout;

	private ImageView iv_plus;// 添加亲戚

	/**
	 * Sent as fmid when saving; it stays 0 if no avatar has been tapped, so the save then sends
	 * "0".
	 */
	private int relativeId;// 亲戚Id

	private ArrayList<MyRelative.RelativeItem> mRelativeData;// 亲戚数据

	private AppContext app;

	private RequestQueue mRequestQueue;

	private TextView tv_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creattempfolder);
		// 初始化请求队列
		mRequestQueue = Volley.newRequestQueue(this);
		initView();
	}

	// 请求数据
	private void loadData() {
		// Runs on every resume, so coming back from the add-member screen reloads the list; when
		// not logged in nothing is requested and the rows stay as they were.
		app = (AppContext) getApplication();
		if (app.isLogin()) {
			// 构造url
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "familymember.getlist");
			// The token is URL-encoded because it goes into the query string of a GET URL; the
			// save request passes it unencoded among its POST params.
			params.put("accesstoken",
					URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<MyRelative> gsonRequest = new GsonRequest<MyRelative>(
					url, MyRelative.class, null, LoadDataListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	// 请求数据成功
	private Response.Listener<MyRelative> LoadDataListener() {
		return new Response.Listener<MyRelative>() {

			@Override
			public void onResponse(MyRelative response) {
				// Code 1 with data replaces the cached list and redraws it, code 4 asks the user
				// to sign in again, and any other code is ignored without a message.
				if (response.code == 1) {
					if (response.data != null) {
						mRelativeData = response.data.list;
						showView(mRelativeData);
					}
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(CreatTempFolderActivity.this);
					ShowLoginUtils.showLogin(CreatTempFolderActivity.this,
							ll_layout);
				}
			}
		};
	}

	/**
	 * Clears the container first so repeated resumes don't stack duplicate rows, then adds child i
	 * for item i; showChecked depends on this one-to-one index match between children and
	 * mRelativeData.
	 */
	private void showView(ArrayList<MyRelative.RelativeItem> mData) {
		if (mData != null) {
			ll_case_relative.removeAllViews();
			int i = 0;
			for (i = 0; i < mData.size(); i++) {
				// Copied into a final local so each click listener keeps its own row index instead
				// of the loop variable.
				final int position = i;
				View view = View.inflate(getApplicationContext(),
						R.layout.item_addrelative, null);
				CircularImage cover_user_myself = (CircularImage) view
						.findViewById(R.id.cover_user_myself);
				imageLoader.displayImage(mData.get(i).imageurl,
						cover_user_myself, DisplayOptions.getOption());
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final ImageView iv_ischecked = (ImageView) view
						.findViewById(R.id.iv_ischecked);
				ll_case_relative.addView(view, i);
				tv_name.setText(mData.get(i).name);
				cover_user_myself.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showChecked(position, iv_ischecked);
					}
				});
			}
		}
	}

	/**
	 * Hides every row's check mark and then shows only the tapped one, so at most one member is
	 * marked; e.g. tapping row 2 after row 0 hides row 0's mark and sets relativeId to
	 * mRelativeData.get(2).id.
	 */
	protected void showChecked(int position, ImageView iv) {
		for (int i = 0; i < mRelativeData.size(); i++) {
			ll_case_relative.getChildAt(i)
					.findViewById(R.id.iv_ischecked).setVisibility(View.INVISIBLE);
		}
		iv.setVisibility(View.VISIBLE);
		index = position;
		relativeId=mRelativeData.get(index).id;
	}

	// 请求数据失败
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		iv_plus = (ImageView) findViewById(R.id.iv_plus);
		iv_plus.setOnClickListener(this);
		ll_case_relative = (LinearLayout) findViewById(R.id.ll_case_relative);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_plus:
			Intent intent = new Intent(this, AddRelativeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_save:
			// When not logged in, tapping save does nothing.
			if (app.isLogin()) {
				Map<String, String> params = new HashMap<String, String>();
				params.putAll(UrlBuilder.getInstance().getDefaultParams());
				params.put("action", "askmaterial.add");
				params.put("accesstoken", app.getLoginInfo().accesstoken);
				params.put("fmid", relativeId + "");
				params.put("temp", "1");
				// A blank or whitespace-only entry falls back to a name built from the current
				// time, so the folder is never sent without a name.
				if (et_name.getText().toString().trim() != null
						&& et_name.getText().toString().trim().length() != 0) {
					name = et_name.getText().toString().trim();
				} else {
					name = DataFormatUtils.timeToData(System
							.currentTimeMillis());
				}
				params.put("name", name);
				UrlBuilder.getInstance();
				String url = "https://service.example/v2";
				GsonRequestPost<MyRelative> gsonRequest = new GsonRequestPost<MyRelative>(
						url, MyRelative.class, null, UpDataListener(),
						DataErrorListener(), params);
				mRequestQueue.add(gsonRequest);
			}
			break;
		default:
			break;
		}
	}

	private Response.Listener<MyRelative> UpDataListener() {
		return new Response.Listener<MyRelative>() {
			@Override
			public void onResponse(MyRelative response) {
				// Any non-null response shows its message and closes the screen, whatever its
				// code; failures go to DataErrorListener, which only shows a network toast and
				// keeps the screen open.
				if (response != null) {
					Toast.makeText(getApplicationContext(), response.msg,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
	}
}
