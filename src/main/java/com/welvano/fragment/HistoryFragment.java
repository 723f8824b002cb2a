/*
 * Lists the logged-in user's record folders in pages of 12, fetched by POST. The first page loads
 * on every resume, and the next page loads when the parent's scroll view is dragged to its bottom.
 * The parent must be MyFolderFragment, whose ScrollView drives the paging. lastId and iscontinue
 * carry the paging cursor from each response to the next LoadMore call, and lasttime limits
 * LoadMore to one call per two seconds. Every request is tagged so onDestroy can cancel pending
 * ones before stopping the queue.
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

public class HistoryFragment extends Fragment implements View.OnClickListener {

	private MyListView lv_resourse;
	private HistoryAdapter historyAdapter;
	private ArrayList<FolderBean.FolderItem> mData;
	private ProgressDialog dialog;
	private RequestQueue mRequestQueue;
	/**
	 * Sent as the TAG extra to CameraFromSettingActivity when a folder is added.
	 */
	private int ADDPICTURETOFOLDERACTIVITY = 1;
	private MyFolderFragment myFolderFragment;
	private ScrollView sv_view;
	/**
	 * Time of the last LoadMore call, used to ignore bottom-of-scroll drags that come within 2000
	 * ms of it.
	 */
	private long lasttime;
	/**
	 * Whether the server reported more pages. It stays false until the first response arrives, so
	 * no paging can start before then.
	 */
	private boolean iscontinue;
	/**
	 * Id of the last folder received, sent as startid to fetch the page after it.
	 */
	private int lastId;
	private String TAG = "HistoryFragment";
	private TextView tv_addfolder;
	private LinearLayout ll_layout;
	/**
	 * Set in loadData, which runs on each resume, and read by onClick.
	 */
	private AppContext app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.historyfragment, container, false);
		// Created before initView so the adapter receives a non-null list.
		mData = new ArrayList<FolderBean.FolderItem>();
		mRequestQueue = Volley.newRequestQueue(getActivity());
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	private void initView(View view) {
		ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		tv_addfolder = (TextView) view.findViewById(R.id.tv_addfolder);
		tv_addfolder.setOnClickListener(this);

		lv_resourse = (MyListView) view.findViewById(R.id.lv_resourse);
		historyAdapter = new HistoryAdapter(getActivity(), TAG);
		historyAdapter.setData(mData);
		lv_resourse.setAdapter(historyAdapter);
		// 注册事件
		lv_resourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				historyAdapter.changeImageVisable(view, position);
			}

		});

		// The cast requires this fragment to be nested in MyFolderFragment; paging listens to that
		// parent's ScrollView, not to the list.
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
					// The bottom counts as reached when the scroll offset plus the visible height
					// equals the content's measured height, for example 1400 + 600 = 2000.
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						System.out.println("滑动到了底部 ");
						long l_time = System.currentTimeMillis();
						if (l_time - lasttime > 2000) {
							if (iscontinue) {
								LoadMore();
							}
						}
					}
					break;

				}
				// Returning false leaves the touch to the ScrollView, so scrolling keeps working.
				return false;
			}
		});
	}

	protected void LoadMore() {
		// Set before the request, so another drag within two seconds is ignored even while this
		// page is still loading.
		lasttime = System.currentTimeMillis();
		Utils.logErro("kktest", "病历夹");
		AppContext app = (AppContext) getActivity()
				.getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "askmaterial.getlist");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.put("userid",
					app.getLoginInfo().data.userid + "");
			params.put("type","0");
			params.put("pid", "0");
			// querytype 1 with startid lastId asks for the page after the last loaded folder;
			// loadData uses querytype 0 and startid 0 for the first page.
			params.put("querytype", "1");
			params.put("querycount", "12");
			params.put("startid", ""+lastId);
			// The default parameters are merged last, so they overwrite any key above that has the
			// same name.
			params.putAll(UrlBuilder.getInstance()
					.getDefaultParams());
			GsonRequestPost<FolderBean> gsonRequest = new GsonRequestPost<FolderBean>(
					 "https://api.example/v2", FolderBean.class, null,
					LoadMoreDataListener(), DataErrorListener(), params);
			// 20-second timeout, one retry, backoff multiplier 1.0.
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					20000, 1, 1.0f));
			// The tag that onDestroy uses to cancel pending requests.
			gsonRequest.setTag("cancer");
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(getActivity(),
					"正在请求数据，请稍等....");

		}
	}

	private void loadData() {
		app = (AppContext) getActivity().getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "askmaterial.getlist");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.put("userid", app.getLoginInfo().data.userid
					+ "");
			params.put("type", "0");
			params.put("pid", "0");
			params.put("querytype", "0");
			params.put("querycount", "12");
			params.put("startid", "0");
			params.putAll(UrlBuilder.getInstance()
					.getDefaultParams());
			GsonRequestPost<FolderBean> gsonRequest = new GsonRequestPost<FolderBean>(
					 "https://api.example/v2", FolderBean.class, null,
					LoadDataListener(), DataErrorListener(), params);
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					20000, 1, 1.0f));
			gsonRequest.setTag("cancer");
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(getActivity(),
					"正在请求数据，请稍等....");

		}
	}

	private Response.Listener<FolderBean> LoadDataListener() {
		return new Response.Listener<FolderBean>() {
			@Override
			public void onResponse(FolderBean folderBean) {
				ProgressDialogUtils.Close(dialog);
				if (folderBean.code == 1) {
					if (folderBean.data != null) {
						Utils.logErro("kktest", folderBean.data.list.toString());
						// A fresh load replaces the list, dropping any pages that LoadMore
						// appended.
						mData = folderBean.data.list;
						historyAdapter.setData(mData);
						historyAdapter.notifyDataSetChanged();
						ProgressDialogUtils.Close(dialog);
						if (mData != null && mData.size() != 0) {
							// The paging cursor moves only when the page has items; an empty page
							// keeps the previous lastId.
							lastId = mData.get(mData.size() - 1).id;
						}
						iscontinue = folderBean.data.iscontinue;
					}
				} else if (folderBean.code == 4) {
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(),ll_layout);
				}

			}
		};

	}
	
	private Response.Listener<FolderBean> LoadMoreDataListener() {
		return new Response.Listener<FolderBean>() {
			@Override
			public void onResponse(FolderBean folderBean) {
				ProgressDialogUtils.Close(dialog);
				if (folderBean.code == 1) {
					if (folderBean.data != null) {
						Utils.logErro("kktest", folderBean.data.list.toString());
						ArrayList<FolderBean.FolderItem> clube = folderBean.data.list;
						// Appends the page; for example, 12 items followed by 12 more gives 24
						// rows, with lastId taken from the 24th.
						mData.addAll(clube);
						historyAdapter.setData(mData);
						historyAdapter.notifyDataSetChanged();
						ProgressDialogUtils.Close(dialog);
						if (clube.size() != 0) {
							lastId = clube.get(clube.size() - 1).id;
						}
						// A false value here stops further LoadMore calls until a later response
						// sets it true.
						iscontinue = folderBean.data.iscontinue;
					}
				} else if (folderBean.code == 4) {
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(),ll_layout);
				}

			}
		};

	}

	/**
	 * Shared by both page requests: closes the dialog and shows a network-failure toast, leaving
	 * the data and cursor unchanged.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getActivity()
						.getApplicationContext(), R.string.network_failed);
			}
		};

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 添加病历夹
		case R.id.tv_addfolder:
			if (app.isLogin()) {
				intent = new Intent();
				intent.putExtra("TAG", ADDPICTURETOFOLDERACTIVITY);
				// The current folder list goes along as an extra, which requires its items to be
				// serializable when the intent is delivered.
				intent.putExtra("list", mData);
				intent.putExtra("Hide", "Hide");
				intent.setClass(getActivity(),
						CameraFromSettingActivity.class);
				getActivity().startActivity(intent);
			}else {
				ShowLoginUtils.showLogin(getActivity(),ll_layout);
			}

			break;
		}
	}

	/**
	 * After detach, clears the support Fragment's private child fragment manager through
	 * reflection, so a later attach starts with a new one. If that field name does not exist in
	 * the support library in use, this throws a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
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
	
	/**
	 * Closes any open dialog, cancels the tagged requests so their listeners do not run, then
	 * stops the queue before calling the superclass.
	 */
	@Override
	public void onDestroy() {
		ProgressDialogUtils.Close(dialog);
		mRequestQueue.cancelAll("cancer");
		mRequestQueue.stop();
		super.onDestroy();
	}
}
