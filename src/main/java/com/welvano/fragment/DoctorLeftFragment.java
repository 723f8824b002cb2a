/*
 * Builds a padded vertical menu and passes NAMES and TARGETS to ScreenViews.addLinks to fill it.
 * No data is fetched.
 */
package com.welvano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvano.android.activity.AskDoctorActivity;
import com.welvano.android.activity.DoctorGroupActivity;
import com.welvano.android.activity.FindDoctorByNumActivity;
import com.welvano.android.activity.MyDoctorActivity;
import com.welvano.android.activity.SearchDoctorActivity;
import com.welvano.android.view.ScreenViews;

/**
 * 旧版主页"问医生"标签的侧边菜单：问医生、找医生、我的医生、医生团队、通讯录里的医生。
 * 没有对应的布局，界面在代码里建。
 */
public class DoctorLeftFragment extends Fragment {

	/**
	 * The two arrays line up by index, five entries each: for example, 找医生 at index 1 matches
	 * SearchDoctorActivity at index 1, so reordering one array needs the same change in the other.
	 */
	private static final String[] NAMES = { "问医生", "找医生", "我的医生", "医生团队", "通讯录里的医生" };
	private static final Class<?>[] TARGETS = { AskDoctorActivity.class, SearchDoctorActivity.class,
			MyDoctorActivity.class, DoctorGroupActivity.class, FindDoctorByNumActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 12 dp in pixels; on a density-3.0 screen this gives 36 pixels of padding.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		ScreenViews.addLinks(root, NAMES, TARGETS);
		return root;
	}
}
