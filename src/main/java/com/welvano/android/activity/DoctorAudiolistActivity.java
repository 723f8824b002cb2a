/*
 * Shows a paged list of audio items for the id passed in the launching intent, and opens the
 * player on a tapped item. onCreate sets up the views, then loadData posts a signed request. Its
 * listener appends each returned page to the list that the adapter also holds. When the list
 * reaches the bottom, LoadMoreListView calls loadMore, which switches to follow-on queries keyed
 * by the last loaded item's id until the server reports no more data.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.AudioDoctorAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DoctorAudiolistBean;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DoctorAudiolistActivity extends BaseActivity implements
		View.OnClickListener,LoadMoreListView.OnLoadMore,AdapterView.OnItemClickListener {

	LoadMoreListView column_list_view;
	AudioDoctorAdapter adapter;
	/**
	 * Incremented on each successful page that reports more data; it is not sent with any request.
	 */
	public int currentpage = 1;
	/**
	 * Set from the last response; once false, loadMore stops requesting and only closes the
	 * footer.
	 */
	private boolean iscontinue = true;
	/**
	 * Cleared by the first response with code 0, so the progress overlay shows only until a page
	 * has loaded.
	 */
	public boolean showDialog = true;
	/**
	 * 0 asks for the first page with startid 0; loadMore sets 1 for every later request.
	 */
	private int querytype = 0;
	private LinearLayout dialog;
	RelativeLayout rl_layout;
	protected int viewHeight;
	long id;
	/**
	 * Owned here and shared with the adapter and the player intent; each page is appended, never
	 * replaced.
	 */
	ArrayList<MusicItem> list =new ArrayList<MusicItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_article);
		initView();
		// initView must run first, since loadData reads the id it stores.
		loadData();
	}

	public void initView() {
		id = getIntent().getExtras().getLong("id");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("音频");
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		column_list_view = (LoadMoreListView) findViewById(R.id.health_number_list_view);
		adapter = new AudioDoctorAdapter(this, list);
		column_list_view.setAdapter(adapter);
		column_list_view.setLoadMoreListen(this);
		column_list_view.setOnItemClickListener(this);

	}

	public void loadData() {
		Map<String, String> params = new HashMap<>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		if (BaseApplication.getInstance().isLogin()) {
			params.put("accesstoken",
					BaseApplication.getInstance().getLogin_info().token.accesstoken);
		}
		params.put("id", id + "");
		params.put("querycount", "10");
		if (querytype == 0) {
			params.put("startid", "0");
		} else if (list.size() > 0) {
			params.put("startid", list.get(list.size() - 1).id+"");
		}
		params.put("querytype", "" + querytype);
		// The sign is computed over the map as filled so far, so it has to be added after every
		// other parameter.
		params.put("sign", SignUtil.getFialSign(params));
		// Built only for the log line below; the request itself goes to makeRequest's URL with the
		// params map.
		String url = UrlBuilder.getInstance().showUrl("mp/audio/list", params);
		LogUtils.logErro("=======url=====", url);
		GsonRequestPost<DoctorAudiolistBean> gsonRequest = new GsonRequestPost<DoctorAudiolistBean>(
				UrlBuilder.getInstance().makeRequest("mp/audio/list"), DoctorAudiolistBean.class,
				null, LoadDataListener(), DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		if (showDialog) {
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<DoctorAudiolistBean> LoadDataListener() {
		return new Response.Listener<DoctorAudiolistBean>() {
			@Override
			public void onResponse(DoctorAudiolistBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					showDialog = false;
					// A code 0 with null data still clears showDialog but leaves the list,
					// currentpage and the footer untouched.
					if (response.data != null) {
						iscontinue = response.data.iscontinue;
						if (iscontinue) {
							currentpage++;
						}
						list.addAll(response.data.datalist);
						adapter.setData(list);
						column_list_view.onLoadComplete();
					}
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(DoctorAudiolistActivity.this, R.string.network_failed);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	public void loadMore() {
		querytype = 1;
		if (iscontinue) {
			column_list_view.setText("正在努力加载中");
			loadData();
		} else {
			// When nothing more is available, the end message is shown only if the rows fill the
			// screen; otherwise the footer gets blank text.
			if (Utils.isFullScreen(column_list_view, viewHeight)) {
				column_list_view.finishLoad("已经到底了，别划了~");
			} else {
				column_list_view.finishLoad(" ");
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the loaded count are ignored, so only loaded items open the
		// player.
		if(position < list.size()){
			Intent intent = new Intent(this, AudioPlayActivity.class);
			// The player receives the whole list plus the tapped index, so it can move between
			// items.
			intent.putExtra("currentPosition", position);
			intent.putExtra("audioList", list);
			startActivity(intent);
		}
	}
}
