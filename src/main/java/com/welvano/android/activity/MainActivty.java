/*
 * Main screen that stacks five layout-declared fragments and shows one at a time, chosen by the
 * bottom ControlBar, plus a left sliding menu whose content fragment changes with the tab.
 * onCreate configures the menu, registers the activity with the application, reads the last exit
 * time, then runs initFragment, initView, initLogin and forcedUpdate. forcedUpdate asks the server
 * whether an upgrade is required and offers a download, and initLogin signs in silently with
 * stored credentials. onDestroy stores the exit time in seconds and cancels pending requests
 * tagged with this activity. The back key needs two presses within two seconds to exit.
 */
package com.welvano.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.welvano.android.R;
import com.welvano.android.base.BaseAppContext;
import com.welvano.android.common.AppContext;
import com.welvano.android.core.ISuccessCallback;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.RequestUitls;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.ControlBar;
import com.welvano.android.view.ControlBar.SelectedListener;
import com.welvano.data.ForcedUpdateBean;
import com.welvano.data.JsonIsreadData;
import com.welvano.data.LoginInfo;
import com.welvano.fragment.DoctorLeftFragment;
import com.welvano.fragment.PersonLeftFragment;
import com.welvano.fragment.ScienceLeftFragment;
import com.welvano.fragment.SubscriptionFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class MainActivty extends SlidingFragmentActivity implements
		SelectedListener,OnClickListener {

	/**
	 * Indexed 0–4 by setFragmentIndicator, in the order filled by initFragment.
	 */
	private Fragment[] mFragments;
	private ImageView mLoginBtn, messageBtn,
			showLeft;
	private TextView mTitleName;
	private SlidingMenu slidingMenu;
	private ControlBar mControlBar;
	private ScienceLeftFragment scienceLeftFragment;
	private DoctorLeftFragment doctorLeftFragment;
	private PersonLeftFragment personLeftFragment;
	private FrameLayout fl_layout;
	private RelativeLayout mLoginTitle;
	private View view;
	private FrameLayout framelayout;
	/**
	 * checkId records the current tab but swaps two values: tab 3 stores 4 and tab 4 stores 3.
	 * onClick tests checkId == 4 to decide what the right title button does.
	 */
	private int index,checkId;
	private SharedPreferences sp;
	private RequestQueue mRequestQueue;
	/**
	 * Both times are seconds since the epoch, not milliseconds.
	 */
	private long currentTime, lastUpDateTime;
	/**
	 * Only used in onActivityResult, to find the SSO handler for a returning request code.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newactivity_main);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		view = findViewById(R.id.fr_view);
		/*
		 * configure the SlidingMenu
		 */
		index = 0;
		// set the Behind View
		setBehindContentView(R.layout.leftmenu);
		slidingMenu = getSlidingMenu();
		slidingMenu.setSecondaryMenu(R.layout.leftmenu);

		// 设置左右滑菜单

		slidingMenu.setMode(SlidingMenu.LEFT);

		slidingMenu.setMainView(view);
		// Leaves 180 pixels of the main view visible while the menu is open. The menu scrolls at
		// half the main view's speed and fades as it moves.
		slidingMenu.setBehindOffset(180);
		slidingMenu.setBehindScrollScale(0.5f);
		slidingMenu.setFadeDegree(0.6f);
		slidingMenu.setFadeEnabled(true);

		BaseAppContext app = (BaseAppContext) getApplicationContext();
		// Adds this activity to the application's shared activity list.
		app.mActivityList.add(this);
		sp = getSharedPreferences("lastUpDateTime",Context.MODE_PRIVATE);
		// If no exit time was ever stored, such as on a first launch, this falls back to the
		// current time in seconds.
		lastUpDateTime=sp.getLong("time", System.currentTimeMillis()/1000);
		Log.e("111",lastUpDateTime+"上次退出时间");
		// The order matters: initView creates mRequestQueue, and forcedUpdate adds a request to
		// it, so calling forcedUpdate first would throw a NullPointerException.
		initFragment();
		initView();
		initLogin();
		forcedUpdate();
	}

	/**
	 * Builds the upgrade-check request. The channel tag comes from the UMENG_CHANNEL manifest
	 * meta-data. The request is tagged with this activity so onDestroy can cancel it.
	 */
	private void forcedUpdate() {
		String channelId =Utils.getMetaValue(this, "UMENG_CHANNEL");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "base.upgrade");
		// If the meta-data is missing, String.valueOf(null) sends the literal text "null".
		params.put("apptag", String.valueOf(channelId));
		params.put("eventtag", "1");
		// putAll runs after the explicit puts, so a default parameter with the same key replaces
		// the value set above.
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		
		String url=UrlBuilder.getInstance().makeRequest(params);
		
		GsonRequest<ForcedUpdateBean> gsonRequest=new GsonRequest<ForcedUpdateBean>(url, ForcedUpdateBean.class, null, UpDataListener(), DataErrorListener());
		gsonRequest.setTag(this);
		Utils.logErro("kktest", url);
		mRequestQueue.add(gsonRequest);
		

	}

	/**
	 * The upgrade dialog appears only when the response carries data and isupgrade is true; any
	 * other response is just logged.
	 */
	private Response.Listener<ForcedUpdateBean> UpDataListener() {
		return new Response.Listener<ForcedUpdateBean>() {


			@Override
			public void onResponse(ForcedUpdateBean response) {
				Utils.logErro("kktest", "强制更新接口");
				Utils.logErro("kktest", response.toString());
				if (response.data != null && response.data.isupgrade) {
					Uri uri = Uri.parse(response.data.url);
					confirmBack(uri);
				}
			}
		};
	}

	/**
	 * Because the dialog is not cancelable, back or an outside touch cannot dismiss it. "更新" opens
	 * the download URI in whatever app handles ACTION_VIEW, and "不更新" just closes the dialog.
	 */
	private void confirmBack(final Uri uri) {
		new AlertDialog.Builder(this)
				.setTitle("更新版本")
				.setMessage("有最新版本，请更新。")
				.setIcon(R.drawable.ic_menu_block)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								uri);
						startActivity(intent);
					}

				})
				.setNegativeButton("不更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
					}
				})
				.setCancelable(false).show();
	}

	/**
	 * Any Volley failure of the upgrade check only shows a short network-failure toast.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}};
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("kktest", "onStart");
		
		// A static flag shared with SubscriptionFragment: false while this activity is started,
		// set back to true in onStop.
		SubscriptionFragment.isHidden = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SubscriptionFragment.isHidden = true;

	}

	@Override
	protected void onDestroy() {
		// The exit time is saved before super.onDestroy. commit writes synchronously, so the value
		// is on disk when a later onCreate reads "time".
		Editor edit = sp.edit();
		currentTime=System.currentTimeMillis()/1000;
		edit.putLong("time", currentTime);
		edit.commit();
		// Cancels every queued request tagged with this activity, such as the upgrade check, so
		// its listeners do not run against a destroyed activity.
		mRequestQueue.cancelAll(this);
		super.onDestroy();

	}

	/**
	 * Reads account and password from the default preferences. It logs in only when both are
	 * non-empty, with the result handled by callback. With empty values it makes no request, and
	 * the application's login info is left unchanged.
	 */
	@SuppressLint("NewApi")
	private void initLogin() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String account = sp.getString("account", "");
		String password = sp.getString("password", "");
		if (account != null && password != null && !account.isEmpty()
				&& !password.isEmpty()) {
			RequestUitls.Longin(this, account, password, callback);
		}
	}

	/**
	 * The five fragments are looked up from the layout, not created here: 0 recommend, 1
	 * subscribe, 2 discover, 3 home, 4 disease. The three menu fragments are created once and
	 * reused each time a tab replaces fl_layout's content.
	 */
	private void initFragment() {
		mFragments = new Fragment[5];
		mFragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_recommend);
		mFragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_subscribe);
		mFragments[2] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_discover);
		mFragments[3] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_home);
		mFragments[4] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_disease);

		fl_layout = (FrameLayout) findViewById(R.id.fl_layout);
		scienceLeftFragment = new ScienceLeftFragment();
		doctorLeftFragment = new DoctorLeftFragment();
		personLeftFragment = new PersonLeftFragment();
	}

	private void initView() {
		// The request queue is created here, so forcedUpdate depends on initView having run first.
		mRequestQueue = Volley.newRequestQueue(this);
		showLeft = (ImageView) findViewById(R.id.showLeft_second);
		showLeft.setOnClickListener(this);
		mLoginTitle = (RelativeLayout) findViewById(R.id.ll_title_bar);

		mControlBar = (ControlBar) findViewById(R.id.controllbar);
		mControlBar.setOnSelectedListener(this);
		mLoginBtn = (ImageView) findViewById(R.id.iv_main_search);
		mLoginBtn.setOnClickListener(this);
		messageBtn = (ImageView) findViewById(R.id.iv_main_small_bell);
		messageBtn.setOnClickListener(this);
		mTitleName = (TextView) findViewById(R.id.tv_title);
		mControlBar.initState();
		showLeft.setOnClickListener(this);
		AppContext application = (AppContext) getApplication();
	}

	/**
	 * Logs each unread count that is above zero; it changes no UI.
	 */
	private  Response.Listener<JsonIsreadData> readDataListener() {

		return new Response.Listener<JsonIsreadData>() {
			@Override
			public void onResponse(JsonIsreadData response) {
				if (response != null && response.data != null) {
					// 从response中获取未读数目
					if (response.data.discovercount > 0) {
						Log.e("test", response.data.discovercount
								+ "discovercount");
					}
					AppContext application = (AppContext) getApplication();

					if (response.data.recommendcount > 0) {
						Log.e("test", response.data.recommendcount
								+ "recommendcount");
					}

					if (response.data.subscriptcount > 0) {
						Log.e("test", response.data.subscriptcount
								+ "subscriptcount");
					}
				}
			}
		};
	}

	private Response.ErrorListener ReadDataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}

	/**
	 * Tab 0: puts the science fragment into the sliding menu and shows fragment 0 with the title
	 * "科普".
	 */
	private void goHome() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_layout, scienceLeftFragment).commit();

		setFragmentIndicator(0);
		mTitleName.setText("科普");
	}

	/**
	 * Tab 1 leaves the menu content as it was; onSelected disables menu swiping for this tab
	 * instead.
	 */
	private void goRecommend() {

		setFragmentIndicator(1);
		mTitleName.setText("订阅");
	}

	private void goSubscription() {
		setFragmentIndicator(2);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_layout, doctorLeftFragment).commit();
		mTitleName.setText("问医生");

	}

	private void goDiscover() {
		setFragmentIndicator(3);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_layout, personLeftFragment).commit();
		mTitleName.setText("我");
	}

	/**
	 * 隐藏所有fragment，只显示某一个
	 * 
	 * @param which
	 */
	public void setFragmentIndicator(int which) {
		// Hides all five fragments and shows the chosen one in a single transaction, so exactly
		// one stays visible. which must be 0–4. commitAllowingStateLoss avoids an exception if
		// this runs after the activity state has been saved.
		getSupportFragmentManager().beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
				.hide(mFragments[4])
				.show(mFragments[which]).commitAllowingStateLoss();

	}

	/**
	 * Maps each ControlBar tab to a fragment, a menu content, a title and the state of the two
	 * title buttons. Tabs 0 and 4 allow opening the menu by swiping from the edge, while tabs 1–3
	 * turn swiping off.
	 */
	@Override
	public void onSelected(int index) {
		switch (index) {
		case 0:
			checkId=0;
			goHome();
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			showLeft.setVisibility(View.VISIBLE);
			showLeft.setImageResource(R.drawable.icon_myleft);
			mLoginBtn.setVisibility(View.VISIBLE);
			mLoginBtn.setImageResource(R.drawable.search_right);
			break;
		case 1:
			checkId=1;
			goRecommend();
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			showLeft.setVisibility(View.INVISIBLE);
			mLoginBtn.setVisibility(View.INVISIBLE);
			break;
		case 2:
			checkId=2;
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			showLeft.setVisibility(View.INVISIBLE);
			goSubscription();
			mLoginBtn.setVisibility(View.INVISIBLE);
			break;
		case 3:
			// Tab 3 shows fragment 4 via goDisease and sets checkId to 4, which turns the right
			// button into a bell that opens InformationActivity. GONE, unlike INVISIBLE, also
			// frees the menu button's space.
			checkId=4;
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			showLeft.setVisibility(View.GONE);
			mLoginBtn.setVisibility(View.VISIBLE);
			mLoginBtn.setImageResource(R.drawable.small_lin_dang);
			goDisease();
			break;
		case 4:
			// Tab 4 shows fragment 3 via goDiscover, so checkId becomes 3.
			checkId=3;
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			showLeft.setVisibility(View.VISIBLE);
			showLeft.setImageResource(R.drawable.my_leftfragment);
			mLoginBtn.setVisibility(View.INVISIBLE);
			goDiscover();
			break;
		}
	}

	private void goDisease() {
		setFragmentIndicator(4);
		mTitleName.setText("慢病管理");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.showLeft_second:
			slidingMenu.toggle();
			break;
		case R.id.iv_main_search:
			Log.e("kktest", index + "");
		
			// Only on tab 3 (checkId 4) does the right button need a login. A logged-in user
			// reaches InformationActivity; otherwise a login dialog and the login overlay on
			// framelayout are shown. Every other tab opens the search screen.
			if (checkId == 4) {
				AppContext app=(AppContext) getApplication();
				if(app.isLogin()){
					Intent intent = new Intent(this,
							InformationActivity.class);
					startActivity(intent);
				}else{
					Utils.showGoLoginDialog(this);
					ShowLoginUtils.showLogin(this, framelayout);
				}
					
			} else {
				Intent intent = new Intent(this, SearchSubscriptionActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_main_small_bell:
			Intent intent = new Intent(this, MessAndCommActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Stores the login result in the application on success and clears it on failure. This lets
	 * other screens read it through AppContext.mLoginInfo.
	 */
	private ISuccessCallback<LoginInfo> callback = new ISuccessCallback<LoginInfo>() {
		@Override
		public void Success(LoginInfo loginInfo) {
			AppContext app = (AppContext) getApplication();
			app.mLoginInfo = loginInfo;

		}

		@Override
		public void Fail() {
			AppContext app = (AppContext) getApplication();
			app.mLoginInfo=null;
		}
	};
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always shows the toast.
	 */
	private long exitTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the menu is open, back is consumed and does nothing. Otherwise, a press at 10000
        // ms shows the toast and stores 10000. A second press at 11500 differs by 1500, which is
        // not over 2000, so the activity finishes. A press at 12500 instead would show the toast
        // again. Keys other than back go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(slidingMenu.isMenuShowing()){
            	
            }else{
            	  if ((System.currentTimeMillis() - exitTime) > 2000) {  
                      Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
                      exitTime = System.currentTimeMillis();   
                  } else {
                      finish();                        
                  }
            }
          
          return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
