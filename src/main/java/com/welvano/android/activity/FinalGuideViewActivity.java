/*
 * Shows the first-run guide, one full-screen page per entry in imageIds in a ViewPager, with a row
 * of indicator dots kept in step through onPageSelected. A touch released on the last page, after
 * a leftward drag of more than 100 pixels or with no horizontal movement, records in the isFirstIn
 * preferences that the guide has been seen and opens MainActivty.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvano.adapter.ViewPagerAdapter;
import com.welvano.android.R;

import java.util.ArrayList;
import java.util.List;

public class FinalGuideViewActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	ViewPager vp_pager;
	List<ImageView> image_list = new ArrayList<ImageView>();
	ViewPagerAdapter adapter;
	private List<View> views;
	LinearLayout mradios;
	/**
	 * Indicator dots indexed like the pages: a disabled dot marks the current page and enabled
	 * ones mark the others.
	 */
	private ImageView[] dots;
	private int currentIndex; // 当前图片的索引号
	/**
	 * X position of the last ACTION_DOWN, compared on ACTION_UP to measure the drag.
	 */
	private int lastX = 0;
	private int[] imageIds = new int[] { R.drawable.welcome1,
			R.drawable.welcome2, R.drawable.welcome3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final_guide_view);

		initView();
	}

	private void initView() {

		vp_pager = findViewById(R.id.viewpager);
		mradios = findViewById(R.id.radio);

		// Each pass adds one dot to mradios and one page image, so dot i and page i share an
		// index.
		for (int i = 0; i < imageIds.length; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ImageView imageView = new ImageView(this);// 动态生成小圆点View
			lp.leftMargin = 12;
			lp.rightMargin = 12;
			imageView.setLayoutParams(lp);
			imageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.page_indicator_bg));// 加载小圆点View的背景图片
			mradios.addView(imageView);// 将小圆点View作为子View加入父容器中
			// 引导页的背景图
			ImageView image_bg1 = new ImageView(this);
			image_bg1.setBackgroundResource(imageIds[i]);
			image_bg1.setScaleType(ImageView.ScaleType.FIT_XY);
			image_list.add(image_bg1);

		}

		adapter = new ViewPagerAdapter(image_list, this);
		// Must follow the loop, because initDots reads the dots back from mradios by child index.
		initDots(mradios); // 初始化所有小圆点
		vp_pager.setAdapter(adapter);

		vp_pager.setOnPageChangeListener(this);

		vp_pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					if (currentIndex == imageIds.length - 1) {
						int oldX = lastX;
						int middleX = (int) event.getX();
						// Positive when the finger moved left. For example, down at 600 and up at
						// 450 gives 150, which passes, while 450 to 600 gives -150, which does
						// not.
						int leftX = oldX - middleX;
						if (leftX > 100 || leftX == 0) {
							SharedPreferences mSharedPreferences = getSharedPreferences(
									"isFirstIn", MODE_PRIVATE);
							SharedPreferences.Editor editor = mSharedPreferences
									.edit();
							editor.putString("isfirst", "isnotFirst");
							// commit writes synchronously, so the flag is stored before the next
							// screen starts.
							editor.commit();
							Intent intent = new Intent(
									FinalGuideViewActivity.this,
									MainActivty.class);
							startActivity(intent);
							finish();
						}
					}
				}
				// Returning false lets the ViewPager still handle the touch for paging.
				return false;
			}
		});

	}

	private void initDots(LinearLayout ll) {

		dots = new ImageView[image_list.size()];
		// 循环取得小点图片
		for (int i = 0; i < image_list.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为未选中状态
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false); // 设置为选中状态
	}

	private void setCurrentDot(int position) {
		// Ignores positions outside the page range and a repeat of the current page, so only a
		// real change swaps which dot is disabled.
		if (position < 0 || position > image_list.size() - 1
				|| currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);

	}
}
