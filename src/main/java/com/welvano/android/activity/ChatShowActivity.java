/*
 * Shows the read-only chat history of a resolved question. onCreate reads the question id and
 * doctor name from the intent, sets the title, then requests the chat list once through Volley. On
 * success the returned items go into ChatHistoryAdapter. A code of 4 prompts the user to log in
 * again. The only interaction is the back button.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.ChatHistoryAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.ChatHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatShowActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv_conversation;
	private RequestQueue mRequestQueue;
	private ChatHistoryAdapter chatAdapter;
	/**
	 * Kept as the raw string extra and sent unchanged as "askid".
	 */
	private String id;
	private LinearLayout ll_layout;
	private TextView tv_taklname;
	private String doctorName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatshow);
		mRequestQueue = Volley.newRequestQueue(this);
		
		id = getIntent().getStringExtra("id");
		doctorName = getIntent().getStringExtra("doctorName");
		
		initView();
		// Runs only once, from onCreate, so the history does not refresh on resume.
		loadData();
	}
	/**
	 * 加载数据信息
	 */
	private void loadData() {
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "case.getchatlist");
			params.put("askid", id);
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String url = "https://chat.service.example/v2";
			GsonRequestPost<ChatHistoryBean> gsonRequest = new GsonRequestPost<ChatHistoryBean>(
					url, ChatHistoryBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			mRequestQueue.add(gsonRequest);
		}
	}
	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		tv_taklname = (TextView) findViewById(R.id.tv_taklname);
		//医生称呼
		tv_taklname.setText(doctorName+"医生已解决");
		findViewById(R.id.iv_back).setOnClickListener(this);
		lv_conversation = (ListView) findViewById(R.id.lv_conversation);
		chatAdapter = new ChatHistoryAdapter(appContext);
	}
	/**
	 * volley Response加载错误回调
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// No progress dialog is used here, so an error only shows a toast.
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	/**
	 * 聊天记录加载成功回调
	 */
	private Response.Listener<ChatHistoryBean> LoadDataListener() {
		return new Response.Listener<ChatHistoryBean>() {
			@Override
			public void onResponse(final ChatHistoryBean response) {
				// The server message is shown as a toast for every response, whatever its code.
				Toast.makeText(getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
				if (response.code == 1) {
					ArrayList<ChatHistoryBean.ChatHistoryItem> chatlist = response.data.chatlist;
					// The adapter is attached only after data arrives, so the list stays empty
					// until the first success.
					lv_conversation.setAdapter(chatAdapter);
					chatAdapter.setData(chatlist);
					chatAdapter.notifyDataSetChanged();
				} else if (response.code == 4) {
					// Code 4 means the login is no longer valid; the dialog and the inline login
					// view both appear.
					Utils.showGoLoginDialog(ChatShowActivity.this);
					ShowLoginUtils
							.showLogin(ChatShowActivity.this, ll_layout);
				}
			}
		};
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
