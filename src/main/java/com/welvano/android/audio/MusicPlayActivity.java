/*
 * Shows a playback screen for an AudioPlayService that this activity binds to and, when it has a
 * list to hand over, also starts. Opened with tag 1 it only attaches to the running service.
 * Otherwise it starts the service with a list and index from the intent, or it fetches one track's
 * details by id and starts the service with that single item. The service reports prepared, play,
 * pause, completion, error and timer events by broadcast, and the receiver refreshes the seek bar,
 * times, play button, cover rotation, download state and details. The binder field stays null
 * until the connection callback runs.
 */
package com.welvano.android.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AudioPlayBean;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.download.bean.GeDanGeInfo;
import com.welvano.android.download.dialog.LoadAllDownInfos;
import com.welvano.android.download.downmusic.DownloadManager;
import com.welvano.android.download.downmusic.DownloadTask;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.CircularImage;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that one onClick switch serves both the ButterKnife-bound
 * buttons and the views inside the two popups, which register this activity as their listener
 * directly.
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_pre)
    ImageView iv_pre;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.iv_timer)
    ImageView iv_timer;
    @BindView(R.id.iv_list)
    ImageView iv_list;
    @BindView(R.id.iv_img)
    CircularImage iv_img;
    @BindView(R.id.tv_play_time)
    TextView tv_play_time;
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.music_tool)
    LinearLayout musicTool;
    @BindView(R.id.audio_seekbar)
    SeekBar audio_seekbar;

    /**
     * The list that startedService hands to the service. It is filled from the intent, by the
     * details response when the screen is opened by id, or replaced by popupList when a track is
     * picked from the list popup.
     */
    private ArrayList<MusicItem> audioList = new ArrayList<>();
    /**
     * A copy of the service's play list, taken each time the list popup is built, so an item click
     * can restart the service with the same list.
     */
    private ArrayList<MusicItem> popupList = new ArrayList<>();

    private AudioBroadReceiver audioBroadReceiver;
    private AudioServiceConnection connection;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the handlers that check it
     * for null do nothing until the connection completes.
     */
    private AudioPlayService.AudioServiceBinder audioServiceBinder;
    /**
     * Set as soon as bindService is requested; onDestroy checks it before unbinding.
     */
    private boolean isBound;

    /**
     * Index into audioList that is sent to the service; the list popup overwrites it with the
     * service's own position.
     */
    private int currentPosition;
    /**
     * The sleep-timer popup; popupWindow2 below is the track-list popup. Both are rebuilt each
     * time they are opened.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;

    /**
     * Last progress reported by the seek bar, in the same units as the binder's duration, because
     * initSeekView sets the bar's max to that duration.
     */
    private int seekProgress;
    /**
     * Holds the stored timer length in seconds, not minutes (15 * 60 = 900 for the first option).
     * It is read in initPop and used by the timer broadcast to pick which countdown label to
     * update.
     */
    private int minute;
    /**
     * Preference key under which the chosen timer length in seconds is saved.
     */
    private String TIME_SET = "time_set";
    private RelativeLayout rl_15;
    private RelativeLayout rl_30;
    private RelativeLayout rl_45;
    private RelativeLayout rl_60;
    private TextView tv_15;
    private TextView tv_30;
    private TextView tv_45;
    private TextView tv_60;
    private View iv_view;
    private ImageView iv_close;
    private ListView lv_audio_list;
    private TextView tv_15_djs;
    private TextView tv_30_djs;
    private TextView tv_45_djs;
    private TextView tv_60_djs;
    private TextView tv_cancel;
    /**
     * An intent extra; 1 means attach to an already running service and read the track id from the
     * "audioId" preference.
     */
    int tag;
    /**
     * Id of the track on screen. It is matched against download events and sent with the detail
     * and favorite requests, and it is replaced whenever the service broadcasts that a new track
     * is prepared.
     */
    private long id;


    /**
     * Rotates the cover; currentValue is the last angle reached, so a new animator can resume from
     * that angle.
     */
    private ObjectAnimator animator;
    private float currentValue = 0;
    /**
     * Share data from the latest detail response; the share button does nothing while it is null.
     */
    private AudioPlayBean.DataBean.ShareinfoBean shareInfo;
    /**
     * Progress overlay shown while a favorite request is in flight; both request callbacks close
     * it.
     */
    private LinearLayout dialog;
    /**
     * Latest track details. The favorite toggle reads and flips its isaddtofavorite flag, where 0
     * means not yet a favorite.
     */
    private AudioPlayBean.DataBean data;
    /**
     * 0 means not downloaded, 1 means downloaded, 2 means in progress or failed; the download
     * button branches on this value.
     */
    private int downloadStatus;
    /**
     * Built from the detail response; the download button uses it and does nothing while it is
     * null.
     */
    private MusicItem musicItem;
    DownloadManager downloadManager;
    private List<DownloadTask> mList;
    /**
     * True when the screen is opened with only an id. The next successful detail response then
     * builds a one-item list and starts the service instead of filling the views.
     */
    private Boolean isFromId = false;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    // 是否是第一次播放
    private int isFirstOpen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        // Registers for the String events handled in onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // Registered before the service is started or bound, so the first prepared broadcast for
        // this screen is not missed.
        registerAudioBroadReceiver();
        connection = new AudioServiceConnection();
        tag = getIntent().getIntExtra("tag", 0);
        id = getIntent().getLongExtra("id", 0);
        BaseApplication.audiotag = 1;
        if (tag == 1) {
            //如果是已开启的就绑定service
            initService();
            // Marks the first-open case in initSeekView as already handled, so attaching to a
            // service that is already playing shows its real position on the first update.
            isFirstOpen = 1;
            // The stored id is read with a long default, so the cast to long holds when the
            // preference is missing.
            id = (long) SPUtils.getData(this, "audioId", 0l);
            loadAudioInfo(id);
        } else {
            //否则就开启service
            //得到列表和播放位置数据
            if (id == 0) {
                // This path expects the intent to carry a non-empty "audioList" and a
                // "currentPosition" inside it, because the id is read from that entry right after
                // the service is started.
                initData();
                startedService();
                id = audioList.get(currentPosition).id;
            } else {
                //加载音频信息
                isFromId = true;
                // The service is started later, from the detail response, once the track's file
                // path is known.
                loadAudioInfo(id);
            }
        }
        //查看本地的下载状态
        getMusicForLocal(id);
        audio_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for programmatic setProgress calls, so seekProgress follows playback
                // as well; seeking happens only once the finger lifts.
                seekProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioServiceBinder != null) {
                    // Seeks once per drag, then rereads the position and duration from the service
                    // rather than trusting the bar.
                    audioServiceBinder.seekTo(seekProgress);
                    tv_play_time.setText(StringUtils.formatVideoDuration(audioServiceBinder.getCurrentPosition()));
                    tv_total_time.setText(StringUtils.formatVideoDuration(audioServiceBinder.getDuration()));
                }
            }
        });
    }

    /**
     * EventBus delivers String events here on the main thread. Only strings ending in the current
     * id count; for example, with id 42, "downloadComplete42" sets status 1 and "startdown42" sets
     * status 2. All others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        if (str.equals("downloadComplete" + id + "")) {
            downloadStatus = 1;
            iv_down.setImageResource(R.drawable.audio_load_already);
        }
        if (str.equals("startdown" + id + "")) {
            downloadStatus = 2;
        }
    }

    /**
     * Reads this id's download tasks from the local database on a background thread, then sets
     * downloadStatus and the icon on the UI thread in onPostExecute.
     */
    public void getMusicForLocal(final long id) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The manager and task list are stored in fields written in the background and
                // read in onPostExecute.
                downloadManager = DownloadManager.getInstance(MusicPlayActivity.this);
                mList = downloadManager
                        .loadDownloadTaskFromDBById(id + "");
                return null;

            }

            protected void onPostExecute(Void result) {
                // Only the first stored task for this id is checked. A completed task counts as
                // downloaded; an initial, waiting, preparing, downloading or failed one counts as
                // downloading; anything else, or no task at all, counts as not downloaded (0).
                if (mList != null && mList.size() != 0) {
                    // 表示下载过
                    if (mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_COMPLETED) {
                        downloadStatus = 1;
                        iv_down.setImageResource(R.drawable.audio_load_already);
                    } else if (mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_DOWNLOADING
                            || mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_INIT
                            || mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_ERROR
                            || mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_WAIT
                            || mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_PREPARE) {
                        // 这些状态视为正在下载
                        downloadStatus = 2;
                    } else {
                        downloadStatus = 0;
                    }
                } else {
                    downloadStatus = 0;
                }
            }
        }.execute();
    }

    /**
     * 绑定service
     */
    private void initService() {
        // Binds without starting. BIND_AUTO_CREATE creates the service if it is not running, but
        // no list or position is passed this way.
        Intent intent = new Intent(MusicPlayActivity.this, AudioPlayService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);
        isBound = true;
    }

    /**
     * 开启服务并且绑定
     */
    private void startedService() {
        // Passes the list and index as extras. The service is both bound, for the binder, and
        // started, so it keeps running after onDestroy unbinds it. Each call sends the current
        // audioList and currentPosition again.
        Intent intent = new Intent(MusicPlayActivity.this, AudioPlayService.class);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("audioList", audioList);
        bindService(intent, connection, BIND_AUTO_CREATE);
        isBound = true;
        startService(intent);
    }


    /**
     * 接收列表和播放位置
     */
    private void initData() {
        // Position defaults to 0 when the extra is missing; the list is read as a Serializable
        // extra.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        audioList = (ArrayList<MusicItem>) getIntent().getSerializableExtra("audioList");
    }


    /***
     * 点击方法的绑定
     ***/
    @OnClick({R.id.iv_collect, R.id.iv_back, R.id.iv_play, R.id.iv_pre, R.id.iv_next, R.id.iv_timer, R.id.iv_list, R.id.iv_down, R.id.iv_share})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Favorite requires a login and loaded details, because httpCollect reads the access
            // token and data.isaddtofavorite.
            case R.id.iv_collect:
                // 收藏
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(MusicPlayActivity.this);
                    return;
                } else {
                    if (data != null) {
                        httpCollect(id);
                    }
                }
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_share:
                if (shareInfo != null) {
                    share();
                }
                break;
            case R.id.iv_down:
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(MusicPlayActivity.this);
                    return;
                } else {
                    // 判断下载状态
                    if (downloadStatus == 0) {
                        // 没有下载
                        if (musicItem != null) {
                            downLoadMusic(musicItem);
                        }
                    } else if (downloadStatus == 1) {
                        // 下载完成
                        ToastUtils.ShowShort(getApplicationContext(), "已经下载过了");
                    } else {
                        // 正在下载
                        ToastUtils.showCenter(getApplicationContext(),
                                "正在下载中");
                    }
                }
                break;
            case R.id.iv_play:
                if (audioServiceBinder != null) {
                    if (audioServiceBinder.isPlaying()) {
                        audioServiceBinder.pause();
                    } else {
                        // Starts only when the service's static isPrepared flag is set; a tap
                        // before preparation only refreshes the button.
                        if (AudioPlayService.isPrepared) {
                            audioServiceBinder.start();
                        }
                    }
                    //更新播放和暂停的背景
                    updatePlayBtnBg();
                }
                break;
            case R.id.iv_pre:
                //防止重复点击
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (audioServiceBinder != null) {
                    if (audioServiceBinder.isPlayingFirst()) {
                        showToast("当前已经是第一首");
                    } else {
                        // The times are reset before switching; the prepared broadcast for the new
                        // track fills in its duration.
                        tv_play_time.setText("00:00");
                        tv_total_time.setText("00:00");
                        audioServiceBinder.playPre();
                    }
                    //更新播放和暂停的背景
                    updatePlayBtnBg();
                }
                break;
            case R.id.iv_next:
                //防止重复点击
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (audioServiceBinder != null) {
                    if (audioServiceBinder.isPlayingLast()) {
                        showToast("当前已经最后一首");
                    } else {
                        tv_play_time.setText("00:00");
                        tv_total_time.setText("00:00");
                        audioServiceBinder.playNext();
                    }
                    //更新播放和暂停的背景
                    updatePlayBtnBg();
                }
                break;
            case R.id.iv_timer:
                showAllWindow();
                break;
            case R.id.iv_list:
                if (audioServiceBinder != null) {
                    showlistPop();
                }
                break;
            // This case belongs to the close button of the list popup, which initListPop wires to
            // this listener.
            case R.id.iv_close:
                popupWindow2.dismiss();
                break;
            // The backdrop and cancel views of the timer popup both just close it.
            case R.id.iv_view:
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            // Each timer option saves playMode 1 and its length in seconds (for example 30 * 60 =
            // 1800 for the second), closes the popup, and only then calls startTimer, so the
            // preferences are written first.
            case R.id.rl_15:
                SPUtils.saveData(MusicPlayActivity.this, "playMode", 1);
                SPUtils.saveData(MusicPlayActivity.this, TIME_SET, 15 * 60);
                popupWindow.dismiss();
                audioServiceBinder.startTimer();
                break;
            case R.id.rl_30:
                SPUtils.saveData(MusicPlayActivity.this, "playMode", 1);
                SPUtils.saveData(MusicPlayActivity.this, TIME_SET, 30 * 60);
                popupWindow.dismiss();
                audioServiceBinder.startTimer();
                break;
            case R.id.rl_45:
                SPUtils.saveData(MusicPlayActivity.this, "playMode", 1);
                SPUtils.saveData(MusicPlayActivity.this, TIME_SET, 45 * 60);
                popupWindow.dismiss();
                audioServiceBinder.startTimer();
                break;
            case R.id.rl_60:
                SPUtils.saveData(MusicPlayActivity.this, "playMode", 1);
                SPUtils.saveData(MusicPlayActivity.this, TIME_SET, 60 * 60);
                popupWindow.dismiss();
                audioServiceBinder.startTimer();
                break;
        }
    }


    /**
     * Queues a single track through LoadAllDownInfos. A missing image URL is replaced by the
     * string "nopic", and filetime is multiplied by 1000L so the product is computed as a long.
     * Progress comes back through the "startdown" and "downloadComplete" events.
     */
    private void downLoadMusic(MusicItem item) {
        ArrayList<GeDanGeInfo> mList = new ArrayList<>();
        if (item.imageurl == null) {
            item.imageurl = "nopic";
        }
        mList.add(new GeDanGeInfo(item.title, item.id + "",
                item.filesize, item.filepath, item.imageurl, item.filetime * 1000L, 0l));
        new LoadAllDownInfos(MusicPlayActivity.this, mList).execute();
    }

    /**
     * 注册广播
     */
    private void registerAudioBroadReceiver() {
        // One filter covers all seven actions the service sends; the receiver switches on the
        // action string.
        IntentFilter filter = new IntentFilter("action_prepared");
        filter.addAction("action_completion");
        filter.addAction("action_play");
        filter.addAction("action_pause");
        filter.addAction("action_error");
        filter.addAction("action_timer");
        filter.addAction("action_timer_end");
        audioBroadReceiver = new AudioBroadReceiver();
        // Android 13 起可注册为不导出：只接收本应用发出的广播，其他应用发出的同名广播不会送到这里
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(audioBroadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(audioBroadReceiver, filter);
        }
    }

    /**
     * Runs on the main thread, so it updates the views directly; several cases read the binder
     * assuming it is already connected.
     */
    private class AudioBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_prepared":
                    // A newly prepared track becomes the current id. Its download state and
                    // details are reloaded, so the title, share data and favorite flag follow the
                    // track the service actually plays.
                    MusicItem audioItem = (MusicItem) intent.getSerializableExtra("audioItem");
                    id = audioItem.id;
                    // 判断下载状态
                    getMusicForLocal(id);
                    // 加载音频信息
                    loadAudioInfo(id);
                    updatePlayBtnBg();
                    tv_play_time.setText("00:00");
                    tv_total_time.setText(StringUtils.formatVideoDuration(audioServiceBinder.getDuration()));
                    // The seek bar's max is the binder's duration, which keeps bar progress and
                    // seekTo in the same units.
                    audio_seekbar.setMax((int) audioServiceBinder.getDuration());
                    imageLoader.displayImage(audioItem.imageurl, iv_img, DisplayOptions.getOption());
                    imageLoader.displayImage(audioItem.imageurl, iv_bg, DisplayOptions.getOption());
                    break;
                // Play and pause both refresh the button, the rotation and the progress from the
                // service.
                case "action_play":
                    updatePlayBtnBg();
                    initSeekView();
                    break;
                case "action_pause":
                    updatePlayBtnBg();
                    initSeekView();
                    break;
                case "action_completion":
                    updatePlayBtnBg();
                    // After the last track ends the final position stays on screen; for any
                    // earlier track the times and bar are reset while the next one prepares.
                    if (!audioServiceBinder.isPlayingLast()) {
                        tv_play_time.setText("00:00");
                        tv_total_time.setText("00:00");
                        audio_seekbar.setProgress(0);
                    }
                    break;
                case "action_error":
                    showToast("播放失败,请稍后再试");
                    tv_play_time.setText("00:00");
                    tv_total_time.setText("00:00");
                    audio_seekbar.setProgress(0);
                    break;
                case "action_timer":
                    // Remaining time sent by the service. minute stays 0 until initPop runs, so no
                    // countdown label is touched before the timer popup has been built; any value
                    // that is not one of the four options is also ignored.
                    int time = intent.getIntExtra("time", 0);
                    switch (minute) {
                        case 15 * 60:
                            tv_15_djs.setText("(倒计时:" + MyUtil.formatDuration(time) + ")");
                            break;
                        case 30 * 60:
                            tv_30_djs.setText("(倒计时:" + MyUtil.formatDuration(time) + ")");
                            break;
                        case 45 * 60:
                            tv_45_djs.setText("(倒计时:" + MyUtil.formatDuration(time) + ")");
                            break;
                        case 60 * 60:
                            tv_60_djs.setText("(倒计时:" + MyUtil.formatDuration(time) + ")");
                            break;
                    }
                    break;
                // When the timer ends, the popup is closed if open and playMode is reset to 0.
                case "action_timer_end":
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    SPUtils.saveData(MusicPlayActivity.this, "playMode", 0);
                    break;
            }
        }
    }


    /**
     * 更新播放播放按钮
     */
    private void updatePlayBtnBg() {
        // Picks the icon and the rotation state from the service's actual playing state, so it is
        // safe to call after any control action or broadcast.
        if (audioServiceBinder != null) {
            iv_play.setImageDrawable(getResources().getDrawable(audioServiceBinder.isPlaying() ? R.drawable.audio_play : R.drawable.audio_pause));
            if (audioServiceBinder.isPlaying()) {
                startAnim();
            } else {
                pauseAnim();
            }
        }
    }

    /**
     * 根据当前播放进度更新进度条和时间
     */
    private void initSeekView() {
        // On the first call with a position above 0 this reports position 0 and clears the flag,
        // so nothing is drawn. For example, a service already at 1200 ms leaves the views
        // untouched once, and the next call shows 1200. A zero position or zero duration also
        // leaves the bar and times unchanged.
        if (audioServiceBinder != null) {
            int currentPosition;
            if (isFirstOpen == 0 && audioServiceBinder.getCurrentPosition() > 0) {
                currentPosition = 0;
                isFirstOpen = 1;
            } else {
                currentPosition = (int) audioServiceBinder.getCurrentPosition();
            }
            LogUtils.e("123", currentPosition + "-----");
            int total = (int) audioServiceBinder.getDuration();
            if (currentPosition != 0 && total != 0) {
                audio_seekbar.setMax(total);
                audio_seekbar.setProgress(currentPosition);
                tv_play_time.setText(StringUtils.formatVideoDuration(currentPosition));
                tv_total_time.setText(StringUtils.formatVideoDuration(total));
            }
        }
    }


    private void showAllWindow() {
        // A new view and popup are created on each tap, so the countdown labels always point at
        // the visible popup.
        View view = View.inflate(this, R.layout.pop_select_time, null);
        //创建popuWindows,设置宽度，高度
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        initPop(view);
        //弹出动画
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //获取焦点
        popupWindow.setFocusable(true);
        //点击外部要dismis。条件是必须设置背景
        popupWindow.setOutsideTouchable(true);
        //popupwindow加上背景图片
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //当弹出键盘时,不会挡住软键盘
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置显示的位置
        popupWindow.showAtLocation(iv_timer, Gravity.CENTER, 0, 0);
    }

    /**
     * Wires the four options, cancel and backdrop to this listener. The option matching the stored
     * timer length gets its countdown label shown and its text turned green; with no stored value
     * (0) none is highlighted.
     */
    public void initPop(View view) {
        rl_15 = (RelativeLayout) view.findViewById(R.id.rl_15);
        rl_30 = (RelativeLayout) view.findViewById(R.id.rl_30);
        rl_45 = (RelativeLayout) view.findViewById(R.id.rl_45);
        rl_60 = (RelativeLayout) view.findViewById(R.id.rl_60);
        tv_15 = (TextView) view.findViewById(R.id.tv_15);
        tv_30 = (TextView) view.findViewById(R.id.tv_30);
        tv_45 = (TextView) view.findViewById(R.id.tv_45);
        tv_60 = (TextView) view.findViewById(R.id.tv_60);
        tv_15_djs = (TextView) view.findViewById(R.id.tv_15_djs);
        tv_30_djs = (TextView) view.findViewById(R.id.tv_30_djs);
        tv_45_djs = (TextView) view.findViewById(R.id.tv_45_djs);
        tv_60_djs = (TextView) view.findViewById(R.id.tv_60_djs);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        iv_view = view.findViewById(R.id.iv_view);
        rl_15.setOnClickListener(this);
        rl_30.setOnClickListener(this);
        rl_45.setOnClickListener(this);
        rl_60.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        iv_view.setOnClickListener(this);
        // The stored value is in seconds, so the cases below compare against 15 * 60 through 60 *
        // 60.
        minute = (int) SPUtils.getData(this, TIME_SET, 0);
        switch (minute) {
            case 15 * 60:
                tv_15_djs.setVisibility(View.VISIBLE);
                tv_15.setTextColor(getResources().getColor(R.color.kk_green));
                break;
            case 30 * 60:
                tv_30_djs.setVisibility(View.VISIBLE);
                tv_30.setTextColor(getResources().getColor(R.color.kk_green));
                break;
            case 45 * 60:
                tv_45_djs.setVisibility(View.VISIBLE);
                tv_45.setTextColor(getResources().getColor(R.color.kk_green));
                break;
            case 60 * 60:
                tv_60_djs.setVisibility(View.VISIBLE);
                tv_60.setTextColor(getResources().getColor(R.color.kk_green));
                break;
        }
    }

    private void showlistPop() {
        // Needs a connected binder, which the iv_list case checks before calling; the popup is
        // shown first and then filled by initListPop.
        View view = View.inflate(this, R.layout.pop_select_audiolist, null);
        //创建popuWindows,设置宽度，高度
        popupWindow2 = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        //弹出动画
        popupWindow2.setAnimationStyle(android.R.style.Animation_InputMethod);
        //获取焦点
        popupWindow2.setFocusable(true);
        //点击外部要dismis。条件是必须设置背景
        popupWindow2.setOutsideTouchable(true);
        //popupwindow加上背景图片
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        //当弹出键盘时,不会挡住软键盘
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置显示的位置
        popupWindow2.showAtLocation(iv_list, Gravity.CENTER, 0, 0);

        initListPop(view);
    }

    public void initListPop(View view) {
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        lv_audio_list = (ListView) view.findViewById(R.id.lv_audio_list);
        iv_close.setOnClickListener(this);
        // Takes the service's current index and list, so the adapter highlights and scrolls to the
        // track actually playing.
        currentPosition = audioServiceBinder.getPosition();
        popupList = audioServiceBinder.getPlayList();
        MusicListAdapter adapter = new MusicListAdapter(popupList, currentPosition);
        lv_audio_list.setAdapter(adapter);
        lv_audio_list.setSelection(currentPosition);
        lv_audio_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a track restarts the service with the same list at the chosen index. The
                // rotation is paused until the prepared broadcast reports the new track.
                currentPosition = position;
                audioList = popupList;
                startedService();
                //动画暂停
                pauseAnim();
                popupWindow2.dismiss();
            }
        });
    }


    /**
     * service的连接
     */
    private class AudioServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stores the binder and syncs the seek bar right away, so a screen attached to a
            // running service shows progress without waiting for a broadcast.
            audioServiceBinder = (AudioPlayService.AudioServiceBinder) service;
            //进度的更新
            initSeekView();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder makes the handlers that check for null ignore taps until a new
            // connection arrives.
            audioServiceBinder = null;
        }
    }

    /**
     * 音频信息  网络请求
     */
    public void loadAudioInfo(long id) {
        // The access token is added only when logged in. The sign is computed last, over all the
        // other parameters, so it must stay after every put. The url string is built only for
        // logging; the request itself posts params.
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("music/details", params);
        LogUtils.logErro("=======url=====", url);
        GsonRequestPost<AudioPlayBean> gsonRequest = new GsonRequestPost<AudioPlayBean>(UrlBuilder.getInstance().makeRequest("music/details"),
                AudioPlayBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    /**
     * 请求到的数据
     */
    private Response.Listener<AudioPlayBean> LoadDataListener() {
        return new Response.Listener<AudioPlayBean>() {
            @Override
            public void onResponse(AudioPlayBean audioPlayBean) {
                // Responses with a non-zero code or no data are ignored without a message. On the
                // id-only path the views are not filled here; the later prepared broadcast calls
                // loadAudioInfo again with the flag cleared, and that response fills them.
                if (audioPlayBean.code == 0) {
                    if (audioPlayBean.data != null) {
                        data = audioPlayBean.data;
                        musicItem = new MusicItem();
                        musicItem.id = data.id;
                        musicItem.filepath = data.filepath;
                        musicItem.title = data.title;
                        musicItem.mpname = data.mpname;
                        musicItem.imageurl = data.imageurl;
                        musicItem.filesize = data.filesize;
                        musicItem.filetime = data.filetime;
                        if (isFromId) {
                            audioList.add(musicItem);
                            currentPosition = 0;
                            // 启动服务
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startedService();
                                }
                            }, 500);
                            isFromId = false;
                        } else {
                            tv_title.setText(data.title);
                            imageLoader.displayImage(data.imageurl,
                                    iv_img, DisplayOptions.getOption());
                            imageLoader.displayImage(data.imageurl,
                                    iv_bg, DisplayOptions.getOption());
                            shareInfo = data.shareinfo;
                            // Any non-zero favorite flag shows the collect button as selected.
                            iv_collect.setSelected((data.isaddtofavorite != 0));
                        }
                    }
                }
            }
        };
    }

    /**
     * 错误处理
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.ShowShort(MusicPlayActivity.this, R.string.network_failed);
            }
        };
    }

    /**
     * Calls the add endpoint when the track is not a favorite (flag 0) and the cancel endpoint
     * otherwise. The caller must ensure a login and loaded data. The dialog is shown after
     * queueing; Volley delivers callbacks on the main thread afterwards, so the dialog field is
     * already set when they close it.
     */
    private void httpCollect(long id) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl(data.isaddtofavorite == 0 ? "music/favorite/add" : "music/favorite/cancel", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(
                UrlBuilder.setUrl(data.isaddtofavorite == 0 ? "music/favorite/add" : "music/favorite/cancel"),
                BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean baseBean) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Success flips both the button and the stored flag, so the next tap calls the
                // other endpoint.
                if (baseBean.code == 0) {
                    if (data.isaddtofavorite == 0) {
                        iv_collect.setSelected(true);
                        data.isaddtofavorite = 1;
                    } else {
                        iv_collect.setSelected(false);
                        data.isaddtofavorite = 0;
                    }
                    showToast(baseBean.message);
                } else if (baseBean.code == 10001 || baseBean.code == 10002) {
                    // 需要重新登录
                    ShowLoginUtils.showLogin(MusicPlayActivity.this, 2);
                } else {
                    showToast(baseBean.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(MusicPlayActivity.this, rl_layout);
    }

    /**
     * 分享
     */
    private void share() {
        // Builds a web share from the fetched share fields; callers check that shareInfo is
        // non-null first.
        UMWeb web = new UMWeb(shareInfo.href);
        web.setTitle(shareInfo.title);
        web.setThumb(new UMImage(this, shareInfo.imageurl));
        web.setDescription(shareInfo.description);
        ShareUtils.show(rl_layout, this, 0, web);
    }


    public void startAnim() {
        // Runs only when no animator is running. It turns from currentValue - 360 to currentValue,
        // one turn per 10 s, so a cover paused at 90 degrees restarts at -270, which looks the
        // same as 90, and goes on from there without a jump.
        if (animator == null || !animator.isRunning()) {
            animator = ObjectAnimator.ofFloat(
                    iv_img, "Rotation",
                    currentValue - 360.0f, currentValue);
            animator.setDuration(10000);
            animator.setRepeatCount(Integer.MAX_VALUE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentValue = (float) animation.getAnimatedValue();
                }
            });
            animator.start();
        }
    }

    public void stopAnim() {
        // end() jumps to the final value; dropping the animator and resetting the angle to 0 makes
        // the next start begin a fresh turn.
        if (animator != null) {
            animator.end();
            animator = null;
        }
        currentValue = 0;
    }

    public void pauseAnim() {
        // cancel() stops at the current angle and keeps currentValue. Because the animator is no
        // longer running, the next startAnim builds a new one from that angle.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters everything set up in onCreate. The service keeps running if it was started,
        // since unbinding alone does not stop a started service.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopAnim();
        if (audioBroadReceiver != null) {
            unregisterReceiver(audioBroadReceiver);
        }
        if (connection != null && isBound) {
            unbindService(connection);
        }
    }
}
