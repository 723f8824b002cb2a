/*
 * Plays audio items through AudioPlayService, which it binds and may also start, and shows play
 * controls, a seek bar and a two-page pager (transcript web page and play list), with favorite,
 * share and download actions. onCreate picks one of three entry paths from the "tag" and "id"
 * extras: attach to a service that is already running and reload the saved item, start the service
 * with a list handed over by the caller, or fetch one item by id over HTTP and then start the
 * service with a one-item list. The service reports its state through broadcasts, and
 * AudioBroadReceiver turns them into button, seek bar and time updates. On each "action_prepared"
 * the current id is replaced, and details and local download state are reloaded. The id, data,
 * musicItem and downloadStatus fields are rewritten by these callbacks and read by the click
 * handlers, while EventBus string events report download progress and ask for a transcript
 * refresh.
 */
package com.welvano.android.audio;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.WebViewActivity;
import com.welvano.android.adapter.ListFragmentPagerAdapter;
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
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.umeng.analytics.MobclickAgent;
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
 * 音频播放页面
 */

public class AudioPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only gets service broadcasts
     * while the activity exists.
     */
    private AudioBroadReceiver audioBroadReceiver;
    private AudioServiceConnection connection;
    /**
     * Holds the result of the last bindService call; onDestroy unbinds only when this is true.
     */
    private boolean isBound;
    /**
     * Null until onServiceConnected runs and set back to null on disconnect, so every use below
     * checks for null first.
     */
    private AudioPlayService.AudioServiceBinder audioServiceBinder;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;

    //播放控制
    @BindView(R.id.iv_pre)
    ImageView iv_pre;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    /**
     * Loading dialog created by showWindowsDialog and closed by dismissWindowsDialog on the first
     * "action_play" broadcast.
     */
    Dialog waitDialog;
    //播放进度
    @BindView(R.id.audio_seekbar)
    SeekBar audio_seekbar;
    /**
     * Last value from onProgressChanged; it is sent to the service only when the user lets go of
     * the thumb, not on every move.
     */
    private int seekProgress;
    /**
     * Index into audioList that is sent to the service; the download click refreshes it from the
     * binder.
     */
    private int currentPosition;
    @BindView(R.id.tv_play_time)
    TextView tv_play_time;
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;

    /**
     * Starts empty so the by-id path can append its single item; initData replaces it with the
     * caller's list.
     */
    private ArrayList<MusicItem> audioList = new ArrayList<MusicItem>();

    private AudioPlayBean.DataBean.ShareinfoBean shareInfo;
    /**
     * Id of the item on screen; 0 from the intent means no id was given and a list is expected
     * instead.
     */
    private long id;
    private AudioPlayBean.DataBean data;
    private LinearLayout dialog;
    /**
     * True only from the by-id path in onCreate until the first successful details response, so
     * that response starts the service exactly once.
     */
    private Boolean isFromId = false;
    /**
     * Transcript URL from the details response, loaded into webViewFragment and reloaded on the
     * "doctorattention_refresh" event.
     */
    private String transcript;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        registerAudioBroadReceiver();
        connection = new AudioServiceConnection();
        audioListFragment = new AudioListFragment();
        webViewFragment = new WebViewFragment();
        tag = getIntent().getIntExtra("tag", 0);
        id = getIntent().getLongExtra("id", 0);
        BaseApplication.audiotag = 0;
        // Tag 1 only binds and never calls startService, so it attaches to a service that is
        // already playing and takes the id from the saved "audioId" value.
        if (tag == 1) {
            initService();
            // Set to 1 so initSeekView shows the resumed position as soon as the binder connects,
            // rather than skipping the first non-zero position.
            isFirstOpen = 1;
            id = (Long) SPUtils.getData(this, "audioId", 0L);
            loadAudioInfo(id);
        } else {
            // Id 0 means the caller passed a list and start index; this path needs that list to be
            // present and non-empty, with currentPosition in range, or the lookup below throws.
            if (id == 0) {
                initData();
                startedService();
                id = audioList.get(currentPosition).id;
            } else {
                isFromId = true;
                loadAudioInfo(id);
            }
        }
        // Runs for all three paths with the id known at this point; in the tag 1 path that is the
        // saved id.
        getMusicForLocal(id);
        initViewpager();
        //播放进度改变的监听
        audio_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is ignored until the service is connected.
                if (audioServiceBinder != null) {
                    // The bar's max is set from getDuration, so seekProgress is in the same units
                    // the service expects.
                    audioServiceBinder.seekTo(seekProgress);
                    tv_play_time.setText(StringUtils.formatVideoDuration(audioServiceBinder.getCurrentPosition()));
                    tv_total_time.setText(StringUtils.formatVideoDuration(audioServiceBinder.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
            }
        });
    }

    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.iv_dot1)
    ImageView iv_dot1;
    @BindView(R.id.iv_dot2)
    ImageView iv_dot2;
    private ArrayList<Fragment> mFragments;
    private ListFragmentPagerAdapter mPagerAdapter;
    private AudioListFragment audioListFragment;
    private WebViewFragment webViewFragment;

    /**
     * 加载viewpager信息
     */
    private void initViewpager() {
        // With a limit of 2 and only two pages, both fragments stay in place, so setWebUrl and
        // updateItem can reach them even when their page is not visible.
        mViewpager.setOffscreenPageLimit(2);
        mFragments = new ArrayList<>();
        // Order fixes the page indexes: 0 is the transcript page and 1 is the list; onPageSelected
        // relies on this.
        mFragments.add(webViewFragment);
        mFragments.add(audioListFragment);
        mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setOnPageChangeListener(onPageChangeListener);
        iv_dot1.setSelected(true);
        iv_dot2.setSelected(false);

    }

    /**
     * Binds without starting, for the tag 1 path where the service is expected to be running
     * already.
     */
    private void initService() {
        Intent intent = new Intent(AudioPlayActivity.this, AudioPlayService.class);
        isBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    int tag;

    /**
     * 开始并绑定服务
     */
    private void startedService() {
        // Shows the loading dialog until the first "action_play" broadcast arrives.
        showWindowsDialog();
        Intent intent = new Intent(AudioPlayActivity.this, AudioPlayService.class);
        intent.putExtra("currentPosition", currentPosition);
        // The whole list goes in as a Serializable extra together with the start index, so the
        // service can move to the previous or next item by itself.
        intent.putExtra("audioList", audioList);
        isBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // Starting the service as well as binding it keeps playback running after onDestroy
        // unbinds.
        startService(intent);
    }

    /**
     * 获取与列表页面传递过来的数据
     */
    public void initData() {
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // If the extra is missing, audioList becomes null and the id lookup in onCreate fails, so
        // callers on the id-0 path must always supply it.
        audioList = (ArrayList<MusicItem>) getIntent().getSerializableExtra("audioList");
    }

    /**
     * Events are matched by exact string with the current id appended; with id 42 only
     * "downloadComplete42" or "startdown42" change the state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String string) {
        //下载完成
        if (string.equals("downloadComplete" + id)) {
            // downloadStatus codes: 0 means not downloaded, 1 means done and 2 means queued or
            // running; the iv_down click branches on them.
            downloadStatus = 1;
            iv_down.setImageResource(R.drawable.audio_load_already);
        }
        //开始下载
        if (string.equals("startdown" + id)) {
            downloadStatus = 2;
        }
        if (string.equals("doctorattention_refresh")) {
            webViewFragment.setWebUrl(transcript);
        }
    }

    private int downloadStatus;
    DownloadManager downloadManager;
    private List<DownloadTask> mList;
    private MusicItem musicItem;

    /**
     * 根据id获取本地的数据
     */
    public void getMusicForLocal(final long id) {
        // The database query runs off the main thread, and onPostExecute then sets downloadStatus
        // and the icon on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                downloadManager = DownloadManager.getInstance(AudioPlayActivity.this);
                mList = downloadManager.loadDownloadTaskFromDBById(id + "");
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Only the first stored task for this id is looked at; an empty or null result
                // counts as not downloaded.
                if (mList != null && mList.size() != 0) {
                    //下载成功了
                    if (mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_COMPLETED) {
                        downloadStatus = 1;
                        iv_down.setImageResource(R.drawable.audio_load_already);
                    } else if (mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_DOWNLOADING
                            || mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_INIT
                            || mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_ERROR
                            || mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_WAIT
                            || mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_PREPARE) {
                        // An error state is grouped with in-progress states, so it also shows the
                        // "downloading" toast instead of starting a new download.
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
     * ButterKnife routes clicks on these seven views here; several cases first log an analytics
     * event.
     */
    @OnClick({R.id.iv_collect, R.id.iv_back, R.id.iv_share, R.id.iv_down,
            R.id.iv_play, R.id.iv_pre, R.id.iv_next})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_collect:
                MobclickAgent.onEvent(this, "audio-collect");
                // Favorite needs a login; break leaves the switch without sending a request.
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(this);
                    break;
                }
                // data stays null until a details response arrives, so taps made earlier do
                // nothing.
                if (data != null) {
                    httpCollect(id);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                MobclickAgent.onEvent(this, "audio-share");
                if (shareInfo != null) {
                    share();
                }
                break;
            case R.id.iv_down:
                MobclickAgent.onEvent(this, "audio_download");
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(this);
                    break;
                }
                // Download works only once the service is connected, and it refreshes
                // currentPosition from the service first.
                if (audioServiceBinder != null) {
                    currentPosition = audioServiceBinder.getPosition();
                    if (downloadStatus == 0) {
                        // musicItem is built from the details response, so a tap made before that
                        // arrives does nothing.
                        if (musicItem != null) {
                            downLoadMusic(musicItem);
                        }
                    } else if (downloadStatus == 1) {
                        ToastUtils.ShowShort(getApplicationContext(), "已经下载过了");

                    } else {
                        ToastUtils.showCenter(getApplicationContext(), "正在下载中");
                    }
                }
                break;
            case R.id.iv_play:
                if (audioServiceBinder != null) {
                    if (audioServiceBinder.isPlaying()) {
                        audioServiceBinder.pause();


                    } else {
                        //Prepared状态才能播放音频
                        if (AudioPlayService.isPrepared) {
                            // isPrepared is a static flag on the service class, read here without
                            // going through the binder.
                            audioServiceBinder.start();
                        }
                    }
                    // The icon is updated at once from isPlaying; the play or pause broadcast
                    // updates it again later.
                    updatePlayBtnBg();
                }
                break;
            case R.id.iv_pre:
                // Debounces quick repeated taps so the service is not asked to skip several items
                // at once.
                if (!Utils.isFastDoubleClick()) {
                    if (audioServiceBinder != null) {
                        // At the first item only a toast is shown and playback is left as it is.
                        if (audioServiceBinder.isPlayingFirst()) {
                            showToast("当前已经是第一首");
                        } else {
                            // Times are cleared before the switch; the "action_prepared" broadcast
                            // fills in the new total.
                            tv_play_time.setText("00:00");
                            tv_total_time.setText("00:00");
                            audioServiceBinder.playPre();
                        }
                        updatePlayBtnBg();
                    }
                }
                break;
            case R.id.iv_next:
                if (!Utils.isFastDoubleClick()) {
                    if (audioServiceBinder != null) {
                        // At the last item only a toast is shown and playback is left as it is.
                        if (audioServiceBinder.isPlayingLast()) {
                            showToast("当前已经最后一首");
                        } else {
                            tv_play_time.setText("00:00");
                            tv_total_time.setText("00:00");
                            audioServiceBinder.playNext();
                        }
                        updatePlayBtnBg();
                    }
                }
                break;
            // Opens the transcript in a separate WebViewActivity with the isShow flag set to 1,
            // once details are loaded.
            case R.id.tv_article:
                if (data != null) {
                    Intent intent = new Intent(AudioPlayActivity.this, WebViewActivity.class);
                    intent.putExtra("href", data.transcript);
                    intent.putExtra("isShow", 1);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 下载该音频
     *
     * @param musicItem
     */
    private void downLoadMusic(MusicItem musicItem) {
        ArrayList<GeDanGeInfo> mList = new ArrayList<>();
        // Replaces a null image URL with "nopic" on the shared musicItem itself, so later
        // downloads of this item see it too.
        if (musicItem.imageurl == null) {
            musicItem.imageurl = "nopic";
        }
        // filetime is multiplied by 1000L, so the product is a long and cannot overflow int; for
        // example 185 becomes 185000.
        mList.add(
                new GeDanGeInfo(
                        musicItem.title,
                        "" + musicItem.id,
                        musicItem.filesize,
                        musicItem.filepath,
                        musicItem.mpheadimageurl,
                        musicItem.filetime * 1000L,
                        1));
        // Hands the one-item list to LoadAllDownInfos, which runs as a background task.
        new LoadAllDownInfos(this,
                mList).execute();
    }

    /**
     * 注册广播，用于刷新播放状态
     */
    private void registerAudioBroadReceiver() {
        // These five action names match the cases handled in AudioBroadReceiver.onReceive.
        IntentFilter intentFilter = new IntentFilter("action_prepared");
        intentFilter.addAction("action_completion");
        intentFilter.addAction("action_play");
        intentFilter.addAction("action_pause");
        intentFilter.addAction("action_error");
        audioBroadReceiver = new AudioBroadReceiver();
        // Android 13 起可注册为不导出：只接收本应用发出的广播，其他应用发出的同名广播不会送到这里
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(audioBroadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(audioBroadReceiver, intentFilter);
        }

    }

    /**
     * 当前播放状态更改
     */
    private void updatePlayBtnBg() {
        // The icon follows the binder's isPlaying; nothing changes while the service is not
        // connected.
        if (audioServiceBinder != null) {
            if (audioServiceBinder.isPlaying()) {
                iv_play.setImageDrawable(getResources().getDrawable(R.drawable.audio_play));
            } else {
                iv_play.setImageDrawable(getResources().getDrawable(R.drawable.audio_pause));
            }
        }
    }

    /**
     * 0 until initSeekView has skipped its first non-zero position; the tag 1 path sets it to 1 at
     * the start.
     */
    private int isFirstOpen = 0;

    /**
     * 初始化进度条
     */
    private void initSeekView() {
        if (audioServiceBinder != null) {
            int duration;
            int currentPosition;
            // On the first call that sees a position above 0, the local position is forced to 0,
            // so the check below skips the update; later calls use the real position. This local
            // variable hides the field of the same name.
            if (isFirstOpen == 0 && audioServiceBinder.getCurrentPosition() > 0) {
                currentPosition = 0;
                isFirstOpen = 1;
            } else {
                currentPosition = (int) audioServiceBinder.getCurrentPosition();
            }
            duration = (int) audioServiceBinder.getDuration();
            // Both values must be non-zero: a position of 0 with a duration of 180000 leaves the
            // bar and labels unchanged.
            if (currentPosition != 0 && duration != 0) {
                audio_seekbar.setMax(duration);
                audio_seekbar.setProgress(currentPosition);

                tv_play_time.setText(StringUtils.formatVideoDuration(currentPosition));
                tv_total_time.setText(StringUtils.formatVideoDuration(duration));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (audioBroadReceiver != null) {
            unregisterReceiver(audioBroadReceiver);
        }
        // isBound is cleared before unbinding so a second pass cannot unbind twice.
        if (connection != null && isBound) {
            isBound = false;
            unbindService(connection);
        }
    }

    /**
     * 根据id加载HTTP请求
     */
    public void loadAudioInfo(long id) {
        // Default params come first, the token only when logged in, then the id, and the sign is
        // added last because it is computed over all entries already in the map.
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        //音讯id
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));

        // This URL is only logged; the request below posts to makeRequest("voice/details") with
        // the same params.
        String url = UrlBuilder.getInstance().showUrl("voice/details", params);
        LogUtils.logErro("=======url=====", url);
        GsonRequestPost<AudioPlayBean> gsonRequest = new GsonRequestPost<AudioPlayBean>(UrlBuilder.getInstance().makeRequest("voice/details"),
                AudioPlayBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    private Response.Listener<AudioPlayBean> LoadDataListener() {

        return new Response.Listener<AudioPlayBean>() {
            @Override
            public void onResponse(AudioPlayBean response) {
                // Fields change only on code 0 with non-null data; other responses are dropped
                // without a message.
                if (response.code == 0 && response.data != null) {
                    data = response.data;
                    shareInfo = data.shareinfo;
                    transcript = data.transcript;
                    // A MusicItem copy of the details, used as the download source and as the
                    // one-item list on the by-id path.
                    musicItem = new MusicItem();
                    musicItem.id = data.id;
                    musicItem.filepath = data.filepath;
                    musicItem.title = data.title;
                    musicItem.mpname = data.mpname;
                    musicItem.imageurl = data.imageurl;
                    musicItem.filesize = data.filesize;
                    musicItem.mpheadimageurl = data.mpheadimageurl;
                    musicItem.filetime = data.filetime;
                    // By-id path: the item is appended at index 0 and the service is started 500
                    // ms later through a Handler; isFromId is cleared so later reloads do not
                    // append again.
                    if (isFromId) {
                        audioList.add(musicItem);
                        currentPosition = 0;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startedService();
                            }

                        }, 500);
                        isFromId = false;
                    } else {
                        // The favorite icon is set only outside the first by-id response; the
                        // "action_prepared" reload that follows sets it then.
                        iv_collect.setSelected(data.isaddtofavorite == 0 ? false : true);
                    }
                    if (transcript != null) {
                        webViewFragment.setWebUrl(transcript);
                    }
                }
            }
        };

    }

    private Response.ErrorListener DataErrorListener() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network failure is reported with the same short toast.
                ToastUtils.ShowShort(AudioPlayActivity.this, R.string.network_failed);
            }
        };

    }

    /**
     * 收藏音频,请求网络操作
     *
     * @param id
     */
    private void httpCollect(long id) {
        // Reads the access token without checking login; the iv_collect case ensures the user is
        // logged in before calling this.
        Map<String, String> params = new HashMap<String, String>();

        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));

        // Read before sending: 0 selects the add endpoint, any other value selects cancel.
        int isaddtofavorite = data.isaddtofavorite;

        // This URL is only logged; the request posts to the endpoint chosen by the same rule.
        String url = UrlBuilder.getInstance().showUrl(isaddtofavorite == 0 ? "voice/favorite/add"
                : "voice/favorite/cancel", params);
        LogUtils.logErro(TAG, url);

        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl(isaddtofavorite == 0 ? "voice/favorite/add"
                : "voice/favorite/cancel"), BaseStringBean.class, null,
                new Response.Listener<BaseStringBean>() {

                    @Override
                    public void onResponse(BaseStringBean response) {
                        // Closes the progress view opened at the end of this method, both on
                        // success and on network error.
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            // On success the local flag and icon are flipped instead of fetching
                            // the details again.
                            if (data.isaddtofavorite == 0) {
                                iv_collect.setSelected(true);
                                data.isaddtofavorite = 1;
                            } else {
                                iv_collect.setSelected(false);
                                data.isaddtofavorite = 0;
                            }
                            showToast(response.message);
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(AudioPlayActivity.this, 2);
                        } else {
                            showToast(response.message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        showToast(getString(R.string.network_failed));
                    }
                }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The dialog is created after queuing; the response is handled later on the main thread,
        // so Close gets this dialog.
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }

    /**
     * 分享音频
     */
    private void share() {
        // Share data comes from the details response; the iv_share case checks that shareInfo is
        // not null before calling this.
        String href = ShareUtils.setHref(shareInfo.href);
        UMWeb web = new UMWeb(href);
        web.setTitle(shareInfo.title);//标题
        web.setThumb(new UMImage(this, shareInfo.imageurl));  //缩略图
        web.setDescription(shareInfo.description);//描述
        // Opens the share panel on top of rl_layout, passing the current id.
        ShareUtils.show(rl_layout, this, 0, web, 1, id);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int state) {
            // Page 0 is the transcript page, so the first dot is selected there, and the second on
            // any other page.
            if (state == 0) {
                iv_dot1.setSelected(true);
                iv_dot2.setSelected(false);
            } else {
                iv_dot1.setSelected(false);
                iv_dot2.setSelected(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 音频播放服务广播
     */
    private class AudioBroadReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_play":
                    // The first play event closes the loading dialog opened by startedService.
                    dismissWindowsDialog();
                    updatePlayBtnBg();
                    initSeekView();
                    break;
                case "action_pause":
                    updatePlayBtnBg();
                    initSeekView();
                    break;
                case "action_completion":
                    updatePlayBtnBg();
                    //当前不是最后一首的时候，需要重置ui
                    if (audioServiceBinder != null && !audioServiceBinder.isPlayingLast()) {
                        tv_play_time.setText("00:00");
                        tv_total_time.setText("00:00");
                        audio_seekbar.setProgress(0);
                    }
                    break;
                case "action_error":
                    // On error the toast is shown and the bar and times go back to zero.
                    showToast("播放失败,请稍后再试");
                    tv_play_time.setText("00:00");
                    tv_total_time.setText("00:00");
                    audio_seekbar.setProgress(0);

                    break;
                case "action_prepared":
                    // The service sends the item it just prepared; taking its id moves later
                    // favorite, share and download actions to that item.
                    MusicItem audioItem = (MusicItem) intent.getSerializableExtra("audioItem");
                    id = audioItem.id;
                    getMusicForLocal(id);
                    // Reloads details so data, shareInfo, musicItem and the favorite icon match
                    // the new item.
                    loadAudioInfo(id);
                    //更新播放按钮
                    updatePlayBtnBg();
                    tv_play_time.setText("00:00");
                    if (audioServiceBinder != null) {
                        tv_total_time.setText(StringUtils.formatVideoDuration(audioServiceBinder.getDuration()));
                        // The bar's max is set from the new duration before the progress is reset
                        // to 0.
                        audio_seekbar.setMax((int) audioServiceBinder.getDuration());
                    }
                    audio_seekbar.setProgress(0);
                    //更新列表对勾
                    audioListFragment.updateItem();
                    break;
            }
        }
    }

    /**
     * 播放服务连接
     */
    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Casts to AudioServiceBinder, so the service must return that binder type from
            // onBind.
            audioServiceBinder = (AudioPlayService.AudioServiceBinder) iBinder;
            // Fills in the seek bar at once, which matters in the tag 1 path where playback may
            // already be running.
            initSeekView();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            audioServiceBinder = null;
        }
    }

    /**
     * 显示进度条
     */
    public void showWindowsDialog() {
        // Without a network connection no dialog is shown at all.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!isFinishing()) {
                // A dialog that is already showing is kept, so repeated calls do not stack
                // dialogs.
                if (waitDialog != null && waitDialog.isShowing()) {

                } else {
                    waitDialog = new Dialog(this, R.style.loading_dialog2);
                    waitDialog.setContentView(R.layout.progressdialoglayout);
                    waitDialog.setCanceledOnTouchOutside(false);
                    ImageView image = (ImageView) waitDialog.findViewById(R.id.img_img);
                    Animation mAnimation = AnimationUtils.loadAnimation(this,
                            R.anim.loading_animation);
                    if (waitDialog.isShowing()) {
                        return;
                    }
                    image.startAnimation(mAnimation);
                    waitDialog.show();
                }
            }
        }
    }

    /**
     * 关闭等待窗口
     */
    public void dismissWindowsDialog() {
        // Does nothing if no dialog was created or the activity is finishing.
        if (waitDialog != null) {
            if (waitDialog.isShowing() && (!isFinishing())) {
                waitDialog.dismiss();
            }
        }
    }
}
