/*
 * Shows a lock-screen music controller that drives AudioPlayService through a bound binder and
 * mirrors its state from broadcasts. onCreate lets the window appear over the keyguard, binds the
 * service and registers a receiver for the service's action strings, and onDestroy undoes both.
 * Button taps go through onClick to the binder. Both taps and broadcasts end in updatePlayBtnBg,
 * which redraws the play button from isPlaying(). Until onServiceConnected runs,
 * audioServiceBinder is null and the controls do nothing, while an "action_play" broadcast can
 * still fill in the title, lecturer name and image.
 */
package com.welvano.android.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvano.android.R;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class LockMusicActivity extends SwipeBackActivity implements View.OnClickListener{

    private SwipeBackLayout mSwipeBackLayout;



    @BindView(R.id.iv_pre)
    ImageView mIvPre;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_next)
    ImageView mIvNext;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.my_tc)
    TextView mMyTc;
    private boolean isplay;
    private AudioServiceConnection connection;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; every use checks it for null
     * because binding completes after bindService has already returned.
     */
    private AudioPlayService.AudioServiceBinder audioServiceBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together these flags let the activity show above the lock screen and ask the system to
        // dismiss a non-secure keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lockmusic);
        setSwipeBackEnable(true);
        mSwipeBackLayout = getSwipeBackLayout();
        // Only the left edge starts a swipe-back; with onBackPressed doing nothing, this swipe is
        // the gesture that closes the screen.
        mSwipeBackLayout.setEdgeTrackingEnabled(mSwipeBackLayout.EDGE_LEFT);
        // Binding must follow setContentView so that the annotated views can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        isplay = true;
        initView();
        // The connection must exist before initService hands it to bindService, and the same
        // object is passed to unbindService in onDestroy.
        connection = new AudioServiceConnection();
        initService();
        // The receiver is registered in onCreate and the service is bound there; both are
        // released in onDestroy.
        registerAudioBroadReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除 onCreate 里注册的广播和绑定的服务
        unregisterReceiver(audioBroadReceiver);
        unbindService(connection);
    }

    @Override
    public void onBackPressed() {
        // 锁屏界面屏蔽返回键
    }

    private void initView() {

    }

    /**
     * Handles the three buttons listed in the annotation; the activity also implements
     * View.OnClickListener, so the same method can serve as a plain listener.
     */
    @OnClick({R.id.iv_pre, R.id.iv_play, R.id.iv_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // With no binder yet, a tap does nothing and the button keeps its last drawable.
                if (audioServiceBinder != null) {
                    if (audioServiceBinder.isPlaying()) {
                        audioServiceBinder.pause();
                    } else {
                        // Start is only attempted once AudioPlayService reports a prepared source;
                        // otherwise the tap only refreshes the button.
                        if (AudioPlayService.isPrepared)
                            audioServiceBinder.start();
                    }
                    updatePlayBtnBg();
                }
                break;
            case R.id.iv_pre:
                // Prev and next drop taps that Utils.isFastDoubleClick() flags, so a quick burst
                // of taps does not each move a track.
                if (!Utils.isFastDoubleClick()){
                    if (audioServiceBinder != null) {
                        // At the first track the binder is not asked to move, and a short centered
                        // toast tells the user there is no earlier track.
                        if (audioServiceBinder.isPlayingFirst()) {
                            ToastUtils.ShowShortCenter(this, "当前已经是第一首");
                        } else {
                            audioServiceBinder.playPre();
                        }
                        updatePlayBtnBg();
                    }
                }

                break;
            case R.id.iv_next:
                if (!Utils.isFastDoubleClick()) {
                    if (audioServiceBinder != null) {
                        // Same guard at the end of the list: the last track produces a toast
                        // instead of playNext().
                        if (audioServiceBinder.isPlayingLast()) {
                            ToastUtils.ShowShortCenter(this, "当前已经最后一首");
                        } else {
                            audioServiceBinder.playNext();
                        }
                        updatePlayBtnBg();
                    }
                }

                break;
            default:
                break;
        }
    }


    private void initService() {
        Intent intent = new Intent(this, AudioPlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later
        // through connection.
        bindService(intent, connection, Service.BIND_AUTO_CREATE);
    }

    private void registerAudioBroadReceiver() {
        // Only these five action strings are delivered to onReceive; any other broadcast from the
        // service is never seen here.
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

    private AudioBroadReceiver audioBroadReceiver;

    private class AudioServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The returned IBinder is cast directly, so the service's onBind must return an
            // AudioPlayService.AudioServiceBinder.
            audioServiceBinder = (AudioPlayService.AudioServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After an unexpected disconnect the null binder turns every control into a no-op
            // until the system reconnects.
            audioServiceBinder = null;
        }
    }


    /**
     * The icon shows what a tap would do: lock_pause while playing, lock_play otherwise.
     */
    private void updatePlayBtnBg() {
        if (audioServiceBinder != null) {
            mIvPlay.setImageDrawable(getResources().getDrawable(audioServiceBinder.isPlaying() ? R.drawable.lock_pause : R.drawable.lock_play));
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may update views
     * directly.
     */
    private class AudioBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_prepared": // 准备完成
                    updatePlayBtnBg();
                    break;
                case "action_play": // 播放中
                    LogUtils.e("123","----播放中----");
                    // The current MusicItem is read as a Serializable extra under "audioItem"; the
                    // title and lecturer name come from it.
                    MusicItem audioItemPa = (MusicItem) intent.getSerializableExtra("audioItem");
                    mTvTitle.setText(audioItemPa.title);
                    if(TextUtils.isEmpty(audioItemPa.mpname)){//没有讲师名字就隐藏
                        mTvName.setVisibility(View.GONE);
                    }else{
                        mTvName.setVisibility(View.VISIBLE);
                        mTvName.setText(audioItemPa.mpname);
                    }
                    // audiotag 为 0 时显示讲师头像，否则显示音频图片
                    ImageLoader.getInstance().displayImage(BaseApplication.audiotag==0?audioItemPa.mpheadimageurl:audioItemPa.imageurl,
                            mIvImg, DisplayOptions.squareOption());
                    updatePlayBtnBg();
                    break;
                case "action_pause": // 暂停
                    updatePlayBtnBg();
                    break;
                case "action_completion": // 完成
                    updatePlayBtnBg();
                    break;
                case "action_error": // 错误
                    break;

                default:
                    break;
            }
        }
    }

}
