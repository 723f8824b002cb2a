/*
 * Shows the user's folder items as a list that loads five items at a time from the server through
 * Volley POST requests. loadData runs on every resume and fetches the first page, which replaces
 * the list. LoadMore is triggered when the parent MyFolderFragment's scroll view reaches the
 * bottom, at most once every two seconds and only while the server reports more pages. It fetches
 * the items after lastId and appends them. Every request shares one tag, which onDestroy cancels
 * before stopping the queue. The add-folder button passes the current list to
 * CameraFromSettingActivity.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.HistoryAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.CameraFromSettingActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyListView;
import com.welvano.data.FolderBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TemporarilyFragment extends Fragment implements View.OnClickListener {

	private LinearLayout ll_layout;
	private TextView tv_addfolder;
	private MyListView lv_resourse;
	private HistoryAdapter historyAdapter;
	private ArrayList<FolderBean.FolderItem> mData;
	private RequestQueue mRequestQueue;
	private AppContext app;
	private ProgressDialog dialog;
	private MyFolderFragment myFolderFragment;
	private ScrollView sv_view;
	/**
	 * lastId is sent as startid for the next page; lasttime is when LoadMore last ran, in ms;
	 * iscontinue is the server's more-pages flag and stays false until the first response.
	 */
	private int lastId;// 最后一条,加载更多时使用
	private long lasttime;
	private boolean iscontinue;

	/**
	 * Values sent as the "TAG" and "temp" extras to CameraFromSettingActivity in onClick.
	 */
	private int ADDPICTURETOFOLDERACTIVITY = 1;
	private int TEMPNUM = 2;
	private String TAG = "HistoryFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.temporarilyfragment, container,
				false);
		mData = new ArrayList<FolderBean.FolderItem>();
		// The queue is created once per instance; onDestroy stops it and sets it to null.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		}
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void onDestroy() {
		ProgressDialogUtils.Close(dialog);
		// Every request here carries the tag "cancer", so this cancels all pending loads and
		// Volley does not deliver their responses after destroy.
		mRequestQueue.cancelAll("cancer");
		mRequestQueue.stop();
		mRequestQueue = null;
		super.onDestroy();
	}

	private void initView(View view) {
		ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		tv_addfolder = (TextView) view.findViewById(R.id.tv_addfolder);
		tv_addfolder.setOnClickListener(this);
		lv_resourse = (MyListView) view.findViewById(R.id.lv_resourse);
		historyAdapter = new HistoryAdapter(getActivity(), "");
		historyAdapter.setData(mData);
		lv_resourse.setAdapter(historyAdapter);
		lv_resourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A row click only passes the row view and position to the adapter; it does not
				// navigate.
				historyAdapter.changeImageVisable(arg1, arg2);
			}
		});
		// The parent fragment must be a MyFolderFragment. Its scroll view is what the user
		// scrolls, so paging is driven from that view's touch events.
		myFolderFragment = (MyFolderFragment) getParentFragment();
		sv_view = myFolderFragment.getScrollview();
		sv_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollY = v.getScrollY();
					int height = v.getHeight();
					int scrollViewMeasuredHeight = sv_view.getChildAt(0)
							.getMeasuredHeight();
					if (scrollY == 0) {
						System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
					}
					// The bottom is detected when the scroll offset plus the visible height equals
					// the content height, e.g. content 2000, height 800 and scroll 1200; only an
					// exact match counts.
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						System.out.println("滑动到了底部 ");
						long times = System.currentTimeMillis();
						// Allows at most one load-more every 2000 ms, and only while the last
						// response said more pages remain.
						if (times - lasttime > 2000 && iscontinue) {
							LoadMore();
						}
					}
					break;
				}
				// Returning false lets the ScrollView handle the event as well, so scrolling
				// continues normally.
				return false;
			}
		});

	}

	protected void LoadMore() {
		// The timestamp is set before the login check, so even a call that sends nothing restarts
		// the two-second window.
		lasttime = System.currentTimeMillis();
		Utils.logErro("kktest", "暂存病历夹");
		AppContext app = (AppContext) getActivity().getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "askmaterial.getlist");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.put("userid", app.getLoginInfo().data.userid + "");
			params.put("type", "1");
			params.put("pid", "0");
			// querytype 1 with startid set to lastId asks for the five items after the last one
			// already loaded.
			params.put("querytype", "1");// 刷新传0上啦另传1
			params.put("querycount", "5");
			params.put("startid", lastId + "");// 刷新值变为0上啦等于上个列表最后一个值
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String urlV2 = UrlBuilder.getInstance().API_HOST2;
			GsonRequestPost<FolderBean> gsonRequest = new GsonRequestPost<FolderBean>(
					urlV2, FolderBean.class, null, LoadMoreDataListener(),
					DataErrorListener(), params);
			Utils.logErro("kktest",UrlBuilder.getInstance().makeRequestV2(params));
			// 20 s timeout, one retry and Volley's default backoff multiplier.
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			gsonRequest.setTag("cancer");
			mRequestQueue.add(gsonRequest);
			// The dialog is shown after the request is queued; the field keeps only the latest
			// dialog, which each listener closes.
			dialog = ProgressDialogUtils.showDialog(getActivity(),
					"正在请求数据，请稍等....");
		}
	}

	/**
	 * Loads the first page with querytype 0 and startid 0, using the same action, page size and
	 * retry policy as LoadMore; LoadDataListener then replaces the list instead of appending to
	 * it.
	 */
	private void loadData() {

		app = (AppContext) getActivity().getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "askmaterial.getlist");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.put("userid", app.getLoginInfo().data.userid + "");
			params.put("type", "1");
			params.put("pid", "0");
			params.put("querytype", "0");// 刷新传0上啦另传1
			params.put("querycount", "5");
			params.put("startid", "0");// 刷新值变为0上啦等于上个列表最后一个值
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String urlV2 = UrlBuilder.getInstance().API_HOST2;
			GsonRequestPost<FolderBean> gsonRequest = new GsonRequestPost<FolderBean>(
					urlV2, FolderBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			Utils.logErro("kktest",UrlBuilder.getInstance().makeRequestV2(params));
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			gsonRequest.setTag("cancer");
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(getActivity(),
					"正在请求数据，请稍等....");
		}

	}

	private Response.Listener<FolderBean> LoadDataListener() {

		return new Response.Listener<FolderBean>() {

			@Override
			public void onResponse(FolderBean response) {
				ProgressDialogUtils.Close(dialog);
				// Code 1 is success and code 4 shows the login prompts; other codes do nothing
				// beyond closing the dialog.
				if (response.code == 1) {
					if (response.data != null) {
						Utils.logErro("kktest",response.data.list.toString());
						// mData now points to the server's list, and this new list is the one
						// later passed in onClick.
						mData = response.data.list;
						historyAdapter.setData(mData);
						historyAdapter.notifyDataSetChanged();
						ProgressDialogUtils.Close(dialog);
						iscontinue = response.data.iscontinue;
						if (mData.size()!=0) {
							// An empty page leaves lastId as it was.
							lastId = mData.get(mData.size() - 1).id;
						}
					}
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(), ll_layout);
				}
			}
		};
	}

	private Response.Listener<FolderBean> LoadMoreDataListener() {

		return new Response.Listener<FolderBean>() {

			@Override
			public void onResponse(FolderBean response) {
				// The dialog is closed before the code is checked, so non-success codes do not
				// leave it open. LoadDataListener does the same.
				ProgressDialogUtils.Close(dialog);
				if (response.code == 1) {
					if (response.data != null) {
						Utils.logErro("kktest",response.data.list.toString());
						ArrayList<FolderBean.FolderItem> moreData = response.data.list;
						// The new page is appended, and lastId moves to its last item, e.g. ids 6
						// to 10 followed by 11 to 15 make the next startid 15.
						mData.addAll(moreData);
						historyAdapter.setData(mData);
						historyAdapter.notifyDataSetChanged();
						ProgressDialogUtils.Close(dialog);
						if (moreData.size() != 0) {
							lastId = moreData.get(moreData.size() - 1).id;
						}
						iscontinue = response.data.iscontinue;
					}
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(), ll_layout);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure closes the dialog and shows a short toast; the list and the
				// paging state stay unchanged.
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getActivity().getApplicationContext(),
						R.string.network_failed);

			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addfolder:// 添加文件夹
			// app is assigned in loadData, which runs in onResume before the user can click this.
			if (app.isLogin()) {
				Intent intent = new Intent();
				intent.putExtra("TAG", ADDPICTURETOFOLDERACTIVITY);
				intent.putExtra("temp", TEMPNUM);
				intent.putExtra("Hide", "Hide");
				intent.setClass(getActivity(), CameraFromSettingActivity.class);
				// The current list is sent under "list" together with the "TAG", "temp" and "Hide"
				// extras.
				intent.putExtra("list", mData);
				startActivity(intent);
			} else {
				ShowLoginUtils.showLogin(getActivity(), ll_layout);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDetach() {

		super.onDetach();
		try {
			// After the base detach, reflection sets the support Fragment's private
			// mChildFragmentManager to null so the detached instance no longer holds its old child
			// manager; a missing or inaccessible field makes detach fail with a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
