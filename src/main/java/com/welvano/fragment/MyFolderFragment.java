/*
 * Builds a two-tab header above a FrameLayout and uses the child fragment manager to put one of
 * two child fragments into it. Both children are created once per onCreateView and reused across
 * tab switches, so switching back shows the same instance. The history tab is shown at once, and
 * getScrollview works only when the parent fragment is a HomeFragment.
 */
package com.welvano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvano.android.R;

/**
 * 个人中心的"我的档案"：历史病历夹（HistoryFragment）和临时病历夹（TemporarilyFragment）两个标签。
 * 两个子页的列表在个人中心的 ScrollView 里，getScrollview() 取的就是它。没有对应的布局，界面在代码里建。
 */
public class MyFolderFragment extends Fragment implements View.OnClickListener {

	private HistoryFragment historyFragment;
	private TemporarilyFragment temporarilyFragment;
	private TextView tv_history, tv_temporarily;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		historyFragment = new HistoryFragment();
		temporarilyFragment = new TemporarilyFragment();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabs = new LinearLayout(getActivity());
		tv_history = new TextView(getActivity());
		tv_history.setText("历史档案");
		tv_temporarily = new TextView(getActivity());
		tv_temporarily.setText("临时档案");
		for (TextView tab : new TextView[] { tv_history, tv_temporarily }) {
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, pad / 2, 0, pad / 2);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 splits the row evenly between the two tabs.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(tabs);
		FrameLayout content = new FrameLayout(getActivity());
		// The container needs an id for replace(), so the code-built view takes the resource id
		// R.id.fl_layout.
		content.setId(R.id.fl_layout);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		showTab(true);
		return root;
	}

	/**
	 * 个人中心的 ScrollView（子页在它里面判断是否滑到底部加载更多）
	 */
	public ScrollView getScrollview() {
		// Casts the parent fragment: nested anywhere other than a HomeFragment this throws
		// ClassCastException, and with no parent fragment at all it throws NullPointerException.
		return ((HomeFragment) getParentFragment()).getScrollview();
	}

	@Override
	public void onClick(View v) {
		// Only the two tabs use this listener, so any click that is not on the history tab selects
		// the temporary tab.
		showTab(v == tv_history);
	}

	private void showTab(boolean history) {
		tv_history.setTextColor(getResources().getColor(history ? R.color.kk_green : R.color.gray));
		tv_temporarily.setTextColor(getResources().getColor(history ? R.color.gray : R.color.kk_green));
		// replace removes whichever child is showing, so only one of the two is attached at a
		// time.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fl_layout, history ? historyFragment : temporarilyFragment).commit();
	}
}
