/*
 * Shows the user's subscriptions in a grid and a banner carousel in a ViewPager, with one dot per
 * banner below it. loadData asks RequestUitls for both lists and sends the timestamp read from
 * preferences at view creation. It runs when the view is created, on every resume and whenever the
 * fragment is shown again. The shared callback fills the grid adapter, rebuilds the dots when the
 * banner count changes and hands the banners to the pager adapter. It then restarts a Handler
 * chain that moves the pager forward one page at a time. Clicking a grid cell opens either
 * DiscoverFindActivity or SubjectActivity.
 */
package com.welvano.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.adapter.SubAdapter;
import com.welvano.adapter.SubscriptionPagerAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.DiscoverFindActivity;
import com.welvano.android.activity.MainActivty;
import com.welvano.android.activity.SubjectActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.core.ISuccessTwoCallback;
import com.welvano.android.http.RequestUitls;
import com.welvano.android.view.ViewPagerInListView;
import com.welvano.data.Item;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 订阅fragment
 * @item ac MainActivity
 * @item callback 查询数据的后台回调
 * @item addItem 添加订阅对象
 * @item mSubAdapter 订阅列表 Adapter
 * @item mSubscriptionPagerAdapter 订阅查询返回的轮播对象
 * @item flCarouselListener 轮播图点击事件
 * @item gvSubContentLinstener 订阅内容点击事件
 */
public class SubscriptionFragment extends Fragment {
	private static final String TAG_CLASS = "SubscriptionFragment";
	public static final String TAG = SubscriptionFragment.class.getName();

	/**
	 * Static, so every instance shares it: onHiddenChanged writes it and InternalHandler reads it
	 * to stop the carousel while the fragment is hidden.
	 */
	public static boolean isHidden; // fragment是否隐藏
	public static boolean USER_IS_LOGIN = false;
	MainActivty ac;
	private GridView gv_subscription_content; // 订阅内容
	private FrameLayout fl_carousel; // 轮播图容器
	private ImageView iv_carousel; // 轮播图
	private TextView tv_carousel; // 轮播图名称显示
	/**
	 * Threshold used by gvSubContentLinstener: positions at or below it take one branch and higher
	 * positions take the other; it is set from outside through setCurrent.
	 */
	private int current;
	private Fragment pre;
	private Item addItem = new Item(); // 订阅查询对象
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View subView = inflater.inflate(R.layout.subscription_fragment, null);
		// 上一次刷新数据的时间
		sp = getActivity().getSharedPreferences("lastUpDateTime", 0);
		// The stored value is in seconds, and with nothing stored the current time in milliseconds
		// divided by 1000 is used, e.g. 5000 ms gives 5; it is read only here, so it is refreshed
		// only when the view is recreated.
		lastUpDateTime = sp.getLong("time", System.currentTimeMillis() / 1000);

