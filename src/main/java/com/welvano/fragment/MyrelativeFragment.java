/*
 * Lists the logged-in user's consultations with the doctor whose id the host DoctorActivity
 * supplies, and loads the first page of up to 20 once, when the view is created. mData is handed
 * to MyAskAdapter once; later it is cleared and refilled in place before notifyDataSetChanged. A
 * tap opens ChatActivity with that consultation's id. The request queue is stopped when the view
 * is destroyed.
 */
package com.welvano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.MyAskAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.ChatActivity;
import com.welvano.android.activity.DoctorActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.view.MyListView;
import com.welvano.data.MyAskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 医生主页的"相关病例"：我向这位医生问过的问诊（home.getmyasklist_new，按 doctorid），
 * 点一条打开那次对话。宿主必须是 DoctorActivity（取医生 id）。没有对应的布局，界面在代码里建。
 */
public class MyrelativeFragment extends Fragment {

	private RequestQueue mRequestQueue;
	private long doctorId;
	private TextView tv_empty;
	private MyAskAdapter mAdapter;
	private ArrayList<MyAskBean.AskItem> mData = new ArrayList<MyAskBean.AskItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRequestQueue = Volley.newRequestQueue(getActivity());
		// The cast requires a DoctorActivity host; the id is read once and used by the request
		// this view sends.
		doctorId = ((DoctorActivity) getActivity()).getDoctorId();
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		tv_empty = new TextView(getActivity());
		tv_empty.setGravity(Gravity.CENTER);
		tv_empty.setText("还没有相关病例");
		tv_empty.setVisibility(View.GONE);
		root.addView(tv_empty);
		MyListView listView = new MyListView(getActivity());
		mAdapter = new MyAskAdapter(getActivity());
		mAdapter.setData(mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// The id is sent as a String, not a long, so the receiving activity reads a String
				// extra.
				intent.putExtra("id", String.valueOf(mData.get(position).id));
				startActivity(intent);
			}
		});
		root.addView(listView);
		// Data is loaded once per view creation, not on resume, so the list does not refresh when
		// returning from a chat.
		loadData();
		return root;
	}

	@Override
	public void onDestroyView() {
		if (mRequestQueue != null) {
			// Stopping the queue halts its dispatchers so queued requests are not processed after
			// the views are gone; onCreateView makes a new queue if the view is rebuilt.
			mRequestQueue.stop();
		}
		super.onDestroyView();
	}

	private void loadData() {
		AppContext app = (AppContext) getActivity().getApplication();
		// When not logged in, the empty label is shown and no request is sent.
		if (!app.isLogin()) {
			tv_empty.setVisibility(View.VISIBLE);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "home.getmyasklist_new");
		// Appending an empty string turns the long id into its decimal text.
		params.put("doctorid", doctorId + "");
		params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
		// Only page 1, with up to 20 items, is requested; later pages are not fetched here.
		params.put("pageindex", "1");
		params.put("querycount", "20");
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<MyAskBean> gsonRequest = new GsonRequest<MyAskBean>(url, MyAskBean.class, null,
				loadDataListener(), DataErrorListener());
		mRequestQueue.add(gsonRequest);
	}

	private Response.Listener<MyAskBean> loadDataListener() {
		return new Response.Listener<MyAskBean>() {
			@Override
			public void onResponse(MyAskBean response) {
				if (response.code == 1) {
					mData.clear();
					// Either data or its list may be null; the page then counts as empty and the
					// empty label shows.
					if (response.data != null && response.data.list != null) {
						mData.addAll(response.data.list);
					}
					mAdapter.notifyDataSetChanged();
					tv_empty.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
				} else if (getActivity() != null) {
					ToastUtils.ShowShort(getActivity(), response.msg);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() != null) {
					ToastUtils.ShowShort(getActivity().getApplicationContext(), R.string.network_failed);
				}
			}
		};
	}
}
