/*
 * Shows a family member's current and past medications in two swipe-to-delete lists, reloaded from
 * the server each time the fragment resumes. The member id fmid comes from the hosting
 * RelativeDetailActivity and goes with every request, along with the URL-encoded access token,
 * through a Volley queue owned by this fragment. getDrugList sorts the returned groups into the
 * two adapters. A delete response removes the swiped row using the position and list flag saved at
 * swipe time. Both paths end in isHaveDisease, which decides which sections and empty-state hints
 * are visible; response code 1 is success and code 4 is treated as a logged-out session.
 */
package com.welvano.fragment;

import android.annotation.SuppressLint;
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
import com.welvano.android.activity.RelativeDetailActivity;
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

/**
 * The hosting activity must be a RelativeDetailActivity, because onCreateView casts getActivity()
 * to that class to read the member id.
 */
@SuppressLint("ValidFragment")
public class FamilyRelativeDrugFragment extends Fragment implements View.OnClickListener {

	/**
	 * Host activity, set in initView; each request method casts it back to Activity to reach the
	 * AppContext application.
	 */
	private Context mContext;
	private TextView tv_addDisease;
	private AppContext app;
	private RequestQueue mRequestQueue;
	/**
	 * Only the most recently shown progress dialog is kept; the response listeners, the error
	 * listener and onDestroy all close this reference.
	 */
	private ProgressDialog dialog;
	private LinearLayout ll_now_list;
	private LinearLayout ll_past_list;
	private LinearLayout ll_hasnodrug;
	private ScrollView sc_layout;
	private TextView tv_none; // 无用药提示
	private SwipeMenuListView lv_drug;
	private DrugListAdapter nowDrugAdapter, pastDrugAdapter;
	private ArrayList<DrugData.Drug> nowDrugLists, pastDrugLists;
	/**
	 * Member id sent as the fmid parameter on every request and passed on to
	 * AddDetailDrugActivity.
	 */
	private int fmid;