		// ac is the context for the dot views built in the callback; the host activity must be a
		// MainActivty or this cast throws ClassCastException.
		ac = (MainActivty) getActivity();
		initView(subView);
		loadData();
		return subView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG_CLASS, "hidden++++++++:" + hidden);
		isHidden = hidden;
		if (!hidden) {
			loadData();
		}
		super.onHiddenChanged(hidden);
	}

	/*
	 * 初始化数据
	 */
	private InternalHandler mHandler;
	/**
	 * Number of banners in the last response; it stays 0 until the first one arrives, and
	 * onPageSelected then maps every page to dot 0.
	 */
	private int viewpagerSize;

	private void initView(View view) {
		addItem.flag = 1;
		llPointGroup = (LinearLayout) view
				.findViewById(R.id.ll_tab_detail_point_group);
		mViewPagerRecommend = (ViewPagerInListView) view
				.findViewById(R.id.vp_recommend);
		mViewPagerRecommend
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					private int index;

					@Override
					public void onPageSelected(int position) {

						if (viewpagerSize != 0) {
							// Pager positions are folded onto the banner count, e.g. 3 banners and
							// position 7 give dot 1.
							index = position % viewpagerSize;
						} else {
							index = 0;
						}
						// Before the first banner response there are no dots, so there is nothing
						// to toggle.
						if (llPointGroup.getChildCount() != 0) {
							llPointGroup.getChildAt(previousEnabledPosition)
									.setEnabled(false);
							llPointGroup.getChildAt(index).setEnabled(true);
						}

						previousEnabledPosition = index;

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

		mSubscriptionPagerAdapter = new SubscriptionPagerAdapter(getActivity());
		mViewPagerRecommend.setAdapter(mSubscriptionPagerAdapter);
		// currentItem holds the last auto-advanced position, so a recreated view starts the pager
		// where the carousel was.
		mViewPagerRecommend.setCurrentItem(currentItem);

		gv_subscription_content = (GridView) view
				.findViewById(R.id.gv_supscription_content);
		// 订阅内容
		mSubAdapter = new SubAdapter(getActivity());
		gv_subscription_content.setAdapter(mSubAdapter);
		gv_subscription_content
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The grid's last cell opens DiscoverFindActivity instead of a
						// subscription; every other cell opens that cell's item.
						if (position == mSubAdapter.getCount() - 1) {

							Intent intent = new Intent(getActivity(),
									DiscoverFindActivity.class);
							getActivity().startActivity(intent);
						} else {

							Item item = mSubAdapter.getItem(position);
							// Before opening the item the adapter's flag is cleared and the
							// clicked cell's circle view is hidden; the item goes into the bundle
							// as "value" with "TAG" set to true.
							mSubAdapter.flag = false;
							ImageView circle = (ImageView) view
									.findViewById(R.id.circle);
							circle.setVisibility(View.INVISIBLE);

							Intent intent = new Intent(getActivity(),
									SubjectActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("value", item);
							bundle.putBoolean("TAG", true);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}

					}
				});
	}

	/*
	 * 自动轮循适配器
	 */

	private int currentItem;
	private ViewPagerInListView mViewPagerRecommend; // 轮播图
	private SubscriptionPagerAdapter mSubscriptionPagerAdapter;
	private LinearLayout llPointGroup;
	/**
	 * Index of the dot that is enabled now; it is reset to 0 whenever the dots are rebuilt.
	 */
	private int previousEnabledPosition;

	@Override
	public void onResume() {
		loadData();
		super.onResume();
	}

	/*
	 * 数据上传，获取
	 */
	private long lastUpDateTime;

	/**
	 * Receives both lists: arg0 fills the grid and arg1 the carousel. A null arg0 clears the grid
	 * by setting an empty list, while a null arg1 leaves the carousel and its timer as they were.
	 */
	private ISuccessTwoCallback<ArrayList<Item>, ArrayList<Item>> callback = new ISuccessTwoCallback<ArrayList<Item>, ArrayList<Item>>() {

		@Override
		public void Success(ArrayList<Item> arg0, ArrayList<Item> arg1) {
			if (arg0 != null) {
				for (int i = 0; i < arg0.size(); i++) {
					Log.e("test", String.valueOf(arg0.get(i).subCount));
					Log.e("test", lastUpDateTime + "最后时间");
				}

				mSubAdapter.setData(arg0);
				mSubAdapter.notifyDataSetChanged();
			} else {
				ArrayList<Item> item = new ArrayList<Item>();
				mSubAdapter.setData(item);
				mSubAdapter.notifyDataSetChanged();
			}
			if (arg1 != null) {
				// The dots are built on the first banner response and rebuilt whenever a later
				// response brings a different banner count, so there is one dot per banner.
				if (mHandler == null || llPointGroup.getChildCount() != arg1.size()) {
					if (mHandler == null) {
						mHandler = new InternalHandler();
					}
					llPointGroup.removeAllViews();

					// Each dot has weight 1, a height of 10 pixels and wrap-content width, so the
					// dots share the row's width evenly; all start disabled and dot 0 is then
					// enabled.
					for (int i = 0; i < arg1.size(); i++) {
						View view = new View(ac);
						view.setBackgroundResource(R.drawable.tab_slide_strip_bg);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, 10, 1);
						view.setLayoutParams(params);
						view.setEnabled(false);
						llPointGroup.addView(view);
					}

					previousEnabledPosition = 0;
					if (llPointGroup.getChildCount() != 0) {
						llPointGroup.getChildAt(previousEnabledPosition)
								.setEnabled(true);
					}

				}

				// loadData runs on create, resume and unhide, so each response would start another
				// chain; clearing queued callbacks first keeps a single auto-advance chain.
				mHandler.removeCallbacksAndMessages(null);
				mHandler.postDelayed(new AutoSwitchPagerRunnable(), 4500L);
				mSubscriptionPagerAdapter.setData(arg1);
				viewpagerSize = arg1.size();
				mSubscriptionPagerAdapter.notifyDataSetChanged();
			}
		}
	};
	private SubAdapter mSubAdapter;
	private SharedPreferences sp;

	/**
	 * A logged-in user sends their id and access token, while a guest sends empty strings for
	 * both. lastUpDateTime is sent either way, and callback handles the reply.
	 */
	private void loadData() {
		AppContext app = (AppContext) getActivity().getApplication();
		if (app.isLogin()) {

			RequestUitls.SubscripedContent(getActivity(),
					String.valueOf(app.getLoginInfo().data.userid),
					app.getLoginInfo().accesstoken, lastUpDateTime, callback);
		} else {
			RequestUitls.SubscripedContent(getActivity(), "", "",
					lastUpDateTime, callback);
		}

	}

	/*
	 * 轮播点击事件
	 */
	private View.OnClickListener flCarouselListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/*
	 * 内容条目点击监听
	 */
	private AdapterView.OnItemClickListener gvSubContentLinstener = new AdapterView.OnItemClickListener() {
		private Intent intent;

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("login_sp", 0);
			String accesstoken = sharedPreferences.getString("accesstoken",
					null);
			// A missing token in "login_sp" sends the user to DiscoverFindActivity; otherwise the
			// position is compared with current.
			if (accesstoken == null) {

				intent = new Intent(getActivity(), DiscoverFindActivity.class);
				startActivity(intent);

			} else {

				if (position <= current) {
					// For positions at or below current, an editor on "content_lib" is opened and
					// committed without any change.
					SharedPreferences content_sp = getActivity()
							.getSharedPreferences("content_lib", 0);
					SharedPreferences.Editor edit = content_sp.edit();
					edit.commit();
				} else {

					goDiscover_Content();

				}
			}

		}
	};

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	private void goDiscover_Content() {

	}

	/**
	 * Sending a message through the handler leaves the actual page change to
	 * InternalHandler.handleMessage.
	 */
	class AutoSwitchPagerRunnable implements Runnable {

		@Override
		public void run() {
			mHandler.obtainMessage().sendToTarget();
		}
	}

	class InternalHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// While hidden, or once the view is destroyed, the chain stops without rescheduling.
			// onHiddenChanged(false) or onResume restarts it via loadData. The first advance comes
			// after 4.5 s, later ones every 3.5 s.
			if (!isHidden && getView() != null) {
				// Moves one page ahead of the pager's real position rather than the stored value,
				// so a manual swipe is respected; currentItem keeps the result for initView.
				currentItem = mViewPagerRecommend.getCurrentItem() + 1;
				mViewPagerRecommend.setCurrentItem(currentItem);
				postDelayed(new AutoSwitchPagerRunnable(), 3500L);
			}
		}
	}
}
