/*
 * Shows the disease-management entry screen and sends each tap either to another activity, to a
 * notice dialog, or to a server check of the user's status. Every tap is gated on the login state
 * in AppContext. The appointment entry stores its request kind in Tag, posts a Volley request and
 * shows a progress dialog. The success or error listener later reads Tag to choose the activity to
 * open, and dismisses the progress dialog held in the shared dialog field.
 */
package com.welvano.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.activity.AppointmentExpertActivity;
import com.welvano.android.activity.BloodPressureCollectActivity;
import com.welvano.android.activity.DeliveryServiceActivity;
import com.welvano.android.activity.MyCommunityServiceActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.welvano.data.IsncdsBean;

import java.util.HashMap;
import java.util.Map;

public class DiseaseFragment extends Fragment implements View.OnClickListener {
	private RequestQueue mRequestQueue;
	private TextView tv_mycommunity,tv_appointment_expert,tv_drugdelivery;
	private RelativeLayout rl_high_blood_pressure,rl_diabetes,rl_high_cholesterol;
	/**
	 * Values stored in Tag. The same values are matched as request codes in onActivityResult.
	 */
	private static final int APPOINTMENT = 123;
	private static final int DRUG_DELIVERY = 124;
	private AppContext app;
	/**
	 * Holds which entry started the current user-info request. Each tap overwrites it, so a
	 * response arriving later follows the latest tap, not the one that sent the request.
	 */
	private int Tag;
	private LinearLayout ll_layout;
	private ScrollView sv_view;
	/**
	 * Set by LoadUserInfo and dismissed by both listeners once the request finishes.
	 */
	private ProgressDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with a null root, so the container does not apply the layout's root
		// layout_* attributes.
		View content=inflater.inflate(R.layout.disease_fragment, null);
		initView(content);
		return content;
	}
	 @Override
	 public void onResume() {
		super.onResume();

		}
	private void initView(View content) {
		sv_view = (ScrollView) content.findViewById(R.id.sv_view);
		// A new queue is created each time the view is built. Every request from LoadUserInfo goes
		// through it.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		tv_mycommunity = (TextView) content.findViewById(R.id.tv_mycommunity);
		tv_mycommunity.setOnClickListener(this);
		tv_appointment_expert = (TextView) content.findViewById(R.id.tv_appointment_expert);
		tv_appointment_expert.setOnClickListener(this);
	    tv_drugdelivery = (TextView) content.findViewById(R.id.tv_drugdelivery);
	   	tv_drugdelivery.setOnClickListener(this);
	   	rl_high_blood_pressure = (RelativeLayout) content.findViewById(R.id.rl_high_blood_pressure);
	   	rl_high_blood_pressure.setOnClickListener(this);
	   	rl_diabetes = (RelativeLayout) content.findViewById(R.id.rl_diabetes);
	   	rl_diabetes.setOnClickListener(this);
	   	rl_high_cholesterol = (RelativeLayout) content.findViewById(R.id.rl_high_cholesterol);
	   	rl_high_cholesterol.setOnClickListener(this);
	   	ll_layout = (LinearLayout) content.findViewById(R.id.ll_layout);

	}
	@Override
	public void onClick(View v) {
	    	// The login check comes before the switch, so every entry, including those that only
	    	// show a notice, first needs a logged-in user. Otherwise the login prompt is shown,
	    	// anchored to sv_view.
	    	AppContext appContext = (AppContext) getActivity().getApplication();
			if (appContext.isLogin() == false) {
				ShowLoginUtils.showLogin(getActivity(),sv_view);
			} else {
		switch(v.getId()){
		case R.id.tv_mycommunity:
			Intent intent=new Intent(getActivity(),MyCommunityServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_appointment_expert:
			// Tag must be set before the request is sent, because the response listener reads it
			// to pick AppointmentExpertActivity.
			Tag = APPOINTMENT;
		    LoadUserInfo();
			break;
		case R.id.tv_drugdelivery:
			showDialog("暂未开放，敬请期待!");
			Tag = DRUG_DELIVERY;
			break;
		case R.id.rl_high_blood_pressure:
			Intent intent3=new Intent(getActivity(),BloodPressureCollectActivity.class);
			startActivity(intent3);
			break;
		case R.id.rl_diabetes:
			showDialog("正在开发中，敬请期待！");
			break;
		case R.id.rl_high_cholesterol:
			showDialog("正在开发中，敬请期待！");
			break;
		}

	   }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case APPOINTMENT:

			break;
		case DRUG_DELIVERY:

			break;
		}
	}
	/***
	 * 判断用户信息
	 */
	public void LoadUserInfo() {
		// The login state is checked again here, so a direct call without a login shows the prompt
		// anchored to ll_layout and sends nothing.
		app = (AppContext) getActivity().getApplication();
		if (app.isLogin() == true) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "homeaddress.userinfo");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			// The default parameters are merged last, so any default key named action or
			// accesstoken replaces the value set just above.
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String url = "https://api.service.example/v2";
			Utils.logErro("kktest", url);

			GsonRequestPost<IsncdsBean> gsonRequest = new GsonRequestPost<IsncdsBean>(
					url, IsncdsBean.class, null,
					LoadDataListener(), DataErrorListener(), params);
			mRequestQueue.add(gsonRequest);
			// The dialog is assigned after the request is queued. Volley delivers callbacks on the
			// main thread after this handler returns, so the listener finds dialog already set.
			dialog = ProgressDialogUtils.showDialog(getActivity(),
					"正在加载信息,请稍等...");
		} else {
			ShowLoginUtils.showLogin(getActivity(), ll_layout);
		}
	}
	 /*
	 * 请求服务器成功返回数据 ,解析数据，并把解析数据为空检测数据
	 */
	private Response.Listener<IsncdsBean> LoadDataListener() {
		return new Response.Listener<IsncdsBean>() {
			@Override
			public void onResponse(IsncdsBean response) {
				dialog.dismiss();
				// Responses are handled by code and data. Code 1 with data.isncds true opens the
				// activity chosen by Tag. Code 1 with isncds false shows showUserDialog. Code 1
				// with null data, or any code other than 1 or 4, only closes the progress dialog.
				// Code 4 asks the user to log in again.
				if (response.code == 1) {
					if (response.data != null) {
						if(response.data.isncds){
							if(Tag == APPOINTMENT){
								Intent intent=new Intent(getActivity(),AppointmentExpertActivity.class);
								startActivity(intent);
							}else if(Tag == DRUG_DELIVERY){
								Intent intent=new Intent(getActivity(),DeliveryServiceActivity.class);
								startActivity(intent);
							}
						}else{
							showUserDialog();
						}
					}
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(getActivity());
				}
			}
		};
	}

	/*
	 * 请求服务器失败返回数据
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request logs the error, closes the progress dialog and shows the short
				// network_failed toast.
				Utils.logErro("kktest", error.toString());
				dialog.dismiss();
				ToastUtils.ShowShort(getActivity().getApplicationContext(),
						R.string.network_failed);
			}
		};
	}
	/**
	 * The positive button's listener adds no action of its own. The negative button opens
	 * MyCommunityServiceActivity, the same screen as the tv_mycommunity entry.
	 */
	private void showUserDialog() {
		new AlertDialog(getActivity()).builder()
				.setTitle("您尚不是慢病管理的签约小区用户，请到”我的小区“中，输入小区的名称 ")
				.setCancelable(true)
				.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
				.setNegativeButton("去我的小区", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(),MyCommunityServiceActivity.class);
						startActivity(intent);
					}
				}).show();
	}
	/**
	 * A one-button notice whose title carries the whole message. The tap handlers use it for
	 * entries that do not open any screen.
	 */
	private void showDialog(String content){
		new AlertDialog(getActivity()).builder()
		.setTitle(content)
		.setCancelable(true)
		.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		})
		.show();
	}
}
