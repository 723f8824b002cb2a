/*
 * Three-tab screen whose ViewPager holds an article, a disease and a cartoon fragment, in that
 * order. Tab headers and pager stay in sync two ways: a header click sets the pager's page and
 * restyles at once, and a swipe reaches goFragment through onPageSelected. goFragment gives the
 * chosen tab the selected state, 15-size text and a visible indicator, and gives the other two
 * unselected state, size 14 and hidden indicators. initView sets that same state for the first tab
 * before any page event.
 */
package com.welvano.android.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.adapter.ListFragmentPagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.fragment.ArticleSubjectFragment;
import com.welvano.android.fragment.CartoonSubjectFragment;
import com.welvano.android.fragment.DiseaseSubjectFragment;

import java.util.ArrayList;

/**
 * @see 专题精选
 */
public class SubjectSelectedActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_article;
	private RelativeLayout rl_disease;
	private TextView tv_article;
	private TextView tv_disease;
	private ViewPager mViewpager;
	private ListFragmentPagerAdapter mPagerAdapter;
	private ArrayList<Fragment> mFragments;
	private ImageView iv_article;
	private ImageView iv_disease;
	/**
	 * These values match the order the fragments are added to mFragments and the cases in
	 * goFragment.
	 */
	private final int FIRST_FRAGMENT = 0;
	private final int SECOND_FRAGMENT = 1;
	private final int THIRD_FRAGMENT = 2;
	private RelativeLayout rl_cartoon;
	private TextView tv_cartoon;
	private ImageView iv_cartoon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_selected);
		initView();
	}

	private void initView() {
		rl_article = (RelativeLayout) findViewById(R.id.rl_article);
		rl_article.setOnClickListener(this);
		rl_disease = (RelativeLayout) findViewById(R.id.rl_disease);
		rl_disease.setOnClickListener(this);
		rl_cartoon = (RelativeLayout) findViewById(R.id.rl_cartoon);
		rl_cartoon.setOnClickListener(this);
		tv_article = (TextView) findViewById(R.id.tv_article);
		// Initial styling matches page 0, which the pager shows first; no page event fires for it.
		tv_article.setSelected(true);
		iv_article = (ImageView) findViewById(R.id.iv_article);
		iv_article.setVisibility(View.VISIBLE);
		tv_disease = (TextView) findViewById(R.id.tv_disease);
		tv_disease.setSelected(false);
		iv_disease = (ImageView) findViewById(R.id.iv_disease);
		iv_disease.setVisibility(View.INVISIBLE);
		tv_cartoon = (TextView) findViewById(R.id.tv_cartoon);
		tv_cartoon.setSelected(false);
		iv_cartoon = (ImageView) findViewById(R.id.iv_cartoon);
		iv_cartoon.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText("专题精选");
		findViewById(R.id.ll_back).setOnClickListener(this);
		mViewpager = (ViewPager) findViewById(R.id.viewpager);
		// With only three pages, a limit of 3 keeps every fragment alive while switching tabs.
		mViewpager.setOffscreenPageLimit(3);
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new ArticleSubjectFragment());
		mFragments.add(new DiseaseSubjectFragment());
		mFragments.add(new CartoonSubjectFragment());
		// Uses the framework FragmentManager because the list holds android.app.Fragment
		// instances.
		mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
		mViewpager.setAdapter(mPagerAdapter);
		// The listener is a field initializer, so it already exists when onCreate reaches this
		// line.
		mViewpager.setOnPageChangeListener(onPageChangeListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_cartoon:
			// goFragment is also called directly, so the style updates even if the page is already
			// current and the pager fires no selection event.
			mViewpager.setCurrentItem(THIRD_FRAGMENT);
			goFragment(THIRD_FRAGMENT);
			break;
		case R.id.rl_article:
			mViewpager.setCurrentItem(FIRST_FRAGMENT);
			goFragment(FIRST_FRAGMENT);
			break;
		case R.id.rl_disease:
			mViewpager.setCurrentItem(SECOND_FRAGMENT);
			goFragment(SECOND_FRAGMENT);
			break;
		}
	}
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab styling in step with swipes, not just header clicks.
			goFragment(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Positions outside 0–2 match no case and leave the styling unchanged.
	 */
	private void goFragment(int position) {
		switch (position) {
		case FIRST_FRAGMENT:
			tv_article.setSelected(true);
			// setTextSize with a single float uses sp units, so the selected tab is one sp larger
			// than the others.
			tv_article.setTextSize(15);
			tv_cartoon.setSelected(false);
			tv_cartoon.setTextSize(14);
			tv_disease.setSelected(false);
			tv_disease.setTextSize(14);
			iv_article.setVisibility(View.VISIBLE);
			iv_disease.setVisibility(View.INVISIBLE);
			iv_cartoon.setVisibility(View.INVISIBLE);
			break;
		case SECOND_FRAGMENT:
			tv_article.setSelected(false);
			tv_article.setTextSize(14);
			tv_cartoon.setSelected(false);
			tv_cartoon.setTextSize(14);
			tv_disease.setSelected(true);
			tv_disease.setTextSize(15);
			iv_article.setVisibility(View.INVISIBLE);
			iv_disease.setVisibility(View.VISIBLE);
			iv_cartoon.setVisibility(View.INVISIBLE);
			break;
		case THIRD_FRAGMENT:
			tv_article.setSelected(false);
			tv_article.setTextSize(14);
			tv_cartoon.setSelected(true);
			tv_cartoon.setTextSize(15);
			tv_disease.setSelected(false);
			tv_disease.setTextSize(14);
			iv_article.setVisibility(View.INVISIBLE);
			iv_disease.setVisibility(View.INVISIBLE);
			iv_cartoon.setVisibility(View.VISIBLE);
			break;
		}
	}
}
