/*
 * Shows a video screen with a horizontal strip of category tabs above a ViewPager that holds one
 * VideoFragment per category. On creation the views are bound and loadData runs. loadData either
 * posts a signed "video/list" request or, without a network, reads cached Catelist rows. Both
 * paths end in setChangelView, which rebuilds the tabs and pages from mItem. Tab clicks and page
 * swipes are kept in step through columnSelectIndex and mPosition, and each newly selected
 * category name is posted on EventBus as a VideoListPushBean. Landscape Back handling and share
 * results are also routed here.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.MediaStatePagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.Catelist;
import com.welvano.android.bean.VideoListPushBean;
import com.welvano.android.bean.ViewListBean;
import com.welvano.android.fragment.VideoFragment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.ColumnHorizontalScrollView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Owns the tab strip, the pager and the category list, and reloads them from the network or the
 * local cache.
 */
public class VideoPageActivity extends BaseActivity implements OnClickListener {
	private Context context;
	// 顶部导航内容
	private LinearLayout mRadioGroup_content;
	// 顶部导航
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private ImageView shade_left;
	private ImageView shade_right;
	private RelativeLayout rl_column;

	// fragment相关
	private ViewPager mViewPager;
	private MediaStatePagerAdapter mAdapetr;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private View div, view;

	/**
	 * Categories currently shown; tab views and pages are built index-for-index from this list.
	 */
	private List<Catelist> mItem;
	// 当前选中的栏目
	private int columnSelectIndex;
	private int mScreenWidth;
	/**
	 * Holds only the current category name under the key "name", cleared and refilled on each
	 * selection.
	 */
	private HashMap<String, String> map;
	private String name;
	public static int STATUS_TAG = 0;
	private RelativeLayout rl_root;
	/**
	 * Progress view returned by ProgressDialogUtils.showDialog and closed by both request
	 * listeners.
	 */
	private LinearLayout dialog;
	private LinearLayout no_net_layout;
	private Button btn_reload;
	private boolean isLoad;
	/**
	 * Index of the page the user is on, used by changeBtn to find the playing fragment.
	 */
	private int mPosition;
	private RelativeLayout rl_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_page);
		context = this;
		mItem = new ArrayList<Catelist>();
		// Screen width is kept for centering the selected tab in selectTab.
		mScreenWidth = Utils.getWindowsWidth((Activity) context);
		map = new HashMap<String, String>();
		initView();
		// Must run after initView, because both the request path and the cache path touch the
		// bound views.
		loadData();
	}

	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);

		btn_reload = (Button) findViewById(R.id.btn_reload);
		// Retries the whole load, which again chooses between network and cache.
		btn_reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		div = findViewById(R.id.div);
		view = findViewById(R.id.view);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.search_home_page);
		iv_right.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("视频");

		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}

	/**
	 * 当栏目项发生变化时候调用
	 */
	private void setChangelView(List<Catelist> item) {
		List<String> list = new ArrayList<String>();
		// mItem must be replaced first, because initTabColumn and initFragment both read it to
		// size the tabs and pages.
		initColumnData(item);
		initTabColumn();
		initFragment();
	}

	/**
	 * 获取Column栏目
	 */
	private void initColumnData(List<Catelist> item) {
		mItem = item;
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Old tabs are dropped so that a reload does not append a second set.
		mRadioGroup_content.removeAllViews();
		int count = mItem.size();
		// The scroll view receives the screen width and the container and shade views before any
		// tabs are added.
		mColumnHorizontalScrollView.setParam((Activity) context, mScreenWidth,
				mRadioGroup_content, shade_right, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.leftMargin = 30;
			params.rightMargin = 30;
			TextView columnTextView = new TextView(context);
			columnTextView.setTextAppearance(context,
					R.style.top_category_scroll_view_item_text);
			columnTextView
					.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(1, 10, 1, 10);
			// The id is the tab's index, so tab i matches page i and mItem entry i.
			columnTextView.setId(i);
			columnTextView.setText(mItem.get(i).name);
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Only the tab at the kept index is selected, and its name is broadcast right away. If
			// the new list is shorter, for example index 5 with 3 items, no tab is selected and
			// nothing is posted.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
				name = mItem.get(i).name;
				map.clear();
				map.put("name", name);
				EventBus.getDefault().post(new VideoListPushBean(name));
			}
			// Marks the clicked tab and moves the pager to it. When the page actually changes, the
			// pager fires pageListener, which re-runs selectTab and posts the new name.
			columnTextView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
							mPosition = i;
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Old fragments are discarded and a fresh VideoFragment is created per category, so a
		// reload also resets every page.
		fragments.clear();// 清空
		mViewPager.removeAllViews();
		int count = mItem.size();
		for (int i = 0; i < count; i++) {
			VideoFragment videoFragment = new VideoFragment();
			fragments.add(videoFragment);
		}

		// The adapter gets the fragment list and mItem, which have equal sizes here.
		mAdapetr = new MediaStatePagerAdapter(getFragmentManager(), fragments,
				mItem);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * ViewPager切换监听方法
	 */
	public OnPageChangeListener pageListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Fires on both swipes and tab clicks. It syncs the tab highlight and mPosition, then
			// broadcasts the selected category name to subscribers.
			mViewPager.setCurrentItem(position);
			selectTab(position);
			mPosition = position;
			name = mItem.get(position).name;
			map.clear();
			map.put("name", name);
			EventBus.getDefault().post(new VideoListPushBean(name));
		}
	};

	/**
	 * 选择的Column里面的Tab
	 * 
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		// Recording the index here lets a later rebuild in initTabColumn keep this selection.
		columnSelectIndex = tab_postion;
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
		// Each pass scrolls to the same target tab_postion, so the centered position is the same
		// however many tabs exist.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Tab center minus half the screen. For example, width 100, left 400 and screen 720
			// give 50 + 400 - 360 = 90.
			int scrollX = width / 2 + left - mScreenWidth / 2;
			// 滚动使选中的栏目居中
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
	}

	private void loadData() {
		// An APN type of -1 is treated as offline, so only the cache is shown.
		if (CheckNetUtils.getAPNType(context) == -1) {
			loadLocalData(true);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken",
						BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			params.put("querytype", "0");
			params.put("querycount", "10");
			params.put("startid", "0");
			// The sign is computed from every parameter put so far, so any parameter added after
			// this line is not covered by it.
			params.put("sign", SignUtil.getFialSign(params));
			LogUtils.logErro(
					"kktest",
					UrlBuilder.getInstance().showUrl(
							"video/list", params));
			GsonRequestPost<ViewListBean> gsonRequest = new GsonRequestPost<ViewListBean>(
					UrlBuilder.getInstance().makeRequest(
							"video/list"),
					ViewListBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			// The progress view is shown after queuing. Both listeners close it through the dialog
			// field.
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(context, rl_root);
		}
	}

	private Response.Listener<ViewListBean> LoadDataListener() {
		return new Response.Listener<ViewListBean>() {

			@Override
			public void onResponse(ViewListBean response) {
				isLoad = true;
				ProgressDialogUtils.Close(dialog, rl_root);
				// Code 0 reveals the tabs and pager and hides the offline screen, even before the
				// category list is checked.
				if (response.code == 0) {
					LogUtils.logErro("kktest", response.message
							+ "mediafragment");
					rl_column.setVisibility(View.VISIBLE);
					no_net_layout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.VISIBLE);
					// Only a non-empty list replaces the UI and the cache. Otherwise the cache is
					// shown with isNet false, so an empty cache leaves the already visible, empty
					// pager in place.
					if (response.data != null
							&& response.data.catelist.size() > 0) {
						setChangelView(response.data.catelist);
						// The cache is replaced inside one transaction. A failing delete is
						// swallowed and saving continues, while a failing save skips
						// setTransactionSuccessful, so endTransaction in the finally block rolls
						// back the whole batch.
						ActiveAndroid.beginTransaction();
						try {
							new Delete().from(Catelist.class).execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							for (int i = 0; i < response.data.catelist.size(); i++) {
								Catelist catelist = response.data.catelist
										.get(i).clone();
								catelist.save();
							}
							ActiveAndroid.setTransactionSuccessful();
						} finally {
							ActiveAndroid.endTransaction();
						}

					} else {
						loadLocalData(false);
					}

				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(context, 2);
				}
			}
		};
	}

	/**
	 * The isNet flag is true when this is called because there is no connection or the request
	 * failed. In that case
	 * an empty cache hides the pager and shows the reload screen.
	 */
	private void loadLocalData(boolean isNet) {
		// Reads every cached Catelist row, which is the set written by the last successful
		// response.
		List<Catelist> execute = new Select().from(Catelist.class).execute();
		if (execute.size() != 0) {
			LogUtils.logErro("kktest", "有数据库");
			setChangelView(execute);
			rl_column.setVisibility(View.VISIBLE);
		} else {
			if (isNet) {
				no_net_layout.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.GONE);
			}
		}
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any request failure falls back to the cache with isNet true, so an empty cache
				// shows the reload screen.
				ToastUtils.ShowShort(context, R.string.network_failed);
				ProgressDialogUtils.Close(dialog, rl_root);
				loadLocalData(true);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			Intent intent = new Intent(context, NewSearchActivity.class);
			// The search screen receives the extra "position" set to 3.
			intent.putExtra("position", 3);
			startActivity(intent);
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	/**
	 * 改变播放状态
	 */
	public void changeBtn() {
		// The guard avoids indexing an empty list before any categories are loaded.
		if (fragments.size() > 0) {
			VideoFragment fragment = (VideoFragment) fragments.get(mPosition);
			fragment.changeBtn();
		}
	}

	/**
	 * 控制bar是否显示
	 */
	public void isHideControlBar(boolean isHide) {
		// The title bar, the tab strip and the two separator views are always hidden or shown
		// together.
		if (isHide) {
			rl_layout.setVisibility(View.GONE);
			rl_column.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			div.setVisibility(View.GONE);
		} else {
			rl_layout.setVisibility(View.VISIBLE);
			rl_column.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			div.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// In landscape, Back first returns to portrait and updates the play button instead of
			// leaving the activity.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				changeBtn();
			} else {
				// Back in portrait, and every other key, get the default handling, so Back in
				// portrait leaves the activity.
				result = super.onKeyDown(keyCode, event);
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 友盟分享需加的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the share SDK only when an Intent came back.
		if (data != null)
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
