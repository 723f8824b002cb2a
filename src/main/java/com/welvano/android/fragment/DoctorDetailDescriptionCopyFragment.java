/*
 * Shows a doctor's specialty and introduction, read from the hosting DoctorDetailActivity when the
 * view is built and replaced each time a doctor_detail broadcast arrives. Both paths apply one
 * rule: if both texts are null or empty, the content block is hidden and the empty-state text is
 * shown; otherwise only the section with empty text is hidden. The receiver is registered in
 * onStart and removed in onStop, so updates arrive only while the fragment is started.
 */
package com.welvano.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.DoctorDetailActivity;
import com.welvano.android.bean.DiseasesEncyclopedBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家一级详情fragment
 */
public class DoctorDetailDescriptionCopyFragment extends Fragment {
	public static final String TITLE = "title";
	
	/**
	 * 专家的id
	 */
	long doctorId;

	private MyBroadcaseReceiver mReceiver;
	
	private LinearLayout ll_layout;
	
	private LinearLayout ll_first_layout;
	
	private LinearLayout ll_second_layout;
	
	private LinearLayout ll_none;
	
	private boolean isPrepared;

	private DoctorDetailActivity mActivity;
	
	private String introduction;
	
	String text;

	TextView myView;
	/**
	 * 标题 Defaut Value
	 */
	private String mTitle = "Defaut Value";
	TextView id_good_at;
	TextView tv_none; 
	
	boolean isSecond = false;
	
	String specialty = "";
	
	List<DiseasesEncyclopedBean> deb_list = new ArrayList<DiseasesEncyclopedBean>();
	
	ListView total_listview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle= getArguments();
        // Falls back to 0 when there are no arguments; newInstance stores only the title, so a
        // fragment built through it gets 0 here.
        doctorId = (bundle != null ? bundle.getInt("doctorId", 0) : 0);
        if (getArguments() != null) {
            // If arguments exist but hold no title, getString returns null and that null replaces
            // the default.
            mTitle = getArguments().getString(TITLE);
        }
	}

	
	@Override
	public void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onPageStart("DoctorDetailDescriptionCopyFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd("DoctorDetailDescriptionCopyFragment");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_doctor_detail_description_fragment, null);
		myView = (TextView) view.findViewById(R.id.id_view);
		ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		ll_first_layout = (LinearLayout) view.findViewById(R.id.ll_first_layout);
		ll_second_layout = (LinearLayout) view.findViewById(R.id.ll_second_layout);
		tv_none = (TextView) view.findViewById(R.id.tv_none);
		id_good_at = (TextView) view.findViewById(R.id.id_good_at);
		
		//创建接受广播
		mReceiver = new MyBroadcaseReceiver();
		// The cast requires the host to be a DoctorDetailActivity; any other host throws
		// ClassCastException here.
		mActivity = (DoctorDetailActivity) getActivity();
		introduction = mActivity.getIntroduction();
		specialty = mActivity.getSpecialty();
		// 擅长内容
		id_good_at.setText(specialty);
		// 个人简介
		myView.setText(introduction);
		myView.setVisibility(View.VISIBLE);
		// Example: an empty specialty with a non-empty introduction takes the else branch and
		// hides only ll_first_layout; when both are empty, the whole block gives way to tv_none.
		if ((specialty == null || specialty.equals("")) && (introduction == null || introduction.equals(""))) {
			ll_layout.setVisibility(View.GONE);
			tv_none.setVisibility(View.VISIBLE);
		} else {
			if (specialty == null || specialty.equals("")) {
				ll_first_layout.setVisibility(View.GONE);
			}
			if (introduction == null || introduction.equals("")) {
				ll_second_layout.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.welvano.android.action.doctor_detail");
		// Each onStop unregisters what the matching onStart registered, which matters because
		// unregistering a receiver that is not registered throws.
		getActivity().registerReceiver(mReceiver, mFilter);
	}
	@Override
	public void onStop() {
		super.onStop();
		//注销广播
		getActivity().unregisterReceiver(mReceiver);
	}
	
	/**
	 * 创建方法, 初始化fragment
	 * 
	 * @param title
	 * @return
	 */
	public static DoctorDetailDescriptionCopyFragment newInstance(String title) {
		DoctorDetailDescriptionCopyFragment tabFragment = new DoctorDetailDescriptionCopyFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TITLE, title);
		tabFragment.setArguments(bundle);
		return tabFragment;
	}
	
	class MyBroadcaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.welvano.android.action.doctor_detail")) {
				// Missing extras come back as null, which the checks below treat the same as empty
				// text.
				introduction = intent.getStringExtra("introduction");

				specialty = intent.getStringExtra("specialty");
				
				id_good_at.setText(specialty);
				
				// 个人简介
				myView.setText(introduction);
				myView.setVisibility(View.VISIBLE);
				// This repeats the onCreateView visibility logic. Views hidden earlier are
				// shown again when new text arrives.
				if ((specialty == null || specialty.equals("")) && (introduction == null || introduction.equals(""))) {
					ll_layout.setVisibility(View.GONE);
					tv_none.setVisibility(View.VISIBLE);
				} else {
					ll_layout.setVisibility(View.VISIBLE);
					tv_none.setVisibility(View.GONE);
					ll_first_layout.setVisibility((specialty == null || specialty.equals("")) ? View.GONE : View.VISIBLE);
					ll_second_layout.setVisibility((introduction == null || introduction.equals("")) ? View.GONE : View.VISIBLE);
				}
			}
		};
	}
	
}
