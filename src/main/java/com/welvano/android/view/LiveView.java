/*
 * Builds a player screen that wraps a PLVideoView together with a danmaku overlay, a blurred
 * end-of-playback cover, a clarity picker and several overlay bars, for both live streams and
 * other playback. Every constructor runs initView, which inflates the layout, binds the views,
 * configures AVOptions, attaches the player listeners and prepares the danmaku context.
 * setStartLiveStream then stores the URL and livestatus, and only in the non-live case builds a
 * NewMediaController. Player callbacks, clicks and touches change overlay visibility and pass user
 * intents to the PLVideoViewListener given through setListener. That listener is called directly
 * with no null check, so it must be set before playback errors, completion or clicks can occur.
 * The flags livestatus, isFullScreen, isAllowLoad, currentClarity and isStartBarrage are shared
 * across the handlers and decide which branch each one takes.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.utils.BiliDanmukuParser;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.util.IOUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The view is the click handler for its own child views and also the callback target of
 * NewMediaController. Most controller callbacks simply forward to the PLVideoViewListener.
 */
public class LiveView extends RelativeLayout implements View.OnClickListener, NewMediaController.MediaControllerListener {
    /**
     * Tag used by the Log calls in the player listeners below.
     */
    public String TAG = "LiveView";
    /**
     * Base stream address, set by setStartLiveStream and initReloadLive. It is replayed unchanged
     * by the error-layout retry, setPLVideoViewStart and tryToReload. The clarity picker either
     * appends a ConstantInfo suffix to it or uses it as is.
     */
    public String liveUrl = "";
    public  String final_play_url = "";
    // UI
    PLVideoView play_live_view;
    // 删除显示控制控件的时机
    private static final int SHOW_DELETE_TIME = 3000;
    /**
     * Message codes handled by mHandler. SHOW_MSG and HIDE_MSG both go to showOrHidenController,
     * which tells them apart by value.
     */
    private static final int SHOW_MSG = 0;
    private static final int HIDE_MSG = 111;
    private static final int PROGRESS_MSG = 222;
    // 设置背景底
    LinearLayout ll_tian_chong_layout;
    View tv_tianchong_status_bar;
    View progress_bar_layout;
    LinearLayout ll_layout_quan_ping;
    LinearLayout ll_layout_quan_ping_bottom;
    LinearLayout ll_yuyue_layout;
    RelativeLayout rl_layout;
    LinearLayout ll_layout_mode;
    RelativeLayout net_error_layout;
    FrameLayout fl_mohu_layout;
    LinearLayout ll_end_layout_video;
    LinearLayout ll_end_layout_bottom;
    RelativeLayout rl_danmu;
    LinearLayout layout_info;
    LinearLayout layout_qing_xi_du;
    LinearLayout select_qing_xi_du;
    LinearLayout layout_live_end;
    /**
     * Set by initView and then used for resources, the end-of-stream dialog, toasts and the
     * network check.
     */
    Context mContext;
    TextView live_title;
    ImageView btn_attention;
    TextView commonn_info;
    TextView high_info;
    TextView super_info;
    TextView tv_time_info;
    TextView tv_have_time;
    TextView tv_right_now_doctor;
    TextView tv_cancel_doctor;
    TextView tv_end_info;
    TextView person_num;
    TextView tv_live_status;
    private TextView tv_input;
    TextView mesaage_login;
    TextView tv_qing_xi_mode;
    TextView tv_qing_xi_du;
    ImageView iv_play_quan_ping;
    // 声音
    ImageView iv_use_voice;

    // 推荐的直播

    public List<LiveMessageBean.Recommendlist> revelant_list = new ArrayList<LiveMessageBean.Recommendlist>();
    ImageView start_tip;

    TextView recomand_video_name_first;
    TextView recomand_video_name_second;
    TextView recomand_video_name_third;
    ImageView recomand_video_pic_first;
    ImageView recomand_video_pic_second;
    ImageView recomand_video_pic_third;
    LinearLayout recommend_first_layout;
    LinearLayout recommend_second_layout;
    LinearLayout recommend_third_layout;

    // 是否允许继续播放
    boolean isAllowLoad = true;
    int changeType = 0;
    // 设置直播mediaController
    NewMediaController controller;
    private DanmakuContext mDanmakuContext;
    private BaseDanmakuParser mParser;
    /**
     * Looked up in initView just before DanmuSet. DanmuSet prepares it only when the lookup found
     * a view, and every add-message path checks it first.
     */
    private IDanmakuView mDanmakuView;
    PLVideoViewListener listener;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    // 是否全屏播放
    boolean isFullScreen;
    /**
     * Kept in step with setViewVisible and stopTalk. It picks between the banned hint and the
     * normal hint on the full-screen input.
     */
    boolean isBanned = false;
    /**
     * The value 1 marks a live stream (see setStartLiveStream). The value 0, which is also the
     * default, gets the media controller and the on-demand end handling in onCompletion. The value
     * -1 only gets its own end text and the notifyDocotor call on completion.
     */
    int livestatus = 0;
    // 点播播放是否失败
    boolean isPointPlayError = false;
    boolean isreloadLive = false;
    // 开启弹幕
    boolean isStartBarrage = true;
    // 当前清晰度
    Clarity currentClarity = Clarity.COMMON;
    /**
     * Set when a clarity switch shows ll_layout_mode. mOnInfoListener hides that overlay on the
     * first rendered frame of the new stream and then clears this flag.
     */
    boolean isChangeMode = false;
    boolean isFirstCome = true;

    //清晰度
    enum Clarity {
        COMMON, SUPER, HIGH
    }

    /**
     * Host callbacks for this view. Each method below is invoked from somewhere in this view; the
     * view itself only changes its own overlays and leaves navigation, sharing, subscription,
     * reconnection and input handling to the implementer.
     */
    public interface PLVideoViewListener {

        void allWindow();

        void halfWindow();

        /**
         * True is passed when the control bar is being hidden in full screen, and false when it is
         * shown. The inline comments pair these with hiding and showing the status bar.
         */
        void showOrHide(boolean isHide);

        void closeWindow();

        void add_attention();

        /**
         * Called from onError for the error codes marked for reconnect. This view does not restart
         * the stream itself in that case.
         */
        void reLoadPlay();

        void notifyPointEnd();

        void liveShare();

        void cancelsubscribeDocotr();

        void subscribeDocotr();

        void notifyDocotor();

        void changePointEndStatus();

