/*
 * Builds the personal center screen: a user header plus four tabs, each a child fragment swapped
 * into fl_persondetail. onCreateView creates all four children once, and initView shows the first.
 * The radio group then replaces the shown child, shows one of four indicator images and records
 * the tab number, 1 to 4, in TAB. onResume fills the name and avatar from the login info. Clicks
 * open the detail, login, ask-doctor or reservation screens, and several of them are gated on
 * login. onDetach clears the support library's private child fragment manager by reflection.
 */
package com.welvano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.AskDoctorActivity;
import com.welvano.android.activity.FinalLoginActivity;
import com.welvano.android.activity.PersonDetailActivity;
import com.welvano.android.activity.PersonInfoDetailActivity;
import com.welvano.android.activity.SimplifyReservationActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.data.LoginInfo;
import com.welvano.data.LoginInfoShare;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

/**
 * 个人中心
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Shared loader singleton, used in onResume to load the avatar URL into the circular image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private FrameLayout fl_persondetail;
	private RadioGroup rg_person;
	private MyAskFragment myAskFragment;// 我的问诊
	private MyDoctorFragment myDoctorFragment = null;// 我的会诊
	private MyFolderFragment myFolderFragment = null;// 我的档案
	private MyCollectFragment myCollectFragment = null;// 收藏
	private TextView tv_askdoctor;// 问诊医生
	private RelativeLayout rl_person_info;
	private TextView tv_name;// 左侧个人信息得到用户名
	private TextView tv_person_info;// 个人详细信息(右侧)
	private TextView tv_person_reservation;// 预约
	private ImageView iv_myquestion;
	private ImageView iv_mydoctor;// 咨询
	private ImageView iv_myfolder;// 问题档案
	private ImageView iv_mycollection;// 我的收藏

	private CircularImage cover_user_myself;

	/**
	 * Number of the tab last chosen, 1 to 4, matching rb_1 to rb_4. It starts at 1 because the
	 * first tab is shown on creation.
	 */
	private int TAB;
	/**
	 * Set to 2 in onCreateView and not changed anywhere else here.
	 */
	private int TAB_history;
	/**
	 * Filled in onResume and in some click cases. The reservation click reads it without
	 * reassigning it, so it depends on onResume having run first.
	 */
	private AppContext app;
	private ScrollView sv_view;

	public static final String TAG = HomeFragment.class.getName();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.person_center, container, false);
		sv_view = (ScrollView) v.findViewById(R.id.sv_view);
		TAB = 1;
		TAB_history = 2;
		// Created once per view, and every tab switch reuses these same instances instead of
		// making new ones.
		myAskFragment = new MyAskFragment();
		myDoctorFragment = new MyDoctorFragment();
		myFolderFragment = new MyFolderFragment();
		myCollectFragment = new MyCollectFragment();
		initView(v);
		return v;
	}

	/**
	 * Lets other code read which tab is current, using the 1 to 4 numbering set in the radio
	 * listener.
	 */
	public int getTAB() {
		return TAB;
	}

	public int getTAB_history() {
		return TAB_history;
	}

	/**
	 * Exposes the scroll view that the login prompts here are anchored on.
	 */
	public ScrollView getScrollview() {
		return sv_view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Moves focus to the header row whenever the hidden state changes, both on show and on
		// hide.
		rl_person_info.setFocusable(true);
		rl_person_info.setFocusableInTouchMode(true);
		rl_person_info.requestFocus();
	}

	private void initView(View v) {
		tv_askdoctor = (TextView) v.findViewById(R.id.tv_askdoctor);
		tv_askdoctor.setOnClickListener(this);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_person_reservation = (TextView) v.findViewById(R.id.tv_person_reservation);
		tv_person_reservation.setOnClickListener(this);
		rl_person_info = (RelativeLayout) v.findViewById(R.id.rl_person_info);
		rl_person_info.setOnClickListener(this);
		fl_persondetail = (FrameLayout) v.findViewById(R.id.fl_persondetail);
		// Shows the first tab's child directly, because the radio listener is installed later and
		// fires only when the checked button changes.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.fl_persondetail, myAskFragment);
		ft.commit();
		iv_myquestion = (ImageView) v.findViewById(R.id.iv_myquestion);
		iv_mydoctor = (ImageView) v.findViewById(R.id.iv_mydoctor);
		iv_myfolder = (ImageView) v.findViewById(R.id.iv_myfolder);
		iv_mycollection = (ImageView) v.findViewById(R.id.iv_mycollection);
		cover_user_myself = (CircularImage) v.findViewById(R.id.cover_user_myself);
		// Placeholder avatar until onResume loads the real one.
		cover_user_myself.setImageResource(R.drawable.default_use);
		tv_person_info = (TextView) v.findViewById(R.id.tv_person_info);
		tv_person_info.setOnClickListener(this);
		rg_person = (RadioGroup) v.findViewById(R.id.rg_person);
		rg_person.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case replaces the child, shows only the matching indicator and records the
				// tab number. Tabs 3 and 4 also show the login prompt when logged out, after their
				// child is already shown. An unknown id changes nothing.
				switch (checkedId) {
				case R.id.rb_1:
					FragmentTransaction ft = getChildFragmentManager().beginTransaction();
					ft.replace(R.id.fl_persondetail, myAskFragment);
					ft.commit();
					iv_myquestion.setVisibility(View.VISIBLE);
					iv_mydoctor.setVisibility(View.INVISIBLE);
					iv_myfolder.setVisibility(View.INVISIBLE);
					iv_mycollection.setVisibility(View.INVISIBLE);
					TAB = 1;
					break;
				case R.id.rb_2:
					FragmentTransaction ft1 = getChildFragmentManager().beginTransaction();
					ft1.replace(R.id.fl_persondetail, myDoctorFragment);
					ft1.commit();
					iv_myquestion.setVisibility(View.INVISIBLE);
					iv_mydoctor.setVisibility(View.VISIBLE);
					iv_myfolder.setVisibility(View.INVISIBLE);
					iv_mycollection.setVisibility(View.INVISIBLE);
					TAB = 2;
					break;
				case R.id.rb_3:
					FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
					ft2.replace(R.id.fl_persondetail, myFolderFragment);
					ft2.commit();
					iv_myquestion.setVisibility(View.INVISIBLE);
					iv_mydoctor.setVisibility(View.INVISIBLE);
					iv_myfolder.setVisibility(View.VISIBLE);
					iv_mycollection.setVisibility(View.INVISIBLE);
					TAB = 3;

					AppContext folderApp = (AppContext) getActivity().getApplication();
					if (!folderApp.isLogin()) {
						ShowLoginUtils.showLogin(getActivity(), sv_view);
					}
					break;
				case R.id.rb_4:
					FragmentTransaction ft3 = getChildFragmentManager().beginTransaction();
					ft3.replace(R.id.fl_persondetail, myCollectFragment);
					ft3.commit();
					iv_myquestion.setVisibility(View.INVISIBLE);
					iv_mydoctor.setVisibility(View.INVISIBLE);
					iv_myfolder.setVisibility(View.INVISIBLE);
					iv_mycollection.setVisibility(View.VISIBLE);
					TAB = 4;
					AppContext collectApp = (AppContext) getActivity().getApplication();
					if (!collectApp.isLogin()) {
						ShowLoginUtils.showLogin(getActivity(), sv_view);
					}
					break;
				}
			}
		});
	}

	/**
	 * Puts the stored mobile number in tv_name when logged in and shared info exists; otherwise
	 * tv_name keeps its current text.
	 */
	private void getLoginState() {
		app = (AppContext) getActivity().getApplication();
		if (app.isLogin()) {
			LoginInfoShare shareInfo = AppContext.getShareInfo();
			if (shareInfo != null) {
				tv_name.setText(shareInfo.Mobile);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		app = (AppContext) getActivity().getApplication();
		// Runs on every resume, so a login or profile change made in another screen shows on
		// return. Being logged out and having null login info both fall back to the placeholder
		// name and the default avatar.
		if (app.isLogin()) {
			LoginInfo mLoginInfo = app.mLoginInfo;
			if (mLoginInfo != null) {
				tv_name.setText(mLoginInfo.data.nickname);
				imageLoader.displayImage(mLoginInfo.data.avatar, cover_user_myself,DisplayOptions.getOption());
			} else {
				tv_name.setText("用户名/未登录");
				cover_user_myself.setImageResource(R.drawable.default_use);
			}
			
		}else {
			tv_name.setText("用户名/未登录");
			cover_user_myself.setImageResource(R.drawable.default_use);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logged-in users open the detail screen with request code 1. Others go straight to the
		// login activity instead of the inline prompt the other cases use.
		case R.id.rl_person_info:
			AppContext app = (AppContext) getActivity().getApplication();
			if (app.isLogin()) {
				Intent it = new Intent(getActivity(), PersonInfoDetailActivity.class);
				startActivityForResult(it, 1);
			} else {
				Intent it = new Intent(getActivity(), FinalLoginActivity.class);
				startActivity(it);
			}

			break;
		case R.id.tv_person_info:
			// Refreshes the app field before checking, unlike the reservation case below.
			this.app = (AppContext) getActivity().getApplication();
			if (!this.app.isLogin()) {
				ShowLoginUtils.showLogin(getActivity(), sv_view);
			} else {
				Intent tv_intent = new Intent(getActivity(), PersonDetailActivity.class);
				startActivity(tv_intent);
			}
			break;
		// Opens the ask-doctor screen without any login check.
		case R.id.tv_askdoctor:
			Intent askdoctor_intent = new Intent(getActivity(), AskDoctorActivity.class);
			startActivity(askdoctor_intent);
			break;
		case R.id.tv_person_reservation:
			// Uses the field set by onResume or an earlier click instead of reading the
			// application again.
			if (!this.app.isLogin()) {
				ShowLoginUtils.showLogin(getActivity(), sv_view);
			} else {
				Intent reservation_intent = new Intent(getActivity(), SimplifyReservationActivity.class);
				startActivity(reservation_intent);
			}
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detaching, sets the support Fragment's private mChildFragmentManager to null
		// through reflection. This depends on that field name existing in the library in use. A
		// missing field or blocked access is rethrown as a RuntimeException out of onDetach.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
