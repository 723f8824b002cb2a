/*
 * Runs one live-broadcast room screen. On creation it binds views, sizes the player to a 16:9
 * strip and posts a signed details request. The response's livestatus then picks a branch: 0 shows
 * a countdown with a pre-live fragment, 1 starts the stream, -1 shows end or recommendation
 * content, and on the first load -1 redirects to a review screen. The speaker, chat and related
 * tabs are built into the ViewPager on the first load; later reloads triggered by livestart or
 * liveend only push new data into them. Playback switches between the LiveView video stream and a
 * separate audio-only PLMediaPlayer, and the flags isVideoPlay, isPlayVoice, pausevoice and
 * nopause steer pause, resume, back and destroy. Callbacks from LiveView, the fragments, dialogs,
 * the input panel and EventBus string events update the shared fields livestatus, isfollow,
 * appointmentstatus and isBanned, which the UI branches read later.
 */
package com.welvano.android.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.welvano.android.adapter.ListFragmentPagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.fragment.ChatFragment;
import com.welvano.android.fragment.KepuFragment;
import com.welvano.android.fragment.PreLiveFragment;
import com.welvano.android.fragment.SpeakerFragment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.live.controller.EmojiManager;
import com.welvano.android.live.ui.widget.InputPanel;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AttentionDialog;
import com.welvano.android.view.DoctorDialog;
import com.welvano.android.view.LiveView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.PLMediaPlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播页的主页面
 */

public class LiveDetailActivity extends BaseActivity implements View.OnClickListener, LiveView.PLVideoViewListener, Handler.Callback, ChatFragment.SendMessage, DoctorDialog.callBackListener, InputPanel.InputPanelListener, PreLiveFragment.PreListener {
    //直播间id
    private long id;
    private String usertoken;
    public String userid;
    public String username;
    public String chatroomid;
    private PLMediaPlayer mMediaPlayer;
    private ListFragmentPagerAdapter mPagerAdapter;
    private SpeakerFragment speakerFragment;
    private ChatFragment chatFragment;
    private KepuFragment kepuFragment;
    private PreLiveFragment preLiveFragment;
    private ArrayList<Fragment> mFragments;
    private String anchorname;
    private String title;
    private String anchordescription;
    /**
     * Screen width in pixels, set in initLiveView; it is a float so that the 16:9 height in heith
     * keeps its fraction until it is cast.
     */
    private float windowsWidth;
    private int windowsHeight;
    private AnimationDrawable animationDrawable1;
    private AnimationDrawable animationDrawable2;
    private AnimationDrawable animationDrawable3;
    private AnimationDrawable animationDrawable4;
    /**
     * True when the details response reports userstatus -1 or after stopTalk; every input entry
     * point checks it before opening an editor.
     */
    private Boolean isBanned = false;
    /**
     * 1 means the user has booked this broadcast and 0 means not; it is set from the server and
     * flipped only by successful appointment responses.
     */
    int appointmentstatus = 0;
    private final int SPEAKER_FRAGMENT = 0;
    private final int CHAT_FRAGMENT = 1;
    private final int KEPU_FRAGMENT = 2;
    private String anchorheadimageurl;
    private long anchorid = 0;

    /**
     * Holds the same liveurl as the public field; both the video view and the audio-only player
     * read their source from here.
     */
    private String mAudioPath = "";
    /**
     * Set by changeSubscribeStatus and notifyDocotor; onResume checks it before deciding whether
     * to restart playback.
     */
    boolean isPointEnd = false;
    boolean isFullScreen = false;
    /**
     * Broadcast state from the last details response: 0 not started, 1 live, -1 ended; other
     * values reach the tellPhoneToZhubo branches on rotation.
     */
    int livestatus = 0;

    /**
     * Countdown parts; the initial values are replaced by timeCha before the one-second ticker
     * first reads them.
     */
    private long mDay=10, mHour=10, mMin=30, mSecond=59;
    private LinearLayout dialog;
    boolean isClick;
    boolean isPlayVoice = false;
    public long roomId = 0;
    long onlineCount = 0;
    /**
     * Starts true, so a reconnect message handled before the first onResume does not reload the
     * stream; onPause sets it back to true.
     */
    private boolean mIsActivityPaused = true;
    private static final int MESSAGE_ID_RECONNECTING = 1;
    /**
     * True while the video stream is the active source and false while the audio-only player is;
     * pause, resume and liveend branch on it.
     */
    boolean isVideoPlay = true;
    public String liveurl = "";
    /**
     * Counts resumes so that the first onResume, which directly follows onCreate's own loading,
     * skips the restart logic.
     */
    public int firstIn = 0;
    /**
     * True only until livestart or liveend runs; while true, an ended status redirects to the
     * review screen and a reply builds the tab fragments from scratch.
     */
    public boolean isfirstLoad = true;
    public String pic_path = "";
    /**
     * Set by liveend so that later resumes do not restart a stream that has finished.
     */
    boolean isliveend = false;
    public ShareInfo shareinfo;

