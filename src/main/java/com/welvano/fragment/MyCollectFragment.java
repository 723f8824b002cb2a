/*
 * Shows the signed-in user's saved doctors, science articles and cases as three lists inside a
 * parent HomeFragment. Each list has a toggle icon that expands or shrinks it. onResume calls
 * loadData, which fetches all three lists in one request, shows a progress dialog, and on success
 * gives each list to its own MyBaseAdapter through setSmallData and updates its count label.
 * Toggle clicks check login first, and doctor and case rows open detail screens by id. The request
 * carries the tag "cancer", so onDestroy can cancel it and close the dialog.
 */
package com.welvano.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.MyBaseAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorActivity;
import com.welvano.android.activity.SolutionsCaseActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyListView;
import com.welvano.data.MyCollectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCollectFragment extends Fragment implements View.OnClickListener {
	private MyListView lv_doctor, lv_science, lv_case;
	private ImageView iv_expand_recoment_doctor, iv_expand_science,
			iv_expand_case;
	private TextView tv_case_num, tv_doctor_num, tv_science_num;
	private ScrollView sv_view;
	private HomeFragment homeFragment;
	private RequestQueue mRequestQueue;
	/**
	 * These three fields hold the lists from the last successful response. The item listeners
	 * index them by row position, so each must stay the list most recently given to its adapter.
	 */
	private ArrayList<MyCollectBean.Data.CollectData> mDoctorLists;
	private ArrayList<MyCollectBean.Data.CollectData> mScienceLists;
	private ArrayList<MyCollectBean.Data.CollectData> mCaseLists;
	private MyBaseAdapter mDoctorAdapter;
	private MyBaseAdapter mScienceAdapter;
	private MyBaseAdapter mCaseAdapter;
	/**
	 * The hosting Activity, captured in initView. loadData and isLogin cast it back to Activity to
	 * reach the Application.
	 */
	private Context mContext;
	private LinearLayout ll_layout;
	private RelativeLayout rl_expand_case;
	private ProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentLayout = inflater.inflate(R.layout.mycollectfragment,
				container, false);
		initView(fragmentLayout);
		return fragmentLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	private void initView(View fragmentLayout) {
		ll_layout = (LinearLayout) fragmentLayout.findViewById(R.id.ll_layout);
		lv_doctor = (MyListView) fragmentLayout
				.findViewById(R.id.lv_recoment_doctor);
		lv_science = (MyListView) fragmentLayout.findViewById(R.id.lv_science);
		lv_case = (MyListView) fragmentLayout.findViewById(R.id.lv_case);

		iv_expand_recoment_doctor = (ImageView) fragmentLayout
				.findViewById(R.id.iv_expand_recoment_doctor);
		iv_expand_recoment_doctor.setOnClickListener(this);
		iv_expand_science = (ImageView) fragmentLayout
				.findViewById(R.id.iv_expand_science);
		iv_expand_science.setOnClickListener(this);
		iv_expand_case = (ImageView) fragmentLayout
				.findViewById(R.id.iv_expand_case);
		iv_expand_case.setOnClickListener(this);

		tv_case_num = (TextView) fragmentLayout.findViewById(R.id.tv_case_num);
		tv_doctor_num = (TextView) fragmentLayout
				.findViewById(R.id.tv_doctor_num);
		tv_science_num = (TextView) fragmentLayout
				.findViewById(R.id.tv_science_num);

		// mContext must be set before the queue and adapters are built, and before loadData or
		// isLogin run.
		mContext = getActivity();
		mRequestQueue = Volley.newRequestQueue(mContext);
		mDoctorAdapter = new MyBaseAdapter(mContext);
		mScienceAdapter = new MyBaseAdapter(mContext);
		mCaseAdapter = new MyBaseAdapter(mContext);

		mDoctorLists = new ArrayList<MyCollectBean.Data.CollectData>();
		mScienceLists = new ArrayList<MyCollectBean.Data.CollectData>();
		mCaseLists = new ArrayList<MyCollectBean.Data.CollectData>();

		lv_doctor.setAdapter(mDoctorAdapter);
		lv_science.setAdapter(mScienceAdapter);
		lv_case.setAdapter(mCaseAdapter);

		lv_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is used directly as an index into mCaseLists, the list last passed to
				// mCaseAdapter.
				startActivity(new Intent(getActivity(),
						SolutionsCaseActivity.class).putExtra(
						"caseId", mCaseLists.get(position).getId()));
			}
		});

		lv_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same pattern as the case list: the row position picks the doctor whose id is
				// passed on.
				startActivity(new Intent(getActivity(), DoctorActivity.class)
						.putExtra("doctorId", mDoctorLists.get(position).getId()));
			}
		});

		homeFragment = (HomeFragment) getParentFragment();
		sv_view = homeFragment.getScrollview();

		// Replaces any touch listener already on HomeFragment's ScrollView; MyAskFragment installs
		// one on the same view.
		sv_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollY = view.getScrollY();
					int height = view.getHeight();
					int scrollViewMeasuredHeight = sv_view.getChildAt(0)
							.getMeasuredHeight();
					if (scrollY == 0) {
						System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
					}

					// Bottom is detected as in MyAskFragment: the scroll offset plus the visible
					// height equals the first child's measured height.
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						System.out.println("滑动到了底部MyCollectFragment ");
						if (homeFragment.getTAB()==1) {

							LoadMore();
						
						}
					}
					break;
				}
				// false lets the ScrollView handle the event as usual.
				return false;
			}
		});
	}

	protected void LoadMore() {
	}

	private void loadData() {
		AppContext app = (AppContext) ((Activity) mContext).getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "favorite.getindexlist");
			// params go only to makeRequestV2, whose returned string is the request URL, so the
			// token is URL-encoded first.
			String accesstoken = URLEncoderUtils.encoder(app.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
			// The URL is built after both parameters are in the map.
			String url = UrlBuilder.getInstance().makeRequestV2(params);

			GsonRequest<MyCollectBean> gsonRequest = new GsonRequest<MyCollectBean>(
					url, MyCollectBean.class, null, collectListener(),
					DataErrorListener());
			// One tag covers this fragment's request and matches the cancelAll call in onDestroy.
			gsonRequest.setTag("cancer");
			mRequestQueue.add(gsonRequest);

			// Shown after the request is queued; either listener or onDestroy closes it.
			dialog = ProgressDialogUtils.showDialog(mContext,
					"正在请求数据，请稍等....");
		} else {
			// When logged out, both the login dialog and the login prompt inside ll_layout are
			// shown.
			Utils.showGoLoginDialog(getActivity());
			ShowLoginUtils.showLogin(getActivity(), ll_layout);
		}
	}

	private Response.Listener<MyCollectBean> collectListener() {
		return new Response.Listener<MyCollectBean>() {

			@Override
			public void onResponse(MyCollectBean response) {
				// The dialog is closed before the code is checked, so it is dismissed on every
				// response.
				ProgressDialogUtils.Close(dialog);
				if (response.getCode() == 1) {
					mDoctorLists = response.getData()
							.getDoctorlist().getList();
					mDoctorAdapter.setSmallData(mDoctorLists);
					// The expand icon appears only for more than three items. For example, 5 saved
					// doctors show it and 3 do not.
					if (mDoctorLists.size() <= 3) {
						iv_expand_recoment_doctor.setVisibility(View.GONE);
					} else {
						iv_expand_recoment_doctor.setVisibility(View.VISIBLE);
					}
					// The label shows the full list size, not how many rows the collapsed list
					// displays.
					tv_doctor_num.setText("医生（" + mDoctorLists.size() + "）");

					mScienceLists = response.getData()
							.getArticlelist().getList();
					mScienceAdapter.setSmallData(mScienceLists);
					if (mScienceLists.size() <= 3) {
						iv_expand_science.setVisibility(View.GONE);
					} else {
						iv_expand_science.setVisibility(View.VISIBLE);
					}
					tv_science_num
							.setText("科普文章（" + mScienceLists.size() + "）");

					mCaseLists = response.getData()
							.getCaselist().getList();
					mCaseAdapter.setSmallData(mCaseLists);
					if (mCaseLists.size() <= 3) {
						iv_expand_case.setVisibility(View.GONE);
					} else {
						iv_expand_case.setVisibility(View.VISIBLE);
					}
					tv_case_num.setText("案例（" + mCaseLists.size() + "）");
				} else if (response.getCode() == 4) {
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(), ll_layout);
				}
			}
		};
	}

	/**
	 * 加载数据失败的监听
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getActivity().getApplicationContext(),
						R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Every toggle tap checks login again, so a logged-out user gets the login prompts instead
		// of a toggle.
		if (!isLogin()) {
			Utils.showGoLoginDialog(getActivity());
			ShowLoginUtils.showLogin(getActivity(), ll_layout);
		} else {
			switch (v.getId()) {
			case R.id.iv_expand_recoment_doctor:
				// The toggle reads its state from getCount: above 3 counts as expanded, so it
				// shrinks and shows the more icon; otherwise it expands and shows the shrink icon.
				// With 7 doctors, the first tap expands and the next shrinks.
				if (mDoctorAdapter.getCount() > 3) {
					mDoctorAdapter.setSmallSize();
					iv_expand_recoment_doctor
							.setImageResource(R.drawable.loading_more);
				} else {
					mDoctorAdapter.setMaxSize();
					iv_expand_recoment_doctor
							.setImageResource(R.drawable.shrink_up);
				}
				break;
			case R.id.iv_expand_science:
				// Same toggle rule, applied to the science article list.
				if (mScienceAdapter.getCount() > 3) {
					mScienceAdapter.setSmallSize();
					iv_expand_science.setImageResource(R.drawable.loading_more);
				} else {
					mScienceAdapter.setMaxSize();
					iv_expand_science.setImageResource(R.drawable.shrink_up);
				}
				break;
			case R.id.iv_expand_case:
				// Same toggle rule, applied to the case list.
				if (mCaseAdapter.getCount() > 3) {
					mCaseAdapter.setSmallSize();
					iv_expand_case.setImageResource(R.drawable.loading_more);
				} else {
					mCaseAdapter.setMaxSize();
					iv_expand_case.setImageResource(R.drawable.shrink_up);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads login state from the Application on every call, so a login completed elsewhere counts
	 * on the next tap.
	 */
	private boolean isLogin() {
		AppContext app = (AppContext) ((Activity) mContext).getApplication();
		return app.isLogin();
	}

	@Override
	public void onDestroy() {
		// Closes the dialog and cancels the tagged request, so its listeners do not run after the
		// fragment is destroyed.
		ProgressDialogUtils.Close(dialog);
		mRequestQueue.cancelAll("cancer");
		super.onDestroy();
	}
}
