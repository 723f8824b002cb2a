/*
 * Looping image carousel on a ViewPager. start() builds count + 2 pages (a copy of the last image
 * in front, a copy of the first at the end), the dots and the adapter. It then starts a
 * main-thread Handler loop that advances one page every DELAY_TIME ms. When paging settles on a
 * copy, the code jumps without animation to the real page that copy mirrors. The timer, the page
 * callbacks and start() all share currentItem.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvano.android.utils.DensityUtil;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播图: 循环翻页, 每隔2秒自动翻到下一张(手指按下时暂停), 底部圆点指示当前一张。
 * 用法: setImages(图片列表).setImageLoader(加载器).setOnBannerListener(监听).start();
 * 每张图由加载器的displayImage显示在一个ImageView中; 点击回调OnBannerClick(在图片列表中的位置)。
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
	private static final int DELAY_TIME = 2000;

	private ViewPager viewPager;
	private LinearLayout indicator;
	private final List<Object> imageUrls = new ArrayList<Object>();
	private final List<View> imageViews = new ArrayList<View>();
	private final List<View> indicatorDots = new ArrayList<View>();
	private ImageLoader imageLoader;
	private OnBannerListener listener;
	private int count = 0;
	private int currentItem;
	/**
	 * Cleared by stopAutoPlay, and so by every start(); it is set again only when start() finds
	 * more than one image.
	 */
	private boolean isAutoPlay = true;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Auto-play step, for example with count 3 (pages 0-4): currentItem goes 1 -> 2 -> 3 -> 4 with
	 * animation. From 4 it computes 4 % 4 + 1 = 1, jumps there silently and reposts at once, so
	 * the next visible move is an animated 1 -> 2.
	 */
	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			if (count > 1 && isAutoPlay) {
				currentItem = currentItem % (count + 1) + 1;
				if (currentItem == 1) {
					viewPager.setCurrentItem(currentItem, false);
					handler.post(task);
				} else {
					viewPager.setCurrentItem(currentItem);
					handler.postDelayed(task, DELAY_TIME);
				}
			}
		}
	};

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		indicator.setGravity(Gravity.CENTER);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		indicatorParams.bottomMargin = dp(8);
		addView(indicator, indicatorParams);
	}

	public Banner setImages(List<?> imageUrls) {
		this.imageUrls.clear();
		if (imageUrls != null) {
			this.imageUrls.addAll(imageUrls);
		}
		this.count = this.imageUrls.size();
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	public Banner setOffscreenPageLimit(int limit) {
		viewPager.setOffscreenPageLimit(limit);
		return this;
	}

	/**
	 * 设置翻页动画
	 */
	public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
		try {
			viewPager.setPageTransformer(true, transformer.newInstance());
		} catch (Exception e) {
			// 动画类不能实例化时保持默认翻页
		}
		return this;
	}

	/**
	 * 按setImages给出的图片生成各页并开始轮播
	 */
	public Banner start() {
		// Stops any running loop first, so repeated start() calls never leave two timers posting
		// the task.
		stopAutoPlay();
		setImageList();
		createIndicator();
		// When copies exist, page 1 holds the first real image; with one image, the single page is
		// 0.
		currentItem = count > 1 ? 1 : 0;
		viewPager.setAdapter(new BannerPagerAdapter());
		viewPager.setFocusable(true);
		viewPager.setCurrentItem(currentItem, false);
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		viewPager.setVisibility(VISIBLE);
		if (count > 1) {
			startAutoPlay();
		}
		return this;
	}

	public void startAutoPlay() {
		isAutoPlay = true;
		handler.removeCallbacks(task);
		handler.postDelayed(task, DELAY_TIME);
	}

	public void stopAutoPlay() {
		isAutoPlay = false;
		handler.removeCallbacks(task);
	}

	/**
	 * 图片列表中的一项交给加载器显示的内容
	 */
	protected Object toImagePath(Object item) {
		return item;
	}

	/**
	 * 生成count+2页: 首页为最后一张的副本, 末页为第一张的副本, 用于循环
	 */
	private void setImageList() {
		imageViews.clear();
		if (count == 0) {
			return;
		}
		// With count 3, the 5 pages map to images 2, 0, 1, 2, 0. A single image gets one page and
		// no copies; an empty list gets no pages at all.
		int pages = count > 1 ? count + 2 : 1;
		for (int i = 0; i < pages; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Object item = imageUrls.get(count > 1 ? toRealPosition(i) : 0);
			// Without a loader the pages stay blank, so setImageLoader has to come before start().
			if (imageLoader != null) {
				imageLoader.displayImage(getContext(), toImagePath(item), imageView);
			}
			imageViews.add(imageView);
		}
	}

	private void createIndicator() {
		indicator.removeAllViews();
		indicatorDots.clear();
		if (count <= 1) {
			return;
		}
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
			params.leftMargin = dp(3);
			params.rightMargin = dp(3);
			indicator.addView(dot, params);
			indicatorDots.add(dot);
		}
		selectDot(0);
	}

	private void selectDot(int position) {
		for (int i = 0; i < indicatorDots.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
			indicatorDots.get(i).setBackgroundDrawable(dot);
		}
	}

	/**
	 * 页位置换算为图片列表中的位置
	 */
	private int toRealPosition(int position) {
		if (count <= 1) {
			return 0;
		}
		// Page 0 gives (-1) % count = -1, which the next step wraps to count - 1, the last image.
		int realPosition = (position - 1) % count;
		if (realPosition < 0) {
			realPosition += count;
		}
		return realPosition;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按下时暂停自动翻页, 抬起后重新计时
		if (isAutoPlay && count > 1) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(task);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_OUTSIDE) {
				handler.removeCallbacks(task);
				handler.postDelayed(task, DELAY_TIME);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentItem in step with manual swipes, so the next auto step continues from the
		// page the user left.
		currentItem = position;
		selectDot(toRealPosition(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (count <= 1) {
			return;
		}
		currentItem = viewPager.getCurrentItem();
		// With count 3, settling on page 0 jumps to page 3 and settling on page 4 jumps to page 1.
		// The copies show the same images, so the jump cannot be seen, and onPageSelected moves
		// the dot.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// 滑到首尾的副本时, 不动声色地跳到对应的真实页
			if (currentItem == 0) {
				viewPager.setCurrentItem(count, false);
			} else if (currentItem == count + 1) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending step when the view leaves the window; isAutoPlay is left as it was.
		handler.removeCallbacks(task);
	}

	private int dp(float value) {
		return DensityUtil.dip2px(getContext(), value);
	}

	/**
	 * Serves the prebuilt pages from imageViews, so getCount is count + 2, 1 or 0.
	 */
	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = imageViews.get(position);
			// A page may still be attached from an earlier instantiateItem call, and a View can
			// have only one parent, so it is detached first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Clicks on copy pages report the image they show; for example, page 0 of
						// three images reports 2.
						listener.OnBannerClick(toRealPosition(position));
					}
				}
			});
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