        void changeSubscribeStatus();

        void changeVoicePlay();

        void showInput();

        void hideInput();

        /**
         * Receives the id field of the tapped recommendation from revelant_list.
         */
        void toLiveDatail(long liveId);
    }


    /**
     * All three constructors finish with initView, so every view field is bound however the layout
     * is created, whether in code or from XML.
     */
    public LiveView(Context context) {
        super(context);
        initView(context);
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Registered with the SpannedCacheStuffer in DanmuSet. For a danmaku whose text is Spanned, it
     * fetches an icon on a background thread, puts an image in front of the text through
     * createSpannable, and asks the view to redraw that item.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        // Shared between the worker threads started below. After the first successful download it
        // is reused, so later danmaku skip the network fetch.
        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) {
                // 这里只是简单启个线程来加载远程url图片
                new Thread() {

                    @Override
                    public void run() {
                        String url = "http://www.bilibili.com/favicon.ico";
                        InputStream inputStream = null;
                        Drawable drawable = mDrawable;
                        if (drawable == null) {
                            try {
                                // The connection is wrapped by HttpInstrumentation before it is
                                // read. The response stream is then decoded into a BitmapDrawable.
                                URLConnection urlConnection = HttpInstrumentation.openConnection(new URL(url).openConnection());
                                inputStream = urlConnection.getInputStream();
                                drawable = BitmapDrawable.createFromStream(inputStream, "bitmap");
                                mDrawable = drawable;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs on success and on failure. inputStream is still null if
                                // opening the connection failed before getInputStream.
                                IOUtils.closeQuietly(inputStream);
                            }
                        }
                        if (drawable != null) {
                            // An ImageSpan draws its drawable at the drawable's bounds, and a
                            // drawable's default bounds are empty. Setting 100x100 px is what
                            // gives the image a visible size.
                            drawable.setBounds(0, 0, 100, 100);
                            SpannableStringBuilder spannable = createSpannable(drawable, danmaku.text);
                            danmaku.text = spannable;
                            // The danmaku's text has been replaced after it was measured, so it is
                            // invalidated to have the view re-measure it and rebuild its cache
                            // with the new spannable.
                            if (mDanmakuView != null) {
                                mDanmakuView.invalidateDanmaku(danmaku, false);
                            }
                        }
                    }
                }.start();
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // TODO 重要:清理含有ImageSpan的text中的一些占用内存的资源 例如drawable
        }
    };


    /***
     * 创建解析器对象，解析输入流
     *
     * @param stream
     * @return
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    // 播放通知监听
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            Log.d(TAG, "onInfo: " + what + ", " + extra);
            if (what == PLMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                //开始缓冲
                LogUtils.logErro("kktest!!!!", "开始缓冲");
            } else if (what == PLMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                //停止缓冲
                LogUtils.logErro("kktest!!!!", "停止缓冲");
            } else if (what == PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                //第一帧视频渲染完成
                LogUtils.logErro("kktest!!!!", "第一帧视频已成功渲染");
                // Without this check, the "switching clarity" overlay shown by the clarity buttons
                // would stay up after the new stream starts.
                if (isChangeMode) {
                    ll_layout_mode.setVisibility(View.GONE);
                    isChangeMode = false;
                }
            }
            return false;
        }
    };

    // 播放错误返回
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            boolean isNeedReconnect = false;
            switch (errorCode) {
                case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                    Log.d(TAG, "Invalid URL !");
                    break;
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    Log.d(TAG, "404 resource not found !");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    Log.d(TAG, "Connection refused !");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    Log.d(TAG, "Connection timeout !");
                    isNeedReconnect = true;
                    // Only when livestatus is 0: the player is hidden behind net_error_layout and
                    // setViewVisible is reapplied with the current full-screen and banned flags,
                    // so the chrome matches the error state.
                    if (livestatus == 0) {
                        net_error_layout.setVisibility(View.VISIBLE);
                        play_live_view.setVisibility(View.GONE);
                        isPointPlayError = true;
                        setViewVisible(isFullScreen, isBanned);
                    }
                    break;
                case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                    Log.d(TAG, "Empty playlist !");
                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    Log.d(TAG, "Stream disconnected !");
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    Log.d(TAG, "Network IO Error !");
                    // Worked cases: for livestatus 1 with isAllowLoad false, both rl_layout and
                    // the error layout are hidden; for livestatus 1 with loading allowed,
                    // rl_layout is shown; for livestatus 0, the error layout is shown and
                    // isPointPlayError is set. In every case the player view is hidden afterwards.
                    // No reconnect is requested for this code.
                    if (livestatus == 1) {
                        if (!isAllowLoad) {
                            rl_layout.setVisibility(View.GONE);
                            net_error_layout.setVisibility(View.GONE);
                        } else
                            rl_layout.setVisibility(View.VISIBLE);
                    } else if (livestatus == 0) {
                        rl_layout.setVisibility(View.GONE);
                        isPointPlayError = true;
                        setViewVisible(isFullScreen, isBanned);
                        net_error_layout.setVisibility(View.VISIBLE);
                    }
                    play_live_view.setVisibility(View.GONE);
                    break;
                case PLMediaPlayer.ERROR_CODE_UNAUTHORIZED:
                    Log.d(TAG, "Unauthorized Error !");
                    break;
                // Unlike the connection-timeout case, this shows the error layout whatever
                // livestatus is, and it also requests a reconnect.
                case PLMediaPlayer.ERROR_CODE_PREPARE_TIMEOUT:
                    isNeedReconnect = true;
                    Log.d(TAG, "Prepare timeout !");
                    net_error_layout.setVisibility(View.VISIBLE);
                    play_live_view.setVisibility(View.GONE);
                    break;
                case PLMediaPlayer.ERROR_CODE_READ_FRAME_TIMEOUT:
                // This code is grouped with the read-frame timeout: it only asks for a reconnect
                // and changes no views.
                case -2003:
                    isNeedReconnect = true;
                    break;
                default:
                    Log.d(TAG, "unknown error !");
                    break;
            }
            // The reconnect is left to the host through reLoadPlay. Returning true below marks the
            // error as handled.
            if (isNeedReconnect) {
                listener.reLoadPlay();
            }
            // Return true means the error has been handled
            // If return false, then `onCompletion` will be called
            return true;
        }
    };

    // 直播结束
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            Log.d(TAG, "Play Completed !");
            if (livestatus == 0) {
                listener.notifyPointEnd();
                controller.setFLAG_CHANGE(99);
            }

            /**
             * 点播结束则修改状态
             */
            if (livestatus == 0) {
                fl_mohu_layout.setVisibility(VISIBLE);
                ll_yuyue_layout.setVisibility(VISIBLE);
                listener.changeSubscribeStatus();
            }
            if (livestatus == 0 || livestatus == -1) {

                // The outer check admits 0 and -1, but only -1 reaches this text change and doctor
                // notification.
                if (livestatus == -1) {
                    tv_end_info.setText("本次回顾已结束");
                    listener.notifyDocotor();
                }

            }

        }
    };


    //播放缓冲
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int precent) {
        }
    };

    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
            Log.d(TAG, "onSeekComplete !");
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height, int videoSar, int videoDen) {
            Log.d(TAG, "onVideoSizeChanged: " + width + "," + height);
        }
    };

    /***
     * 开启弹幕设置
     */
    private void DanmuSet() {
        /**
         * 最大显示条目数
         * 每队显示多少行弹幕
         */
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Scrolling right-to-left danmaku are limited to 3 rows. Other types are not in the map
        // and keep the library's default.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行


        /**
         * 弹幕重叠显示
         * 弹幕重叠是否允许
         * 是否允许滚动弹幕和顶部弹幕重叠
         */
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // This map is passed to preventOverlapping. The true values ask the library to keep
        // scrolling and fixed-top danmaku from overlapping.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);



        //设置弹幕播放器
        mDanmakuContext = DanmakuContext.create();
        //设置弹幕各种属性，2为描边样式
        mDanmakuContext.setDanmakuStyle(2, 3.0f)
                //不合并重复弹幕
                .setDuplicateMergingEnabled(false).
                setScrollSpeedFactor(1.2f).//改变速率
                setScaleTextSize(1.2f).//改变大小
                setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter).
                        /**
                         * 设置最大显示行数
                         * 设置是否禁止重叠
                         */
                        setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);

        // When the view is missing, mParser is never assigned. The add paths are gated on
        // mDanmakuView being non-null and prepared, so they never reach mParser in that case.
        if (mDanmakuView != null) {
            mParser = createParser(getResources().openRawResource(R.raw.comments));
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                // Drawing starts only once preparation finishes. Messages added before then are
                // dropped by the isPrepared check in addMessage and addMessageWithImg.
                @Override
                public void prepared() {
                    mDanmakuView.start();
                }
            });
            //绑定弹幕设置信息
            mDanmakuView.prepare(mParser, mDanmakuContext);
            mDanmakuView.showFPS(false);
            // Danmaku are cached as bitmaps. This is why changing an item's text requires
            // invalidateDanmaku, as in the proxy above.
            mDanmakuView.enableDanmakuDrawingCache(true);

        }
    }

    /**
     * The order matters: inflate, bind views and click listeners, size the status-bar filler,
     * build AVOptions and apply them before attaching the player listeners, then look up the
     * danmaku view and run DanmuSet, which needs that view.
     */
    public void initView(Context mContext) {

        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.new_live_view_item, this);
        play_live_view = (PLVideoView) findViewById(R.id.play_live_view);
        progress_bar_layout = findViewById(R.id.progress_bar_layout);
        // Visible from the start, and handed to the player as its buffering indicator further
        // down.
        progress_bar_layout.setVisibility(View.VISIBLE);
        tv_tianchong_status_bar = findViewById(R.id.tv_tianchong_status_bar);
        // The filler is sized to the status-bar height from Utils. The params are set again so the
        // new height takes effect in layout.
        tv_tianchong_status_bar.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        tv_tianchong_status_bar.getLayoutParams().height = Utils
                .getStatusBarHeight(mContext);
        tv_tianchong_status_bar.setLayoutParams(tv_tianchong_status_bar.getLayoutParams());
        btn_attention = (ImageView) findViewById(R.id.btn_attention);

        btn_attention.setOnClickListener(this);
        findViewById(R.id.iv_live_back).setOnClickListener(this);
        findViewById(R.id.iv_live_share).setOnClickListener(this);
        findViewById(R.id.iv_live_finish).setOnClickListener(this);
        findViewById(R.id.iv_end_share).setOnClickListener(this);
        commonn_info = (TextView) findViewById(R.id.commonn_info);
        commonn_info.setOnClickListener(this);
        high_info = (TextView) findViewById(R.id.high_info);
        high_info.setOnClickListener(this);
        super_info = (TextView) findViewById(R.id.super_info);
        super_info.setOnClickListener(this);
        tv_qing_xi_du = (TextView) findViewById(R.id.tv_qing_xi_du);

        net_error_layout = (RelativeLayout) findViewById(R.id.net_error_layout);
        net_error_layout.setOnClickListener(this);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        findViewById(R.id.live_half_share).setOnClickListener(this);
        ll_layout_quan_ping = (LinearLayout) findViewById(R.id.ll_layout_quan_ping);
        ll_layout_quan_ping_bottom = (LinearLayout) findViewById(R.id.ll_layout_quan_ping_bottom);

        ll_yuyue_layout = (LinearLayout) findViewById(R.id.ll_yuyue_layout);

        // 清析度
        layout_qing_xi_du = (LinearLayout) findViewById(R.id.layout_qing_xi_du);
        layout_qing_xi_du.setOnClickListener(this);
        select_qing_xi_du = (LinearLayout) findViewById(R.id.select_qing_xi_du);
        layout_live_end = (LinearLayout) findViewById(R.id.layout_live_end);
        ll_tian_chong_layout = (LinearLayout) findViewById(R.id.ll_tian_chong_layout);
        ll_layout_mode = (LinearLayout) findViewById(R.id.ll_layout_mode);
        // 视频结束布局
        ll_end_layout_video = (LinearLayout) findViewById(R.id.ll_end_layout_video);
        ll_end_layout_bottom = (LinearLayout) findViewById(R.id.ll_end_layout_bottom);
        live_title = (TextView) findViewById(R.id.live_title);
        tv_qing_xi_mode = (TextView) findViewById(R.id.tv_qing_xi_mode);
        mesaage_login = (TextView) findViewById(R.id.mesaage_login);
        tv_time_info = (TextView) findViewById(R.id.tv_time_info);
        tv_have_time = (TextView) findViewById(R.id.tv_have_time);
        tv_end_info = (TextView) findViewById(R.id.tv_end_info);
        person_num = (TextView) findViewById(R.id.person_num);
        tv_live_status = (TextView) findViewById(R.id.tv_live_status);

        recomand_video_pic_first = (ImageView) findViewById(R.id.recomand_video_pic_first);
        recomand_video_pic_second = (ImageView) findViewById(R.id.recomand_video_pic_second);
        recomand_video_pic_third = (ImageView) findViewById(R.id.recomand_video_pic_third);
        recomand_video_name_first = (TextView) findViewById(R.id.recomand_video_name_first);
        recomand_video_name_second = (TextView) findViewById(R.id.recomand_video_name_second);
        recomand_video_name_third = (TextView) findViewById(R.id.recomand_video_name_third);
        recommend_first_layout = (LinearLayout) findViewById(R.id.recommend_first_layout);
        recommend_first_layout.setOnClickListener(this);
        recommend_second_layout = (LinearLayout) findViewById(R.id.recommend_second_layout);
        recommend_second_layout.setOnClickListener(this);
        recommend_third_layout = (LinearLayout) findViewById(R.id.recommend_third_layout);
        recommend_third_layout.setOnClickListener(this);


        rl_danmu = (RelativeLayout) findViewById(R.id.rl_danmu);

        fl_mohu_layout = (FrameLayout) findViewById(R.id.fl_mohu_layout);
        layout_info = (LinearLayout) findViewById(R.id.layout_info);

          findViewById(R.id.iv_image_back).setOnClickListener(this);
          tv_right_now_doctor = (TextView) findViewById(R.id.tv_right_now_doctor);
          tv_right_now_doctor.setOnClickListener(this);

          tv_cancel_doctor = (TextView) findViewById(R.id.tv_cancel_doctor);
          tv_cancel_doctor.setOnClickListener(this);

        start_tip = (ImageView) findViewById(R.id.start_tip);
        tv_input = (TextView) findViewById(R.id.tv_input);
        start_tip.setOnClickListener(this);
        tv_input.setOnClickListener(this);
        iv_use_voice = (ImageView) findViewById(R.id.iv_use_voice);
        iv_use_voice.setOnClickListener(this);
        iv_play_quan_ping = (ImageView) findViewById(R.id.iv_play_quan_ping);
        iv_play_quan_ping.setOnClickListener(this);
        play_live_view.setBufferingIndicator(progress_bar_layout);

        // Software decoding is chosen for KEY_MEDIACODEC.
        int codec = AVOptions.MEDIA_CODEC_SW_DECODE;

        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);

        // Some optimization with buffering mechanism when be set to 1
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        options.setInteger(AVOptions.KEY_DELAY_OPTIMIZATION, 0);

        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger(AVOptions.KEY_MEDIACODEC, codec);

        // With 0, the player does not begin playback on its own after preparing. Every
        // setVideoPath in this view is therefore followed by an explicit start().
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 0);

        play_live_view.setAVOptions(options);


        // 播放通知监听
        play_live_view.setOnInfoListener(mOnInfoListener);
        play_live_view.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        play_live_view.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        play_live_view.setOnCompletionListener(mOnCompletionListener);
        play_live_view.setOnSeekCompleteListener(mOnSeekCompleteListener);
        play_live_view.setOnErrorListener(mOnErrorListener);
        mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
        DanmuSet();
    }

    /***
     * 添加普通弹幕
     *
     * @param msg
     * @param me  true 绿色 false 白色
     */
    public void addMessage(String msg, Boolean me) {
        // Plain-text messages are always added as non-live, right-to-left scrolling items. me
        // chooses green for true and white for false.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            addDanmaku(false, msg, me);
        }
    }

    /***
     * 添加富文本
     *
     * @param msg
     * @param me
     */
    public void addMessageWithImg(SpannableString msg, Boolean me) {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            addDanmaKuShowTextAndImage(msg, me);
        }
    }

    public void setParams() {
        ll_end_layout_video.setVisibility(GONE);
        ll_end_layout_bottom.setVisibility(GONE);
    }

    /**
     * true shows the end cover with the live-ended text. false asks in a non-cancelable dialog;
     * the leave button calls closeWindow and the stay button only dismisses.
     */
    public void endPlay(boolean isVideoPlay) {


        if (isVideoPlay) {
            tv_end_info.setText("本次直播已结束");
            fl_mohu_layout.setVisibility(View.VISIBLE);
            layout_live_end.setVisibility(View.VISIBLE);
        } else {
            new AlertDialog(mContext).builder().setMsg("直播结束了,是否离开房间").setCancelable(false).setPositiveButton
                    ("离开房间", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            listener.closeWindow();
                        }
                    }).setNegativeButton("留在本页", new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            }).show();
        }

    }


    /**
     * A one-way switch: it hides the loading and top layouts and sets isAllowLoad to false for the
     * rest of this view's life.
     */
    public void setAllowLoad() {
        progress_bar_layout.setVisibility(View.GONE);
        rl_layout.setVisibility(View.GONE);
        isAllowLoad = false;
    }

    /**
     * Dispatches on the clicked view id. Most cases only forward to the listener; the retry,
     * danmaku toggle, clarity and recommendation cases also change local state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_expand:
                listener.allWindow();
                break;
            case R.id.btn_shrink:
                listener.halfWindow();
                break;
            case R.id.tv_right_now_doctor:
                listener.subscribeDocotr();
                break;
            case R.id.btn_attention://关注
                listener.add_attention();
                break;
            case R.id.btn_tell_doctor:
                listener.notifyDocotor();
                break;
            case R.id.net_error_layout:
                // No retry happens when CheckNetUtils.getAPNType returns -1 or when loading has
                // been disallowed, and the error layout stays visible.
                if (CheckNetUtils.getAPNType(mContext) == -1 || !isAllowLoad)
                    return;
                progress_bar_layout.setVisibility(View.VISIBLE);
                // The retry replays the base liveUrl, not a clarity-suffixed URL, whatever
                // currentClarity holds.
                play_live_view.setVideoPath(liveUrl);
                play_live_view.start();
                net_error_layout.setVisibility(View.GONE);
                play_live_view.setVisibility(View.VISIBLE);
                // Only in the livestatus 0 case is the error flag cleared and the controller shown
                // again. That controller exists only in this non-live mode.
                if (livestatus == 0) {
                    isPointPlayError = false;
                    controller.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.iv_image_back:
                listener.halfWindow();
                break;
            case R.id.iv_live_share:
                listener.liveShare();
                break;
            case R.id.iv_live_back:
                listener.closeWindow();
                break;
            case R.id.tv_input:
                listener.showInput();
                break;
            case R.id.start_tip://弹幕是否开启
                // Flips isStartBarrage, swaps the button background, shows or hides the danmaku
                // container and shows a short toast.
                if (isStartBarrage) {
                    isStartBarrage = false;
                    start_tip.setBackgroundResource(R.drawable.close_danmu);
                    rl_danmu.setVisibility(View.GONE);
                    ToastUtils.ShowShortCenter(mContext, "弹幕关闭");
                } else {
                    isStartBarrage = true;
                    start_tip.setBackgroundResource(R.drawable.start_danmu);
                    rl_danmu.setVisibility(View.VISIBLE);
                    ToastUtils.ShowShortCenter(mContext, "弹幕开启");
                }
                break;
            case R.id.layout_qing_xi_du:
                // The current choice is highlighted before the picker opens. The live case also
                // hides mesaage_login, and the top bar is hidden so it does not cover the picker.
                initQiXiDu();
                if (livestatus == 1)
                    mesaage_login.setVisibility(View.GONE);
                rl_layout.setVisibility(View.GONE);
                select_qing_xi_du.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_use_voice:
                listener.changeVoicePlay();
                break;
            case R.id.live_half_share:
                listener.liveShare();
                break;
            case R.id.iv_play_quan_ping:
                listener.allWindow();
                break;
            case R.id.commonn_info:

                // Each clarity case follows the same steps: set isChangeMode, show the switching
                // overlay, update both labels, close the picker, then load the new path and start.
                // The common choice appends ConstantInfo.COMMON_URL to the base URL.
                if (currentClarity != Clarity.COMMON) {
                    isChangeMode = true;
                    ll_layout_mode.setVisibility(View.VISIBLE);
                    tv_qing_xi_mode.setText("标清");
                    currentClarity = Clarity.COMMON;
                    tv_qing_xi_du.setText("标清");
                    select_qing_xi_du.setVisibility(View.GONE);
                    play_live_view.setVideoPath(liveUrl + ConstantInfo.COMMON_URL);

                    play_live_view.start();
                }
                break;
            case R.id.high_info:
                if (currentClarity != Clarity.HIGH) {
                    isChangeMode = true;
                    ll_layout_mode.setVisibility(View.VISIBLE);
                    tv_qing_xi_mode.setText("高清");
                    currentClarity = Clarity.HIGH;
                    tv_qing_xi_du.setText("高清");
                    select_qing_xi_du.setVisibility(View.GONE);
                    // For the high choice, a live stream (livestatus 1) loads liveUrl plus
                    // ConstantInfo.SUPER_URL. Any other livestatus reloads liveUrl unchanged.
                    if (livestatus != 1)//点播与直播播放地址一样
                        play_live_view.setVideoPath(liveUrl);
                    else
                        play_live_view.setVideoPath(liveUrl + ConstantInfo.SUPER_URL);
                    play_live_view.start();
                }
                break;
            case R.id.super_info:
                if (currentClarity != Clarity.SUPER) {
                    isChangeMode = true;
                    ll_layout_mode.setVisibility(View.VISIBLE);
                    tv_qing_xi_mode.setText("超清");
                    currentClarity = Clarity.SUPER;
                    tv_qing_xi_du.setText("超清");
                    select_qing_xi_du.setVisibility(View.GONE);
                    // The super choice always reloads the base liveUrl without a suffix.
                    play_live_view.setVideoPath(liveUrl);
                    play_live_view.start();
                }

                break;
            case R.id.tv_cancel_doctor:
                listener.cancelsubscribeDocotr();
                break;
            case R.id.iv_live_finish:
                listener.closeWindow();
                break;
            case R.id.iv_end_share:
                listener.liveShare();
                break;

            case R.id.recommend_first_layout:
                // The recommend layouts index revelant_list; the first slot checks for an empty
                // list. setliveEndInfo hides the second and third layouts when the list has fewer items.
                if (revelant_list.size() > 0)
                    listener.toLiveDatail(revelant_list.get(0).id);
                break;
            case R.id.recommend_second_layout:
                listener.toLiveDatail(revelant_list.get(1).id);
                break;
            case R.id.recommend_third_layout:
                listener.toLiveDatail(revelant_list.get(2).id);
                break;
            default:
                break;
        }
    }

    public void setListener(PLVideoViewListener listener) {
        this.listener = listener;
    }


    /**
     * The controller callbacks from here down mostly forward straight to the host listener.
     */
    @Override
    public void closeCurrentPage() {
        listener.closeWindow();
    }

    @Override
    public void liveShare() {
        listener.liveShare();
    }

    /**
     * 点击播放结束的时候回调
     */

    @Override
    public void notifyPointStatus() {
        listener.changePointEndStatus();
    }

    /**
     * Called by the controller. It opens the picker with only the high option left visible and
     * highlighted, and hides the common and super options.
     */
    @Override
    public void showQingxidu() {
        commonn_info.setVisibility(View.GONE);
        high_info.setBackgroundResource(R.drawable.corner_rectangle);
        high_info.setTextColor(getResources().getColor(R.color.text_black));
        super_info.setVisibility(View.GONE);
        select_qing_xi_du.setVisibility(View.VISIBLE);
    }


    @Override
    public void addAttention() {
        listener.add_attention();
    }

    /**
     * Stores the full-screen state read by the touch and error handlers, and shows danmaku only in
     * full screen.
     */
    @Override
    public void setViewVisibilty(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            rl_danmu.setVisibility(View.VISIBLE);
        } else {
            rl_danmu.setVisibility(View.GONE);
        }
    }

    public void setBtnAttention(boolean visible) {
        if (visible) {
            btn_attention.setImageDrawable(mContext.getResources().getDrawable(R.drawable.live_add_attention));
        } else {
            btn_attention.setImageDrawable(mContext.getResources().getDrawable(R.drawable.had_attention));
        }
    }

    @Override
    public void openOrCloseDanmu(boolean isOpen) {
        isStartBarrage = isOpen;
        if (isOpen) {
            rl_danmu.setVisibility(VISIBLE);
        } else {
            rl_danmu.setVisibility(GONE);
        }
    }

    @Override
    public void showEditText() {
        listener.showInput();
    }

    @Override
    public void showOrhideStatusBar(boolean showOrhide) {
        listener.showOrHide(showOrhide);
    }

    @Override
    public void allCurrentPage() {
        layout_info.setVisibility(View.GONE);
        listener.allWindow();

    }

    @Override
    public void halfCurrentPage() {
        // When leaving full screen for a non-live stream, the full-screen bars and the top layout
        // are hidden before the host is told to shrink the window.
        if (isFullScreen && livestatus != 1) {
            rl_layout.setVisibility(View.GONE);
            ll_layout_quan_ping.setVisibility(View.GONE);
            ll_tian_chong_layout.setVisibility(View.GONE);
            ll_layout_quan_ping_bottom.setVisibility(View.GONE);
        }
        listener.halfWindow();
    }

    public boolean isPointPlayError() {
        return isPointPlayError;
    }

    @Override
    public void changeVoice(float voice) {
        play_live_view.setVolume(voice, voice);
    }

    public void setpopuHeight(int height) {
        controller.setpupuHeight(height);
    }

    public NewMediaController getController() {
        return controller;
    }

    /**
     * Example: with livestatus 1 the status label is set, and the info strip and top bar are
     * shown. With any other value those are hidden, and a NewMediaController is built from the
     * three size arguments and attached to the player. Both paths then force 16:9 and start
     * playback.
     */
    public void setStartLiveStream(String liveUrl, int height, int livestatus, float playerHeight, float windowsWidth) {
        this.liveUrl = liveUrl;
        this.livestatus = livestatus;
        if (livestatus == 1) {//1 说明是直播
            tv_live_status.setText("直播中");
            play_live_view.setVideoPath(liveUrl);
            layout_info.setVisibility(View.VISIBLE);
            rl_layout.setVisibility(View.VISIBLE);

        } else {
            play_live_view.setVideoPath(liveUrl);
            layout_info.setVisibility(View.GONE);
            iv_play_quan_ping.setVisibility(View.GONE);
            iv_use_voice.setVisibility(View.GONE);
            rl_layout.setVisibility(View.GONE);
            // The controller is anchored to the player and reports back through this view's
            // MediaControllerListener methods.
            controller = new NewMediaController(mContext, false, false, play_live_view, playerHeight, windowsWidth, height);
            controller.setControllerListener(this);
            controller.setAnchorView(play_live_view);
            play_live_view.setMediaController(controller);
        }
        play_live_view.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_16_9);
        play_live_view.start();
    }

    public void setViewVisibleResult(boolean isFullScreen, boolean isPointPlayError) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Example hints in full screen: logged in and banned gives the banned hint, logged in and not
     * banned gives the prompt hint, and not logged in gives the log-in hint. The hint color is set
     * before that in every case. The non-full-screen branch only swaps which bars are visible.
     */
    public void setViewVisible(boolean isFullScreen, boolean isBanned) {
        this.isBanned = isBanned;
        this.isFullScreen = isFullScreen;

        // UI
        tv_input.setHintTextColor(mContext.getResources().getColor(R.color.gray));
        if (isFullScreen) {

            if (BaseApplication.getInstance().isLogin()) {
                if (isBanned)
                    tv_input.setHint("您已被本房间管理员禁言");
                else
                    tv_input.setHint("说点什么吧");
            } else {
                tv_input.setHint("登陆后可发言");
            }

            // Passing false here accompanies showing the full-screen bars, matching the showOrHide
            // pairing used in the touch handler.
            listener.showOrHide(false);
            rl_danmu.setVisibility(View.VISIBLE);
            ll_layout_quan_ping.setVisibility(View.VISIBLE);
            ll_layout_quan_ping_bottom.setVisibility(View.VISIBLE);
            iv_play_quan_ping.setVisibility(View.GONE);
            iv_use_voice.setVisibility(View.GONE);
            layout_info.setVisibility(View.GONE);

        } else {
            rl_danmu.setVisibility(View.GONE);
            ll_layout_quan_ping.setVisibility(View.GONE);
            ll_layout_quan_ping_bottom.setVisibility(View.GONE);
            iv_play_quan_ping.setVisibility(View.VISIBLE);
            iv_use_voice.setVisibility(View.VISIBLE);
            layout_info.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 初始化清析度
     */

    public void initQiXiDu() {

        // Exactly one option gets the rounded background and dark text. The other two get no
        // background and white text.
        switch (currentClarity) {
            case COMMON:
                commonn_info.setBackgroundResource(R.drawable.corner_rectangle);
                high_info.setBackgroundDrawable(null);
                super_info.setBackgroundDrawable(null);

                commonn_info.setTextColor(getResources().getColor(R.color.text_black));
                high_info.setTextColor(getResources().getColor(R.color.white));
                super_info.setTextColor(getResources().getColor(R.color.white));
                break;
            case HIGH:
                commonn_info.setBackgroundDrawable(null);
                high_info.setBackgroundResource(R.drawable.corner_rectangle);
                super_info.setBackgroundDrawable(null);

                commonn_info.setTextColor(getResources().getColor(R.color.white));
                high_info.setTextColor(getResources().getColor(R.color.text_black));
                super_info.setTextColor(getResources().getColor(R.color.white));
                break;
            case SUPER:
                commonn_info.setBackgroundDrawable(null);
                high_info.setBackgroundDrawable(null);
                super_info.setBackgroundResource(R.drawable.corner_rectangle);

                commonn_info.setTextColor(getResources().getColor(R.color.white));
                high_info.setTextColor(getResources().getColor(R.color.white));
                super_info.setTextColor(getResources().getColor(R.color.text_black));
                break;
        }

    }


    /**
     * Stores livestatus. Outside full screen it shows the top bar and hides both the player and
     * the error layout. The loading indicator is hidden in both cases.
     */
    public void tellPhoneToZhubo(boolean isFullScreen, int livestatus) {
        this.livestatus = livestatus;
        if (!isFullScreen) {
            rl_layout.setVisibility(View.VISIBLE);
            play_live_view.setVisibility(View.GONE);
            net_error_layout.setVisibility(View.GONE);
        }
        progress_bar_layout.setVisibility(View.GONE);
    }

    /**
     * Brings back the player and the loading indicator, and removes the error layout, ahead of a
     * stream restart.
     */
    public void fromNoPlayToStreamPlay() {
        play_live_view.setVisibility(View.VISIBLE);
        net_error_layout.setVisibility(View.GONE);
        progress_bar_layout.setVisibility(View.VISIBLE);
    }

    public void formPointPlayToStreamPlay() {
        if (controller != null)
            controller.setVisibility(View.GONE);
    }

    public void allWindowInfo() {
    }

    public void setPLVideoViewPause() {
        play_live_view.pause();
    }

    public void setPLVideoViewStart() {
        // Playback resumes from the stored base URL instead of continuing the paused source, since
        // the path is set again before start().
        play_live_view.setVideoPath(liveUrl);
        play_live_view.start();
    }

    public void setPLVideoViewDestory() {
        play_live_view.stopPlayback();
    }

    /**
     * ACTION_DOWN asks for the input to be hidden. ACTION_UP toggles the control bar for a live
     * stream and closes the clarity picker for every livestatus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (isFullScreen) {//全屏下
                    listener.hideInput();
                } else {
                    // Outside full screen the request goes out as the plain string event
                    // "hideInput" on the default EventBus, instead of through the listener.
                    EventBus.getDefault().post("hideInput");
                }


                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (livestatus == 1) {


                    if (rl_layout.getVisibility() == View.VISIBLE) {
                        rl_layout.setVisibility(View.GONE);
                        if (isFullScreen)
                            listener.showOrHide(true);//隐藏状态栏
                    } else {
                        rl_layout.setVisibility(View.VISIBLE);
                        if (isFullScreen)
                            listener.showOrHide(false);//显示状态栏
                        // Only the show branch schedules the delayed auto-hide. Hiding by tap
                        // leaves any pending HIDE_MSG in place, and that message then hides an
                        // already hidden bar.
                        sendShowOrHideMsg();
                    }
                    // The danmaku container follows the full-screen and isStartBarrage flags on
                    // every live tap, whichever way the bar toggled.
                    if (isFullScreen && isStartBarrage)
                        rl_danmu.setVisibility(View.VISIBLE);
                    else
                        rl_danmu.setVisibility(View.GONE);

                    changeType = 0;
                }
                int res = select_qing_xi_du.getVisibility();

                switch (res) {
                    case View.GONE:
                        break;
                    case View.VISIBLE:
                        select_qing_xi_du.setVisibility(GONE);
                        break;
                }
                break;
        }
        // Returning true claims the gesture from ACTION_DOWN onward. Without it, ACTION_UP would
        // not be delivered to this view.
        return true;
    }

    public void setTitleBar() {
        rl_layout.setVisibility(View.GONE);
    }


    /**
     * Bound to the main looper, so the delayed HIDE_MSG changes views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_MSG:
                case HIDE_MSG:
                    showOrHidenController(msg.what);
                    break;
            }
        }
    };

    /**
     * removeMessages restarts the countdown. For example, taps at 0 ms and 2000 ms hide the bar at
     * 5000 ms, not at 3000 ms.
     */
    private void sendShowOrHideMsg() {
        mHandler.sendEmptyMessage(SHOW_MSG);
        mHandler.removeMessages(HIDE_MSG);
        mHandler.sendEmptyMessageDelayed(HIDE_MSG, SHOW_DELETE_TIME);
    }

    private void showOrHidenController(int tag) {
        if (tag == SHOW_MSG) {
            rl_layout.setVisibility(View.VISIBLE);
            if (isFullScreen)
                listener.showOrHide(false);//显示状态栏
        } else {
            rl_layout.setVisibility(View.GONE);
            if (isFullScreen)
                listener.showOrHide(true);//隐藏状态栏
        }
    }

    public void setPlayMode() {
        // Switches from the 16:9 set in setStartLiveStream to filling the parent.
        play_live_view.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
    }

    public void setTimeInfo(String time1, String time2) {
        // time1 is placed inside the countdown sentence and time2 goes into its own label.
        tv_time_info.setText("距离" + time1 + "直播开始还有");
        tv_have_time.setText(time2);
    }

    /**
     * Reveals the player and removes the blurred cover and the end panel, undoing pointEndView and
     * setliveEndInfo.
     */
    public void setPointInfo() {
        play_live_view.setVisibility(View.VISIBLE);
        fl_mohu_layout.setVisibility(View.GONE);
        layout_live_end.setVisibility(View.GONE);

    }

    public void pointEndView() {
        ll_end_layout_video.setVisibility(View.GONE);
        ll_end_layout_bottom.setVisibility(View.GONE);
        fl_mohu_layout.setVisibility(View.VISIBLE);
        layout_live_end.setVisibility(View.VISIBLE);


    }

    /**
     * Keeps the list for the click handlers, then shows the end cover. Sizes 1 to 3 fill that many
     * slots and set the remaining slots to INVISIBLE, so the row keeps its spacing. Other sizes
     * leave the slots as they were.
     */
    public void setliveEndInfo(ArrayList<LiveMessageBean.Recommendlist> list) {
        revelant_list = list;

        fl_mohu_layout.setVisibility(View.VISIBLE);
        layout_live_end.setVisibility(View.VISIBLE);

        int size = list.size();

        switch (size) {
            case 1://只有一个
                // Images load asynchronously through Universal Image Loader with the shared
                // DisplayOptions.
                ImageLoader.getInstance().displayImage(list.get(0).imageurl, recomand_video_pic_first, DisplayOptions
                        .getOption());
                recomand_video_name_first.setText(list.get(0).title);
                recommend_second_layout.setVisibility(View.INVISIBLE);
                recommend_third_layout.setVisibility(View.INVISIBLE);


                break;
            case 2://只有2个
                ImageLoader.getInstance().displayImage(list.get(0).imageurl, recomand_video_pic_first, DisplayOptions
                        .getOption());
                recomand_video_name_first.setText(list.get(0).title);
                ImageLoader.getInstance().displayImage(list.get(1).imageurl, recomand_video_pic_second,
                        DisplayOptions
                                .getOption());
                recomand_video_name_second.setText(list.get(1).title);
                recommend_second_layout.setVisibility(View.VISIBLE);
                recommend_third_layout.setVisibility(View.INVISIBLE);


                break;
            case 3://3个
                ImageLoader.getInstance().displayImage(list.get(0).imageurl, recomand_video_pic_first, DisplayOptions
                        .getOption());
                recomand_video_name_first.setText(list.get(0).title);

                ImageLoader.getInstance().displayImage(list.get(1).imageurl,
                        recomand_video_pic_second, DisplayOptions
                                .getOption());
                recomand_video_name_second.setText(list.get(1).title);


                ImageLoader.getInstance().displayImage(list.get(2).imageurl,
                        recomand_video_pic_third, DisplayOptions
                                .getOption());
                recomand_video_name_third.setText(list.get(2).title);

                recommend_second_layout.setVisibility(View.VISIBLE);
                recommend_third_layout.setVisibility(View.VISIBLE);

                break;
        }


    }

    public void setControllerVisible() {
        if (controller != null)
            controller.setVisibility(View.VISIBLE);
    }

    //在Drawable中设置富文本
    private SpannableStringBuilder createSpannable(Drawable drawable, CharSequence message) {
        // The placeholder "bitmap" is 6 characters. The ImageSpan covers positions 0-6 so the
        // image replaces exactly that text, and the message is then appended after it.
        String text = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(drawable);//需要处理异常
        spannableStringBuilder.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(message);
        // The background span covers the whole builder, so the color sits behind both the image
        // and the appended message.
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#8A2233B1")), 0, spannableStringBuilder
                .length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /***
     * 添加普通弹幕
     *
     * @param islive
     */
    private void addDanmaku(boolean islive, String msg, Boolean me) {
        // The factory may return null, and without a view there is nothing to add to. Either case
        // returns without effect.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = msg;
        danmaku.padding = 5;
        danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = islive;
        // The item is timed 200 ms ahead of the view's current time, so it enters just after the
        // present moment instead of in the past.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 200);//不需要每条设置显示时间
        //如果设置每个自定义时间，需要在数据加载的时候完全计算，防止卡顿。
        danmaku.textSize = 20 * (mParser.getDisplayer().getDensity() - 0.6f);
        if (me) {
            danmaku.textColor = Color.GREEN;
        } else {
            danmaku.textColor = Color.WHITE;
        }
        // Plain-text items keep a white shadow, and the border is transparent.
        danmaku.textShadowColor = Color.WHITE; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
        danmaku.borderColor = Color.TRANSPARENT;
        mDanmakuView.addDanmaku(danmaku);

    }

    /***
     * 显示自定义图片和文字
     *
     * @param spannable
     * @param me
     */
    private void addDanmaKuShowTextAndImage(SpannableString spannable, Boolean me) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        int templateId = R.drawable.ic_logo;
        Drawable drawable = getResources().getDrawable(templateId);
        drawable.setBounds(0, 0, 100, 100);
        danmaku.text = spannable;
        danmaku.padding = 5;
        // Priority 1 marks the item per the library comment as always shown, while the plain-text
        // path uses 0, which filters may hide.
        danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = false;
        // Same 200 ms lead as the plain-text path. Text size and color also follow the same rules.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 200);
        danmaku.textSize = 20 * (mParser.getDisplayer().getDensity() - 0.6f);
        if (me) {
            danmaku.textColor = Color.GREEN;
        } else {
            danmaku.textColor = Color.WHITE;
        }
        danmaku.textShadowColor = 0; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
        danmaku.underlineColor = Color.TRANSPARENT;
        mDanmakuView.addDanmaku(danmaku);
    }

    public void setOnlineCount(long num, String title) {

        // The count is joined in front of the online-suffix text, and the title goes to its own
        // label.
        person_num.setText(num + "人在线");
        live_title.setText(title);
    }

    /**
     * Closes the clarity picker and the switching overlay if either is showing. Calling it when
     * both are hidden changes nothing.
     */
    public void setQinXiDu() {
        if (select_qing_xi_du.getVisibility() == View.VISIBLE)
            select_qing_xi_du.setVisibility(View.GONE);
        if (ll_layout_mode.getVisibility() == View.VISIBLE)
            ll_layout_mode.setVisibility(View.GONE);
    }

    public void stopTalk(boolean isBanned, int livestatus) {
        this.isBanned = isBanned;
        // Live streams show the ban on the view's own input hint. Other modes pass the flag to the
        // controller, which exists only when the stream was started as non-live.
        if (livestatus == 1)
            tv_input.setHint("您已被本房间管理员禁言");
        else
            getController().stopTalk(isBanned);

    }

    /**
     * 切换订阅的状态
     */
    public void setSubScribleVisible(boolean ishide) {
        // true shows the subscribe button and hides cancel; false does the opposite. Exactly one
        // of the two is visible afterwards.
        if (ishide) {
            tv_right_now_doctor.setVisibility(VISIBLE);
            tv_cancel_doctor.setVisibility(GONE);
        } else {
            tv_right_now_doctor.setVisibility(GONE);
            tv_cancel_doctor.setVisibility(VISIBLE);
        }
    }

    /**
     * 直播与点播互转的时候使用
     */

    public void initReloadLive(String liveurl, int livestatus, boolean isFullScreen) {
        // Switches this view into live mode with a new URL. It restores the full-screen or
        // half-screen chrome, clears the end cover and subscribe layout if they are showing, then
        // loads and starts the URL.
        liveUrl = liveurl;
        this.isFullScreen = isFullScreen;
        isreloadLive = true;
        this.livestatus = livestatus;
        tv_live_status.setText("直播中");
        if (isFullScreen) {
            rl_layout.setVisibility(View.VISIBLE);
            rl_danmu.setVisibility(View.VISIBLE);
            ll_layout_quan_ping.setVisibility(View.VISIBLE);
            ll_layout_quan_ping_bottom.setVisibility(View.VISIBLE);
            iv_play_quan_ping.setVisibility(View.GONE);
            iv_use_voice.setVisibility(View.GONE);
            person_num.setVisibility(VISIBLE);
        } else {//半屏模式下显示的内容
            iv_play_quan_ping.setVisibility(View.VISIBLE);
            iv_use_voice.setVisibility(View.VISIBLE);
            layout_info.setVisibility(View.VISIBLE);
        }

        if (fl_mohu_layout.getVisibility() == View.VISIBLE)
            fl_mohu_layout.setVisibility(View.GONE);
        if (ll_yuyue_layout.getVisibility() == View.VISIBLE)
            ll_yuyue_layout.setVisibility(View.GONE);

        play_live_view.setVideoPath(liveurl);
        play_live_view.start();
    }

    public View getProgress_bar_layout() {
        return progress_bar_layout;
    }

    /**
     * 直播如果因为退到后台再返回需要重新加载流
     */

    public void tryToReload() {
        // Sets the path again from the stored base URL before starting, so playback begins on a
        // fresh load of that URL instead of resuming a paused source.
        play_live_view.setVideoPath(liveUrl);
        play_live_view.start();
    }


}