	/**
	 * Read only by delDrugListener, together with isNowList, to pick the row to drop once the
	 * server confirms the delete.
	 */
	private int mIndex; // 删除点击的position
	private boolean isNowList; // 用于判断是 现用药还是 过往用药
	private SwipeMenuListView lv_past_drug;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.relativedrugfragment,
				container, false);
		RelativeDetailActivity relativeDetailActivity = (RelativeDetailActivity) getActivity();
		// Read before initView and before the first onResume request, so every request carries the
		// right member id.
		fmid = relativeDetailActivity.getId();

		initView(content);
		// Created here, after initView; onResume always follows onCreateView, so the queue exists
		// when getDrugList first runs.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes drugs added in AddDetailDrugActivity appear when the
		// user comes back.
		getDrugList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so queued requests are not sent after the
		// fragment is gone.
		ProgressDialogUtils.Close(dialog);
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	private void initView(View content) {
		mContext = getActivity();

		sc_layout = (ScrollView) content.findViewById(R.id.sc_layout);
		tv_addDisease = (TextView) content.findViewById(R.id.tv_addDisease);
		tv_addDisease.setOnClickListener(this);

		tv_none = (TextView) content.findViewById(R.id.tv_none);
		// 显示提示未添加药品
		ll_hasnodrug = (LinearLayout) content.findViewById(R.id.hasnodisease);
		// 当前用药列表
		ll_now_list = (LinearLayout) content.findViewById(R.id.ll_now_list);
		// 过往用药列表
		ll_past_list = (LinearLayout) content.findViewById(R.id.ll_past_list);

		lv_drug = (SwipeMenuListView) content.findViewById(R.id.lv_drug);
		nowDrugAdapter = new DrugListAdapter(mContext);
		lv_drug.setAdapter(nowDrugAdapter);

		lv_past_drug = (SwipeMenuListView) content
				.findViewById(R.id.lv_past_drug);
		pastDrugAdapter = new DrugListAdapter(mContext);
		lv_past_drug.setAdapter(pastDrugAdapter);

		// Starting with empty lists lets isHaveDisease and the swipe handlers work before the
		// first response arrives.
		nowDrugLists = new ArrayList<DrugData.Drug>();
		pastDrugLists = new ArrayList<DrugData.Drug>();

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		lv_drug.setMenuCreator(creator);
		// Both lists share one creator, so each swipe menu holds the delete item alone, at index
		// 0.
		lv_past_drug.setMenuCreator(creator);
		// step 2. listener item click event
		lv_drug.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
				switch (index) {
				case 0:
					// delete
					delDrug(nowDrugLists.get(position).id);
					// Volley delivers responses on the main thread after this handler returns, so
					// these values are set before delDrugListener reads them.
					mIndex = position;
					isNowList = true;
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});

		lv_past_drug.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
				switch (index) {
				case 0:
					// delete
					delDrug(pastDrugLists.get(position).id);
					mIndex = position;
					isNowList = false;
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
	}

	/**
	 * 删除相应条目的药品
	 * 
	 * @param id
	 */
	private void delDrug(int id) {
		// Nothing is sent and no dialog appears when the user is not logged in.
		app = (AppContext) ((Activity) mContext).getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			String accesstoken = app.getLoginInfo().accesstoken;
			try {
				// If encoding fails, the exception is printed and the raw token is sent.
				accesstoken = URLEncoder.encode(accesstoken, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("action", "drug.delete");
			params.put("id", id + "");
			params.put("fmid", fmid + "");
			params.put("accesstoken", accesstoken);
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
					url, DeseaseAddData.class, null, delDrugListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(getActivity(),
					"正在加载信息,请稍等...");
		}
	}

	private Response.Listener<DeseaseAddData> delDrugListener() {
		return new Response.Listener<DeseaseAddData>() {
			@Override
			public void onResponse(DeseaseAddData response) {
				// Closed before any check, so the dialog also closes when the response is null or
				// reports failure.
				ProgressDialogUtils.Close(dialog);
				if (null != response) {
					if (response.code == 1) {
						ToastUtils.ShowShort(mContext, "删除药品成功");
						if (isNowList) {
							// The row is removed locally instead of reloading, using the position
							// saved at swipe time.
							nowDrugLists.remove(mIndex);
							nowDrugAdapter.notifyDataSetChanged();
						} else {
							pastDrugLists.remove(mIndex);
							pastDrugAdapter.notifyDataSetChanged();
						}
						// Updates section visibility, e.g. deleting the last current drug hides
						// the current section.
						isHaveDisease();
					} else if (response.code == 4) {
						// 显示登录窗口
						Utils.showGoLoginDialog(getActivity());
						ShowLoginUtils.showLogin(getActivity(), sc_layout);
					}
				}
			}
		};
	}

	/**
	 * 获取成员药品列表
	 */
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
			// Both filter values are fixed at "0"; the response groups drugs by type, with 1 for
			// current and 2 for past.
			params.put("ftype", "0");
			params.put("type", "0");
			params.put("fmid", fmid + "");
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DrugData> gsonRequest = new GsonRequest<DrugData>(url,
					DrugData.class, null, getDrugListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(getActivity(),
					"正在加载信息,请稍等...");
		}
	}

	private Response.Listener<DrugData> getDrugListener() {
		return new Response.Listener<DrugData>() {
			@Override
			public void onResponse(DrugData response) {
				ProgressDialogUtils.Close(dialog);
				if (null != response) {
					if (response.code == 1) {
						ArrayList<DrugData.DrugList> diseaseLists = response.data;
						if (null != response.data) {
							// Groups of any other type are ignored, and a type missing from the
							// response leaves the previously held list in place. For example, one
							// type 1 group of three drugs fills the current list with three rows
							// and keeps the past list unchanged.
							for (DrugData.DrugList diseaseList : diseaseLists) {
								if (diseaseList.type == 1) { // 当前用药
									nowDrugLists.clear();
									// The list reference is replaced and then handed to the
									// adapter, so positions reported by swipe clicks index the
									// same list the adapter shows.
									nowDrugLists = diseaseList.list;
									nowDrugAdapter.setData(nowDrugLists);
								} else if (diseaseList.type == 2) { // 过往用药
									pastDrugLists.clear();
									pastDrugLists = diseaseList.list;
									pastDrugAdapter.setData(pastDrugLists);
								}
							}

							isHaveDisease();
						} else {
							// With no data only the empty hint is shown; section visibility stays
							// as it was.
							noDisease();
						}
					} else if (response.code == 4) {
						// 显示登录窗口
						Utils.showGoLoginDialog(getActivity());
						ShowLoginUtils.showLogin(getActivity(), sc_layout);
						noDisease();
					} else {
						ToastUtils.ShowShort(mContext, "失败" + response.code);
						noDisease();
					}
				}
			}
		};
	}

	/**
	 * 添加快捷药品
	 * 
	 * @param drugId
	 * @param type
	 * @param discrip
	 */
	private void addDrug(String drugId, String type, String discrip) {
		// Sends a drug.edit request for the given drug id, type and description. Unlike the other
		// requests it shows no progress dialog, and on success it reloads the whole list through
		// getDrugList.
		app = (AppContext) ((Activity) mContext).getApplication();
		if (app.isLogin()) {
			String accesstoken = app.getLoginInfo().accesstoken;
			try {
				accesstoken = URLEncoder.encode(accesstoken, "UTF-8");
				// The description is encoded as well because it is free text placed in the request
				// URL.
				discrip = URLEncoder.encode(discrip, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "drug.edit");
			params.put("drugid", drugId + "");
			params.put("text", discrip);
			params.put("type", type);
			params.put("fmid", fmid + ""); // 此处为成员id
			params.put("accesstoken", accesstoken);
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
					url, DeseaseAddData.class, null, addDrugListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
		}
	}

	private Response.Listener<DeseaseAddData> addDrugListener() {
		return new Response.Listener<DeseaseAddData>() {
			@Override
			public void onResponse(DeseaseAddData response) {
				// No dialog is closed here, since addDrug never opens one.
				if (null != response) {
					if (response.code == 1) {
						ToastUtils.ShowShort(mContext, "添加药品成功");
						getDrugList();
					} else if (response.code == 4) {
						ToastUtils.ShowShort(mContext, "用户未登录");
					} else {
						ToastUtils.ShowShort(mContext,
								"添加药品失败" + response.code);
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addDisease:
			Intent intent = new Intent(getActivity(),
					AddDetailDrugActivity.class);
			// The new drug is tied to the same member, and returning from that screen triggers the
			// onResume reload.
			intent.putExtra("fmid", fmid);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Shared by all three requests; it toasts a network failure and closes whichever dialog is
	 * current.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The application context, taken from the context kept in initView, is used for
				// the toast, so it still works once the fragment is detached.
				ToastUtils.ShowShort(mContext.getApplicationContext(),
						R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	/**
	 * 判断是否有用药列表,用以条目的显示
	 */
	private void isHaveDisease() {
		// Sections depend on list sizes. Both empty: both sections hidden and the hint shown. Only
		// past non-empty: past shown and hint hidden. Current non-empty: current shown, past shown
		// only if non-empty, hint hidden. Whenever a list is shown, the button reads "继续添加".
		if (nowDrugLists.size() == 0) { // 当前用药大小为0
			ll_now_list.setVisibility(View.GONE);
			if (pastDrugLists.size() == 0) { // 过往用药大小为0,显示默认提示
				noDisease();
				ll_past_list.setVisibility(View.GONE);
			} else { // 过往用药大小不为0,应显示过往用药列表
				ll_past_list.setVisibility(View.VISIBLE);
				ll_hasnodrug.setVisibility(View.GONE);
				tv_none.setVisibility(View.GONE);
				tv_addDisease.setText("继续添加");
			}
		} else { // 当前用药列表大小不为0
			ll_now_list.setVisibility(View.VISIBLE);
			if (pastDrugLists.size() == 0) {
				ll_past_list.setVisibility(View.GONE);
			} else {
				ll_past_list.setVisibility(View.VISIBLE);
			}
			ll_hasnodrug.setVisibility(View.GONE);
			tv_none.setVisibility(View.GONE);
			tv_addDisease.setText("继续添加");
		}
	}

	/**
	 * 显示默认未添加药品的场景
	 */
	private void noDisease() {
		// Only shows the hint and resets the button label; callers that must also hide the list
		// sections do so themselves.
		ll_hasnodrug.setVisibility(View.VISIBLE);
		tv_none.setVisibility(View.VISIBLE);
		tv_addDisease.setText("添加药品");
	}

	/**
	 * Scales dp by the display density and truncates toward zero, e.g. 90 dp at a density of 1.5
	 * gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
}
