/*
 * Shows a list of folder items fetched once, when the view is created. onCreateView makes an empty
 * list and a Volley queue and binds the adapter in initView. loadData then posts a request, but
 * only if the user is logged in. On success the listener swaps the adapter's data and refreshes
 * it, or asks the user to log in on code 4. On error it shows a network toast.
 */
package com.welvano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.historyPictureAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyListView;
import com.welvano.data.FolderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资料
 */
public class HistoryPictureFragment extends Fragment {

	private MyListView lv_resourse;
	private ScrollView sc_layout;
	private historyPictureAdapter historyPictureAdapter;
	/**
	 * Replaced wholesale by the response list, and the adapter is handed that same reference.
	 */
	private ArrayList<FolderBean.FolderItem> mData;
	private RequestQueue mRequestQueue;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.historypicturefragment, container, false);
		mData = new ArrayList<FolderBean.FolderItem>();
		// Each created view gets its own request queue, tied to the hosting activity.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		initView(v);
		// Runs after initView because the response listener writes into historyPictureAdapter,
		// which initView creates.
		loadData();
		return v;
	}

	private void loadData() {
		final AppContext app = (AppContext) getActivity().getApplication();

		// Logged-out users get no request, so the list stays empty.
		if (app.isLogin()) {
			String url;
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "askmaterial.getlist");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.put("userid", app.getLoginInfo().data.userid+"");
			params.put("type", "0");
			params.put("pid", "0");
			params.put("querytype", "0");
			params.put("querycount", "12");
			params.put("startid", "0");
			// Merged last, so a default parameter with the same key as one above overrides it.
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			url = "https://api.clinic.example/v2";

			GsonRequestPost<FolderBean> gsonRequest = new GsonRequestPost<FolderBean>(url, FolderBean.class, null, LoadDataListener(), DataErrorListener(), params);
			// Logs the request as makeRequestV2 builds it from the same parameters; the posted
			// request uses the map directly.
			Utils.logErro("kktest", UrlBuilder.getInstance().makeRequestV2(params));
			mRequestQueue.add(gsonRequest);
		}
	}

	private void initView(View v) {
		sc_layout = (ScrollView) v.findViewById(R.id.sc_layout);
		lv_resourse = (MyListView) v.findViewById(R.id.lv_resourse);
		historyPictureAdapter = new historyPictureAdapter(getActivity(), "HistoryPictureFragment");
		lv_resourse.setAdapter(historyPictureAdapter);
		lv_resourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row taps are handled by the adapter, which gets the tapped row view and its
				// position.
				historyPictureAdapter.changeImageVisable(view, position);
			}
		});
	}

	private Response.ErrorListener DataErrorListener() {
		Response.ErrorListener listener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The response can arrive after the fragment is detached, when getActivity returns
				// null; the toast is then skipped.
				if (getActivity() != null) {
					ToastUtils.ShowShort(getActivity().getApplicationContext(), R.string.network_failed);
				}
			}
		};
		return listener;
	}

	private Response.Listener<FolderBean> LoadDataListener() {
		Response.Listener<FolderBean> listener = new Response.Listener<FolderBean>() {

			@Override
			public void onResponse(FolderBean response) {
				// Code 1 with data replaces the list and code 4 asks the user to log in. Any other
				// code, or code 1 with null data, leaves the list unchanged.
				if (response.code == 1) {
					if (response.data != null) {
						Utils.logErro("kktest", response.data.list.toString());
						mData = response.data.list;
						historyPictureAdapter.setData(mData);
						historyPictureAdapter.notifyDataSetChanged();
					}
				} else if (response.code == 4) {
					// Shows both a dialog and the login view anchored on sc_layout.
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(), sc_layout);
				}
			}
		};
		return listener;
	}
}
