/*
 * Shows one family member's health record as five tabs over a single fragment container. onCreate
 * reads the member id, creates one fragment per tab in the same order as TABS, builds the layout
 * in code and shows the first tab. A tab click reads its index from the view tag. showTab then
 * recolours the labels, shows the save button only on the basic-info tab and swaps the fragment in
 * the container.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.ScreenViews;
import com.welvano.fragment.FamilyRelativeAllergyFragment;
import com.welvano.fragment.FamilyRelativeDeseaseFragment;
import com.welvano.fragment.FamilyRelativeDetailFragment;
import com.welvano.fragment.FamilyRelativeDrugFragment;
import com.welvano.fragment.FamilyRelativeTreatmentFragment;

/**
 * 一位家庭成员的健康档案：基本信息、过敏史、疾病史、用药史、治疗史五个标签。
 * 成员 id 由 "id" 传入（0 为本人），各标签页用 getId() 取；"保存"按钮给基本信息页用（getTvSave()）。
 * 没有对应的布局，界面在代码里建。
 */
public class RelativeDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String[] TABS = { "基本信息", "过敏史", "疾病史", "用药史", "治疗史" };

	/**
	 * Taken from the "id" extra and defaults to 0 when the extra is missing.
	 */
	private int id;
	private TextView tvSave;
	private TextView[] tabViews = new TextView[TABS.length];
	/**
	 * Created once per activity and reused on every tab switch; index i matches TABS[i] and
	 * tabViews[i].
	 */
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getIntExtra("id", 0);
		fragments = new Fragment[] { new FamilyRelativeDetailFragment(), new FamilyRelativeAllergyFragment(),
				new FamilyRelativeDeseaseFragment(), new FamilyRelativeDrugFragment(),
				new FamilyRelativeTreatmentFragment() };
		setContentView(buildView());
		showTab(0);
	}

	/** 家庭成员 id，0 为本人 */
	public int getId() {
		return id;
	}

	public TextView getTvSave() {
		return tvSave;
	}

	private View buildView() {
		int pad = ScreenViews.pad(this);
		LinearLayout root = ScreenViews.column(this);
		LinearLayout bar = ScreenViews.addBar(root, ScreenViews.back(this));
		ScreenViews.addTitle(bar, "健康档案");
		tvSave = new TextView(this);
		tvSave.setText("保存");
		bar.addView(tvSave);

		LinearLayout tabs = new LinearLayout(this);
		for (int i = 0; i < TABS.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(TABS[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, pad / 2, 0, pad / 2);
			// The index is stored as the tag so onClick can tell which tab was pressed.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Zero width with weight 1 splits the row evenly across all five tabs.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			tabViews[i] = tab;
		}
		root.addView(tabs);

		FrameLayout container = new FrameLayout(this);
		// A fixed id so that the fragment transaction in showTab can target this container.
		container.setId(R.id.container);
		root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	private void showTab(int index) {
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.kk_green : R.color.gray));
		}
		// 只有基本信息页用"保存"
		tvSave.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
		// replace removes the fragment currently shown, so only one tab's fragment is attached at
		// a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[index]).commit();
	}
}
