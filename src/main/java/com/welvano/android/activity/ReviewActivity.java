/*
 * Plays back a recorded broadcast and shows its host's profile, the recording's clips and related
 * recommendations. onCreate measures the screen, binds the views, sizes the player to 16:9 of the
 * width and then calls loadData. Its response fills roomId, anchorid, isfollow, shareinfo and
 * recordingurl, which the later click and player callbacks read; sharing is skipped while
 * shareinfo is still null. The player view reports user actions through the PLVideoViewListener
 * callbacks, several of which have empty bodies here. Those callbacks request orientation changes,
 * toggle full screen, share, follow and show the end-of-playback screen, while
 * onConfigurationChanged resizes the player and its controller for each orientation.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.RecommendationAdapter;
import com.welvano.android.adapter.WatchPointAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.HorizontalListView;
import com.welvano.android.view.LiveView;
import com.welvano.android.view.MyListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReviewActivity extends BaseActivity implements View.OnClickListener, LiveView.PLVideoViewListener {

    @BindView(R.id.iv_avatar)
    CircularImage mIvAvatar;
    @BindView(R.id.bt_go)
    Button mBtGo;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_hospital)
    TextView mTvHospital;
    @BindView(R.id.rl_info)
    RelativeLayout mRlInfo;
    @BindView(R.id.iv_expand)
    ImageView mIvExpand;
    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.lv_point)
    HorizontalListView mLvPoint;
    @BindView(R.id.lv_about)
    MyListView mLvAbout;
    @BindView(R.id.live_stream_view)
    LiveView live_stream_view;
    @BindView(R.id.rl_layout)
    RelativeLayout mRlLayout;
    @BindView(R.id.rl_point)
    RelativeLayout mRlPoint;
    @BindView(R.id.view5)
    View mView5;
    @BindView(R.id.view6)
    View mView6;
    /**
     * Recording id from the launching Intent's "id" extra, 0 when absent; sent as the id parameter
     * of live/details and passed to the share panel.
     */
    private long id;
    String recordingurl = "";
    /**
     * True while the description shows all its lines; flipped by the expand icon in onClick.
     */
    private boolean isexpan;
    private int anchorid;//医生的id
    private ArrayList<LiveMessageBean.Recommendlist> recommendlist;
    private WatchPointAdapter watchPointAdapter;
    private RecommendationAdapter recommendationAdapter;
    boolean isFullScreen = false;
    /**
     * Portrait player height in pixels, 9/16 of windowsWidth, set in initLiveView and reused each
     * time the screen returns to portrait.
     */
    private float heith;
    private float windowsWidth;
    private Boolean isBanned = false;
    /**
     * Starts at -1; passed to the player with every stream start and orientation change, and
     * compared with 1 in httpAttention to choose which attention button to update.
     */
    int livestatus = -1;
    /**
     * Replaced by the server's list in loadData; the clip row's click handler indexes it by
     * position, so it must hold the same list as watchPointAdapter.
     */
    private ArrayList<LiveMessageBean.Clips> clips = new ArrayList<>();
    int statusBarHeight;
    private int windowsHeight;
    public long roomId = 0;//房间ID
    /**
     * 1 means the user follows the room, so the attention button is set to false; any other value
     * sets it to true. A successful follow or cancel flips it between 0 and 1.
     */
    int isfollow;//是否加关注
    public ShareInfo shareinfo;//分享内容
    /**
     * Progress view returned when a request is queued; the response and error listeners of both
     * requests close it.
     */
    private LinearLayout dialog;
    /**
     * Set when playback ends so onPause and onResume stop pausing and restarting the player;
     * tapping a clip clears it.
     */
    boolean isPointEnd = false;//点播结束
    public String liveTitle = "";//直播间名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // Keeps the display awake during playback; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        statusBarHeight = getStatusBarHeight();
        LogUtils.logErro("kktest", "statusBarHeight" + statusBarHeight);
        windowsHeight = Utils.getWindowsHeight(ReviewActivity.this);
        // Must run after setContentView, which supplies the views, and before initView and
        // initLiveView, which dereference the bound fields.
        ButterKnife.bind(this);
        id = getIntent().getLongExtra("id", 0);
        initView();
        initLiveView();
        loadData();
        // Posts the string "unlock" on the default EventBus, reaching any subscriber for String
        // events.
        EventBus.getDefault().post("unlock");
    }

    /**
     * Wires both lists to their adapters, which start empty until loadData fills them.
     */
    private void initView() {
        watchPointAdapter = new WatchPointAdapter(this);
        mLvPoint.setAdapter(watchPointAdapter);
        mLvPoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A clip tap leaves the end state, shows the controller again and restarts the
                // player on that clip's URL with the same geometry used for the full recording.
                isPointEnd = false;
                MobclickAgent.onEvent(ReviewActivity.this,"LiveBackThisItems");
                live_stream_view.setPointInfo();
                live_stream_view.getController().setVisibility(View.VISIBLE);
                LiveMessageBean.Clips bean = clips.get(position);
                live_stream_view.setStartLiveStream(bean.videourl, statusBarHeight, livestatus, heith, windowsWidth);
            }
        });
        recommendationAdapter = new RecommendationAdapter(this);
        mLvAbout.setAdapter(recommendationAdapter);
        mLvAbout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the video detail screen for the tapped recommendation; recommendlist is
                // only set once loadData has succeeded.
                MobclickAgent.onEvent(ReviewActivity.this,"LiveBackRltItems");
                Intent intents = new Intent(ReviewActivity.this, NewVideoDetailsActivity.class);
                intents.putExtra("id", recommendlist.get(position).id);
                startActivity(intents);
            }
        });
    }

    /**
     * Fetches the recording's details with a signed POST to live/details. With no network (APN
     * type -1) it only shows a toast; a response with a non-zero code only closes the progress
     * view.
     */
    private void loadData() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(ReviewActivity.this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<>();
            // Default params go in first, then accesstoken when logged in, then id, so getFialSign
            // receives the map with every other entry present; sign is added last.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id + "");
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<LiveMessageBean> gsonRequest = new GsonRequestPost<LiveMessageBean>(UrlBuilder
                    .getInstance().makeRequest("live/details"), LiveMessageBean.class, null, new Response.Listener<LiveMessageBean>() {
                @Override
                public void onResponse(LiveMessageBean liveMessageBean) {
                    ProgressDialogUtils.Close(dialog, mRlLayout);
                    if (liveMessageBean.code == 0) {
                        roomId = liveMessageBean.data.id;
                        anchorid = liveMessageBean.data.anchorid;
                        isfollow = liveMessageBean.data.isfollow;
                        shareinfo = liveMessageBean.data.shareinfo;
                        liveTitle = liveMessageBean.data.title;
                        recordingurl = liveMessageBean.data.recordingurl;
                        // Starts playback of the full recording with the portrait geometry
                        // measured in onCreate and initLiveView.
                        live_stream_view.setStartLiveStream(recordingurl, statusBarHeight, livestatus, heith, windowsWidth);
                        imageLoader.displayImage(liveMessageBean.data.anchorheadimageurl, mIvAvatar, DisplayOptions.squareOption());
                        mTvName.setText(liveMessageBean.data.anchorname);
                        mTvHospital.setText(liveMessageBean.data.hospitalname + "  " + liveMessageBean.data.positionaltitle);
                        mTvDes.setText(liveMessageBean.data.anchordescription);
                        live_stream_view.getController().getLive_title().setText(liveTitle);
                        // The line count is only known once the text has been laid out, so
                        // judgeDes runs from a Runnable posted to the description view.
                        mTvDes.post(new Runnable() {
                            @Override
                            public void run() {
                                judgeDes();
                            }
                        });
                        clips = liveMessageBean.data.clips;
                        // Null or empty clips hide the clip row and its two divider views; the
                        // adapter is still given the value unchanged.
                        if (clips == null || clips.size() == 0) {//没有点目，隐藏点目列表
                            mRlPoint.setVisibility(View.GONE);
                            mView5.setVisibility(View.GONE);
                            mView6.setVisibility(View.GONE);
                        }
                        watchPointAdapter.setData(clips);
                        watchPointAdapter.notifyDataSetChanged();
                        recommendlist = liveMessageBean.data.recommendlist;
                        // A null list leaves the recommendation adapter empty; notifyDocotor then
                        // shows the plain end view.
                        if (recommendlist != null) {//相关推荐
                            recommendationAdapter.setData(recommendlist);
                            recommendationAdapter.notifyDataSetChanged();
                        }
                        if (isfollow == 1) {
                            live_stream_view.getController().setBtnAttention(false);
                        } else {
                            live_stream_view.getController().setBtnAttention(true);
                        }
                    }
                }
            }, DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The progress view is shown after the request is queued; the listeners close it on
            // success or failure.
            dialog = ProgressDialogUtils.showDialog(this, mRlLayout);
        }
    }

    /**
     * Error listener for loadData: closes the progress view and shows the network-failed toast
     * through the application context.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, mRlLayout);
                ToastUtils.ShowShort(ReviewActivity.this.getApplicationContext(), R.string.network_failed);
            }
        };
    }

    /**
     * bt_go opens the host's page with anchorid widened to long; iv_expand toggles the description
     * between 3 lines and up to 100 and swaps the icon to match.
     */
    @Override
    @OnClick({R.id.bt_go, R.id.iv_expand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_go:
                MobclickAgent.onEvent(ReviewActivity.this,"LiveBackGo");
                Intent intent = new Intent(this, DoctorHomeActivity.class);
                intent.putExtra("id", (long) anchorid);
                startActivity(intent);
                break;
            case R.id.iv_expand:
                if (isexpan) {
                    isexpan = false;
                    mTvDes.setMaxLines(3);
                    mIvExpand.setImageResource(R.drawable.expand_live);
                } else {
                    isexpan = true;
                    mTvDes.setMaxLines(100);
                    mIvExpand.setImageResource(R.drawable.expand_live_hide);
                }
                break;
        }
    }

    /**
     * Sizes the player to a 16:9 box across the full width, e.g. a 1080 px width gives 1080 / 16 *
     * 9 = 607.5, stored in heith and cast to 607 px for the layout. It also registers this
     * activity as the player's listener.
     */
    public void initLiveView() {
        windowsWidth = Utils.getWindowsWidth(ReviewActivity.this);
        heith = windowsWidth / 16 * 9;
        live_stream_view.setListener(this);
        live_stream_view.getLayoutParams().height = (int) heith;
        live_stream_view.setLayoutParams(live_stream_view.getLayoutParams());
    }

    /**
     * Sets or clears FLAG_FULLSCREEN in the window attributes; FLAG_LAYOUT_NO_LIMITS is added in
     * both cases and is cleared by the portrait branch of onConfigurationChanged.
     */
    private void setFullScreenEnable(boolean enable) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (enable) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setAttributes(params);
    }

    /**
     * A description longer than three lines is cut to three with a trailing ellipsis and keeps its
     * expand icon; three lines or fewer hide the icon.
     */
    private void judgeDes() {
        if (mTvDes.getLineCount() > 3) {//大于三行
            mTvDes.setMaxLines(3);
            mTvDes.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            mIvExpand.setVisibility(View.GONE);
        }
        mIvExpand.setOnClickListener(this);
    }

    /**
     * Switches the player between full-screen landscape and the portrait layout with the info area
     * below it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.logErro("kktest!!!", "切换到横屏");
            isFullScreen = true;
            // In landscape the controller is shown with no offset and its attention button is
            // refreshed from isfollow. A clip that failed to play keeps its error view, in
            // landscape form.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            live_stream_view.setPlayMode();
            live_stream_view.getController().setControllerViewVisibily(true, 0, livestatus, isBanned);
            if (isfollow == 1) {
                live_stream_view.getController().setBtnAttention(false);
            } else {
                live_stream_view.getController().setBtnAttention(true);
            }
            boolean pointError = live_stream_view.isPointPlayError();
            if (pointError) {
                live_stream_view.setViewVisibleResult(true, true);
            }
            live_stream_view.setpopuHeight(1);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.logErro("kktest!!!", "切换到竖屏");
            // Portrait drops both window flags and restores the player to full width and heith
            // tall.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            isFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            live_stream_view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            live_stream_view.getLayoutParams().height = (int) heith;
            live_stream_view.setLayoutParams(live_stream_view.getLayoutParams());
            // The controller gets the height left below the player, e.g. windowsHeight 1920,
            // statusBarHeight 72 and heith 607.5 give 1920 - 72 - 607 = 1241 px.
            live_stream_view.getController().setControllerViewVisibily(false, windowsHeight - statusBarHeight - (int) heith, livestatus, isBanned);
            boolean pointError = live_stream_view.isPointPlayError();//播放出错显示竖屏的状态
            if (pointError) {
                live_stream_view.setViewVisibleResult(false, true);
            }
            // 0 for portrait, matching the 1 passed in the landscape branch.
            live_stream_view.setpopuHeight(0);
        }
    }

    /**
     * Releases the player before finishing the activity.
     */
    @Override
    public void closeWindow() {
        live_stream_view.setPLVideoViewDestory();
        finish();
    }

    /**
     * Stretches the player to fill its parent, then requests landscape; the portrait branch of
     * onConfigurationChanged later restores full width and heith.
     */
    @Override
    public void allWindow() {
        live_stream_view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        live_stream_view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        live_stream_view.setLayoutParams(live_stream_view.getLayoutParams());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Until playback has ended, leaving the screen pauses the controller's player and onResume
        // restarts it; after the end screen both steps are skipped so playback does not restart.
        if (!isPointEnd && live_stream_view.getController() != null) {
            live_stream_view.getController().pointPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isPointEnd && live_stream_view.getController() != null) {
            live_stream_view.getController().startPlay();
        }
    }

    @Override
    public void halfWindow() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Does nothing until loadData has stored shareinfo.
     */
    @Override
    public void liveShare() {
        if (shareinfo != null) {
            share();
        }
    }

    @Override
    public void changeSubscribeStatus() {

    }

    /**
     * Called at the end of playback: marks the end, requests portrait only when currently
     * landscape, hides the controller and shows the recommendations, or the plain end view when
     * the list is null or empty.
     */
    @Override
    public void notifyDocotor() {
        isPointEnd = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        live_stream_view.getController().setVisibility(View.GONE);
        if (recommendlist != null) {//相关推荐
            if (recommendlist.size() == 0) {
                live_stream_view.pointEndView();
            } else {
                live_stream_view.setliveEndInfo(recommendlist);
            }
        } else {
            live_stream_view.pointEndView();
        }
    }

    @Override
    public void notifyPointEnd() {

    }

    @Override
    public void changePointEndStatus() {

    }

    /**
     * Toggles following through httpAttention; the current isfollow decides whether it adds or
     * cancels.
     */
    @Override
    public void add_attention() {
        httpAttention();
    }

    @Override
    public void subscribeDocotr() {

    }

    @Override
    public void cancelsubscribeDocotr() {

    }

    @Override
    public void changeVoicePlay() {

    }

    @Override
    public void showInput() {

    }

    @Override
    public void hideInput() {

    }

    /**
     * Opens the video detail screen for a recommendation chosen on the player's end view.
     */
    @Override
    public void toLiveDatail(long id) {
        Intent intents = new Intent(this, NewVideoDetailsActivity.class);
        intents.putExtra("id", id);
        startActivity(intents);
    }

    @Override
    public void reLoadPlay() {

    }

    /**
     * Shows or hides the status bar through FLAG_FULLSCREEN as the player's controls appear or
     * hide.
     */
    @Override
    public void showOrHide(boolean isShow) {
        setFullScreenEnable(isShow);
    }

    /**
     * Looks up the platform's status_bar_height dimension; returns 0 when the identifier lookup
     * finds nothing (resource id 0).
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Follows or unfollows the room: isfollow 0 posts to live/follow/add, any other value to
     * live/follow/cancel. A logged-out user is sent to login without a request; on success the
     * button and isfollow flip, codes 10001 or 10002 open the login prompt, and other codes show
     * the server message.
     */
    private void httpAttention() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            // Nothing is sent while id is 0, the value when the activity was started without an id
            // extra.
            if (0 != id) {
                Map<String, String> params = new HashMap<>();
                params.putAll(UrlBuilder.getInstance().getDefaultParams());
                if (BaseApplication.getInstance().isLogin()) {
                    params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                    // Sends roomId from the live/details response, not the launch id, so it stays
                    // 0 until loadData has succeeded.
                    params.put("id", roomId + "");
                    params.put("sign", SignUtil.getFialSign(params));
                    GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.setUrl(isfollow == 0 ? "live/follow/add" : "live/follow/cancel"), BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
                        @Override
                        public void onResponse(BaseStringBean response) {
                            closeDialog(dialog, mRlLayout);
                            if (response.code == 0) {
                                if (isfollow == 0) {
                                    // livestatus 1 updates the view's own attention button; any
                                    // other value updates the controller's.
                                    if (livestatus != 1) {
                                        live_stream_view.getController().setBtnAttention(false);
                                    } else {
                                        live_stream_view.setBtnAttention(false);
                                    }
                                    isfollow = 1;
                                } else {
                                    if (livestatus != 1) {
                                        live_stream_view.getController().setBtnAttention(true);
                                    } else {
                                        live_stream_view.setBtnAttention(true);
                                    }
                                    isfollow = 0;
                                }
                                showToast(response.message);
                            } else if (response.code == 10001 || response.code == 10002) {
                                ShowLoginUtils.showLogin(ReviewActivity.this, 2);
                            } else {
                                showToast(response.message);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            closeDialog(dialog, mRlLayout);
                            showToast(getString(R.string.network_failed));
                        }
                    }, params);
                    BaseApplication.AddRequestToQueue(gsonRequest);
                    dialog = showDialog(mRlLayout);
                } else {//未登录状态下
                    ShowLoginUtils.goLogin(this);
                }
            }
        }
    }

    /**
     * Builds a web share card from shareinfo, with the link passed through ShareUtils.setHref plus
     * title, description and thumbnail. It then opens the share panel over mRlLayout with the
     * recording id.
     */
    private void share() {
        String href = ShareUtils.setHref(shareinfo.href);
        UMWeb web = new UMWeb(href);
        web.setTitle(shareinfo.title);
        web.setDescription(shareinfo.description);
        web.setThumb(new UMImage(this, shareinfo.imageurl));
        ShareUtils.show(mRlLayout, this, 0, web, 0,id);
    }

    /**
     * Releases the player and clears the keep-screen-on flag set in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        live_stream_view.setPLVideoViewDestory();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }
}
