/*
 * Shows the signed-in user's asked questions inside a parent HomeFragment, loading the first page
 * of ten on every resume and adding more pages when the parent's ScrollView is dragged to its
 * bottom. onResume resets the page counter and calls loadData, whose listener replaces mData and
 * records the server's current count. The scroll listener then calls LoadMore, which proceeds only
 * when that count is 10 and advances index before posting. All requests share one Volley queue and
 * are tagged by action name, so onDestroy can cancel them; tapping an item opens ChatActivity with
 * its id, and tapping the empty-state layout opens AskDoctorActivity or a login prompt.
 */
package com.welvano.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.MyAskAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.AskDoctorActivity;
import com.welvano.android.activity.ChatActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyListView;
import com.welvano.data.MyAskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyAskFragment extends Fragment implements View.OnClickListener{

	private MyListView lv_myask;

	private MyAskAdapter askAdapter;
	private ProgressDialog dialog;

	private ScrollView sv_view;
	private LinearLayout ll_myask;

	private RelativeLayout rl_parent;

	private ArrayList<MyAskBean.AskItem> mData;
	/**
	 * Item count the server reported for the last page loaded. LoadMore treats 10, the page size
	 * it asks for, as the sign that another page may follow.
	 */
	private int current;
	/**
	 * Page number of the last page requested. onResume sets it to 1 and LoadMore pre-increments
	 * it, so the first load-more asks for page 2, the next for page 3.
	 */
	private int index;

	/**
	 * Time in milliseconds of the last LoadMore request that was actually sent. The scroll
	 * listener starts a new one only after more than 1000 ms, and onResume clears it to 0.
	 */
	private long lasttime;
	private HomeFragment homeFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentLayout=	inflater.inflate(R.layout.myaskfragment, container,false);
		initView(fragmentLayout);
		// initView only installs listeners. Requests that use this queue start later, from
		// onResume or from touches, so they come after this assignment.
		mRequestQueue= Volley.newRequestQueue(getActivity());
		return fragmentLayout;
	}

	private void initView(View fragmentLayout) {
		rl_parent=(RelativeLayout) fragmentLayout.findViewById(R.id.rl_parent);
		ll_myask=(LinearLayout) fragmentLayout.findViewById(R.id.ll_myask);
		ll_myask.setOnClickListener(this);
		lv_myask = (MyListView) fragmentLayout.findViewById(R.id.lv_myask);
		askAdapter = new MyAskAdapter(getActivity());
		mData = new ArrayList<MyAskBean.AskItem>();
		lv_myask.setAdapter(askAdapter);
		lv_myask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(getActivity(),ChatActivity.class);
				// mData is the list the response listeners hand to the adapter, so a row position
				// indexes the matching item.
				intent.putExtra("id", String.valueOf(mData.get(position).id));
				startActivity(intent);
			}
		});

		// This fragment must be a child of HomeFragment, or the cast fails. The parent's
		// ScrollView is shared, and setOnTouchListener replaces any touch listener already on it.
		homeFragment=(HomeFragment) getParentFragment();
		sv_view = homeFragment.getScrollview();

		sv_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollY = view.getScrollY();
					int height = view.getHeight();
					// The ScrollView's first child holds all of its content, so its measured
					// height is the full scrollable height.
					int scrollViewMeasuredHeight = sv_view.getChildAt(0)
							.getMeasuredHeight();
					if (scrollY == 0) {
						System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
					}

					// Bottom is reached when the scroll offset plus the visible height equals the
					// content height. For example, scrollY 1200 with height 800 and content 2000
					// matches, while scrollY 1199 does not.
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						long l = System.currentTimeMillis();
						// This throttles paging. Move events keep firing while the finger stays at
						// the bottom, and this check lets at most one request through per second.
						if (l - lasttime > 1000) {

							// Paging runs only while the parent reports tab 1.
							if (homeFragment.getTAB()==1) {
								LoadMore();
							}
						}
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
				return false;
			}
		});
	}

	/**
	 * Posts the action that marks the chat with this id as read, but only when logged in. The
	 * success listener just logs, and errors show the network toast.
	 */
	protected void isRead(int id) {
		AppContext app = (AppContext) getActivity().getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", ASK_SETCHATINFOREAD);
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.put("id", new StringBuilder(String.valueOf(id)).toString());
			params.putAll(UrlBuilder.getInstance().getDefaultParams());

			String url = "https://api.service.example/v2";
			GsonRequestPost<MyAskBean> gsonRequest = new GsonRequestPost<MyAskBean>(
					url, MyAskBean.class, null, IsReadDataListener(),
					DataErrorListener(), params);
			UrlBuilder.getInstance().makeRequestV2(params);
			gsonRequest.setTag(ASK_SETCHATINFOREAD);
			mRequestQueue.add(gsonRequest);
		}

	}


	protected void LoadMore() {
		// A page with a count other than 10 is taken as the last page, so nothing is sent. current
		// keeps that value until loadData stores a new one.
		if (current == 10) {
		lasttime=System.currentTimeMillis();
		AppContext app = (AppContext) getActivity().getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", HOME_GETMYASKLIST_NEW);
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.put("pageindex", new StringBuilder(String.valueOf(++index)).toString());
			params.put("querycount", "10");
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			UrlBuilder.getInstance();
			String url = "https://api.service.example/v2";
			GsonRequestPost<MyAskBean> gsonRequest = new GsonRequestPost<MyAskBean>(url,
					MyAskBean.class, null, LoadMoreDataListener(),
					DataMoreErrorListener(),params);
			UrlBuilder.getInstance().makeRequestV2(params);
			// 20 s timeout and one retry. The backoff multiplier of 1 means the retry gets the
			// same 20 s.
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
			gsonRequest.setTag(HOME_GETMYASKLIST_NEW);
			mRequestQueue.add(gsonRequest);
			// The dialog opens after the request is queued. It is closed by the load-more success
			// or error listener, or by onDestroy.
			dialog=ProgressDialogUtils.showDialog(getActivity(), "正在加载信息,请稍等...");

		}
		}
	}

	private RequestQueue mRequestQueue;
	private static final String HOME_GETMYASKLIST_NEW = "home.getmyasklist_new";
	private static final String ASK_SETCHATINFOREAD = "ask.setchatinforead";

	@Override
	public void onResume() {
		super.onResume();
		// Each resume restarts from page 1 and clears the throttle, so paging can begin at once.
		index =1;
		lasttime=0;
		loadData();
	}

	private void loadData() {
		AppContext app = (AppContext) getActivity().getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", HOME_GETMYASKLIST_NEW);
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			// The first load always asks for page 1 of 10, matching the index reset in onResume.
			params.put("pageindex", "1");
			params.put("querycount", "10");
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			UrlBuilder.getInstance();
			String url = "https://api.service.example/v2";
			GsonRequestPost<MyAskBean> gsonRequest = new GsonRequestPost<MyAskBean>(url,
					MyAskBean.class, null, LoadDataListener(),
					DataErrorListener(),params);
			UrlBuilder.getInstance().makeRequestV2(params);
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
			gsonRequest.setTag(HOME_GETMYASKLIST_NEW);
			mRequestQueue.add(gsonRequest);
		} else {
			// When logged out, the empty-state layout is shown so that its click can offer login.
			ll_myask.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载数据失败的监听
	 */
	private Response.ErrorListener DataErrorListener() {
		// Shared by loadData and isRead. Neither of those opens a dialog, so this only logs and
		// toasts.
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.logErro("kktest", error.toString());
				ToastUtils.ShowShort(getActivity().getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	/**
	 * Used only for load-more requests, so it also closes the progress dialog that LoadMore
	 * opened.
	 */
	private Response.ErrorListener DataMoreErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getActivity()
						.getApplicationContext(),
						R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	private Response.Listener<MyAskBean> LoadDataListener() {
		return new Response.Listener<MyAskBean>() {

			@Override
			public void onResponse(MyAskBean response) {
				// Code 1 is success and code 4 prompts login. Any other code leaves the screen
				// unchanged.
				if (response.code==1) {
				if (response.data !=null) {
					Utils.logErro("kktest",String.valueOf(response.data.list));

					// The first page replaces mData entirely, and later pages are appended to this
					// list.
					mData = response.data.list;
					if (mData!=null&&mData.size()!=0) {
					askAdapter.setData(mData);
					askAdapter.notifyDataSetChanged();
					// current is updated only for a non-empty page; an empty result keeps the
					// previous value.
					current = response.data.current;
					ll_myask.setVisibility(View.GONE);
					lv_myask.setVisibility(View.VISIBLE);
					}else {
						// When the list is empty or null, the list view is hidden and the
						// empty-state layout is shown instead.
						ll_myask.setVisibility(View.VISIBLE);
						lv_myask.setVisibility(View.GONE);
					}
				}
				}else if (response.code==4) {
					Utils.showGoLoginDialog(getActivity());
				}
			}
		};
	}

	private Response.Listener<MyAskBean> LoadMoreDataListener() {
		return new Response.Listener<MyAskBean>() {

			@Override
			public void onResponse(MyAskBean response) {
				// The dialog is closed first, so it goes away whatever the response code.
				ProgressDialogUtils.Close(dialog);
				if (response.code==1) {
					if (response.data.list !=null) {
						Utils.logErro("kktest",response.data.list.toString());
						// Appends to the list already shown, then hands the grown list to the
						// adapter and refreshes it.
						mData.addAll(response.data.list);
						askAdapter.setData(mData);
						askAdapter.notifyDataSetChanged();
						current = response.data.current;
					}
				}else if (response.code==4) {
					Utils.showGoLoginDialog(getActivity());
				}
				
				
			}
		};
	}

	private Response.Listener<MyAskBean> IsReadDataListener() {
		return new Response.Listener<MyAskBean>() {

			@Override
			public void onResponse(MyAskBean response) {
				// Only logs the server message; nothing on screen changes.
				Utils.logErro("kktest",response.msg);
			}
		};
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_myask:
			AppContext app = (AppContext) getActivity()
					.getApplication();
			if (app.isLogin()) {
				Intent intent = new Intent(getActivity(),
						AskDoctorActivity.class);
				startActivity(intent);
			} else {
				// When not logged in, the root layout rl_parent is passed to ShowLoginUtils along
				// with the activity.
				ShowLoginUtils.showLogin(getActivity(), rl_parent);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		sv_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Closes any open dialog and cancels both tagged request kinds, so that no queued response
		// reaches this destroyed fragment.
		ProgressDialogUtils.Close(dialog);
		mRequestQueue.cancelAll(ASK_SETCHATINFOREAD);
		mRequestQueue.cancelAll(HOME_GETMYASKLIST_NEW);
		super.onDestroy();
	}
}
