/*
 * Hosts the home screen and a left side menu: onCreate registers this group with the UILayer
 * singleton, derives menu sizes from the display, embeds HomePagerActivity's window in contentView
 * and wires the menu buttons. A rightward fling on contentViewWithMaskArea shifts that panel right
 * and down with layout() to uncover the menu, then shows a mask whose first press calls
 * hideLeftMenu to restore the bounds. onStart hides the menu, refreshes the nickname and avatar,
 * and may tell the home pager to show today's health plan. isLeftMenuVisible and the mask's touch
 * listener track which of the two states is active.
 */
package com.welvano.android.activity.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvano.android.R;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.chat.ui.UILayer;
import com.welvano.android.dao.chat.UserAccountEntity;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.UpdateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContainerActivityGroup extends ActivityGroup
{
	private static final String tag = "ContainerActivityGroup";

	/**
	 * With a minimum of 0, any horizontal velocity whose magnitude is above zero passes, so only
	 * the distance test in onFling gates the menu.
	 */
	private static final int FLING_MIN_VELOCITY = 0; // 滑动最小速度

	private Button btnAsk, btnHistory, btnSetting, btnHelp, btnNickName;

	/**
	 * contentView receives the decor view of the embedded home activity; contentViewWithMaskArea
	 * is the panel moved aside by layout() and the one that receives swipe touches.
	 */
	private ViewGroup contentView, contentViewWithMaskArea;

	/**
	 * 记录左侧view的可见状态
	 */
	private Boolean isLeftMenuVisible;

	/**
	 * 蒙版“灰色或透明”区域
	 */
	private MaskView viewMask;

	/**
	 * 左侧面板占屏幕的 大小 ，返回手势触发区域为这部分
	 */
	public int leftWidth;

	/**
	 * 真实宽度，及存放个人中心的view的宽度
	 */
	public int leftRealWidth;

	/**
	 * 调用这个view时，View的上下边距
	 */
	public int topRealMargin;

	/**
	 * 个人头像
	 */
	private RelativeLayout avatarArea;

	private Button btnFamily;

	private ImageView head_view;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_container);

		// 把当前类容器设置到单例中
		UILayer.getInstance().setContainerActivityGroup(this);

		DisplayMetrics dm = new DisplayMetrics();
		// Metrics are read through the instance just registered with UILayer, so that registration
		// must come first.
		UILayer.getInstance().getContainerActivityGroup().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels; // 得到窗口的大小

		// Worked example for a 1080 px wide screen: leftWidth = 542 * 1080 * 0.8 / 640 = 731 after
		// truncation, leftRealWidth = 720, and a 1920 px height gives topRealMargin = 192.
		leftWidth = (int) (542.0 * screenW * 0.8f / 640);
		leftRealWidth = dm.widthPixels * 2 / 3;
		topRealMargin = dm.heightPixels * 1 / 10;

		contentView = (ViewGroup) findViewById(R.id.contentView);
		contentViewWithMaskArea = (ViewGroup) findViewById(R.id.contentViewWithMaskArea);

		btnAsk = (Button) findViewById(R.id.btnAsk);

		btnAsk.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ContainerActivityGroup.this, FamilyActivity.class);

				startActivity(intent);
			}
		});

		// The detector forwards to myOnGestureListener and is created before showTouchListener is
		// attached, because that listener calls it on every touch.
		showDetector = new GestureDetector(this, myOnGestureListener);
		viewMask = (MaskView) findViewById(R.id.viewMask);

		contentViewWithMaskArea.setVisibility(View.VISIBLE);

		contentViewWithMaskArea.setOnTouchListener(showTouchListener);
		isLeftMenuVisible = false;
		// initLeftView must run here, before onStart, because configUI writes to btnNickName and
		// head_view, which it looks up.
		initLeftView();
		showDefaultTab();
		//检查版本升级信息
		UpdateUtils.checkNewVersion(this, false);
		// 启动推送服务
		startBaiduPushService();
	}

	private void startBaiduPushService()
	{
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Runs on every start, so the panel is back at full-screen bounds whenever the activity
		// returns; configUI then shows the name and avatar of the account currently logged in.
		hideLeftMenu();
		configUI();

		Intent intent = getIntent();
		if (intent != null)
		{
			boolean isFromHealthPlanNofitication = intent.getBooleanExtra(INTENT_EXTRA_IS_FROM_HEALTH_PLAN_NOTIFICATION, false);

			// The home pager is asked to show today's plan only when the flag extra is true and
			// UILayer already holds a HomePagerActivity.
			if (isFromHealthPlanNofitication && UILayer.getInstance().getHomePagerActivity() != null)
			{
				UILayer.getInstance().getHomePagerActivity().showHealthPlanViewOfToday();
			}
		}
	}

	private void configUI()
	{
		UserAccountEntity accountEntity = BizLayer.getInstance().getUserModule().getCurrentAccount();
		// With no account or no user the button reads as not logged in and the placeholder avatar
		// is shown; a user without an avatar URL also gets the placeholder.
		if (accountEntity != null && accountEntity.getUser() != null)
		{
			btnNickName.setText(accountEntity.getUser().getNickName());
			if (accountEntity.getUser().getAvatar() != null)
			{
				ImageLoader.getInstance().displayImage(accountEntity.getUser().getAvatar(), head_view);
			}
			else
			{
				head_view.setImageResource(R.drawable.place_holder_avatar);
			}
		}
		else
		{
			btnNickName.setText("未登录");
			head_view.setImageResource(R.drawable.place_holder_avatar);
		}
	}

	public void showDefaultTab()
	{
		Intent intent = new Intent(this, HomePagerActivity.class);
		// The fixed id, this group's class name, means repeated calls address the same record in
		// the local activity manager; its window's decor view then replaces whatever contentView
		// held.
		View view = getLocalActivityManager().startActivity(ContainerActivityGroup.class.getName(), intent).getDecorView();
		contentView.removeAllViews();
		contentView.addView(view);
	}

	public void showLeftMenu()
	{
		// The set has no child animators; the panel move is done in onAnimationEnd instead, so the
		// new bounds take effect when the set reports its end.
		AnimatorSet animationSet = new AnimatorSet();
		animationSet.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation){

			}

			@Override
			public void onAnimationRepeat(Animator animation){

			}

			@SuppressLint("NewApi")
			@Override
			public void onAnimationEnd(Animator animation)
			{
				Log.d(tag, "onAnimationEnd" + contentViewWithMaskArea.getLeft() + " " + contentViewWithMaskArea.getTop() + " " + contentViewWithMaskArea.getRight() + " " + contentViewWithMaskArea.getBottom());
				Log.d(tag, "leftWidth = " + leftWidth);
				
				contentViewWithMaskArea.clearAnimation();
				// The left edge moves to leftRealWidth and top and bottom are each inset by
				// topRealMargin; with the values above, bounds (0,0,1080,1776) become
				// (720,192,1080,1584).
				contentViewWithMaskArea.layout(leftRealWidth, topRealMargin, contentViewWithMaskArea.getRight(), contentViewWithMaskArea.getBottom() - topRealMargin);
				

				Log.d(tag, "onAnimationEnd changed" + contentViewWithMaskArea.getLeft() + " " + contentViewWithMaskArea.getTop() + " " + contentViewWithMaskArea.getRight() + " " + contentViewWithMaskArea.getBottom());
			}

			@Override
			public void onAnimationCancel(Animator animation){

			}
		});
		animationSet.start();

		// The mask takes hideTouchListener while visible, so the next press on it closes the menu.
		viewMask.setVisibility(View.VISIBLE);
		viewMask.setOnTouchListener(hideTouchListener);

		isLeftMenuVisible = true;
	}

	public void hideLeftMenu()
	{
		// Undoes the geometry of showLeftMenu: (720,192,1080,1584) becomes (0,0,1080,1776). When
		// the panel's top is already 0 its bounds stay as they are, which lets onStart call this
		// unconditionally.
		Log.d(tag, "hideLeftMenu" + contentViewWithMaskArea.getLeft() + " " + contentViewWithMaskArea.getTop() + " " + contentViewWithMaskArea.getRight() + " " + contentViewWithMaskArea.getBottom());
		AnimatorSet animationSet = new AnimatorSet();
		animationSet.start();
		// Hiding the mask and dropping its listener stops it from swallowing touches meant for the
		// content.
		viewMask.setVisibility(View.GONE);
		viewMask.setOnTouchListener(null);

		isLeftMenuVisible = false;

		// The left and top edges are restored to 0, and the bottom gets back the inset applied in
		// showLeftMenu.
		contentViewWithMaskArea.layout(0, 0, contentViewWithMaskArea.getRight(), contentViewWithMaskArea.getBottom() + contentViewWithMaskArea.getTop());
	}

	private GestureDetector showDetector;

	View.OnTouchListener showTouchListener = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Returning true consumes every event, so the view keeps receiving the move and up
			// events after ACTION_DOWN that the detector needs to recognise a fling.
			showDetector.onTouchEvent(event);
			return true;
		}
	};

	View.OnTouchListener hideTouchListener = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Only the press closes the menu; the later events of the same touch are still
			// consumed by returning true.
			if (event.getAction()==MotionEvent.ACTION_DOWN)
			{
				hideLeftMenu();
			}

			return true;
		}
	};

	GestureDetector.SimpleOnGestureListener myOnGestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		// The menu opens only for a fling that travels rightward by more than a third of
		// leftWidth, with leftWidth 731 more than 243 px; leftward or shorter flings do nothing.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// 向右滑
			if ((e2.getX() - e1.getX()) > (leftWidth / 3) && Math.abs(velocityX) > FLING_MIN_VELOCITY)
			{
				// 显示菜单
				showLeftMenu();
			}
			return false;
		}
	};

	private void initLeftView()
	{
		// The avatar view is looked up as a CircularImage and shows the placeholder until configUI
		// runs.
		head_view = (CircularImage) findViewById(R.id.cover_user_photo);

		head_view.setImageResource(R.drawable.place_holder_avatar);
		btnNickName = (Button) findViewById(R.id.btnNickName);
		btnHistory = (Button) findViewById(R.id.btnHistory);
		btnHistory.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		btnFamily = (Button) findViewById(R.id.btnFamily);
		btnFamily.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ContainerActivityGroup.this, FamilyActivity.class);
				// Unlike btnAsk, this launch of FamilyActivity passes STATE_TYPE 2.
				intent.putExtra("STATE_TYPE", 2);
				startActivity(intent);
			}
		});

		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		btnSetting = (Button) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		// The nickname, the avatar and the surrounding avatar area share one click listener.
		btnNickName.setOnClickListener(avatarOnClickListener);
		head_view.setOnClickListener(avatarOnClickListener);

		avatarArea = (RelativeLayout) findViewById(R.id.avatarArea);
		avatarArea.setOnClickListener(avatarOnClickListener);
	}

	View.OnClickListener avatarOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			BizLayer.getInstance().getUserModule().getCurrentAccount();
		}
	};

	public Boolean getIsLeftMenuVisible()
	{
		// False from onCreate until showLeftMenu runs, and reset by every hideLeftMenu; null only
		// before onCreate.
		return isLeftMenuVisible;
	}

	/**
	 * Key read in onStart; a sender sets it to true to have the home pager open today's health
	 * plan.
	 */
	public static final String INTENT_EXTRA_IS_FROM_HEALTH_PLAN_NOTIFICATION = "isFromHealthPlanNotification";
}
