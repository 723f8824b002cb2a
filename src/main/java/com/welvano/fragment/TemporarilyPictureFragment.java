/*
 * Shows the signed-in user's stored pictures in a list. When the view is created it builds a
 * Volley queue and wires the list to its adapter. It then posts one list request, and a successful
 * response replaces the adapter's data. No request is made when the user is not logged in, so the
 * list stays empty, and a response code of 4 opens the login prompts instead.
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
 * @ClassName: TemporarilyPictureFragment
 * @Description: 暂存图片
 *
 */ 
public class TemporarilyPictureFragment extends Fragment {

	private ScrollView sc_layout;
	private MyListView lv_resourse;
	/**
	 * This field has the same name as its type, so inside this class the bare name refers to the
	 * field.
	 */
	private historyPictureAdapter historyPictureAdapter; 
	private RequestQueue mRequestQueue;
	/**
	 * Each successful response replaces this list as a whole; nothing is ever appended to it.
	 */
	private ArrayList<FolderBean.FolderItem> mData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.historypicturefragment,
				container, false);
		mData = new ArrayList<FolderBean.FolderItem>();
		// The queue must exist before loadData runs, because loadData adds its request to it.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		initView(mView);
		loadData();
		return mView;
	}

	private void loadData() {
		AppContext appContext = (AppContext) getActivity().getApplication();
		// When the user is not logged in, nothing is sent and no message is shown.
		if (appContext.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "askmaterial.getlist");
			params.put("accesstoken", appContext.getLoginInfo().accesstoken); 
			params.put("userid", appContext.getLoginInfo().data.userid + "");
			params.put("type", "1");
			params.put("pid", "0");
			params.put("querytype", "0");
			params.put("querycount", "12");
			params.put("startid", "0");
			// The default params are added last, so any key they share with the ones above
			// overrides that value.
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String url = "http://service.example/v2";

			GsonRequestPost<FolderBean> request = new GsonRequestPost<FolderBean>(
					url, FolderBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			Utils.logErro("kktest",
					UrlBuilder.getInstance().makeRequestV2(params));
			mRequestQueue.add(request);
		}
	}

	private void initView(View mRootView) {
		sc_layout = (ScrollView) mRootView.findViewById(R.id.sc_layout);
		lv_resourse = (MyListView) mRootView.findViewById(R.id.lv_resourse);
		historyPictureAdapter = new historyPictureAdapter(getActivity(),
				"");
		lv_resourse.setAdapter(historyPictureAdapter);
		lv_resourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tap is passed to the adapter with the row view and its position; the
				// fragment keeps no per-row state of its own.
				historyPictureAdapter.changeImageVisable(view,position);
			}
		});

	}

	private Response.ErrorListener DataErrorListener() {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley calls back after the request ends, and if the fragment has been detached
				// by then, getActivity() is null and building the toast would fail.
				if (getActivity() == null) {
					return;
				}
				ToastUtils.ShowShort(getActivity().getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	private Response.Listener<FolderBean> LoadDataListener() {
		return new Response.Listener<FolderBean>() {

			@Override
			public void onResponse(FolderBean response) {
				// Code 1 with data replaces the list, code 4 opens the login prompts, and any
				// other code is ignored.
				if (response.code == 1) {
					if (response.data != null) {
						Utils.logErro("kktest", response.data.list.toString());
						mData = response.data.list;
						historyPictureAdapter.setData(mData);
						historyPictureAdapter.notifyDataSetChanged();
					}

				} else if (response.code == 4) {
					Utils.showGoLoginDialog(getActivity());
					// sc_layout is the view the login prompt is shown against.
					ShowLoginUtils.showLogin(getActivity(), sc_layout);
				}
			}
		};
	}
}