    @BindView(R.id.view)
    View mView;
    @BindView(R.id.live_stream_view)
    LiveView live_stream_view;
    @BindView(R.id.iv_speaker)
    ImageView ivSpeaker;
    @BindView(R.id.iv_chat)
    ImageView ivChat;
    @BindView(R.id.iv_kepu)
    ImageView ivKepu;
    @BindView(R.id.rl_speaker)
    RelativeLayout rlSpeaker;
    @BindView(R.id.rl_chat)
    RelativeLayout rlChat;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.rl_kepu)
    RelativeLayout rlKepu;
    @BindView(R.id.iv_advance_image)
    ImageView ivAdvanceImage;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.fr_layout)
    FrameLayout frLayout;
    @BindView(R.id.input_editor)
    EditText inputEditor;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_play_voice_refresh)
    ImageView ivPlayVoiceRefresh;
    @BindView(R.id.iv_first_voice_anim)
    ImageView ivFirstVoiceAnim;
    @BindView(R.id.iv_second_voice_anim)
    ImageView ivSecondVoiceAnim;
    @BindView(R.id.iv_third_voice_anim)
    ImageView ivThirdVoiceAnim;
    @BindView(R.id.iv_fourth_voice_anim)
    ImageView ivFourthVoiceAnim;
    @BindView(R.id.voice_play_layout)
    RelativeLayout voicePlayLayout;
    @BindView(R.id.iv_voice_share)
    ImageView ivVoiceShare;
    @BindView(R.id.iv_voice_finish)
    ImageView ivVoiceFinish;
    @BindView(R.id.iv_change_live)
    ImageView ivChangeLive;
    @BindView(R.id.progress_bar_layout)
    FrameLayout progressBarLayout;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_advance_layout)
    RelativeLayout rlAdvanceLayout;
    @BindView(R.id.live_back)
    ImageView liveBack;
    @BindView(R.id.input_panel)
    InputPanel inputPanel;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_kepu)
    TextView tvKepu;
    @BindView(R.id.tv_speaker)
    TextView tvSpeaker;
    @BindView(R.id.rl_panel)
    RelativeLayout rlPanel;
    @BindView(R.id.tv_show_pan)
    TextView tvShowPan;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * Start time formatted as yyyy-MM-dd HH:mm:ss; every countdown tick passes it to both displays
     * next to the remaining time.
     */
    String sDateTime;
    private int changeStatus;
    /**
     * Set by the "pausevoice" EventBus event; it makes onPause pause the active source and makes
     * onResume restart the audio player once.
     */
    boolean pausevoice;
    /**
     * Set by the "nopause" EventBus event; it makes onPause leave the video running and makes the
     * next onResume skip the restart, clearing itself there.
     */
    boolean nopause;
    ArrayList<LiveMessageBean.Recommendlist> revelant_list;
    /**
     * Status-bar height in pixels; it is passed to the stream view and subtracted when sizing the
     * portrait popup area.
     */
    int statusBarHeight;

    /**
     * Countdown ticker created in the instance initializer; while the countdown runs it reposts
     * message 1 to itself every second.
     */
    private Handler timeHandler;
    /**
     * Player height for portrait mode, computed as width × 9 / 16; the advance image and rotation
     * handling reuse it.
     */
    private float heith;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        // Registered here so that onEventMainThread receives string events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
        // Measured before any view work because the stream view and the portrait popup sizing need
        // it.
        statusBarHeight = getStatusBarHeight(); //获取通知栏的高度
        LogUtils.logErro("kktest", "statusBarHeight" + statusBarHeight);
        windowsHeight = Utils.getWindowsHeight(this);
        // Every later call touching a bound view (initView, initLiveView and the response
        // handlers) depends on this binding having run first.
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is missing; httpAttention refuses to send a request in that
        // case.
        id = getIntent().getLongExtra("id", 0);
        live_stream_view.setVisibility(View.VISIBLE);
        initView();
        initLiveView();
        loadData();
        // Broadcast to other subscribers; this activity's own handler matches no branch for this
        // string and ignores it.
        EventBus.getDefault().post("unlock");
    }


    //获取用户关注，详情，聊天室信息等直播的数据
    private void loadData() {
        // A network type of -1 means no connection; no request is queued then and no progress
        // dialog appears.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                // The access token is added only for a logged-in user, so anonymous users can
                // still load room details.
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id + "");
            // The signature is computed over the map as it stands, so every parameter must be
            // added before this line to be covered by it.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is built only for the log line; the request itself posts params to the
            // endpoint from makeRequest.
            String url = UrlBuilder.getInstance().showUrl("live/details", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<LiveMessageBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("live/details"),
                    LiveMessageBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The dialog handle is stored in a shared field that both the success and error
            // listeners close; a later request overwrites it.
            dialog = ProgressDialogUtils.showDialog(this, rlLayout);
        }
    }

    /**
     * Success listener for live/details; it copies room data into fields and then branches on
     * response code and livestatus.
     */
    private Response.Listener<LiveMessageBean> LoadDataListener() {
        return new Response.Listener<LiveMessageBean>() {
            @Override
            public void onResponse(final LiveMessageBean response) {
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "");
                ProgressDialogUtils.Close(dialog, rlLayout);
                if (response.code == 0) {
                    //如果直播已结束且是第一次进入，就跳到回顾页
                    if (isfirstLoad && response.data.livestatus == -1) {
                        Intent intent = new Intent(LiveDetailActivity.this, ReviewActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        finish();
                    } else {
                        roomId = response.data.id;
                        anchorname = response.data.anchorname;
                        anchorheadimageurl = response.data.anchorheadimageurl;
                        pic_path = response.data.imageurl;
                        title = response.data.title;
                        anchordescription = response.data.anchordescription;
                        appointmentstatus = response.data.appointmentstatus;
                        onlineCount = response.data.onlineusercount;
                        livestatus = response.data.livestatus;
                        isfollow = response.data.isfollow;
                        anchorid = response.data.anchorid;
                        liveurl = response.data.liveurl;
                        mAudioPath = response.data.liveurl;
                        // The server's userstatus of -1 marks this user as muted in the room.
                        isBanned = response.data.userstatus == -1;
                        shareinfo = response.data.shareinfo;
                        //如果直播未开始，延时一秒给viewpager加入fragment
                        if (livestatus == 0) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    setViewPagerFragment(response.data.topic, response.data.chatroomid, response.data.userid, response.data.username, response.data.usertoken, response.data.chatinterval, response.data.presenterloglist, response.data.presenterid, response.data.presenterheadimageurl, response.data.presentername, response.data.userheadimageurl, response.data.articlelist, id, response.data.catename, response.data.cateicon, isfollow);
                                }
                            }, 1000);
                        } else {
                            mView.setVisibility(View.VISIBLE);
                            // Fragments are created only on the first load; a later reload with
                            // livestatus 1 refreshes their data through assignFragment and does
                            // not add a second set to the pager.
                            if (isfirstLoad) {
                                setViewPagerFragment(response.data.topic, response.data.chatroomid, response.data.userid, response.data.username, response.data.usertoken, response.data.chatinterval, response.data.presenterloglist, response.data.presenterid, response.data.presenterheadimageurl, response.data.presentername, response.data.userheadimageurl, response.data.articlelist, id, response.data.catename, response.data.cateicon, isfollow);
                            } else {
                                if (livestatus == 1) {
                                    assignFragment(response.data.presentername, response.data.presenterloglist, response.data.presenterid, response.data.presenterheadimageurl, response.data.articlelist, response.data.topic);
                                }
                            }
                        }
                        if (livestatus == 0) {
                            setAdvanceLayout(pic_path, true); //直播未开始
                            setDefaultFragment(response.data.anchordescription, response.data.reviewlist, response.data.shareinfo);
                            // Both the start time and the server time are formatted and then
                            // parsed back in timeCha, so the countdown is based on the server
                            // clock rather than the device clock.
                            sDateTime = transferLongToDate("yyyy-MM-dd HH:mm:ss", response.data.livestarttime);
                            String currentTime = transferLongToDate("yyyy-MM-dd HH:mm:ss", response.servertime);
                            timeCha(sDateTime, currentTime);
                        } else if (livestatus == 1) {  //直播中
                            // The hint order is: muted text, otherwise the logged-in prompt,
                            // otherwise the login-required prompt.
                            tvShowPan.setText(isBanned ? "\u60a8\u5df2\u88ab\u672c\u623f\u95f4\u7ba1\u7406\u5458\u7981\u8a00" : (BaseApplication.getInstance().isLogin() ? "\u8bf4\u70b9\u4ec0\u4e48\u5427" : "\u767b\u5f55\u540e\u53ef\u53d1\u8a00")); //设置发言提示
                            live_stream_view.setStartLiveStream(mAudioPath, statusBarHeight, livestatus, heith, windowsWidth);
                            live_stream_view.setOnlineCount(onlineCount, title);
                        } else if (livestatus == -1) {//直播结束
                            revelant_list = response.data.recommendlist;
                            live_stream_view.endPlay(true);
                            tvShowPan.setText(isBanned ? "\u60a8\u5df2\u88ab\u672c\u623f\u95f4\u7ba1\u7406\u5458\u7981\u8a00" : (BaseApplication.getInstance().isLogin() ? "\u8bf4\u70b9\u4ec0\u4e48\u5427" : "\u767b\u5f55\u540e\u53ef\u53d1\u8a00")); //设置发言提示
                            // A null or empty recommendation list shows the plain end state;
                            // otherwise the list is handed to the view.
                            if (revelant_list != null) {
                                if (revelant_list.size() == 0) {
                                    live_stream_view.setParams();
                                } else {
                                    live_stream_view.setliveEndInfo(revelant_list);
                                }
                            } else {
                                live_stream_view.setParams();
                            }
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(LiveDetailActivity.this, 2);
                } else if (response.code == 10003 || response.code == 99999) {
                    ToastUtils.ShowShort(LiveDetailActivity.this, response.message);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    ToastUtils.ShowShort(LiveDetailActivity.this, response.message);
                }
            }


        };
    }

    //给已有的fragment赋值
    private void assignFragment(String presentername, ArrayList<LiveMessageBean.Presenterloglist> presenterloglist, String presenterid, String presenterheadimageurl, ArrayList<LiveMessageBean.Articlelist> articlelist, LiveMessageBean.Topic topic) {
        speakerFragment.assign(presentername, presenterloglist, presenterid, presenterheadimageurl);
        kepuFragment.assign(articlelist, topic);
    }

    /**
     * Builds the three tab fragments with their arguments and installs them in the pager; each
     * call appends to mFragments, so it is meant to run once per activity.
     */
    private void setViewPagerFragment(LiveMessageBean.Topic topic, String chatroomid, String userid, String username, String usertoken, int chatinterval, ArrayList<LiveMessageBean.Presenterloglist> presenterloglist, String presenterid, String presenterheadimageurl, String presentername, String userheadimageurl, ArrayList<LiveMessageBean.Articlelist> articlelist, long id, String catename, String cateicon, int isfollow) {
        chatFragment = new ChatFragment();
        Bundle args1 = new Bundle();
        args1.putString("chatroomid", chatroomid);
        args1.putString("userid", userid);
        args1.putString("username", username);
        args1.putInt("chatinterval", chatinterval);
        args1.putString("usertoken", usertoken);
        args1.putString("userheadimageurl", userheadimageurl);
        args1.putLong("id", id);
        args1.putString("catename", catename);
        args1.putString("cateicon", cateicon);
        args1.putInt("isfollow", isfollow);
        chatFragment.setArguments(args1);
        // Registers this activity as the chat fragment's callback, which is how sendText,
        // changeNum, livestart, liveend, stopTalk and similar calls arrive here.
        chatFragment.sendMessageListener(this);
        speakerFragment = new SpeakerFragment();
        Bundle args = new Bundle();
        args.putSerializable("presenterloglist", presenterloglist);
        args.putString("presenterid", presenterid);
        args.putString("presenterheadimageurl", presenterheadimageurl);
        args.putString("presentername", presentername);
        speakerFragment.setArguments(args);
        // Add order fixes the page indexes: speaker = 0, chat = 1, kepu = 2. These must match
        // SPEAKER_FRAGMENT, CHAT_FRAGMENT and KEPU_FRAGMENT.
        mFragments.add(speakerFragment);
        mFragments.add(chatFragment);
        kepuFragment = new KepuFragment();
        Bundle args2 = new Bundle();
        // The topic key is left out when there is no topic, so KepuFragment reads it as absent
        // rather than null.
        if (topic != null) args2.putSerializable("topic", topic);
        args2.putSerializable("articlelist", articlelist);
        kepuFragment.setArguments(args2);
        mFragments.add(kepuFragment);
        // The adapter uses the platform fragment manager, the same one that holds the pre-live
        // fragment.
        mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
        viewpager.setAdapter(mPagerAdapter);
        // Keeps the tab header in sync when the user swipes, through goFragment.
        viewpager.setOnPageChangeListener(onPageChangeListener);
        llChat.setVisibility(View.VISIBLE); //fragment加载完后显示
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityPaused = true;
        // With video active and nopause set, nothing is paused. With video and pausevoice, the
        // video pauses. With audio and pausevoice, the audio player pauses. Any other combination
        // pauses the video view, so audio keeps playing in the background.
        if (isVideoPlay && nopause) {
        } else if (isVideoPlay && pausevoice) {
            live_stream_view.setPLVideoViewPause();
        } else if (!isVideoPlay && pausevoice) {
            mMediaPlayer.pause();
        } else {
            live_stream_view.setPLVideoViewPause();
        }
    }

    /**
     * Shared error listener for the details and appointment requests; it closes the current dialog
     * and shows a network-failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }


    //设置直播开始前默认显示的fragment
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setDefaultFragment(String anchordescription, ArrayList<LiveMessageBean.Reviewlist> reviewlist, ShareInfo shareinfo) {
        // isDestroyed needs API 17, hence the TargetApi annotation; the check stops a late
        // response from committing a fragment transaction on a destroyed activity.
        if (!isDestroyed()) {
            frLayout.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            preLiveFragment = new PreLiveFragment();
            preLiveFragment.setListener(this);
            Bundle args = new Bundle();
            args.putString("description", anchordescription);
            args.putSerializable("reviewlist", reviewlist);
            args.putSerializable("shareinfo", shareinfo);
            args.putLong("id",id);
            preLiveFragment.setArguments(args);
            // replace keeps exactly one PreLiveFragment in the container even if a not-started
            // status is loaded again.
            fragmentTransaction.replace(R.id.fr_layout, preLiveFragment);
            fragmentTransaction.commit();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void removePreFragment() {
        // Only hides the container; the PreLiveFragment stays attached, so preLiveFragment remains
        // usable by the countdown.
        if (!isDestroyed()) {
            frLayout.setVisibility(View.GONE);
        }
    }


    private void initView() {
        // These casts require the four ImageViews to carry AnimationDrawable resources; the
        // animations play while audio-only mode is active.
        animationDrawable1 = (AnimationDrawable) ivFirstVoiceAnim.getDrawable();
        animationDrawable2 = (AnimationDrawable) ivSecondVoiceAnim.getDrawable();
        animationDrawable3 = (AnimationDrawable) ivThirdVoiceAnim.getDrawable();
        animationDrawable4 = (AnimationDrawable) ivFourthVoiceAnim.getDrawable();
        // A limit of 3 keeps all three tab fragments alive, so switching tabs does not recreate
        // the chat fragment.
        viewpager.setOffscreenPageLimit(3);
        mFragments = new ArrayList<>();
        // Sets the header to the speaker tab before the pager has fragments; it matches the
        // pager's default page 0.
        goFragment(SPEAKER_FRAGMENT);
        inputEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty editor shows the black send icon and any text shows the green one.
                ivSend.setImageResource(s.toString().isEmpty() ? R.drawable.iv_send_black : R.drawable.iv_send_green);
            }
        });
        inputPanel.setPanelListener(this);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            goFragment(position);
            LogUtils.logErro("kktest", "position:" + position);
        }


    };


    /**
     * Updates the tab header and bottom bar for a page index; only the chat tab shows the bottom
     * input bar. Each case also logs an analytics event.
     */
    private void goFragment(int position) {
        // The posted "hideInput" event is also received by this activity, which closes the bottom
        // input panel when the tab changes.
        EventBus.getDefault().post("hideInput"); //切换fragment是隐藏输入框
        switch (position) {
            case SPEAKER_FRAGMENT:
                llBottom.setVisibility(View.GONE);
                tvChat.setSelected(false);
                ivChat.setVisibility(View.INVISIBLE);
                tvSpeaker.setSelected(true);
                ivSpeaker.setVisibility(View.VISIBLE);
                tvKepu.setSelected(false);
                ivKepu.setVisibility(View.INVISIBLE);
                MobclickAgent.onEvent(this, "LiveShowHostTab");
                break;
            case CHAT_FRAGMENT:
                llBottom.setVisibility(View.VISIBLE);
                tvChat.setSelected(true);
                ivChat.setVisibility(View.VISIBLE);
                tvSpeaker.setSelected(false);
                ivSpeaker.setVisibility(View.INVISIBLE);
                tvKepu.setSelected(false);
                ivKepu.setVisibility(View.INVISIBLE);
                MobclickAgent.onEvent(this, "LiveShowChatTab");
                break;
            case KEPU_FRAGMENT:
                llBottom.setVisibility(View.GONE);
                tvChat.setSelected(false);
                ivChat.setVisibility(View.INVISIBLE);
                tvSpeaker.setSelected(false);
                ivSpeaker.setVisibility(View.INVISIBLE);
                tvKepu.setSelected(true);
                ivKepu.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(this, "LiveShowRelateTab");
                break;
        }
    }


    @Override
    @OnClick(value = {R.id.iv_play_voice_refresh, R.id.iv_change_live, R.id.iv_voice_finish, R.id.iv_voice_share, R.id.rl_speaker, R.id.rl_chat, R.id.rl_kepu, R.id.iv_send, R.id.tv_show_pan}) //设置view的点击事件
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry button for audio mode; with a connection it builds a fresh player through
            // initVoice.
            case R.id.iv_play_voice_refresh: {
                if (CheckNetUtils.getAPNType(this) == -1) {
                    ToastUtils.ShowShort(this, R.string.network_failed);
                } else {
                    isVideoPlay = false;
                    initVoice();
                }
                break;
            }
            case R.id.iv_change_live: { //点击切换状态
                isVideoPlay = true;
                // The audio player is stopped and released before switching back, and
                // abandonAudioFocus(null) matches the null listener used in requestAudioFocus in
                // initVoice.
                if (isPlayVoice && mMediaPlayer != null) { //正在播放音频 在切换回视频直播时先停止再销毁
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.abandonAudioFocus(null);
                    animationDrawable1.stop();
                    animationDrawable2.stop();
                    animationDrawable3.stop();
                    animationDrawable4.stop();
                }
                live_stream_view.getProgress_bar_layout().setVisibility(View.VISIBLE);
                live_stream_view.setVisibility(View.VISIBLE);
                voicePlayLayout.setVisibility(View.GONE);
                // Restarts the video stream with the stored URL and the same portrait sizing used
                // on first load.
                live_stream_view.setStartLiveStream(mAudioPath, statusBarHeight, livestatus, heith, windowsWidth);
                break;
            }
            case R.id.iv_voice_finish: {
                if (isPlayVoice && mMediaPlayer != null) { //正在播放音频时先停止再销毁
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.abandonAudioFocus(null);
                    animationDrawable1.stop();
                    animationDrawable2.stop();
                    animationDrawable3.stop();
                    animationDrawable4.stop();
                }
                finish();
                break;
            }
            case R.id.iv_voice_share: {
               share();
                break;
            }
            case R.id.rl_speaker: {
                // setCurrentItem also fires onPageSelected when the page actually changes, so
                // goFragment may run twice; it only sets view state, so repeating it is harmless.
                viewpager.setCurrentItem(SPEAKER_FRAGMENT);
                goFragment(SPEAKER_FRAGMENT);
                break;
            }
            case R.id.rl_chat:
                viewpager.setCurrentItem(CHAT_FRAGMENT);
                goFragment(CHAT_FRAGMENT);
                break;
            case R.id.rl_kepu:
                viewpager.setCurrentItem(KEPU_FRAGMENT);
                goFragment(KEPU_FRAGMENT);
                break;
            case R.id.iv_send: //发送聊天信息
                // Trimmed input that is empty is ignored, so whitespace-only messages are never
                // sent.
                String input = inputEditor.getText().toString().trim();
                if (!input.isEmpty()) {
                    chatFragment.SendMsg(input);
                    hideInput();
                }
                break;
            case R.id.tv_show_pan:
                // Muted users get a toast and logged-out users go to login; only other users get
                // the input panel in place of the placeholder bar.
                if (isBanned) {
                    ToastUtils.showCenter(this, "\u7531\u4e8e\u4e0d\u5f53\u8a00\u8bba\uff0c\u60a8\u5df2\u88ab\u7981\u8a00");
                } else {
                    if (!BaseApplication.getInstance().isLogin()) {
                        ShowLoginUtils.goLogin(this);
                    } else {
                        rlPanel.setVisibility(View.GONE);
                        inputPanel.setVisibility(View.VISIBLE);
                        inputPanel.showPan();
                    }
                }
        }
    }


    private void HideSoftInput(IBinder token) {
        // A null window token means there is nothing to hide, so the call is skipped.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public void initLiveView() {
        windowsWidth = Utils.getWindowsWidth(this);
        // For a width of 1080 px: 1080 / 16 × 9 = 607.5, which the layout line truncates to 607.
        heith = (windowsWidth / 16.00f) * 9.00f;
        live_stream_view.setListener(this);
        live_stream_view.getLayoutParams().height = (int) heith;  //设置直播页面的大小
        live_stream_view.setLayoutParams(live_stream_view.getLayoutParams());
    }


    // 获取通知栏高度
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is not found, 0 is
        // returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //切换到横屏处理的事件
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.logErro("kktest!!!", "\u5207\u6362\u5230\u6a2a\u5c4f");
            isFullScreen = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            live_stream_view.setPlayMode(); //设置为横屏播放模式
            if (livestatus == 1) {
                live_stream_view.setViewVisible(true, isBanned); //显示横屏下的操作按钮
                live_stream_view.setOnlineCount(onlineCount, title);//设置数据
                // isfollow 1 means the user already follows, so the button gets the false
                // (unfollow-style) label; any other value gets the follow label.
                if (isfollow == 1) {
                    live_stream_view.setBtnAttention(false); //设置按钮上的文字
                } else {
                    live_stream_view.setBtnAttention(true); //设置按钮上的文字
                }
            } else {
                // This branch runs only for status values other than 0, 1 and -1.
                if (livestatus != 0 && livestatus != -1) {
                    live_stream_view.tellPhoneToZhubo(true, livestatus);
                } else {
                    live_stream_view.getController().setControllerViewVisibily(true, 0, livestatus, isBanned);
                    if (isfollow == 1) {
                        live_stream_view.getController().setBtnAttention(false); //设置按钮上的文字
                    } else {
                        live_stream_view.getController().setBtnAttention(true); //设置按钮上的文字
                    }
                    boolean pointError = live_stream_view.isPointPlayError();
                    if (pointError) {
                        live_stream_view.setViewVisibleResult(true, true);
                    }
                    live_stream_view.setpopuHeight(1);
                }
            }
            // The tab strip and the view between the player and the tabs are hidden so that the
            // player can take the whole screen.
            llChat.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }
        //切换到竖屏进行处理的事件
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.logErro("kktest!!!", "\u5207\u6362\u5230\u7ad6\u5c4f");
            // Clears the LAYOUT_NO_LIMITS flag that setFullScreenEnable adds, so the portrait
            // layout respects the system bars again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            isFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            live_stream_view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Restores the 16:9 portrait height that allWindow changed to MATCH_PARENT.
            live_stream_view.getLayoutParams().height = (int) heith;
            live_stream_view.setLayoutParams(live_stream_view.getLayoutParams());
            if (livestatus == 1) {
                live_stream_view.setViewVisible(false, isBanned);
            } else {
                if (livestatus != 0 && livestatus != -1) {
                    live_stream_view.tellPhoneToZhubo(false, livestatus);
                } else {
                    // The controller gets the screen area below the player; for example, 1920 − 72
                    // − 607 = 1241 px.
                    live_stream_view.getController().setControllerViewVisibily(false, windowsHeight - statusBarHeight - (int) heith, livestatus, isBanned);
                    boolean pointError = live_stream_view.isPointPlayError();
                    if (pointError) {
                        live_stream_view.setViewVisibleResult(false, true);
                    }
                    live_stream_view.setpopuHeight(0);
                }
            }
            llChat.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells the Handler that this message was not handled here.
        return false;
    }

    /**
     * LiveView's close action: it releases audio if it is playing and destroys the video view
     * before finishing, instead of waiting for onDestroy.
     */
    @Override
    public void closeWindow() {
        if (isPlayVoice && mMediaPlayer != null) { //正在播放音频时先停止再销毁
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.abandonAudioFocus(null);
            animationDrawable1.stop();
            animationDrawable2.stop();
            animationDrawable3.stop();
            animationDrawable4.stop();
        }
        live_stream_view.setPLVideoViewDestory();
        finish();
    }

    @Override
    public void allWindow() {
        if (livestatus == 1) {
            MobclickAgent.onEvent(this, "LiveFull");
        }
        // The view is stretched first and landscape orientation is then requested; the bottom
        // input bar is hidden for fullscreen.
        live_stream_view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        live_stream_view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        live_stream_view.setLayoutParams(live_stream_view.getLayoutParams());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        llBottom.setVisibility(View.GONE);
    }

    @Override
    public void halfWindow() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The bottom bar comes back on return to portrait except before the broadcast starts, when
        // there is nothing to chat about in this state.
        if (livestatus != 0) {
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void liveShare() {
        if (livestatus == 1) {
            MobclickAgent.onEvent(this, "LiveShare");
        }
        // share dereferences shareinfo, so sharing is skipped until a details response has
        // supplied it.
        if (shareinfo != null) {
            share();
        }
    }

    @Override
    public void changeSubscribeStatus() { //点击预约按钮时的修改动作
        isPointEnd = true;
        // The subscribe view is shown in portrait, so landscape is left first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // An existing booking hides the subscribe prompt; otherwise it is shown and an analytics
        // event is logged.
        if (appointmentstatus == 1) { //已预约
            live_stream_view.setSubScribleVisible(false);
        } else {
            MobclickAgent.onEvent(this, "ljyy");
            live_stream_view.setSubScribleVisible(true);
        }
    }

    @Override
    public void changeVoicePlay() {
        MobclickAgent.onEvent(this, "LiveShowListen");
        // Audio-only mode applies only while live; in any other state nothing changes.
        if (livestatus == 1) { //直播才有需要加载的必要
            live_stream_view.setVisibility(View.GONE);
            int windowsVoiceWidth = Utils.getWindowsWidth(this);
            // Integer division truncates before multiplying: 1080 / 16 = 67, × 9 = 603, a little
            // shorter than the 607 px video height.
            int voiceheight = windowsVoiceWidth / 16 * 9;
            voicePlayLayout.getLayoutParams().height = voiceheight;//设置播放图片的大小
            voicePlayLayout.setLayoutParams(voicePlayLayout.getLayoutParams());
            voicePlayLayout.setVisibility(View.VISIBLE);
            // The video view is destroyed before the audio player starts, so the two sources never
            // play at once.
            live_stream_view.setPLVideoViewDestory();
            initVoice();
        }
    }


    /**
     * 1 while the user follows this room and 0 otherwise; it comes from the details response and
     * is flipped by successful follow and unfollow requests.
     */
    int isfollow;

    @Override
    public void showInput() {
        // Login is checked before the mute flag, so a logged-out user is always sent to login
        // first.
        if (!BaseApplication.getInstance().isLogin()) {
            ShowLoginUtils.goLogin(this);
        } else if (isBanned) {
            showToast("\u7531\u4e8e\u4e0d\u5f53\u8a00\u8bba\uff0c\u60a8\u5df2\u88ab\u7981\u8a00");
        } else {
            llInput.setVisibility(View.VISIBLE);
            inputEditor.requestFocus();
            showKeyboard();
        }
    }

    @Override
    public void hideInput() {
        // Acts only while the bar is visible, so repeated calls do nothing; the editor text is
        // cleared when the bar closes.
        if (llInput.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            live_stream_view.setTitleBar();
            llInput.setVisibility(View.GONE);
            inputEditor.getText().clear();
        }
    }

    @Override
    public void toLiveDatail(long id) { //点击相关直播转跳到相关直播
        // Opens the related broadcast as a new activity and leaves this one on the back stack.
        Intent intents = new Intent(LiveDetailActivity.this, NewVideoDetailsActivity.class);
        intents.putExtra("id", id);
        startActivity(intents);
    }

    @Override
    public void reLoadPlay() {
        sendReconnectMessage();
    }

    @Override
    public void showOrHide(boolean isShow) {
        // LiveView asks to show or hide its chrome; this maps directly onto the window's
        // fullscreen flag.
        setFullScreenEnable(isShow);
    }

    private void setFullScreenEnable(boolean enable) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (enable) {
            // Only the FULLSCREEN bit is set or cleared, and the other attribute flags are kept.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // LAYOUT_NO_LIMITS is added in both cases; the portrait branch of onConfigurationChanged
        // clears it.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setAttributes(params);
    }

    private void sendReconnectMessage() {
        live_stream_view.getProgress_bar_layout().setVisibility(View.VISIBLE);
        // Pending messages are dropped first, so repeated calls collapse into one reload 500 ms
        // after the last call.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    /**
     * Runs on the main looper because tryToReload touches views.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ID_RECONNECTING:
                    // While the activity is paused the reload is skipped and is not rescheduled.
                    if (!mIsActivityPaused) {
                        live_stream_view.tryToReload();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the editor that showInput has just focused.
        imm.showSoftInput(inputEditor, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditor.getWindowToken(), 0);
    }

    @Override
    public void notifyDocotor() {
        isPointEnd = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Shows end information from the recommendation list of the last details response, in
        // portrait.
        live_stream_view.setliveEndInfo(revelant_list);

    }

    @Override
    public void notifyPointEnd() {
    }

    @Override
    public void changePointEndStatus() {
    }

    @Override
    public void add_attention() {
        // Toggles follow state through httpAttention; the request direction depends on the current
        // isfollow.
        httpAttention();
    }

    @Override
    public void subscribeDocotr() {
        addappointment();
    }

    /**
     * 点击 订阅医生 预约
     */
    private void addappointment() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The request is sent only for a logged-in user; otherwise the login screen opens and
            // no dialog is shown.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                params.put("id", roomId + "");
                // Signed after id has been added, so the room id is covered by the signature.
                params.put("sign", SignUtil.getFialSign(params));
                String url = UrlBuilder.getInstance().showUrl("live/appointment/add", params);
                LogUtils.logErro("kktest", url);
                GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("live/appointment/add"),
                        BaseItem.class, null, LoadSubCribeDataListener(), DataErrorListener(), params);
                BaseApplication.AddRequestToQueue(gsonRequest);
                dialog = ProgressDialogUtils.showDialog(this, rlLayout);
            } else {
                ShowLoginUtils.goLogin(this);
            }
        }
    }


    @Override
    public void cancelsubscribeDocotr() {
        cancelappointment(); //取消预约
    }

    /**
     * 取消 订阅医生预约
     */
    private void cancelappointment() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                params.put("id", roomId + "");
                params.put("sign", SignUtil.getFialSign(params));
                String url = UrlBuilder.getInstance().showUrl("live/appointment/cancel", params);
                LogUtils.logErro("kktest", url);
                GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("live/appointment/cancel"),
                        BaseItem.class, null, LoadcancelSubCribeDataListener(), DataErrorListener(), params);
                BaseApplication.AddRequestToQueue(gsonRequest);
                dialog = ProgressDialogUtils.showDialog(this, rlLayout);
            } else {
                ShowLoginUtils.goLogin(this);
            }
        }
    }

    /**
     * On success it resets appointmentstatus to 0 and updates both the player's subscribe prompt
     * and the pre-live fragment; login codes open the login flow.
     */
    private Response.Listener<BaseItem> LoadcancelSubCribeDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "");
                ProgressDialogUtils.Close(dialog, rlLayout);
                if (response.code == 0) {
                    ToastUtils.ShowShort(LiveDetailActivity.this, response.message);
                    appointmentstatus = 0;
                    live_stream_view.setSubScribleVisible(true);
                    preLiveFragment.setAppointmentStatus(appointmentstatus);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(LiveDetailActivity.this, 2);
                } else {
                    ToastUtils.ShowShort(LiveDetailActivity.this, response.message);
                }
            }
        };
    }

    /**
     * On success it marks the booking and hides the subscribe prompt; the pre-live fragment is
     * updated only if it exists.
     */
    private Response.Listener<BaseItem> LoadSubCribeDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "");
                ProgressDialogUtils.Close(dialog, rlLayout);
                if (response.code == 0) {
                    ToastUtils.ShowShort(LiveDetailActivity.this, response.message);
                    appointmentstatus = 1;
                    live_stream_view.setSubScribleVisible(false);
                    if (preLiveFragment != null) {
                        preLiveFragment.setAppointmentStatus(appointmentstatus);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(LiveDetailActivity.this, 2);
                } else {
                    ToastUtils.ShowShort(LiveDetailActivity.this, response.message);
                }
            }
        };
    }


    public String transferLongToDate(String dateFormat, Long millSec) {
        // Uses the device's default time zone and locale; timeCha parses with the same pattern and
        // zone, so the offset cancels out in the difference.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    public void timeCha(String endTime, String currentTime) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = null;
        Date end = null;
        try {
            begin = dfs.parse(currentTime);
            end = dfs.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Whole seconds until the start, truncated toward zero.
        long between = (end.getTime() - begin.getTime()) / 1000;//除以1000是为了转换成秒

        // Example: between = 93784 s gives 93784 / 86400 = 1 day.
        mDay = (between / (3600 * 24));  //天数

        // 93784 % 86400 = 7384, and 7384 / 3600 = 2 hours.
        mHour = (between % (3600 * 24) / 3600);//小时

        // 93784 % 3600 = 184, and 184 / 60 = 3 minutes.
        mMin = (between % 3600 / 60);//分钟

        // 93784 % 60 = 4 seconds, so the countdown starts at 1 day 2 h 3 min 4 s.
        mSecond = (between % 60);//秒


        // The pre-live fragment was committed moments earlier and fragment transactions run
        // asynchronously; the 100 ms delay lets it attach before its setters are called.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                preLiveFragment.setTimeInfo(sDateTime, mDay, mHour, mMin, mSecond);
                preLiveFragment.setAppointmentStatus(appointmentstatus);
            }
        }, 100);

        // Starts the one-second loop; each tick reposts itself, and the loop ends only when
        // onDestroy removes the handler's messages.
        timeHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private boolean isRun = true;


    {
        // A Handler built without a Looper binds to the constructing thread's looper, which is the
        // main thread when the activity is created.
        timeHandler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The time is decremented before it is shown, so the first tick, one
                        // second after timeCha, already shows one second less.
                        computeTime();
                        String time2 = mDay + "\u5929" + mHour + "\u5c0f\u65f6" + mMin + "\u5206" + mSecond + "\u79d2";
                        LogUtils.logErro("kktest====", time2);

                        // Both the player's overlay and the pre-live fragment receive the same
                        // remaining time on every tick.
                        live_stream_view.setTimeInfo(sDateTime, time2);
                        preLiveFragment.setTimeInfo(sDateTime, mDay, mHour, mMin, mSecond);
                        timeHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                }
            }
        };
    }

    /**
     * Subtracts one second and borrows through the units: 1 d 0 h 0 min 0 s becomes 0 d 23 h 59
     * min 59 s. Days are not clamped, so the loop keeps counting down below zero.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                }
            }
        }
    }

    public void initVoice() {
        // Flags are set first so that pause, resume and back handling take the audio branch from
        // now on.
        isVideoPlay = false;
        isPlayVoice = true;
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is requested with a null listener, so focus-loss events are not observed;
        // every release path abandons it with null as well.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // A new player is created on each call; the callers that can leave an old player behind
        // (the retry button and changeVoicePlay) rely on the earlier release paths.
        mMediaPlayer = new PLMediaPlayer(this);
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        // A partial wake lock keeps the CPU running for audio while the screen is off.
        mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        // Preparation is asynchronous; playback starts only in onPrepared, while the speaker
        // animations below start at once.
        prepare();
        animationDrawable1.start();
        animationDrawable2.start();
        animationDrawable3.start();
        animationDrawable4.start();
    }

    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp) {
            Log.i("kktest", "On Prepared !");
            mMediaPlayer.start();
        }
    };


    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            Log.i("kktest", "OnInfo, what = " + what + ", extra = " + extra);
            // Buffering start shows the spinner and hides the retry button; buffering end or the
            // first rendered audio hides the spinner again.
            switch (what) {
                case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    progressBarLayout.setVisibility(View.VISIBLE);
                    ivPlayVoiceRefresh.setVisibility(View.GONE);
                    break;
                case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
                case PLMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    progressBarLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
            Log.d("kktest", "onBufferingUpdate: " + percent + "%");
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            Log.d("kktest", "Play Completed !");
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            Log.e("kktest", "Error happened, errorCode = " + errorCode);
            // These two codes make the retry button visible, but the activity finishes right after
            // for every error code.
            switch (errorCode) {
                case -2001:
                    ivPlayVoiceRefresh.setVisibility(View.VISIBLE);
                    break;
                case -110:
                    ivPlayVoiceRefresh.setVisibility(View.VISIBLE);
                    break;
                default:

                    break;
            }
            finish();
            // Returning true tells the player that the error was handled.
            return true;
        }
    };


    private void prepare() {
        try {
            // On any of the caught exceptions the stack trace is printed and prepareAsync never
            // completes, so onPrepared never starts playback.
            mMediaPlayer.setDataSource(mAudioPath);
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendText(String text, Boolean me) {
        // One fixed message text is never echoed to the player overlay. Text containing '[' has
        // emoji codes replaced and then rendered as image spans that match f followed by two
        // digits.
        if (!text.equals("\u8d5e\u4e86\u4e3b\u64ad")) {
            if (text.contains("[")) {
                String replaceResult = EmojiManager.replaceWithNumber(text);
                SpannableString jcString = EmojiManager.getExpressionsString(this, replaceResult, "f[0-9]{2}");
                live_stream_view.addMessageWithImg(jcString, me);
            } else {
                live_stream_view.addMessage(text, me);
            }
        }
    }

    @Override
    public void livestart() {
        // Hides the pre-live container, then clears isfirstLoad so the reload neither redirects
        // nor rebuilds the tabs, and then requests fresh details for the now-live broadcast.
        removePreFragment();
        changeStatus = 1;
        isfirstLoad = false;
        loadData();
        rlAdvanceLayout.setVisibility(View.GONE);
    }

    @Override
    public void liveend() {
        LogUtils.logErro("kktest!!!", "\u76f4\u64ad\u7ed3\u675f");
        changeStatus = -1;
        isfirstLoad = false;
        isliveend = true;
        // Pending reconnect messages are dropped so that a finished stream is not reloaded.
        mHandler.removeCallbacksAndMessages(null);
        loadData();
        // Video mode returns to portrait and destroys the video view; audio mode only tells the
        // view that playback has ended.
        if (isVideoPlay) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            live_stream_view.setAllowLoad();
            live_stream_view.setPLVideoViewDestory();
        } else {
            live_stream_view.endPlay(false);
        }
        // The chat tab is the only tab with the bottom input bar.
        if (viewpager.getCurrentItem() == CHAT_FRAGMENT) {
            llBottom.setVisibility(View.VISIBLE);
            tvShowPan.setText(isBanned ? "\u60a8\u5df2\u88ab\u672c\u623f\u95f4\u7ba1\u7406\u5458\u7981\u8a00" : (BaseApplication.getInstance().isLogin() ? "\u8bf4\u70b9\u4ec0\u4e48\u5427" : "\u767b\u5f55\u540e\u53ef\u53d1\u8a00")); //设置发言提示
        } else {
            llBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeNum(long num) {
        // The count is always stored so that rotation can show it later, but it is displayed only
        // while live.
        onlineCount = num;
        if (livestatus == 1) {
            live_stream_view.setOnlineCount(num, title);
        }
    }

    @Override
    public void tuichu() {
        goout();
    }

    @Override
    public void stopTalk() {
        // The mute is applied locally at once: the input is closed, the placeholder text is
        // replaced, and the fullscreen overlay is told when it is showing.
        isBanned = true;
        hideBottomInput();
        tvShowPan.setText("\u60a8\u5df2\u88ab\u672c\u623f\u95f4\u7ba1\u7406\u5458\u7981\u8a00");
        hideInput();
        if (isFullScreen) {
            live_stream_view.stopTalk(isBanned, livestatus);
        }
    }

    public void goout() { //由于不当言论，3秒后退出页面
        // The page closes three seconds after the toast, which gives the user time to read it.
        ToastUtils.showCenter(this, "\u7531\u4e8e\u4e0d\u5f53\u8a00\u8bba\uff0c\u60a8\u88ab\u8bf7\u51fa\u8be5\u623f\u95f4");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 3000);
    }


    private void httpAttention() {
        // Only a follow, not an unfollow, is recorded as an analytics event, and it is recorded
        // even if the request is not sent.
        if (isfollow == 0) {  //统计关注事件
            MobclickAgent.onEvent(this, "LiveFollow");
        }
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            // No request is made without a room id from the intent; the request itself sends
            // roomId from the details response.
            if (0 == id) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                params.put("id", roomId + "");
                params.put("sign", SignUtil.getFialSign(params));
                // The endpoint depends on isfollow: 0 adds a follow and anything else cancels it.
                String url = UrlBuilder.getInstance().showUrl(isfollow == 0 ? "live/follow/add" : "live/follow/cancel", params);
                LogUtils.logErro(TAG, url);
                GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.setUrl(isfollow == 0 ? "live/follow/add" : "live/follow/cancel"), BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        closeDialog(dialog, rlLayout);
                        // isfollow flips only after a success code. The button label is set on the
                        // controller outside the live state and on the LiveView while live.
                        if (response.code == 0) {
                            if (isfollow == 0) {
                                if (livestatus != 1) {
                                    live_stream_view.getController().setBtnAttention(false); //设置按钮上的文字
                                } else {
                                    live_stream_view.setBtnAttention(false); //设置按钮上的文字
                                }
                                isfollow = 1;
                            } else {
                                if (livestatus != 1) {
                                    live_stream_view.getController().setBtnAttention(true); //设置按钮上的文字
                                } else {
                                    live_stream_view.setBtnAttention(true); //设置按钮上的文字
                                }
                                isfollow = 0;
                            }
                            showToast(response.message);
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(LiveDetailActivity.this, 2);
                        } else {
                            showToast(response.message);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        closeDialog(dialog, rlLayout);
                        showToast(getString(R.string.network_failed));
                    }
                }, params);

                BaseApplication.AddRequestToQueue(gsonRequest);
                // The dialog is shown after queuing and closed by whichever listener runs.
                dialog = showDialog(rlLayout);
            } else {
                ShowLoginUtils.goLogin(this);
            }
        }
    }


    @Override
    public void clickCancelAttention() { //点击取消关注
        // Unfollowing needs confirmation; the positive button calls httpAttention, which with
        // isfollow 1 sends the cancel request. The negative button only closes the dialog.
        if (isfollow == 1) {
            new AttentionDialog(LiveDetailActivity.this).builder().setTitle("\u662f\u5426\u8981\u53d6\u6d88\u5173\u6ce8").setMsg("\u53d6\u6d88\u540e\u5c06\u4e0d\u4f1a\u6536\u5230\u8282\u76ee\u7684\u76f4\u64ad\u901a\u77e5").setCancelable(false).setPositiveButton("\u53d6\u6d88\u5173\u6ce8", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpAttention();
                }
            }).setNegativeButton("\u4fdd\u7559\u5173\u6ce8", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }


    private void share() {
        // Requires shareinfo from the details response; liveShare checks it, but the voice-share
        // button calls this directly.
        String href = ShareUtils.setHref(shareinfo.href);
        UMWeb web = new UMWeb(href);
        web.setTitle(shareinfo.title);//标题
        web.setDescription(shareinfo.description);//描述
        web.setThumb(new UMImage(this, shareinfo.imageurl));
        ShareUtils.show(rlLayout, this, 0, web, 0, id);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {  //点击返回键
            // In landscape, back only returns to portrait and consumes the key; the bottom bar
            // reappears only on the chat tab after the broadcast has started.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                live_stream_view.setQinXiDu();
                llInput.setVisibility(View.GONE);
                if (viewpager.getCurrentItem() == CHAT_FRAGMENT && livestatus != 0) {
                    llBottom.setVisibility(View.VISIBLE);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
                return true;
            } else {
                // In portrait, back closes an open input panel instead of leaving, and audio
                // plays on. Otherwise audio is released and the activity handles it normally.
                if (isPlayVoice && mMediaPlayer != null && inputPanel.getVisibility() != View.VISIBLE) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.abandonAudioFocus(null);
                }
                if (inputPanel.getVisibility() == View.VISIBLE) {
                    hideBottomInput();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("zhibo");
        mIsActivityPaused = false;
        // The first resume comes right after onCreate, which already started loading, so only
        // later resumes restart playback.
        if (firstIn == 0) {
            firstIn = 1;
        } else {
            // In effect only livestatus 1 changes anything below, and nothing happens once
            // isliveend is set.
            if (livestatus == 1 || isPointEnd == false) {
                if (isliveend) {
                } else if (livestatus == 1) {
                    // nopause is consumed once: that resume skips the restart because onPause left
                    // the video running.
                    if (isVideoPlay) {
                        if (nopause) {
                            nopause = false;
                        } else {
                            live_stream_view.setPLVideoViewStart();
                            live_stream_view.setVisibility(View.VISIBLE);
                            voicePlayLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Only an audio player paused through the pausevoice path is restarted
                        // here.
                        if (pausevoice == true) {
                            mMediaPlayer.start();
                            pausevoice = false;
                        }
                        live_stream_view.setVisibility(View.GONE);
                        voicePlayLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onSendClick(String text) {
        MobclickAgent.onEvent(this, "LiveShowSend");
        // Messages from the input panel are sent through the chat fragment, and the panel is then
        // closed.
        chatFragment.SendMsg(text);
        hideBottomInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // "live_refresh" reopens this screen for the same room and finishes the current instance,
        // which restarts loading from scratch.
        if (event.equals("live_refresh")) {
            Intent intent = new Intent(this, LiveDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
            finish();
        } else if (event.equals("hideInput")) {
            hideBottomInput();
        } else if (event.equals("nopause")) {
            nopause = true;
        } else if (event.equals("pausevoice")) {
            pausevoice = true;
        }
    }

    public void hideBottomInput() {
        hideKeyboard();
        // Resets the panel's input image, swaps the panel for the placeholder bar and hides the
        // keyboard.
        inputPanel.setInputImg();
        inputPanel.setVisibility(View.GONE);
        rlPanel.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video view, the voice player and the countdown loop are released here. Otherwise
        // timeHandler would keep posting to a destroyed page. The player is only released, as
        // stop throws after a playback error, which also ends here.
        live_stream_view.setPLVideoViewDestory();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.abandonAudioFocus(null);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消屏幕常亮
        timeHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void changeAppointmentStatus() { //点击预约按钮时的修改动作
        // Books when not yet booked and cancels otherwise; appointmentstatus itself changes only
        // when the server reports success.
        if (appointmentstatus == 0) {
            addappointment();
            MobclickAgent.onEvent(this, "LivePreAppoint");
        } else {
            cancelappointment(); //取消预约
            MobclickAgent.onEvent(this, "LivePreCancel");
        }
    }

    //直播未开始时显示的预告图
    public void setAdvanceLayout(String imageurl, boolean isShow) {
        // With isShow true the layout is sized to the 16:9 height and loads the image; with false
        // it is only made visible with its earlier size and image.
        if (isShow) {
            rlAdvanceLayout.getLayoutParams().height = (int) heith;
            rlAdvanceLayout.setLayoutParams(rlAdvanceLayout.getLayoutParams());
            rlAdvanceLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageurl, ivAdvanceImage, DisplayOptions.getOption());
        } else {
            rlAdvanceLayout.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.live_back)
    public void onViewClicked() {
        // Finishes directly; the audio player and video view are released in onDestroy.
        finish();
    }

}
