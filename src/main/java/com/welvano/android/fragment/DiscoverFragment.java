/*
 * Builds the discovery list. loadData signs a POST to interesting/index, and the response listener
 * flattens each returned section into header, grid or content rows through updateData before
 * setting a new FindAdapter on lv_discovery. Tapping a content row posts an EventBus string and
 * then opens either the vision test or the ranking detail screen. The callbacks update the shared
 * fields list, isLoad and showDialog, and these decide whether onHiddenChanged reloads and whether
 * a progress dialog appears. Without a network, the no-network layout with its reload button takes
 * the place of the list.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.RankingDetailActivity;
import com.welvano.android.activity.VisionTestActivity;
import com.welvano.android.adapter.FindAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.FindBean;
import com.welvano.android.bean.FindContentBean;
import com.welvano.android.bean.FindGridBean;
import com.welvano.android.bean.FindTitleBean;
import com.welvano.android.bean.FindTotalBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DiscoverFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	ListView lv_discovery;
	/**
	 * Mixed row models for the adapter, held in display order: FindTitleBean, FindGridBean and
	 * FindContentBean objects, filled only by updateData.
	 */
	List<Object> list = new ArrayList<Object>();
	FindAdapter adapter;
	List<FindBean> fb_list = new ArrayList<FindBean>();
	private LinearLayout dialog;
	private LinearLayout no_net_layout;
	RelativeLayout rl_layout;
	/**
	 * Starts true so the first request shows a progress dialog; the success callback clears it, so
	 * later reloads run without one.
	 */
	public boolean showDialog = true;

	/**
	 * Set by any response, successful or not; while it is false, showing the fragment again calls
	 * loadData.
	 */
	private boolean isLoad; // 是否 获取数据

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Nothing here starts a request; the first load comes from onHiddenChanged or from the
		// reload button.
		View view = inflater.inflate(R.layout.fragment_discovery, null);
		initView(view);
		return view;
	}

	public void initView(View view) {
		((TextView) view.findViewById(R.id.tv_title)).setText("发现");
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
		no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout);
		view.findViewById(R.id.ll_back).setVisibility(View.GONE);
		lv_discovery = (ListView) view.findViewById(R.id.lv_discovery);
		lv_discovery.setOnItemClickListener(this);
		view.findViewById(R.id.btn_reload).setOnClickListener(this);
	}

	public void loadData() {
		if (CheckNetUtils.getAPNType(getActivity()) == -1) {// 没有网络连接
			ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
			no_net_layout.setVisibility(View.VISIBLE);
			lv_discovery.setVisibility(View.GONE);
		} else {
			no_net_layout.setVisibility(View.GONE);
			lv_discovery.setVisibility(View.VISIBLE);
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// The access token is added before signing so it is among the values passed to
			// getFialSign; anything put after the sign would not be.
			if (BaseApplication.getInstance().isLogin())
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			params.put("sign", SignUtil.getFialSign(params));

			// The composed URL is only logged; the request itself posts params to the address from
			// makeRequest.
			String url = UrlBuilder.getInstance().showUrl("interesting/index",
					params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<FindTotalBean> gsonRequest = new GsonRequestPost<FindTotalBean>(
					UrlBuilder.getInstance().makeRequest("interesting/index"),
					FindTotalBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			if (showDialog)
				dialog = ProgressDialogUtils.showDialog(getActivity(),
						rl_layout);
		}
	}

	private Response.Listener<FindTotalBean> LoadDataListener() {
		return new Response.Listener<FindTotalBean>() {

			@Override
			public void onResponse(FindTotalBean response) {
				isLoad = true;
				ProgressDialogUtils.Close(dialog, rl_layout);
				// A non-zero code leaves the list and adapter untouched, but isLoad is already
				// true, so onHiddenChanged will not retry.
				if (response.code == 0) {
					showDialog = false;
					fb_list = response.data;
					updateData(fb_list);
					// A fresh adapter is set on every successful response rather than notifying
					// the old one.
					adapter = new FindAdapter(getActivity(),
							list);
					lv_discovery.setAdapter(adapter);
				}
			}
		};
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (!isLoad) {
				loadData();
			}
		}
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(getActivity(), R.string.network_failed);
			}
		};
	}

	/**
	 * Example: a section with style 1 and three entries adds a title row plus one grid row holding
	 * all three. A style 2 section with three entries adds a title row plus three content rows,
	 * each stamped with style 2. Sections with an empty list add nothing, not even a title.
	 */
	public void updateData(List<FindBean> findlist) {
		for (FindBean item : findlist) {
			if (item.list.size() != 0) {
				FindTitleBean bean = new FindTitleBean();
				bean.hasmore = item.hasmore;
				bean.icon = item.icon;
				bean.listurl = item.listurl;
				bean.title = item.title;
				bean.style = item.style;
				list.add(bean);
				if (item.style == 1 || item.style == 5) {
					FindGridBean fg_bean = new FindGridBean();
					fg_bean.style = item.style;
					fg_bean.list = item.list;
					list.add(fg_bean);
				} else {
					if (item.list.size() > 0) {
						for (FindContentBean obj : item.list) {
							obj.style = item.style;
							list.add(obj);
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getAdapter().getItem(position);
		// Only content rows react; title and grid rows fall through. A native row opens the vision
		// test only when details is eyetest, and any other type opens the ranking detail with
		// details as its href.
		if (obj instanceof FindContentBean) {
			FindContentBean bean = (FindContentBean) obj;
			if (bean.type.equals("native")) {
				if (bean.details.equals("eyetest")) {
					EventBus.getDefault().post("fxlzcgj");
					Intent intent = new Intent(getActivity(),VisionTestActivity.class);
					intent.putExtra("title", bean.title);
					intent.putExtra("id", bean.id);
					startActivity(intent);
				}
			} else {
				EventBus.getDefault().post("fxlylbd");
				Intent intent = new Intent(getActivity(), RankingDetailActivity.class);
				intent.putExtra("title", bean.title);
				intent.putExtra("id", (long) bean.id);
				intent.putExtra("href", bean.details);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reload:
			loadData();
			break;
		default:
			break;
		}
	}

}
