/*
 * Builds a padded vertical screen and passes NAMES and TARGETS to ScreenViews.addLinks to fill it.
 * Nothing is loaded from the network.
 */
package com.welvano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvano.android.activity.AskDoctorActivity;
import com.welvano.android.activity.BloodPressureCollectActivity;
import com.welvano.android.activity.MyCommunityServiceActivity;
import com.welvano.android.activity.SearchSubscriptionActivity;
import com.welvano.android.view.ScreenViews;

/**
 * 旧版"发现"页：问医生、搜索科普、血压记录、社区服务的入口。没有对应的布局，界面在代码里建。
 */
public class DiscoverFragment extends Fragment {

	/**
	 * Arranged in matching order: the label at index 0, 问医生, lines up with AskDoctorActivity at
	 * index 0 of TARGETS, and so on through all four entries, so an edit to one array needs the
	 * same edit at the same index in the other.
	 */
	private static final String[] NAMES = { "问医生", "搜索科普", "血压记录", "社区服务" };
	private static final Class<?>[] TARGETS = { AskDoctorActivity.class, SearchSubscriptionActivity.class,
			BloodPressureCollectActivity.class, MyCommunityServiceActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 12 dp in pixels, used as padding on all four sides of the root.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		ScreenViews.addLinks(root, NAMES, TARGETS);
		return root;
	}
}
