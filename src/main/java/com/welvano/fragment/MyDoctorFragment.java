/*
 * Shows the signed-in user's doctors in a plain text list with an empty-state label above it. The
 * list is fetched again on each onResume, so returning from a doctor's page shows fresh data; when
 * no user is logged in, it only shows the empty label and sends no request. A successful response
 * rebuilds both mData and the names list together, so a tap at position n opens DoctorActivity
 * with the nth doctor's id.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.view.MyListView;
import com.welvano.data.MyDoctorListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心的"我的医生"：签约的医生（home.getpatientslist），点一位打开医生主页。
 * 列表在个人中心的 ScrollView 里，所以用 MyListView。没有对应的布局，界面在代码里建。
 */
public class MyDoctorFragment extends Fragment {

	private RequestQueue mRequestQueue;
	private TextView tv_empty;
	/**
	 * mData and names stay index-aligned, so names.get(i) is the label for mData.get(i); the click
	 * handler depends on this.
	 */
	private ArrayList<MyDoctorListBean.DoctorBean> mData = new ArrayList<MyDoctorListBean.DoctorBean>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRequestQueue = Volley.newRequestQueue(getActivity());
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		tv_empty = new TextView(getActivity());
		tv_empty.setGravity(Gravity.CENTER);
		tv_empty.setText("还没有医生");
		tv_empty.setVisibility(View.GONE);
		root.addView(tv_empty);
		MyListView listView = new MyListView(getActivity());
		// The adapter is built on the names list itself, so later changes to names appear after
		// notifyDataSetChanged without a new adapter.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mData directly, which works because the response listener
				// rebuilds names and mData together.
				startActivity(new Intent(getActivity(), DoctorActivity.class).putExtra("doctorId",
						mData.get(position).id));
			}
		});
		root.addView(listView);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreateView refreshes the list each time the screen
		// returns, for example after logging in.
		loadData();
	}

	private void loadData() {
		AppContext app = (AppContext) getActivity().getApplication();
		// When not logged in, the empty label is shown and no request is sent; rows loaded earlier
		// stay in the list.
		if (!app.isLogin()) {
			tv_empty.setVisibility(View.VISIBLE);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "home.getpatientslist");
		// The token is URL-encoded so that its characters survive inside the request URL.
		params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<MyDoctorListBean> gsonRequest = new GsonRequest<MyDoctorListBean>(url,
				MyDoctorListBean.class, null, loadDataListener(), DataErrorListener());
		mRequestQueue.add(gsonRequest);
	}

	private Response.Listener<MyDoctorListBean> loadDataListener() {
		return new Response.Listener<MyDoctorListBean>() {
			@Override
			public void onResponse(MyDoctorListBean response) {
				if (response.code == 1) {
					// Both lists are cleared before adding, so a refresh replaces rows rather than
					// appending them. With code 1 and null data the list ends empty: for example,
					// two stale rows become zero and the empty label shows.
					mData.clear();
					names.clear();
					if (response.data != null) {
						mData.addAll(response.data);
						for (MyDoctorListBean.DoctorBean doctor : mData) {
							// Each label is the name and the department joined by two spaces.
							names.add(doctor.name + "  " + doctor.deptname);
						}
					}
					adapter.notifyDataSetChanged();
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
