/*
 * Shows the logged-in user's drugs in two swipeable lists: current drugs from response group type
 * 1 and past drugs from group type 2. Each onResume calls getDrugList, whose listener replaces
 * both lists and adapters and then sets section and empty-state visibility through isHaveDisease
 * or noDisease. Swiping a row sends drug.delete with that row's id and records the list and row in
 * isNowList and mIndex, so delDrugListener can remove the same row when the server reports
 * success. Every listener closes the shared progress dialog, and onDestroyView cancels the queue
 * made in onCreateView.
 */
package com.welvano.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welvano.adapter.DrugListAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.AddDetailDrugActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.DeseaseAddData;
import com.welvano.data.DrugData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RelativeDrugFragment extends Fragment implements View.OnClickListener{

	private TextView tv_addDisease, tv_none;
	private LinearLayout ll_hasnodrug;
	private SwipeMenuListView lv_drug, lv_past_drug;
	private LinearLayout ll_now_list, ll_past_list;
	private DrugListAdapter nowDrugAdapter;
	private ArrayList<DrugData.Drug> nowDrugLists;
	private DrugListAdapter pastDrugAdapter;
	private ArrayList<DrugData.Drug> pastDrugLists;
	private RequestQueue mRequestQueue;
	/**
	 * The progress dialog from the most recent request; both success listeners and the error
	 * listener close it.
	 */
	private ProgressDialog dialog;
	private Context mContext;
	private AppContext app;
	/**
	 * Which list the pending delete targets: true for current, false for past. Each swipe sets it
	 * and delDrugListener reads it.
	 */
	private boolean isNowList;
	/**
	 * Row position of the pending delete inside the list chosen by isNowList; each new swipe
	 * overwrites it.
	 */
	private int mIndex;
	private ScrollView sc_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.relativedrugfragment, container, false);
		initView(content);
		// A new queue is built each time the view is created, matching the cancel and stop in
		// onDestroyView.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		return content;
	}

	@Override
	public void onDestroyView() {
		// The filter accepts every request, so all pending loads and deletes are dropped and none
		// of their listeners touch the destroyed views.
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		mRequestQueue.stop();
		ProgressDialogUtils.Close(dialog);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ProgressDialogUtils.Close(dialog);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes drugs added in AddDetailDrugActivity appear when the
		// user returns.
		getDrugList();
	}

	private void initView(View content) {
		mContext = getActivity();
		sc_layout = (ScrollView)content.findViewById(R.id.sc_layout);
		tv_addDisease = (TextView) content.findViewById(R.id.tv_addDisease);
		tv_addDisease.setOnClickListener(this);
		tv_none = (TextView) content.findViewById(R.id.tv_none);
		ll_hasnodrug = (LinearLayout) content.findViewById(R.id.hasnodisease);
		ll_now_list = (LinearLayout) content.findViewById(R.id.ll_now_list);
		ll_past_list = (LinearLayout) content.findViewById(R.id.ll_past_list);
		
		lv_drug = (SwipeMenuListView) content.findViewById(R.id.lv_drug);
		nowDrugAdapter = new DrugListAdapter(mContext);
		lv_drug.setAdapter(nowDrugAdapter);
		
		lv_past_drug = (SwipeMenuListView) content.findViewById(R.id.lv_past_drug);
		pastDrugAdapter = new DrugListAdapter(mContext);
		lv_past_drug.setAdapter(pastDrugAdapter);
		
		// Both lists start empty, so isHaveDisease and the delete handlers never see null before
		// the first load finishes.
		nowDrugLists = new ArrayList<DrugData.Drug>();
		pastDrugLists = new ArrayList<DrugData.Drug>();
		
		// 创建删除菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lv_drug.setMenuCreator(creator);
		lv_past_drug.setMenuCreator(creator);

		lv_drug.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:

					// Index 0 is the single delete item added by the creator. The position points
					// into nowDrugLists, the list last given to nowDrugAdapter.
					delDrug(nowDrugLists.get(position).id);
					mIndex = position;
					isNowList = true;
					break;
				}
				return false;
			}
		});
		
		lv_past_drug.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:

					// Same as the current list, but the position points into pastDrugLists and
					// isNowList becomes false.
					delDrug(pastDrugLists.get(position).id);
					mIndex = position;
					isNowList = false;
					break;
				}
				return false;
			}
		});
	}
	
	private void delDrug(int id) {
		// The Application is reached through the activity saved in initView. If the user is not
		// logged in, no request is sent and no dialog appears.
		app = (AppContext) ((Activity) mContext).getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			String accesstoken = app.getLoginInfo().accesstoken;
			try {
				// UTF-8 must exist on every Java platform, so in practice the catch never runs and
				// the encoded token is always used.
				accesstoken = URLEncoder.encode(accesstoken, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("action", "drug.delete");
			params.put("id", id + "");
			params.put("accesstoken", accesstoken);
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(url, DeseaseAddData.class, null,
					delDrugListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);
			// The dialog is created after queueing, and delDrugListener or DataErrorListener
			// closes it.
			dialog = ProgressDialogUtils.showDialog(getActivity(), "正在加载信息,请稍等...");
		}
	}

	private Response.Listener<DeseaseAddData> delDrugListener() {
		return new Response.Listener<DeseaseAddData>() {
			@Override
			public void onResponse(DeseaseAddData response) {
				ProgressDialogUtils.Close(dialog);
				// Only code 1 removes a row. Code 4 opens the login dialog and the login prompt
				// over the scroll layout. Any other code only closes the dialog.
				if (response.code == 1) {
					if (response != null) {
						if (response.code == 1) {
							ToastUtils.ShowShort(mContext, "删除药品成功");
							if (isNowList) {
								// Removes the row recorded at swipe time. For example, swiping row
								// 2 of the current list sets mIndex=2 and isNowList=true, so index
								// 2 of nowDrugLists is removed.
								nowDrugLists.remove(mIndex);
								nowDrugAdapter.notifyDataSetChanged();
							} else {
								pastDrugLists.remove(mIndex);
								pastDrugAdapter.notifyDataSetChanged();
							}
							// Updates section and empty-state visibility to match the new list
							// sizes.
							isHaveDisease();
						} else if (response.code == 4) {
							ToastUtils.ShowShort(mContext, "用户未登录");
						} else {
							ToastUtils.ShowShort(mContext, "失败" + response.code);
						}
					}
				} else if (response.code == 4) { // 未登录
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(), sc_layout);
				}
			}
		};
	}
	
	private void getDrugList() {
		app = (AppContext) ((Activity) mContext).getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			String accesstoken = app.getLoginInfo().accesstoken;
			try {
				accesstoken = URLEncoder.encode(accesstoken, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("action", "drug.getlist");
			params.put("accesstoken", accesstoken);
			params.put("ftype", 0 + "");
			params.put("type", 0 + "");
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DrugData> gsonRequest = new GsonRequest<DrugData>(url, DrugData.class, null,
					getDrugListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(getActivity(), "正在加载信息,请稍等...");
		}
	}
	
	private Response.Listener<DrugData> getDrugListener() {
		return new Response.Listener<DrugData>() {
			@Override
			public void onResponse(DrugData response) {
				ProgressDialogUtils.Close(dialog);
				if (response != null) {
					if (response.code == 1) {
						ArrayList<DrugData.DrugList> diseaseLists = response.data;
						if (response.data != null) {
							// Each group fills the list whose type it carries. Other types are
							// ignored, and a type missing from the response leaves that list as it
							// was.
							for (DrugData.DrugList diseaseList : diseaseLists) {
								if (diseaseList.type == 1) {
									nowDrugLists.clear();
									// The field now points at the response's list, so later
									// deletes remove from that list.
									nowDrugLists = diseaseList.list;
									nowDrugAdapter.setData(nowDrugLists);
								} else if (diseaseList.type == 2) {
									pastDrugLists.clear();
									pastDrugLists = diseaseList.list;
									pastDrugAdapter.setData(pastDrugLists);
								}
							}
							isHaveDisease();
						} else { // 没有病例
							// noDisease only switches the empty-state views; both lists keep their
							// previous contents.
							noDisease();
						}
					} else if (response.code == 4) { // 未登录
						Utils.showGoLoginDialog(getActivity());
						ShowLoginUtils.showLogin(getActivity(), sc_layout);
						noDisease();
					} else {
						// For any other code, the server's message is shown before the empty
						// state.
						ToastUtils.ShowShort(mContext, response.msg);
						noDisease();
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addDisease:
			Intent intent = new Intent(getActivity(), AddDetailDrugActivity.class);
			startActivity(intent);
			break;
		}

	}
	
	/** 错误监听 **/
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The saved context is used because getActivity() returns null once the fragment
				// is detached.
				ToastUtils.ShowShort(mContext.getApplicationContext(), R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
			}
		};
	}
	
	/** 是否有病例 **/
	private void isHaveDisease() {
		// If current is empty, the current section is hidden. If past is also empty, the empty
		// state shows and the past section is hidden; otherwise only the past section shows. If
		// current has items, the past section shows only when past is non-empty. Whenever any list
		// has items, the empty state is hidden and the add label changes.
		if (nowDrugLists.size() == 0) { // 没有已服用药物
			ll_now_list.setVisibility(View.GONE);
			if (pastDrugLists.size() == 0) { //没有服用过药物 显示无需显示
				noDisease();
				ll_past_list.setVisibility(View.GONE);
			} else { // 显示已经服用过药物列表
				ll_past_list.setVisibility(View.VISIBLE);
				ll_hasnodrug.setVisibility(View.GONE);
				tv_none.setVisibility(View.GONE);
				tv_addDisease.setText("继续添加");
			}
		} else { // 已有使用药物列表
			ll_now_list.setVisibility(View.VISIBLE);
			
			if (pastDrugLists.size() == 0) { //没有服用过药物列表
				ll_past_list.setVisibility(View.GONE);
			} else { // 显示已经服用过药物列表
				ll_past_list.setVisibility(View.VISIBLE);
			}
			ll_hasnodrug.setVisibility(View.GONE);
			tv_none.setVisibility(View.GONE);
			tv_addDisease.setText("继续添加");
		}
	}
	
	/** 无病例 **/
	private void noDisease() {
		// Changes only the empty-state views and the add label; the list sections are left as they
		// are.
		ll_hasnodrug.setVisibility(View.VISIBLE);
		tv_none.setVisibility(View.VISIBLE);
		tv_addDisease.setText("添加药品");
	}

	/**
	 * Converts using screen density. For example, 90dp at density 2.0 gives 180px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
