/*
 * Runs the app's main tabbed screen and several launch-time tasks. Four fragments declared in the
 * layout are switched by the ControlBar: onSelected picks a go* method, and each go* method calls
 * setFragmentIndicator and sets the title text. onCreate queues signed server requests for push
 * binding (only until a binding succeeds), the upgrade check and share info. Each request gets its
 * parameters signed by SignUtil and goes to BaseApplication's queue. EventBus events drive
 * analytics, the wake lock, the guide overlay, the health record dialog and the share sheet. The
 * EventBus and headset receiver registrations made in onCreate are undone in onDestroy.
 */
package com.welvano.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BannerpageListitemclick;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.HomepageListitemclick;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.bean.UpdateBean;
import com.welvano.android.bean.VideoListPushBean;
import com.welvano.android.fragment.NewHomePageFragment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.obs.UmengStatisticalObservable;
import com.welvano.android.obs.UmengStatisticalObserver;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.AlertHealthDialog;
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.ControlBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener, ControlBar.SelectedListener, UmengStatisticalObserver {
    /**
     * Set true 700 ms after a "showmain" event hides the guide overlay, and set false when the
     * overlay is tapped.
     */
    private boolean showmain;
    /**
     * Set by the "showlivedialog" event and cleared by the "hidelivedialog" event.
     */
    private boolean showlivedialog;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static MainActivity instance;
    private RelativeLayout rl_yindao;
    private RelativeLayout rl_guide_sign;
    private RelativeLayout rl_layout;
    private ImageView showLeft;
    private RelativeLayout mLoginTitle;
    public ControlBar mControlBar;
    /**
     * Holds four slots whose indices match the ControlBar indices 0 to 3 used by onSelected and
     * setFragmentIndicator.
     */
    private Fragment[] mFragments;
    private ImageView iv_right;
    private TextView mTitleName;
    /**
     * Records the last tab index handled by onSelected.
     */
    private int checkId;
    private ViewPager mViewPager;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast instead of exiting.
     */
    private long exitTime = 0;
    private TextView app_name;
    private TextView tv_name;
    /**
     * Gates whether the "hidelivedialog" and "needlivedialog" events open the health record
     * dialog.
     */
    private boolean needshowhealtyrecord;
    /**
     * Becomes true when the upgrade check returns code -2. The update dialog then cannot be
     * cancelled, and either of its buttons closes this screen.
     */
    private boolean isFocusUpdate;
    /**
     * Share info from loadShare. It stays null until a response with code 0 arrives, and
     * "showShare" events are ignored while it is null.
     */
    private ShareAppBean.Data mData;

    public String TAG = "MainActivity";

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        instance = this;
        isFocusUpdate=false;

        // Runs before initView, so mFragments is filled if the control bar's initState already
        // selects a tab.
        initFragment();
        initView();
        BindService();
        upData();
        loadShare();
        // Puts the analytics SDK into debug mode.
        MobclickAgent.setDebugMode(true);

        // Registers the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        BaseApplication.getInstance().addUmengStatistical(this);

        // The wake lock keeps the screen bright while held, and ON_AFTER_RELEASE extends screen-on
        // time briefly after release. It is acquired and released by the "closelock" and "lock"
        // events.
        m_wklk = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, "kk");
        // Without reference counting, one release cancels any number of earlier acquires. Repeated
        // "closelock" events therefore need only one "lock".
        m_wklk.setReferenceCounted(false);
        // Listens for headset plug changes; the receiver is unregistered in onDestroy.
        registerAudioBroadReceiver();
    }

    private void loadShare() {
        // A value of -1 from CheckNetUtils is treated as no network. In that case only a toast is
        // shown and nothing is sent.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(MainActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The signature is computed over the parameters already in the map, so "sign" must be
            // put last.
            params.put("sign", SignUtil.getFialSign(params));
            LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("share/getappshareinfo", params));
            GsonRequestPost<ShareAppBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("share/getappshareinfo"), ShareAppBean.class, null, new Response.Listener<ShareAppBean>() {
                @Override
                public void onResponse(ShareAppBean shareAppBean) {
                    // Only code 0 stores the data. Any other code leaves mData as it was, so
                    // sharing stays unavailable.
                    if (shareAppBean.code==0) {
                        mData = shareAppBean.data;
                    }
                }
            }, DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without the "score" extra read 0 and do nothing beyond the default handling.
        int score = intent.getIntExtra("score", 0);
        if (score > 0) {
            goPersonCenter();
            showLoginDialog(MainActivity.this, score);
        }
    }

    /**
     * Shows the first-login reward dialog with the given count.
     */
    public void showLoginDialog(final Activity context, int num) {
        new AlertScoreDialog(context).builder().setTitle("\u606d\u559c")
                .setContent("\u9996\u6b21\u767b\u9646\u83b7\u5f97" + num + "\u6735\u9c9c\u82b1")
                .setDesc("\u7b7e\u5230\u53ef\u518d\u83b7\u5f975\u6735\u9c9c\u82b1")
                .isShowLine(true).setGotext("\u9a6c\u4e0a\u7b7e\u5230").setImg(R.drawable.flower_bg)
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sign guide overlay appears unless the "isShowSignGuide" preference
                        // is false. It defaults to true and is set false when the overlay is
                        // tapped in onClick.
                        boolean isShowSignGuide = (boolean) SPUtils.getData(context, "isShowSignGuide", true);
                        rl_guide_sign.setVisibility(isShowSignGuide ? View.VISIBLE : View.GONE);
                    }
                })
                .setCancelable(true).show();
    }

    private void showHealthRecord() {
        MobclickAgent.onEvent(this, "IndexPopShow");
        // The preference is cleared before the dialog is shown, so it records that the dialog was
        // displayed even if no answer is given.
        SPUtils.saveData(MainActivity.this, "isfirsthealthrecordshow", false);
        new AlertHealthDialog(this).builder()
                .setPositiveButton(new AlertHealthDialog.UpdateListener() {
                    @Override
                    public void listenbase(int sex, int age) {
                        MobclickAgent.onEvent(MainActivity.this, "IndexPopClick");
                        updateAgeAndSex(sex, age);
                    }

                    @Override
                    public void listenattention(String trim) {
                        MobclickAgent.onEvent(MainActivity.this, "IndexPopClick");
                        updateAttention(trim);
                    }
                }).setCancelable(false)
                .show();
    }

    private void updateAttention(String trim) {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user; otherwise the record is sent
            // with default parameters alone.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // "field" tells the server which part of the health record this request carries.
            params.put("field", "careabouthistory");
            params.put("careabouthistory", trim);
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("healthrecords/addhealthrecords", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("healthrecords/addhealthrecords"), BaseItem.class, null, new Response.Listener<BaseItem>() {
                @Override
                public void onResponse(BaseItem response) {
                    // Opens the health record screen on any parsed response, whatever its code.
                    // Network errors are ignored silently.
                    Intent intent = new Intent(MainActivity.this, NewHealthRecordActivity.class);
                    startActivity(intent);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }, params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private void updateAgeAndSex(int sex, int age) {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // Sends the "basis" part of the record, with sex and age converted to strings. Both
            // the response and any error are ignored.
            params.put("field", "basis");
            params.put("sex", sex + "");
            params.put("age", age + "");
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("healthrecords/addhealthrecords", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("healthrecords/addhealthrecords"), BaseItem.class, null, new Response.Listener<BaseItem>() {
                @Override
                public void onResponse(BaseItem response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }, params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private void registerAudioBroadReceiver() {
        IntentFilter mFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mReceiver, mFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomepageListitemclick homepageListitemclick) {
        LogUtils.logErro("kktest",homepageListitemclick.message+homepageListitemclick.id);
        HashMap<String, String> map = new HashMap<>();
        map.put("tab", homepageListitemclick.message);
        MobclickAgent.onEvent(MainActivity.this, homepageListitemclick.id, map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoListPushBean videoListPushBean) {
        LogUtils.logErro("kktest","name:"+videoListPushBean.name);
        HashMap<String, String> map = new HashMap<>();
        map.put("name", videoListPushBean.name);
        MobclickAgent.onEvent(MainActivity.this, "videolist", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BannerpageListitemclick bannerpageListitemclick) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tab", bannerpageListitemclick.message);
        MobclickAgent.onEvent(MainActivity.this, bannerpageListitemclick.id, map);
    }

    PowerManager.WakeLock m_wklk;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if(event.equals("closelock")){
            LogUtils.logErro("kktest","\u4e0d\u8981\u9501\u5c4f");
            if(null != m_wklk){
                // Keeps the screen on until a "lock" event releases the wake lock.
                m_wklk.acquire();
            }
        }

        if(event.equals("lock")){
            LogUtils.logErro("kktest","\u53ef\u4ee5\u9501\u5c4f");
            if (null != m_wklk) {
                m_wklk.release();
            }
        }

        if(event.equals("jumptohome")){
            mControlBar.changeToFirstFragment();
        }

        if(event.equals("showmain")){
            // The delivery runs on the main thread, so this Handler posts to the main looper. The
            // overlay is hidden 700 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    rl_yindao.setVisibility(View.GONE);
                    showmain=true;
                }
            }, 700);
        }

        if(event.equals("showlivedialog")){
            showlivedialog=true;
        }
        if(event.equals("hidelivedialog")){
              // The flag is cleared before the health record dialog can be opened.
              showlivedialog=false;
            if(needshowhealtyrecord){
                showHealthRecord();
            }
        }
        if(event.equals("needlivedialog")){
            if(needshowhealtyrecord){
                showHealthRecord();
            }
        }
        if(event.equals("showShare")){
            if (mData!=null) {
                share();
            }
        }
        MobclickAgent.onEvent(MainActivity.this, event);
    }

    /**
     * Builds a web share from mData and opens the share panel anchored on the root layout. Its
     * callers check that mData is not null first.
     */
    private void share() {
        // The link is passed through ShareUtils.setHref before it is shared.
        String href = ShareUtils.setHref(mData.href);
        UMWeb web = new UMWeb(href);
        web.setTitle(mData.title);
        web.setDescription(mData.description);
        web.setThumb(new UMImage(this, mData.imageurl));
        ShareUtils.showRecommend(rl_layout,this,web);
    }

    private void BindService() {
        // The "Push" preferences hold the stored push ids and the isBind flag set by
        // BindDataListener.
        SharedPreferences sp = getSharedPreferences("Push", MODE_PRIVATE);
        boolean isbind = sp.getBoolean("isBind", false);
        if (!isbind) {
            // Missing ids are read as empty strings and are still sent.
            String appid = sp.getString("appid", "");
            String userId = sp.getString("userId", "");
            String channelId = sp.getString("channelId", "");
            notifyServer(appid, userId, channelId);
        }
    }

    /**
     * Sends the push ids to the server to bind this device.
     */
    protected void notifyServer(String appid, String userId, String channelId) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("baid", appid);
        params.put("buid", userId);
        params.put("bcid", channelId);
        params.put("sign", SignUtil.getFialSign(params));
        // Success is handled by BindDataListener and failures by the shared DataErrorListener
        // toast.
        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("push/bind"), BaseItem.class, null, BindDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    /**
     * Remembers a successful push binding.
     */
    private Response.Listener<BaseItem> BindDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                // Only code 0 marks the device as bound, so any other code retries the binding on
                // the next launch. commit writes the flag synchronously.
                if (response.code == 0) {
                    SharedPreferences sp = getSharedPreferences("Push", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("isBind", true);
                    edit.commit();
                }
            }
        };
    }

    /**
     * Asks the server whether an upgrade is available.
     */
    private void upData() {
        // Reads the channel from the manifest meta-data. If getMetaValue returns null, the
        // concatenation below sends the string "null".
        String channelId = Utils.getMetaValue(this, "UMENG_CHANNEL");
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            LogUtils.logErro("kktest", channelId + "@!#@!#@!##");
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // "eventtag" is always sent as 1 for this check.
            params.put("eventtag", "1");
            params.put("apptag", channelId + "");
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("upgrade/check", params);
            LogUtils.logErro("kktest", url);
            // LoadDataListener handles the result, and DataErrorListener shows a toast on failure.
            GsonRequestPost<UpdateBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("upgrade/check"), UpdateBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        rl_guide_sign = (RelativeLayout) findViewById(R.id.rl_guide_sign);
        rl_guide_sign.setOnClickListener(this);
        rl_yindao = (RelativeLayout) findViewById(R.id.rl_yindao);
        rl_yindao.setOnClickListener(this);
        app_name = (TextView) findViewById(R.id.app_name);
        app_name.setOnClickListener(this);
        showLeft = (ImageView) findViewById(R.id.iv_left);
        showLeft.setOnClickListener(this);
        mLoginTitle = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mControlBar = (ControlBar) findViewById(R.id.controllbar);
        // The selection listener is set before initState, so any initial selection reaches
        // onSelected.
        mControlBar.setOnSelectedListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        mTitleName = (TextView) findViewById(R.id.tv_title_old);
        mControlBar.initState();
    }

    private void initFragment() {
        // The fragments are declared in the layout and found by id. Their order here fixes which
        // tab index shows which fragment.
        mFragments = new Fragment[4];
        mFragments[0] = getFragmentManager().findFragmentById(R.id.fragment_encyclopedia);
        mFragments[1] = getFragmentManager().findFragmentById(R.id.fragment_attention);
        mFragments[2] = getFragmentManager().findFragmentById(R.id.fragment_disease);
        mFragments[3] = getFragmentManager().findFragmentById(R.id.fragment_personcecenter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_yindao:
                // Tapping the guide overlay hides it for good by saving "isfirstmain" as false.
                rl_yindao.setVisibility(View.GONE);
                SPUtils.saveData(getApplicationContext(), "isfirstmain", false);
                showmain = false;
                // A post from the main thread is delivered at once to main-thread subscribers.
                // This activity's own String handler therefore also receives "showdialog" and logs
                // it as an analytics event.
                EventBus.getDefault().post("showdialog");
                break;
            case R.id.rl_guide_sign:
                rl_guide_sign.setVisibility(View.GONE);
                SPUtils.saveData(getApplicationContext(), "isShowSignGuide", false);
                break;
        }
    }

    @Override
    public void onSelected(int index) {
        // Each tab logs two analytics events, sets the title bar icons and checkId, then switches
        // fragments. Indices outside 0 to 3 are ignored.
        switch (index) {
            case 0:
                MobclickAgent.onEvent(MainActivity.this, "shouye");
                MobclickAgent.onEvent(this, "guide_homepage");
                checkId = 0;
                showLeft.setVisibility(View.VISIBLE);
                showLeft.setImageResource(R.drawable.icon_myleft);
                iv_right.setVisibility(View.VISIBLE);
                iv_right.setImageResource(R.drawable.icon_myright);
                goRecommend();
                break;
            case 1:
                MobclickAgent.onEvent(MainActivity.this, "guanzhu");
                MobclickAgent.onEvent(this, "guide_follow");
                checkId = 1;
                showLeft.setVisibility(View.INVISIBLE);
                iv_right.setVisibility(View.INVISIBLE);
                goAttention();
                break;
            case 2:
                MobclickAgent.onEvent(MainActivity.this, "faxian");
                MobclickAgent.onEvent(this, "guide_find");
                checkId = 2;
                showLeft.setVisibility(View.INVISIBLE);
                iv_right.setImageResource(R.drawable.right_lingdang);
                iv_right.setVisibility(View.VISIBLE);
                goDiscover();
                break;
            case 3:
                MobclickAgent.onEvent(MainActivity.this, "wode");
                MobclickAgent.onEvent(this, "guide_my");
                checkId = 3;
                showLeft.setVisibility(View.VISIBLE);
                showLeft.setImageResource(R.drawable.left_code);
                iv_right.setVisibility(View.INVISIBLE);
                goPersonCenter();
                break;
        }
    }

    private void goRecommend() {
        setFragmentIndicator(0);
        mTitleName.setText("\u63a8\u8350");
        // The refresh event is posted only when the home fragment's STATUS_TAG equals 1.
        if (NewHomePageFragment.STATUS_TAG == 1) {
            EventBus.getDefault().post("baike_homepagefragment_refresh");
        }
    }

    private void goAttention() {
        setFragmentIndicator(1);
        mTitleName.setText("\u5173\u6ce8");
    }

    private void goDiscover() {
        setFragmentIndicator(2);
        mTitleName.setText("\u53d1\u73b0");
    }

    private void goPersonCenter() {
        setFragmentIndicator(3);
        mTitleName.setText("\u4e2a\u4eba\u4e2d\u5fc3");
    }

    /**
     * Shows the fragment at the given index and hides the others.
     */
    public void setFragmentIndicator(int which) {
        // Hiding all four fragments and then showing one leaves exactly one visible. A value
        // outside 0 to 3 throws ArrayIndexOutOfBoundsException. commitAllowingStateLoss lets the
        // switch run even after the activity state has been saved.
        getFragmentManager().beginTransaction()
                .hide(mFragments[0])
                .hide(mFragments[1])
                .hide(mFragments[2])
                .hide(mFragments[3])
                .show(mFragments[which])
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish share flows that returned to this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Handles the upgrade check result; a result that comes after the screen has closed is
     * ignored, as its dialogs could not be shown.
     */
    private Response.Listener<UpdateBean> LoadDataListener() {
        return new Response.Listener<UpdateBean>() {
            @Override
            public void onResponse(final UpdateBean response) {
                if (isFinishing()) {
                    return;
                }
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                // Codes 0 and -2 are both handled as success; -2 also sets the forced-update flag
                // before the dialog is built. If an upgrade exists and popup equals 1, both
                // dialogs are shown.
                if (response.code == 0 || response.code == -2) {
                    if(response.code==-2){
                        isFocusUpdate=true;
                    }
                    if (response.data.isupgrade) {
                        final Uri uri = Uri.parse(response.data.url);
                        showDialog(uri);
                    }
                    // A popup value of 1 shows the reward dialog with integralcount as its number.
                    // Its button opens CartoonAllSubjectActivity.
                    if(response.data.popup==1){
                        new AlertScoreDialog(MainActivity.this).builder()
                                .setTitle("\u4efb\u52a1\u5b8c\u6210")
                                .setContent("\u54c7~\u4f60\u6709\u597d\u591a\u9c9c\u82b1\uff0c\u5feb\u6765\u5151\u6362\u7cbe\u9009\u6f2b\u753b\u5427\uff01")
                                .isShowLine(false)
                                .setGotext("\u7acb\u5373\u5151\u6362")
                                .setImg(R.drawable.score_bg)
                                .setNum(response.data.integralcount+"")
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(MainActivity.this, CartoonAllSubjectActivity.class));
                                    }
                                })
                                .setCancelable(true).show();
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(MainActivity.this, 2);
                    finish();
                }
            }
        };
    }

    /**
     * Logs request errors and shows a network failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        // One listener shared by loadShare, notifyServer and upData. It logs the error and shows a
        // network failure toast.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logErro("kktest", error.toString());
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    private void showDialog(final Uri uri) {
        new AlertDialog(this).builder().setTitle("\u68c0\u6d4b\u5230\u65b0\u7248\u672c\uff0c\u662f\u5426\u73b0\u5728\u66f4\u65b0\uff1f")
                .setCancelable(true ^ isFocusUpdate)
                .setPositiveButton("\u53bb\u66f4\u65b0", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the update link in whatever app handles the URI. A forced update
                        // then closes this screen.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        if(isFocusUpdate){
                            finish();
                        }
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling a forced update also closes this screen, so it cannot be used
                        // without updating.
                        if(isFocusUpdate){
                            finish();
                        }
                    }
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit the app. For example, a press 1500 ms after the
            // toast exits, while a press 2500 ms after shows the toast again and restarts the
            // timer. Returning true consumes the key either way.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Undoes the registration made in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onChangeAdapter(UmengStatisticalObservable observable, String message) {
        MobclickAgent.onEvent(MainActivity.this, message);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The hasExtra check stops an intent without "state" from reading the default 0 and
            // being treated as an unplug.
            if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                switch (state) {
                    case 1:   // headset plugged in
                        break;
                    case 0:  // headset unplugged
                        // Unplugging posts "unlock" to subscribers; plugging in does nothing.
                        EventBus.getDefault().post("unlock");
                        break;
                }
            }
        }
    };

    public void saveImgToSD(String iamgeUrl) {
        // The image is cached on disk and in memory. On success it is passed to saveImage, and
        // failure and cancellation do nothing.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();
        ImageLoader.getInstance().loadImage(iamgeUrl,options,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                LogUtils.logErro("kktest","\u52a0\u8f7d\u56fe\u7247\u6210\u529f");
                saveImage(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void saveImage(Bitmap bmp) {
        File appDir = getExternalCacheDir();
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A fixed file name means each save overwrites the previous image.
        String fileName = "adspic.png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The bitmap is compressed at quality 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            LogUtils.logErro("kktest",file.getPath());
            LogUtils.logErro("kktest","\u4fdd\u5b58\u56fe\u7247\u6210\u529f");
            // The path is stored under "adspic" only after the write succeeds. On an exception the
            // stack trace is printed and the preference is left unchanged.
            SPUtils.saveData(getApplicationContext(),"adspic",file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
