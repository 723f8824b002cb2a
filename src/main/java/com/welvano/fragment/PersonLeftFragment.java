/*
 * Builds a name header and then the menu entries that ScreenViews.addLinks adds from the
 * index-matched NAMES and TARGETS arrays. The header text is updated on every onResume from the
 * application's login info, so a login or logout made elsewhere shows when the menu returns.
 */
package com.welvano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.activity.FavoriteActivity;
import com.welvano.android.activity.FeedActivity;
import com.welvano.android.activity.MessAndCommActivity;
import com.welvano.android.activity.SettingActvity;
import com.welvano.android.activity.UserActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.view.ScreenViews;
import com.welvano.data.LoginInfo;

/**
 * 旧版主页"我"标签的侧边菜单：顶部是昵称（未登录时提示登录），下面是个人信息、我的收藏、消息、
 * 意见反馈、设置。没有对应的布局，界面在代码里建。
 */
public class PersonLeftFragment extends Fragment {

	private static final String[] NAMES = { "个人信息", "我的收藏", "消息", "意见反馈", "设置" };
	private static final Class<?>[] TARGETS = { UserActivity.class, FavoriteActivity.class,
			MessAndCommActivity.class, FeedActivity.class, SettingActvity.class };

	private TextView tv_name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		tv_name = new TextView(getActivity());
		tv_name.setTextSize(18);
		// Bottom padding of two pads separates the name from the menu entries below.
		tv_name.setPadding(0, pad, 0, pad * 2);
		root.addView(tv_name);
		ScreenViews.addLinks(root, NAMES, TARGETS);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppContext app = (AppContext) getActivity().getApplication();
		LoginInfo loginInfo = app.getLoginInfo();
		// A null login info shows 未登录; otherwise the nickname is read through data, which a
		// LoginInfo constructed in code already holds as a non-null object.
		tv_name.setText(loginInfo != null ? loginInfo.data.nickname : "未登录");
	}
}
