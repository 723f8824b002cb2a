/*
 * Shows one live broadcast screen: a video player sized to a 16:9 strip in portrait, a chat room
 * and buttons for liking, following and sharing. Start-up loads the broadcast details with a
 * signed POST to "live/details" using the intent's id. The response either hands the user to a
 * browser URL or fills the fields that choose what the player shows and which chat room to join.
 * Chat traffic and server commands arrive as Handler messages and are handled in handleMessage.
 * The player view calls back through PLVideoViewListener for window-size changes, the end of a
 * recording and doctor actions.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.LiveDetailBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.live.LiveCMD;
import com.welvano.android.live.LiveKit;
import com.welvano.android.live.controller.ChatListAdapter;
import com.welvano.android.live.controller.RcLog;
import com.welvano.android.live.ui.animation.HeartLayout;
import com.welvano.android.live.ui.message.LoginMessage;
import com.welvano.android.live.ui.widget.ChatListView;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.DoctorDialog;
import com.welvano.android.view.LiveStreamingView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the player view's listener and as the callback of its own Handler, which LiveKit posts
 * chat messages to.
 */
public class LiveStreamingActivity extends BaseActivity implements LiveStreamingView.PLVideoViewListener, Handler.Callback {
    @BindView(R.id.live_stream_view)
    LiveStreamingView live_stream_view;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.rl_attention)
    RelativeLayout rlAttention;
    @BindView(R.id.heart_layout)
    HeartLayout heartLayout;
    @BindView(R.id.et_editor)
    EditText etEditor;
    @BindView(R.id.rl_send)
    RelativeLayout rlSend;
    @BindView(R.id.chat_listview)
    ChatListView chatListView;

    @BindView(R.id.rl_zan)
    RelativeLayout rlZan;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    /**
     * Progress overlay from the most recent request; the response and error listeners close it
     * through this field, so a newer request replaces the handle.
     */
    private LinearLayout dialog;
    /**
     * liveId is the id taken from the intent and sent to "live/details"; id is the id returned in
     * the details, and the follow, share and exit requests use it.
     */
    private long id, liveId;
    private boolean mIsActivityPaused = true;
    /**
     * When overlimit is 1, initData sends the user to splitflowurl and closes this screen instead
     * of playing.
     */
    private long onlineusercount, overlimit;
    private int isfollow;
    private Random random = new Random();
    /**
     * Built during field setup and bound to this activity's handleMessage; it also runs the
     * delayed finish and flag-setting tasks.
     */
    private Handler handler = new Handler(this);
    private ChatListAdapter chatListAdapter;
    /**
     * 0 plays recordingurl, 1 plays liveurl, and 2 is set locally when a status of 0 comes with an
     * empty recordingurl; reloadPlay and every orientation change branch on this value.
     */
    private int livestatus;
    private String liveurl;
    private String anchorheadimageurl;
    private String anchorname;
    private String anchordescription;
    private String recordingurl;
    /**
     * Player height in portrait, set to nine sixteenths of the window width in initLiveView.
     */
    private float heith;
    private Boolean isBanned = false;
    private Boolean isJoined = false;
    /**
     * Becomes true 2 seconds after joining the chat room, and handleMessage ignores command
     * messages until then.
     */
    private Boolean isDelay = false;
    private LiveDetailBean.Shareinfo shareinfo;

    /**
     * Minimum seconds between chat sends, used by isSpeakClick; it starts at 2 and is replaced by
     * the details response or a "chatinterval" command.
     */
    private int chatinterval = 2;
    /**
     * Time of the last send that isSpeakClick allowed; starts at 0, so the first send is never
     * held back.
     */
    private long lastClickTime;
    int statusBarHeight;
    /**
     * Set when a recording finishes, so onResume does not restart it.
     */
    boolean isPointEnd = false;
    private int userstatus;
    private String username;
    private String userid;
    private String chatroomid;
    private String usertoken;
    private String splitflowurl;
    /**
     * Full window height; portrait mode subtracts the status bar and player height from it to size
     * the controller area.
     */
    private int windowsHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_streaming);
        //注册eventbus
        EventBus.getDefault().register(this);
        // The activity is already registered here, so it also gets this "unlock" string, but
        // onEventMainThread only reacts to its refresh event.
        EventBus.getDefault().post("unlock");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        statusBarHeight = getStatusBarHeight();
        LogUtils.logErro("kktest", "statusBarHeight" + statusBarHeight);
        windowsHeight = Utils.getWindowsHeight(this);
        // Views must be bound before initLiveView, which reads and resizes live_stream_view.
        ButterKnife.bind(this);
        initLiveView();
        // Defaults to 0 when the intent carries no "id".
        liveId = this.getIntent().getLongExtra("id", 0);
        // Registered before loadData so the Handler is in place before the response connects to
        // chat.
        LiveKit.addEventHandler(handler);
        loadData();

    }

    //收到刷新事件后重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // A refresh clears isJoined first, so sends stay blocked until the chat room is joined
        // again.
        if (event.equals("homepagefragment_refresh")) {
            isJoined = false;
            loadData();
        }
    }

    /**
     * Builds the default parameters, adds the access token only when logged in, adds the id and
     * then the sign, queues the POST and shows the progress overlay until a listener closes it.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", "" + liveId);
        // The sign is computed after every other parameter is present, so any parameter added
        // after this line would not be covered by it.
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("live/details", params);
        LogUtils.logErro("kktest", url);
        GsonRequestPost<LiveDetailBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("live/details"), LiveDetailBean.class, null,
                LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rlLayout);
    }

    /**
     * Every response first closes the progress overlay; the code then picks what to do.
     */
    private Response.Listener<LiveDetailBean> LoadDataListener() {
        return new Response.Listener<LiveDetailBean>() {
            @Override
            public void onResponse(LiveDetailBean response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "~~~");
                // Code 0 with data fills the screen; 10001 opens LoginActivity and closes this
                // screen; 10002 shows the login prompt; 10003 and 99999 set up chat, then close
                // the screen 1 second later; any other code only shows its message.
                switch (response.code) {
                    case 0:
                        if (response.data != null) {
                            initData(response.data);
                        }
                        ToastUtils.showCenter(LiveStreamingActivity.this, response.message);
                        break;
                    case 10001:
                        ToastUtils.showCenter(LiveStreamingActivity.this, response.message);
                        Intent intent = new Intent(LiveStreamingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        LiveStreamingActivity.this.finish();
                        break;
                    case 10002:
                        ShowLoginUtils.showLogin(LiveStreamingActivity.this, 2);
                        break;
                    case 10003:
                    case 99999:
                        ToastUtils.showCenter(LiveStreamingActivity.this, response.message);
                        initChatView();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                        break;
                    default:
                        ToastUtils.showCenter(LiveStreamingActivity.this, response.message);
                }


            }
        };
    }


    /**
     * Shared by several requests; it closes the current overlay and shows the network-failure
     * text.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                LiveStreamingActivity.this
                        .showToast(LiveStreamingActivity.this.getString(R.string.network_failed));
            }
        };
    }

    /**
     * When the view intent has no default handler, resolveActivity with MATCH_DEFAULT_ONLY returns
     * the system chooser, whose package is "android", so this returns false in that case.
     */
    public boolean hasPreferredApplication(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !"android".equals(info.activityInfo.packageName);
    }


    /**
     * With overlimit 1 only splitflowurl is kept and nothing plays; otherwise every detail is
     * stored, chat is set up and the player is started on the address that matches livestatus.
     */
    private void initData(LiveDetailBean.Data liveInfo) {
        overlimit = liveInfo.overlimit;
        splitflowurl = liveInfo.splitflowurl;
        // Waits 3 seconds before leaving, giving time for the toast shown after initData.
        if (overlimit == 1) {
            // 打开浏览器
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(splitflowurl);
                        intent.setData(content_url);
                        if (!hasPreferredApplication(LiveStreamingActivity.this, intent)) {
                            // With no default viewer the intent is pointed at a fixed browser
                            // activity rather than letting the chooser appear.
                            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when starting the browser throws, so this screen closes
                        // whether or not the hand-off worked.
                        finish();
                    }

                }
            }, 3000);


        } else {
            id = liveInfo.id;
            anchorname = liveInfo.anchorname;
            anchorheadimageurl = liveInfo.anchorheadimageurl;
            liveurl = liveInfo.liveurl;
            anchordescription = liveInfo.anchordescription;
            isfollow = liveInfo.isfollow;
            onlineusercount = liveInfo.onlineusercount;
            livestatus = liveInfo.livestatus;
            recordingurl = liveInfo.recordingurl;
            chatroomid = liveInfo.chatroomid;
            chatinterval = liveInfo.chatinterval;
            userid = liveInfo.userid;
            usertoken = liveInfo.usertoken;
            username = liveInfo.username;
            // A user name beginning with "unknown" clears the stored login info.
            if (username.startsWith("unknown")) {
                BaseApplication.getInstance().setLogin_info(null);
            }
            userstatus = liveInfo.userstatus;
            shareinfo = liveInfo.shareinfo;
            initChatView();
            // A recording with an empty address is shown as status 2 and the method returns before
            // starting any stream; otherwise the recording is played.
            if (livestatus == 0) {
                if ("".equals(recordingurl)) {
                    livestatus = 2;
                    live_stream_view.tellPhoneToZhubo(false, livestatus);
                    live_stream_view.setViewValue(anchorheadimageurl, onlineusercount + "", livestatus, isFullScreen);
                    return;
                }
                live_stream_view.setStartLiveStream(recordingurl, statusBarHeight, livestatus, heith, windowsWidth);
            } else if (livestatus == 1) {
                live_stream_view.setStartLiveStream(liveurl, statusBarHeight, livestatus, heith, windowsWidth);
            }

            // Reached for status 0 with a recording and for status 1, after the stream has been
            // started; any other status only gets the header values.
            live_stream_view.setViewValue(anchorheadimageurl, onlineusercount + "", livestatus, isFullScreen);

        }

    }

    /**
     * Window width in pixels, set in initLiveView and handed to the player each time a stream
     * starts.
     */
    private float windowsWidth;

    public void initLiveView() {
        windowsWidth = Utils.getWindowsWidth(this);
        // Float arithmetic, so a 1080-pixel width gives 1080 / 16 * 9 = 607.5, which becomes a
        // height of 607 when cast below.
        heith = windowsWidth / 16 * 9;
        live_stream_view.setListener(this);
        live_stream_view.getLayoutParams().height = (int) heith;
        live_stream_view.setLayoutParams(live_stream_view.getLayoutParams());
    }

    /**
     * Resets the chat list with a new adapter, starts the chat connection and sets follow and
     * banned state from the details; it runs on each successful load and on the closing error
     * codes.
     */
    public void initChatView() {

        chatListAdapter = new ChatListAdapter();
        chatListView.setAdapter(chatListAdapter);
        connectChatServer(usertoken);
        // Any isfollow other than 0 shows the follow icon as selected.
        ivAttention.setSelected(isfollow == 0 ? false : true);

        // A userstatus of -1 means the user starts out banned from chatting.
        isBanned = userstatus == -1 ? true : false;
        etEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the text has something other than
                // whitespace.
                btnSend.setEnabled(!s.toString().trim().isEmpty());
            }
        });
    }

    /**
     * Adds a local status line to the chat list, used to report chat connection progress.
     */
    private void addConnectMsg(String s) {
        LoginMessage content = new LoginMessage(s);
        chatListAdapter.addMessage(content);
        chatListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 统计时长
        MobclickAgent.onPageStart("zhibo");

        mIsActivityPaused = false;


        // Live and other statuses always restart the player; a recording is restarted only if it
        // has not yet finished.
        if (livestatus != 0) {
            live_stream_view.setPLVideoViewStart();
            return;
        }
        if (!isPointEnd) {
            live_stream_view.setPLVideoViewStart();
        }

    }

    /**
     * Pauses the player and closes the analytics page paired with onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // 统计时长
        MobclickAgent.onPageEnd("zhibo");

        mIsActivityPaused = true;
        live_stream_view.setPLVideoViewPause();

    }


    /**
     * The player view's close control ends this screen.
     */
    @Override
    public void closeWindow() {
        finish();
    }

    /**
     * Stretches the player to fill the window, then asks for landscape; the rest of the
     * full-screen layout is done in onConfigurationChanged.
     */
    @Override
    public void allWindow() {
        live_stream_view.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        live_stream_view.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        live_stream_view.setLayoutParams(live_stream_view.getLayoutParams());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Only asks for portrait; onConfigurationChanged puts the player back to its 16:9 height.
     */
    @Override
    public void halfWindow() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    // 点播结束
    @Override
    public void notifyPointEnd() {
        // Read by onResume, so returning to the screen does not replay a recording that has
        // finished.
        isPointEnd = true;

    }

    @Override
    public void changePointEndStatus() {
        isPointEnd = false;
    }


    // 通知大夫
    @Override
    public void notifyDocotor() {

        // Sends a signed request to "/live/notify" when logged in; otherwise the user is sent to
        // log in and no request is made.
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            params.put("id", "" + liveId);
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("/live/notify", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("/live/notify"), BaseItem.class, null,
                    notifyDocotorListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        } else {
            ShowLoginUtils.goLogin(this);
        }

    }

    /**
     * Code 0 resets the player's controls; any other code shows the server message.
     */
    private Response.Listener<BaseItem> notifyDocotorListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {

                if (response.code == 0) {
                    live_stream_view.resetControlState();
                } else {
                    ToastUtils.showCenter(LiveStreamingActivity.this, response.message);
                }

            }
        };
    }

    // 显示大夫信息面板
    @Override
    public void showDoctorInfoPopWindow() {
        // Opens the dialog with the anchor picture, name and description stored by initData.
        showDoctorDialog(anchorheadimageurl, anchorname, anchordescription);
    }


    /**
     * Tracks the current orientation and is handed to the player whenever header values are set.
     */
    boolean isFullScreen = false;

    /**
     * Redoes the layout for the new orientation: landscape hides the status bar and the chat
     * input, portrait restores both and the 16:9 height, and the player is told what to show based
     * on livestatus.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            live_stream_view.setPlayMode();
            if (livestatus == 1) {
                //全屏
                live_stream_view.setViewVisible(true);
            } else if (livestatus == 0) {
                // 直播点播，全屏操作
                live_stream_view.setHalfScreenView(true);
                // In landscape the controller gets 0 as its extra height, while portrait passes
                // the space left under the player.
                live_stream_view.getController().setControllerViewVisibily(true, 0);
                boolean pointError = live_stream_view.isPointPlayError();
                // A recording that failed to play keeps its error view shown in the new size.
                if (pointError) {
                    live_stream_view.setViewVisibleResult(true, true);
                }
                live_stream_view.setpopuHeight(1);
            } else {
                // 已结束或者未开始，直接传递 半屏或者全屏
                live_stream_view.tellPhoneToZhubo(true, livestatus);
            }
            // The chat input is hidden while full screen and shown again in portrait.
            rlSend.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            live_stream_view.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            live_stream_view.getLayoutParams().height = (int) heith;
            live_stream_view.setLayoutParams(live_stream_view.getLayoutParams());
            if (livestatus == 1) {

                //半屏
                live_stream_view.setViewVisible(false);

            } else if (livestatus == 0) {
                // 直播点播 半屏操作
                live_stream_view.setHalfScreenView(false);
                // For example, a 1920-pixel window with a 72-pixel status bar and a 607-pixel
                // player leaves 1920 - 72 - 607 = 1241 pixels for the controller.
                live_stream_view.getController().setControllerViewVisibily(false, windowsHeight - statusBarHeight - (int) heith);
                boolean pointError = live_stream_view.isPointPlayError();
                if (pointError) {
                    live_stream_view.setViewVisibleResult(false, true);
                }
                live_stream_view.setpopuHeight(0);
            } else {
                // 已结束或者未开始，直接传递 半屏或者全屏
                live_stream_view.tellPhoneToZhubo(false, livestatus);
            }
            rlSend.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the default display's metrics and returns their height in pixels.
     */
    public static final int getWindowsHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        (activity).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.heightPixels;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit request is queued before the chat room is left and the player is destroyed; the
        // request uses the detail id, which stays 0 if details never loaded.
        httpQuitChat();
        LiveKit.removeEventHandler(handler);
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        LiveKit.logout();
        EventBus.getDefault().unregister(this);
        live_stream_view.setPLVideoViewDestory();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Adds a connecting line to the chat, then adds a success or failure line from the callback;
     * only success goes on to join the room.
     */
    private void connectChatServer(String token) {
        addConnectMsg("正在连接服务器...");
        LiveKit.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                RcLog.d("TAG", "connect onTokenIncorrect");
                addConnectMsg("连接服务器失败...");
            }

            @Override
            public void onSuccess(String userId) {
                RcLog.d("TAG", "connect onSuccess");
                addConnectMsg("连接服务器成功...");
                // The room id comes from the details, so joining depends on initData having run
                // first.
                joinChatRoom(chatroomid);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                RcLog.d("TAG", "connect onError = " + errorCode);
                addConnectMsg("连接服务器失败...");
            }
        });
    }

    /**
     * On success it sets the current user for outgoing messages, opens sending and command
     * handling 2 seconds later, and watches for this account being signed in elsewhere; errors are
     * ignored.
     */
    private void joinChatRoom(String roomId) {

        LiveKit.joinChatRoom(roomId, 0, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LiveKit.setCurrentUser(new UserInfo(userid, username, null));
                // Sends stay blocked and commands are ignored during the first 2 seconds after
                // joining.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDelay = true;
                        isJoined = true;
                    }
                }, 2000);

                RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                    @Override
                    public void onChanged(ConnectionStatus connectionStatus) {
                        // Only a sign-in on another device is handled; the login prompt appears 2
                        // seconds after the toast.
                        if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                            ToastUtils.showCenter(LiveStreamingActivity.this, "您已经在另一台设备上登录");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowLoginUtils.showLogin(LiveStreamingActivity.this, 2);
                                }
                            }, 2000);

                        }
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * what 0 is a received message and what 1 is one this user sent; both go to the chat list, but
     * a received text with an extra is read as a command.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0://收到的消息
                MessageContent content = (MessageContent) msg.obj;
                if (content instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) content;
                    String extra = textMessage.getExtra();
                    // A text with no extra is an ordinary chat line, shown only when it carries
                    // sender info whose name does not begin with "unknown".
                    if (TextUtils.isEmpty(extra)) {
                        if (content.getUserInfo() != null && !content.getUserInfo().getName().startsWith("unknown")) {
                            chatListAdapter.addMessage(content);
                            chatListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The extra is parsed as JSON into LiveCMD, and cmdtype decides the
                        // action; unknown types do nothing.
                        if (isDelay) {
                            Gson gson = new Gson();
                            LiveCMD cmd = gson.fromJson(extra, LiveCMD.class);
                            switch (cmd.cmdtype) {
                                case "shutup":
                                    // An already-banned user only gets the toast; otherwise the
                                    // ban applies only when the command names this user's id.
                                    if (userstatus == -1) {
                                        ToastUtils.showCenter(this, "由于不当言论，您已被禁言");
                                        break;
                                    }
                                    // Setting isBanned blocks likes and sends in onClick, and the
                                    // editor loses focusability.
                                    if (cmd.userid.equals(userid)) {
                                        isBanned = true;
                                        etEditor.setFocusable(false);
                                        ToastUtils.showCenter(this, "由于不当言论，您已被禁言");
                                    }
                                    break;
                                case "goout":
                                    if (cmd.userid.equals(userid)) {
                                        // Only the named user is removed, with the screen closing
                                        // 3 seconds after the notice.
                                        ToastUtils.showCenter(this, "由于不当言论，您被请出该房间");
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 3000);
                                    }
                                    break;
                                case "chatinterval":
                                    // The new number of seconds takes effect at the next
                                    // isSpeakClick call.
                                    chatinterval = Integer.parseInt(cmd.data);
                                    break;
                                case "onlineusercount":
                                    // An empty count is skipped; otherwise the header is redrawn
                                    // with the new count.
                                    if (!TextUtils.isEmpty(cmd.data)) {
                                        onlineusercount = Long.parseLong(cmd.data);
                                        live_stream_view.changeOnlineCount(anchorheadimageurl, onlineusercount + "", livestatus, isFullScreen);
                                    }
                                    break;
                                // Switches to the live address, whatever the current status.
                                case "streamstart":
                                    reloadPlay();
                                    break;
                                case "streamend":
                                    // Ends play only while live; a recording or a not-started
                                    // screen keeps its view.
                                    if (livestatus == 1) {
                                        live_stream_view.endPlay();
                                    }
                                    break;


                            }
                        }
                    }

                }
                break;
            // Sent messages are added with no filtering, unlike received ones.
            case 1://发送出去的消息
                MessageContent content1 = (MessageContent) msg.obj;
                chatListAdapter.addMessage(content1);
                chatListAdapter.notifyDataSetChanged();

                break;
        }
        // Returning false leaves the message unmarked as fully handled.
        return false;
    }

    //切换直播地址
    public void reloadPlay() {
        // Swaps the view from the not-started or recording state, skipping the recording swap when
        // it had no address, then marks the screen live and starts liveurl.
        if (livestatus == 2) {
            //未开始切换到直播
            live_stream_view.fromNoPlayToStreamPlay();
        } else if (livestatus == 0) {
            if (!"".equals(recordingurl)) {
                //点播切换到直播
                live_stream_view.formPointPlayToStreamPlay();
            }
        }

        //请求直播地址
        livestatus = 1;
        // livestatus is set to 1 first, so the player is started in live mode.
        live_stream_view.setStartLiveStream(liveurl, statusBarHeight, livestatus, heith, windowsWidth);
    }

    /**
     * Each branch except the editor hides the keyboard first; like, follow and send need a login.
     */
    @OnClick({R.id.rl_zan, R.id.rl_attention, R.id.rl_share, R.id.btn_send, R.id.et_editor})
    public void onClick(View view) {
        switch (view.getId()) {
            //点赞
            case R.id.rl_zan:
                etEditor.setText("");
                HideSoftInput(etEditor.getWindowToken());
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(this);
                } else {
                    // The heart floats even when the like message is then held back; each colour
                    // channel is random in 0 to 254.
                    heartLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            int rgb = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                            heartLayout.addHeart(rgb);
                        }
                    });

                    if (isBanned) {
                        ToastUtils.showCenter(this, "由于不当言论，您已被禁言");
                        return;
                    }
                    // Likes share the chat rate limit but show no toast, and nothing is sent until
                    // the room is joined.
                    if (!isSpeakClick(chatinterval, false) && isJoined) {
                        TextMessage liveMsg = TextMessage.obtain("赞了主播");

                        LiveKit.sendMessage(liveMsg);
                    }
                }
                break;
            //分享
            case R.id.rl_share:
                HideSoftInput(etEditor.getWindowToken());
                // Sharing does nothing until details have supplied share info.
                if (null != shareinfo) {
                    share();
                }
                break;
            //关注
            case R.id.rl_attention:
                etEditor.setText("");
                HideSoftInput(etEditor.getWindowToken());
                // Quick repeated taps are dropped before any login or follow step.
                if (!Utils.isFastDoubleClick()) {
                    if (!BaseApplication.getInstance().isLogin()) {
                        ShowLoginUtils.goLogin(this);
                    } else {
                        // Unfollowing asks for confirmation first; following sends the request
                        // straight away.
                        if (isfollow == 1) {
                            new AlertDialog(LiveStreamingActivity.this).builder()
                                    .setMsg("是否要取消关注")
                                    .setCancelable(false)
                                    .setPositiveButton("取消关注", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            httpAttention();
                                        }
                                    })
                                    .setNegativeButton("保留关注", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    })
                                    .show();
                        } else {
                            httpAttention();
                        }
                    }
                }
                break;
            //发送
            case R.id.btn_send:
                if (!BaseApplication.getInstance().isLogin()) {
                    etEditor.setText("");
                    HideSoftInput(getCurrentFocus().getWindowToken());
                    ShowLoginUtils.goLogin(this);
                } else {
                    if (isBanned) {
                        ToastUtils.showCenter(this, "由于不当言论，您已被禁言");
                        break;
                    }
                    // The send goes ahead only when the rate limit allows it and the room has been
                    // joined; the text is trimmed, and the box is cleared only after a send.
                    if (!isSpeakClick(chatinterval, true) && isJoined) {
                        TextMessage msg = TextMessage.obtain(etEditor.getText().toString().trim());
                        LiveKit.sendMessage(msg);
                        etEditor.setText("");
                        HideSoftInput(getCurrentFocus().getWindowToken());
                    }
                }
                break;
            case R.id.et_editor:
                // Tapping the editor while banned only shows the notice.
                if (isBanned) {
                    ToastUtils.showCenter(this, "由于不当言论，您已被禁言");
                }
                break;
        }
    }

    /**
     * Returns true while the user must still wait, which blocks a send; returns false and records
     * the time when sending is allowed, or returns false without recording when sec is 0.
     */
    public boolean isSpeakClick(int sec, boolean isShowToast) {
        if (sec != 0) {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            long t = sec * 1000;
            // Only a positive gap shorter than sec seconds can block; a gap of zero or less, or at
            // least sec seconds, falls through to allow the send.
            if (0 < timeD && timeD < t) {
                // For example, with sec 2 and a gap of 500 ms, (2000 - 500) / 1000 = 1, so the
                // send is blocked with a 1-second notice; with a gap of 1500 ms the result is 0,
                // so the send is allowed.
                int interval = (int) ((sec * 1000 - timeD) / 1000);
                if (interval > 0) {
                    if (isShowToast) {
                        ToastUtils.showCenter(this, "发言频率过快！请您" + interval + "秒后发言");
                    }
                    return true;
                }
            }
            // Blocked attempts never reach this line, so waiting is counted from the last allowed
            // send, not the last tap.
            lastClickTime = time;
        }
        return false;
    }

    /**
     * Builds a web share from the stored share info, passing the link through ShareUtils.setHref,
     * and opens the share panel over the root layout.
     */
    private void share() {
        String href = ShareUtils.setHref(shareinfo.href);
        UMWeb web = new UMWeb(href);
        web.setTitle(shareinfo.title);
        web.setDescription(shareinfo.description);
        web.setThumb(new UMImage(this, shareinfo.imageurl));
        ShareUtils.show(rlLayout, this, 0, web);
    }

    /**
     * Records a share with a signed POST to "live/share/add" for the detail id; the response is
     * only logged.
     */
    protected void updateShare() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", "" + id);
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("live/share/add", params);
        LogUtils.logErro("kktest", url);
        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("live/share/add"), BaseItem.class, null,
                updateShareListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    private Response.Listener<BaseItem> updateShareListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                LogUtils.logErro("kktest", response.message);

            }
        };
    }

    /**
     * Only runs once details have set a nonzero id; the endpoint follows isfollow, and on code 0
     * the flag and icon flip, so each success toggles the state.
     */
    private void httpAttention() {
        if (0 != id) {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            params.put("id", id + "");
            params.put("sign", SignUtil.getFialSign(params));
            // The follow/unfollow choice is made from isfollow when the request is built, so it
            // matches the state shown when the user tapped.
            String url = UrlBuilder.getInstance().showUrl(isfollow == 0 ? "live/follow/add" : "live/follow/cancel", params);
            LogUtils.logErro(TAG, url);
            GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl(isfollow == 0 ? "live/follow/add" : "live/follow/cancel"), BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {

                @Override
                public void onResponse(BaseStringBean response) {
                    closeDialog(dialog, rlLayout);
                    if (response.code == 0) {
                        if (isfollow == 0) {
                            ivAttention.setSelected(true);
                            isfollow = 1;
                        } else {
                            ivAttention.setSelected(false);
                            isfollow = 0;
                        }
                        showToast(response.message);
                    } else if (response.code == 10001 || response.code == 10002) {
                        ShowLoginUtils.showLogin(LiveStreamingActivity.this, 2);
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
            // The overlay is shown after queuing and closed in both listeners.
            dialog = showDialog(rlLayout);
        }
    }

    /**
     * Tells the server the user left, adding the access token only when logged in; both the reply
     * and any error are ignored.
     */
    private void httpQuitChat() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", "" + id);
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("live/exit", params);
        LogUtils.logErro("kktest", url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.setUrl("live/exit"), BaseStringBean.class, null,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        LogUtils.logErro("kktest", response.message);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    /**
     * A null token is skipped, so it is fine to call when no view has a window.
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) LiveStreamingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Passes activity results on to the Umeng share API so it can finish shares that went through
     * other apps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a cancelable dialog with the anchor's picture, name and description.
     */
    private void showDoctorDialog(String imageurl, String name, String description) {
        new DoctorDialog(LiveStreamingActivity.this).builder()
                .setMsg(imageurl, name, description)
                .setCancelable(true)
                .show();
    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        // Looks up the system's "status_bar_height" dimension and returns 0 when that resource is
        // not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Back while in landscape only returns to portrait; back in portrait and all other keys keep
     * their normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Sets or clears the full-screen bit on the window attributes and applies them, adding the
     * no-limits layout flag in both cases.
     */
    private void setFullScreenEnable(boolean enable) {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (enable) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setAttributes(attrs);
    }


}
