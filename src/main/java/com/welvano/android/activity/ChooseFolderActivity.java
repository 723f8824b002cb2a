/*
 * Shows a list of folders through a selectable adapter and reloads it from the server each time
 * the activity resumes while a user is logged in. An initial list, an image string and a mode
 * number come from the starting intent. Mode TEMPNUM (2) shows the add-folder row and requests
 * type "1" instead of "0". Requests go through a Volley queue created in onCreate. Code 1 replaces
 * the adapter data, code 4 shows login prompts, and network errors show a toast. A progress dialog
 * opens after queuing and is closed on success, on error or in onDestroy.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.CheckFolderAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyListView;
import com.welvano.data.FolderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择文件夹
 *
 */
public class ChooseFolderActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private MyListView lv_resourse;
	private ArrayList<FolderBean.FolderItem> mData;
	private CheckFolderAdapter historyAdapter;
	private String images;
	/**
	 * Static reference to the running instance, set in onCreate.
	 */
	public static Activity activity;
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;
	/**
	 * Mode from the intent, 0 when absent; compared with TEMPNUM to choose the request type and
	 * row visibility.
	 */
	private int temp;
	private LinearLayout ll_addfolder;
	private int TEMPNUM = 2;
	private LinearLayout ll_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosefolder);
		// 获得RequestQueue对象
		mRequestQueue = Volley.newRequestQueue(this);
		activity = this;
		initView();
	}

	@Override
	protected void onResume() {
		// onResume also runs after the first onCreate, so the list is requested on start and again
		// on every return, for example after creating a folder.
		super.onResume();
		// 如果登录网络加载数据
		loadDate();
	}

	/**
	 * 请求数据
	 */
	private void loadDate() {

		AppContext app = (AppContext) getApplication();
		// When no user is logged in, no request is sent and no dialog is shown, so the list keeps
		// the data from the intent.
		if (app.isLogin()) { 		
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("action", "askmaterial.getlist");
			params.put(
					"accesstoken",
					((AppContext) getApplication()).getLoginInfo().accesstoken);
			params.put("userid", ((AppContext) getApplication())
					.getLoginInfo().data.userid + "");
			// Mode 2 asks for type "1", any other mode asks for type "0".
			if (temp == TEMPNUM) {
				params.put("type", "1");
			} else {
				params.put("type", "0");
			}
			params.put("pid", "0");
			params.put("querytype", "0");
			params.put("querycount", "12");
			params.put("startid", "0");

			// The default params are added last, so any key they share with the ones above
			// replaces it.
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String url = "https://service.example/v2";

			Response.Listener<FolderBean> listener = LoadDataListener();
			Response.ErrorListener errorListener = DataErrorListener();

			GsonRequestPost<FolderBean> mGsonRequest = new GsonRequestPost<FolderBean>(
					url, FolderBean.class, null, listener, errorListener, params);
		
			// Timeout of 20 seconds, one retry and a backoff multiplier of 1.0.
			mGsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));

			// 把GsonRequesst对象添加到RequestQueue中
			mRequestQueue.add(mGsonRequest);

			// The dialog is created after queuing. Volley delivers responses on the main thread
			// after this method returns, so the callbacks always see this dialog.
			dialog = ProgressDialogUtils.showDialog(this,
					"正在请求数据，请稍等....");

		}
	}

	/**
	 * 网络请求错误的监听事件
	 */
	private Response.ErrorListener DataErrorListener() {
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog); // 网络请求的时候对话框结束
				ToastUtils
						.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
		return errorListener;
	}

	/**
	 * 监听请求网络成功
	 */
	private Response.Listener<FolderBean> LoadDataListener() {
		Response.Listener<FolderBean> listener = new Response.Listener<FolderBean>() {
			@Override
			public void onResponse(FolderBean response) {

				// Only code 1 with non-null data closes the dialog here; any other response leaves
				// it open until an error or onDestroy.
				if (response.code == 1) {
					if (response.data != null) {
						Utils.logErro("kktest", response.data.list.toString());
						mData = response.data.list;
						historyAdapter.setData(mData);
						historyAdapter.notifyDataSetChanged();
						ProgressDialogUtils.Close(dialog); 
					}
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(ChooseFolderActivity.this);
					ShowLoginUtils.showLogin(ChooseFolderActivity.this,ll_layout);
				}

			}
		};
		return listener;
	}

	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		ll_addfolder = (LinearLayout) findViewById(R.id.ll_addfolder);
		ll_addfolder.setOnClickListener(this);
		// Unchecked cast of the list extra, which may be null; that case is handled before setData
		// below.
		mData = (ArrayList<FolderBean.FolderItem>) getIntent().getSerializableExtra(
				"list");
		images = getIntent().getStringExtra("images");
		temp = getIntent().getIntExtra("temp", 0);
		if (temp == TEMPNUM) {
			//创建
			Utils.logErro("kktest", "................");
			ll_addfolder.setVisibility(View.VISIBLE);
		}
		
		Utils.logErro("kktest",String.valueOf(mData));
		Utils.logErro("kktest",images);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		lv_resourse = (MyListView) findViewById(R.id.lv_resourse);
		// The adapter receives the image string and mode as well as the list.
		historyAdapter = new CheckFolderAdapter(ChooseFolderActivity.this, images,
				temp);

		if (mData != null) {
			historyAdapter.setData(mData);
		}

		lv_resourse.setAdapter(historyAdapter);

		lv_resourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection state is kept by the adapter, which gets the row view and its
				// position.
				historyAdapter.changeImageVisable(view, position);

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_addfolder:
			//创建临时文件夹
			intent = new Intent(ChooseFolderActivity.this, CreatTempFolderActivity.class);
			startActivity(intent);
	
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog left open by an unfinished or non-success request before the window
		// is destroyed.
		ProgressDialogUtils.Close(dialog); // 网络请求的时候对话框结束
		super.onDestroy();
	}

}
