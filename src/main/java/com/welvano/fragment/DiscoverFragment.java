package com.welvano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.activity.AskDoctorActivity;
import com.welvano.android.activity.BloodPressureCollectActivity;
import com.welvano.android.activity.MyCommunityServiceActivity;
import com.welvano.android.activity.SearchSubscriptionActivity;

/**
 * 旧版"发现"页：问医生、搜索科普、血压记录、社区服务的入口。没有对应的布局，界面在代码里建。
 */
public class DiscoverFragment extends Fragment {

	private static final String[] NAMES = { "问医生", "搜索科普", "血压记录", "社区服务" };
	private static final Class<?>[] TARGETS = { AskDoctorActivity.class, SearchSubscriptionActivity.class,
			BloodPressureCollectActivity.class, MyCommunityServiceActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		for (int i = 0; i < NAMES.length; i++) {
			final Class<?> target = TARGETS[i];
			TextView item = new TextView(getActivity());
			item.setText(NAMES[i]);
			item.setTextSize(16);
			item.setPadding(0, pad, 0, pad);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), target));
				}
			});
			root.addView(item);
		}
		return root;
	}
}
