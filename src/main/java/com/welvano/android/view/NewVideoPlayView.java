/*
 * Embeds a MediaPlayer in a TextureView and overlays controls that play, pause, seek, show loading
 * and show the time. Opening the video follows the surface: when the TextureView's surface becomes
 * available, openVideo builds a new MediaPlayer and prepares it asynchronously, and onPrepared
 * starts a 222 ms timer and begins playback. Timer ticks, show and hide requests all go through
 * one main-thread Handler, which refreshes the time labels, the seek bar and the controller's
 * visibility. In full screen, horizontal swipes seek and vertical swipes change the music volume.
 * Button taps and player errors go to the host through a MediaPlayerImpl listener, so
 * setMediaPlayerListenr must be called before any click or error arrives.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.LogUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放view
 */
public class NewVideoPlayView extends RelativeLayout
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener
        , MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener
        , View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Callbacks to the hosting screen. onClick forwards the button taps to them, and onError
     * forwards MediaPlayer errors. None of the calls checks the listener for null.
     */
    public interface MediaPlayerImpl {

        /**
         * 发生错误
         */
        void onError();

        /**
         * 放大点击
         */
        void onExpend();

        /**
         * 缩小点击
         */
        void onShrik();

        /**
         * 收藏点击
         */
        void onCollect();

        /**
         * 分享点击
         */
        void onShare();

        /**
         * 赞
         */
        void onZan();

        /**
         * 退出全屏的点击事件！
         */
        void onBack();
    }

    private RelativeLayout controller_layout;
    private ImageView pause;
    //小屏幕播放的时间
    private TextView media_current_time, media_totle_time, press_media_currentTime;

    //放大和缩小
    private ImageView expand, shrink;
    // 视频滑动位置
    private SeekBar mProgressSeekBar;
    //横屏需要隐藏的view
    private RelativeLayout rl_orientation_top;
    private RelativeLayout rl_progress;  //  全屏快进快退的
    private RelativeLayout rl_voice;   //全屏声音改变
    //返回按钮
    private ImageView iv_topback;
    //全屏界面文字标题

    private TextView tv_top_title, press_durtain_text;
    private SeekBar press_media_progress;


    //加载时显示的进度条
    private FrameLayout progress_bar_layout;
    //快进快退的方向
    private ImageView iv_direct;

    //点赞 分享 收藏
    private ImageView iv_zan, iv_share, iv_collect;
    //更换声音大小的
    private ProgressBar pb_vertical_simple_shape;

    private AudioManager mAudioManager;

    private TextureView textureView;

    private MediaPlayer mediaPlayer;
    private Surface mSurface;
    private String url;
    private Timer mUpdateTimer;
    private TimerTask mTimerTask;
    /**
     * Holds one of the STATE_* constants. isPlayState reads it, together with a non-null
     * mediaPlayer, before any call on the player.
     */
    private int mCurrentState = STATE_IDLE;

    /**
     * Latest buffering percentage from onBufferingUpdate. updateProgress draws it as the seek
     * bar's secondary progress on each timer tick.
     */
    private int mSecProgress; // 视频缓冲位置
    /**
     * Changed only through isFullScreen(boolean). It gates swipe gestures in onTouchEvent and
     * parent interception in dispatchTouchEvent.
     */
    private boolean isFullScreen; // true横屏  false 竖屏

    private MediaPlayerImpl mediaPlayerListenr;





    /**
     * 更新播放时间
     */
    private static final int PROGRESS_MSG = 222;
    /**
     * 显示controller
     */
    private static final int SHOW_MSG = 0;
    /**
     * 隐藏controller
     */
    private static final int HIDE_MSG = 111;
    /**
     * 显示控制条的时间  默认3s
     */
    private static final int SHOW_DELETE_TIME = 3000;
    /** 视频准备 */
    private static final int STATE_PREPARING = 2;
    /** 视频准备完毕*/
    private static final int STATE_PREPARED=3;
    /** 播放开始 */
    private static final int STATE_PLAYING = 4;
    /** 播放暂停 */
    private static final int STATE_PAUSE = 5;
    /** 播放完成 */
    private static final int STATE_COMPLETED = 6;
    /** 播放结束 */
    private static final int STATE_END = 7;
    /**
     * 播放错误
     */
    private static final int STATE_ERROR = -1;
    /**
     * 播放未开始
     */
    private static final int STATE_IDLE = 0;
    /**
     * 初始化完毕
     */
    private static final int STATE_INITIALIZED = 1;
    /**
     * Locks a swipe to one axis once it passes 50 px, so a drag that starts as a seek cannot
     * become a volume change. ACTION_UP clears it.
     */
    private boolean isChooseDirect;
    private float beginX;
    private float beginY;
    /**
     * Maximum STREAM_MUSIC index, read again on every ACTION_DOWN and used to turn the volume
     * percentage back into an index.
     */
    private float streamMaxVolume;
    private int    currentVoice; // 滑动时候记录的音量的 百分比
    /**
     * X of the previous MOVE event, used only to pick the fast-forward or rewind icon. It is reset
     * to 0 on ACTION_UP, so the first move of a drag is compared against 0.
     */
    private float oldEndX;
    /**
     * Playback position at ACTION_DOWN as a percentage from 0 to 100. Horizontal swipes measure
     * from this base.
     */
    private int showProgress;  // 点击屏幕最初的进度的百分比
    int changeType = 0;    //0 屏幕点击（屏幕控制条显示隐藏）  1 屏幕滑动改变进度 2屏幕滑动改变声音

    /**
     * Every constructor inflates the layout and binds the views through initView before the view
     * is used.
     */
    public NewVideoPlayView(Context context) {
        super(context);
        initView(context);
    }

    public NewVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Inflates the layout into this view and binds each child view. It registers this class as the
     * listener for the surface, the clicks and the seek bar, so all events arrive at the
     * overridden methods below.
     */
    private void initView (Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.new_play_and_controller_view, this);

        textureView =  findViewById(R.id.play_view);
        controller_layout =  findViewById(R.id.controller_layout);
        pause =  findViewById(R.id.btn_pause);
        media_current_time =  findViewById(R.id.media_currentTime);
        media_totle_time =  findViewById(R.id.durtain_text);
        expand =  findViewById(R.id.btn_expand);
        shrink =  findViewById(R.id.btn_shrink);
        mProgressSeekBar =  findViewById(R.id.media_progress);
        progress_bar_layout =  findViewById(R.id.progress_bar_layout);
        textureView.setSurfaceTextureListener(this);
        rl_orientation_top =  findViewById(R.id.rl_orientation_top);
        iv_topback =  findViewById(R.id.iv_topback);
        iv_topback.setOnClickListener(this);
        tv_top_title =  findViewById(R.id.tv_top_title);

        rl_progress =  findViewById(R.id.rl_progress);
        press_durtain_text =  findViewById(R.id.press_durtain_text);
        press_media_currentTime =  findViewById(R.id.press_media_currentTime);
        press_media_progress =  findViewById(R.id.press_media_progress);
        iv_direct =  findViewById(R.id.iv_direct);

        iv_share =  findViewById(R.id.iv_share);
        iv_collect =  findViewById(R.id.iv_collect);
        iv_zan =  findViewById(R.id.iv_zan);

        pause.setOnClickListener(this);
        shrink.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        expand.setOnClickListener(this);
        mProgressSeekBar.setOnSeekBarChangeListener(this);

        // While a finger drags the seek bar, the parent may not steal the gesture, for example to
        // scroll a list. Returning false leaves the SeekBar's own touch handling in place.
        mProgressSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                return false;
            }
        });
        // Clicks on this container reach onClick, which matches none of its cases and so only
        // restarts the controller's auto-hide timer.
        findViewById(R.id.ll_button_seek).setOnClickListener(this);

        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        pb_vertical_simple_shape = (ProgressBar) findViewById(R.id.pb_vertical_simple_shape);

        mAudioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
    }

    //设置标题
    public void setTitle(String title){
        tv_top_title.setText (title);
    }


    /**
     * Sets an absolute STREAM_MUSIC index from 0 to the stream maximum. FLAG_SHOW_UI makes the
     * system show its volume panel on each change.
     */
    private void adjustVolume(int num) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, num, AudioManager.FLAG_SHOW_UI);
    }

    // *** mediaplayer 相关方法    ********************************************************************************************************************

    /**
     * 设置视频地址
     * @param url 视频地址
     */
    public void setUrl(String url){
        this.url=url;
    }

    /**
     * 设置播放器监听
     * @param mediaPlayerListenr
     */
    public void setMediaPlayerListenr(MediaPlayerImpl mediaPlayerListenr) {
        this.mediaPlayerListenr = mediaPlayerListenr;
    }

    /**
     * True for IDLE, INITIALIZED, PREPARED, PLAYING, PAUSE and COMPLETED while a player exists.
     * openVideo sets IDLE and INITIALIZED and then PREPARING in one call, so from outside the
     * player counts as usable only after onPrepared.
     */
    private boolean isPlayState() {
        if(mediaPlayer!=null&&mCurrentState != STATE_ERROR
                && mCurrentState != STATE_END && mCurrentState != STATE_PREPARING ){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the media player to the initial state, when this mediaplayer
     * is in the Initialized, Prepared, Started, Paused, Stopped,
     * PlaybackCompleted, or Error states.
     * 播放器初始化
     */
    private void release() {
        // Sets END so that isPlayState turns false and later play, seek or position calls skip the
        // player that was released.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_END;
        }
    }

    /**
     * Shows the controller now and schedules a hide after SHOW_DELETE_TIME. It removes any pending
     * hide first, so each call starts a full 3 s window again.
     */
    private void sendShowOrHideMsg(){
        mHandler.sendEmptyMessage(SHOW_MSG);
        mHandler.removeMessages(HIDE_MSG);
        mHandler.sendEmptyMessageDelayed(HIDE_MSG, SHOW_DELETE_TIME);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In full screen this view claims every touch stream so that the swipe gestures are not
        // intercepted. Otherwise the parent may intercept as usual.
        if (isFullScreen) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    //点击屏幕让控制器 消失 & 左右滑动改变快进和快退
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Turns the current volume into a percentage. For example, index 6 of a maximum of
                // 15 gives 0.4, so currentVoice is 40.
                float volumeRatio = (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/streamMaxVolume);
                currentVoice = (int) (volumeRatio * 100);

                beginX = event.getX();
                beginY = event.getY();
                int currentTime = getCuttentPosition();
                press_media_currentTime.setText(formatPlayTime(currentTime));
                int totleTime = getDuration();

                // Example: position 30000 ms of 120000 ms gives showProgress 25. With no usable
                // player the position is 0, so the result is 0 as well. The clamps guard against
                // values outside 0 to 100.
                if (totleTime!=0){
                    showProgress = currentTime*100/totleTime;
                }else {
                    showProgress = 0;
                }
                if (showProgress<0){
                    showProgress = 0;
                }
                if (showProgress>100){
                    showProgress = 100;
                }
                press_media_progress.setProgress(showProgress);
                break;
            case MotionEvent.ACTION_MOVE:

                if (isFullScreen) {

                    float endX = event.getX();
                    float endY = event.getY();

                    float distance_right = endX - beginX;
                    float distance_left = beginX - endX;
                    float distance_down = endY - beginY;
                    float distance_up = beginY - endY;

                    if (!isChooseDirect) {

                        // The first axis to move more than 50 px from the touch-down point fixes
                        // changeType for the rest of the gesture.
                        if (distance_right > 50 || distance_left > 50) {
                            //左右滑动
                            Log.e("kktest", "左右滑动");
                            isChooseDirect = true;
                            changeType = 1;
                        } else if (distance_down > 50 || distance_up > 50) {
                            //上下滑动
                            Log.e("kktest", "上下滑动");
                            isChooseDirect = true;
                            changeType = 2;

                        }
                    }
                    if (changeType == 1) {

                        //左右滑动---改变进度
                        LogUtils.logErro("kktest", distance_right+"进度");
                        rl_progress.setVisibility(View.VISIBLE);


                        // The icon follows the direction since the last move event, not since the
                        // touch-down, so reversing mid-drag flips it.
                        if (endX-oldEndX>0){
                            iv_direct.setImageResource(R.drawable.kuaijin);
                        }else {
                            iv_direct.setImageResource(R.drawable.kuaitui);
                        }


                        // 1000 px of horizontal travel equals 100 %. For example, showProgress 25
                        // and a 200 px drag to the right (distance_left -200) give 25 + 20 = 45.
                        endProgress = showProgress - distance_left / 1000 * 100;
                        if (endProgress<0){
                            endProgress = 0;
                        }else if (endProgress>100){
                            endProgress = 100;
                        }


                        press_media_progress.setProgress((int)endProgress);
                        // Converts the preview percentage to milliseconds for the overlay label.
                        // For example, 45 % of 120000 ms is 54000 ms, shown as 00:54. The player
                        // is not moved until ACTION_UP.
                        int playTime = (int) (endProgress*getDuration()/100);
                        press_media_currentTime.setText (formatPlayTime(playTime));

                    } else if (changeType == 2) {
                        //上下滑动---改变声音
                        rl_voice.setVisibility(View.VISIBLE);
                        // Every 5 px of vertical travel is one percentage point, and moving down
                        // lowers the volume. For example, currentVoice 40 and 100 px down give 20,
                        // while 100 px up gives 60.
                        endVoice = currentVoice-(int) distance_down/5;
                        if (endVoice<0){
                            endVoice = 0;
                        }else if(endVoice>100){
                            endVoice = 100;
                        }
                        LogUtils.logErro("kktest", endVoice+"endVoice");

                        pb_vertical_simple_shape.setProgress(endVoice);
                        float endVoiceProgress = endVoice/100.f;
                        // Maps the percentage back to a stream index. For example, 20 % of a
                        // maximum of 15 is 3.0, truncated to index 3.
                        float endVolume = streamMaxVolume*endVoiceProgress;
                        LogUtils.logErro("kktest", endVolume+"shengyin");

                        adjustVolume((int) endVolume);

                    }
                    oldEndX = endX;
                }
                break;
            case MotionEvent.ACTION_UP:
                //左右滑动一次重置一位置
                oldEndX = 0;

                // A tap without a swipe toggles the controller, but only when the player is
                // usable. Showing it also schedules the auto-hide.
                if (changeType == 0) {
                    if (isPlayState()){
                        int visibility= controller_layout.getVisibility();
                        if (visibility==View.VISIBLE){
                            controller_layout.setVisibility(View.GONE);
                            pause.setVisibility(View.GONE);
                        }else {
                            controller_layout.setVisibility(View.VISIBLE);
                            pause.setVisibility(View.VISIBLE);
                            sendShowOrHideMsg();
                        }
                    }
                }else if (changeType==1) {
                    // Marks the following setProgress as a gesture seek, so onProgressChanged
                    // performs the seek once. Timer-driven setProgress calls leave this flag false
                    // and cause no seek.
                    fromGesture = true;
                    LogUtils.logErro("kktest", endProgress+"endProgress");

                    mProgressSeekBar.setProgress((int)endProgress);
                    endProgress = 0;
                }

                // Clears the gesture state and hides both overlays, so the next ACTION_DOWN starts
                // fresh.
                isChooseDirect = false;
                rl_voice.setVisibility(View.GONE);
                rl_progress.setVisibility(View.GONE);
                changeType = 0;

                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this view after ACTION_DOWN.
        return true;
    }

    /**
     * endVoice and endProgress carry the last swipe result from ACTION_MOVE to ACTION_UP.
     * fromGesture is the one-shot flag read by onProgressChanged.
     */
    private int endVoice;
    private float endProgress;
    private boolean fromGesture;

    /**
     * 视频停止 播放
     */
    public void stop() {
        // Posts "lock" to EventBus, then resets and releases the player and marks it END. The
        // button icon is then refreshed. All pending handler messages are cleared, so no
        // timer-driven update touches the released player.
        if (mediaPlayer!=null){
            // Stopping also hides the TextureView, and openVideo makes it visible again.
            EventBus.getDefault().post("lock");
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_END;
            setPlayBtn();
            stopUpdateTimer();
            mHandler.removeCallbacksAndMessages(null);
            textureView.setVisibility(GONE);
            Log.i("YY","被停了");

        }
    }


    /**
     *  播放
     */
    public void play() {
        // Starts playback only from a usable state. From COMPLETED this restarts the player, and
        // the update timer is still running.
        if (isPlayState()){
            EventBus.getDefault().post("unlock");
            EventBus.getDefault().post("closelock");
            mediaPlayer.start(); //播放
            mCurrentState = STATE_PLAYING;
            Log.i("TAG", "PLAYING");

        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Does nothing unless the player is usable and actually playing, so a repeated call leaves
        // the state as PAUSE.
        if (isPlayState()&&mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mCurrentState = STATE_PAUSE;
        }
    }

    /**
     * 暂停/播放
     */
    private void playOrPause() {
        // Toggles by asking the player whether it is playing, not by reading mCurrentState. The
        // button image is refreshed even when the player is not usable.
        if (isPlayState()){
            //播放状态
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mCurrentState = STATE_PAUSE;
            } else {
                mediaPlayer.start();
                mCurrentState = STATE_PLAYING;
            }
        }
        setPlayBtn();
    }

    /**
     * 获取总的播放时长
     * @return
     */
    public int getDuration() {
        // Returns -1 instead of calling the player when it is not usable, for example while
        // preparing or after stop.
        return isPlayState()? mediaPlayer.getDuration():-1;
    }


    /**
     * 获取当前的播放进度，单位Ms
     * @return
     */
    public int getCuttentPosition() {
        // Returns 0 when the player is not usable, which keeps progress calculations at 0 rather
        // than touching a released player.
        return isPlayState()?mediaPlayer.getCurrentPosition():0;
    }

    /**
     * 拖动到指定时长
     * @param msec 时长
     */
    public void seekTo(int msec){
        // The seek is ignored when the player is not usable, with no error.
        if (isPlayState()){
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * 视频是否播放
     * @return
     */
    public boolean isPlaying() {
        return isPlayState()&&mediaPlayer.isPlaying();
    }

    //   设置暂停 /开始键的图片！
    private void setPlayBtn() {
        // The image follows the player's real playing flag, so the handler can call this after
        // every show or hide and stay correct.
        if (isPlaying()) {
            pause.setImageResource(R.drawable.newplay_pause);
        } else {
            pause.setImageResource(R.drawable.newplay);
        }
    }

    /**
     * 点赞状态设置
     * @param isZan
     */
    public void setZanState(Boolean isZan) {
        iv_zan.setImageResource(isZan?R.drawable.icon_video_zan_already:R.drawable.icon_video_zan);
    }

    /**
     * 收藏状态设置
     * @param isCollect
     */
    public void setCollectState(Boolean isCollect) {
        iv_collect.setImageResource(isCollect?R.drawable.icon_video_collect_already:R.drawable.icon_video_collect);
    }

    /**
     * 是否展开
     * @param isExpend
     */
    public void setExpendBtn(boolean isExpend) {
        if (isExpend) {
            expand.setVisibility(View.GONE);
            shrink.setVisibility(View.VISIBLE);
        } else {
            expand.setVisibility(View.VISIBLE);
            shrink.setVisibility(View.GONE);
        }
    }

    /**
     * Formats with the UTC time zone so that the device's offset does not shift the minutes. Only
     * minutes and seconds are shown, so 3725000 ms (1 h 2 min 5 s) prints as 02:05.
     */
    private String formatPlayTime(long time) {
        DateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    /**
     * 设置进度条
     * @param progress    进度
     * @param SecProgress 副进度
     */
    public void setProgressBar(int progress, int SecProgress) {
        // Clamps both values to the 0 to 100 range of the seek bar. For example, a buffering value
        // of 105 would be drawn as 100.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (SecProgress < 0) {
            SecProgress = 0;
        }
        if (SecProgress > 100) {
            SecProgress = 100;
        }
        mProgressSeekBar.setProgress(progress);
        mProgressSeekBar.setSecondaryProgress(SecProgress);


    }

    /**
     * Writes the elapsed and total time to the small-screen labels and the total to the swipe
     * overlay. The overlay's elapsed label is set by the gesture code instead.
     */
    private void updatePlayTime() {
        int totleTiem = getDuration();
        int currentTime = getCuttentPosition();
        media_current_time.setText(formatPlayTime(currentTime));
        media_totle_time.setText(formatPlayTime(totleTiem));
        press_durtain_text.setText(formatPlayTime(totleTiem));

    }

    /**
     * Example: 54000 ms of 120000 ms gives progress 45, drawn with the latest buffering percentage
     * as secondary progress.
     */
    private void updateProgress() {
        int totleTiem = getDuration();
        int currentTime = getCuttentPosition();
        int progress;
        if (totleTiem!=0){
            progress = currentTime*100/totleTiem;
        }else {
            progress  = 0;
        }
        setProgressBar(progress, mSecProgress);
    }

    /**
     * Needs mSurface, which onSurfaceTextureAvailable creates before calling this. Any exception
     * from the setup marks the state as ERROR, so isPlayState stays false.
     */
    public void openVideo() {
        EventBus.getDefault().post("openvideo");

        try {
            // 重置MediaPlayer
            release();
            // The loading overlay stays visible until onInfo reports that rendering has started or
            // that buffering has ended.
            progress_bar_layout.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
            textureView.setVisibility(VISIBLE);
            mediaPlayer=new MediaPlayer();
            mCurrentState = STATE_IDLE;
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);

            if (url != null) {
                mediaPlayer.setDataSource(url);
            }
            // The state moves through INITIALIZED and PREPARING in step with the MediaPlayer
            // calls. prepareAsync returns at once, and onPrepared continues the startup later.
            mCurrentState = STATE_INITIALIZED;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setSurface(mSurface);
            mediaPlayer.setLooping(false); //不循环播放
            mediaPlayer.prepareAsync(); //准备播放
            mCurrentState = STATE_PREPARING;

        }catch (IOException e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
        }  catch (IllegalArgumentException e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
        }
    }



    /**
     * SHOW_MSG shows the controller bar and the play/pause button. Any other value, HIDE_MSG in
     * practice, hides both.
     */
    private void showOrHidenController (int tag) {
        if (tag == SHOW_MSG){
            controller_layout.setVisibility(View.VISIBLE);
            pause.setVisibility(View.VISIBLE);
        }else {
            controller_layout.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);
        }
    }

    // *******    mediaplayer 相关方法   *****************************************************************************************************************
    // ***** 这些方法都是进度更新的方法  *******************************************************************************************

    private void stopUpdateTimer() {
        // Cancels the timer and its task and clears both fields. Calling it twice, or before any
        // timer exists, does nothing.
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * The TimerTask runs on the timer's background thread, so it only posts PROGRESS_MSG. The
     * first tick comes at once and then one every 222 ms.
     */
    private void resetUpdateTimer() {
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(PROGRESS_MSG);
            }
        };
        mUpdateTimer.schedule(mTimerTask, 0, 222);
    }



    /**
     * Bound to the main looper, so every update from the timer or from show and hide requests
     * touches the views on the UI thread.
     */
    private  Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // After a show or hide the play/pause image is refreshed, so it matches the player
                // whenever it becomes visible.
                case SHOW_MSG:
                case HIDE_MSG:
                    showOrHidenController(msg.what);
                    setPlayBtn();
                    break;

                case PROGRESS_MSG:
                    updatePlayTime();
                    updateProgress();
                    break;

                default:
                    break;
            }
        }
    };



//  ***** 这些方法都是 接口 实现的  *****************************************************************************************************************

/**
     * 视频准备完毕监听
     *
     * @param mp
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        // Marks the player as prepared first so that play() passes isPlayState. The timer starts
        // before playback so the labels fill in at once.
        mCurrentState = STATE_PREPARED;
        resetUpdateTimer();
        play();
    }

    //  视频播放完毕！
    @Override
    public void onCompletion(MediaPlayer mp) {

        // COMPLETED still counts as usable, so the labels keep refreshing and play() or the button
        // can restart the video.
        mCurrentState = STATE_COMPLETED;

    }

    // 视频缓冲更新监听
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        mSecProgress = percent;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards and the state stays ERROR.
        mCurrentState = STATE_ERROR;
        mediaPlayerListenr.onError();
        return true;
    }

    // 播放信息回调：开始渲染、缓冲开始/结束时显示或隐藏加载进度条
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returns true for the cases handled here and false for all other codes.
        boolean ret =  true;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:    // 未知
                Log.i("TAG", "未知错误");
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://开始播放视频
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:  // 缓冲结束
                if (progress_bar_layout.isShown()) {
                    progress_bar_layout.setVisibility(View.GONE);
                }
                break;
            // 开始缓冲
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Shows a transparent loading overlay and hides the play button while the stream
                // stalls. MEDIA_INFO_BUFFERING_END hides the overlay again.
                if (!progress_bar_layout.isShown()) {
                    progress_bar_layout.setBackgroundResource(android.R.color.transparent);
                    progress_bar_layout.setVisibility(View.VISIBLE);
                    pause.setVisibility(View.GONE);
                }
                break;
            default:
                ret = false;  // 如果监听没有实现，返回false，系统走默认处理
                break;
        }
        return ret;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    //TextureView

    /**
     * 当TextureView上的SurfaceTexture可用时，创建Surface并打开视频，MediaPlayer准备完毕时便开始播放。
     * onSurfaceTextureDestroyed方法是当SurfaceTexture将被销毁的时候触发的，此时释放MediaPlayer。
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each time the surface becomes available a new Surface is created and the video is opened
        // again from the start.
        mSurface = new Surface(surface);
        Log.i("TAG", "播放界面可见");
        openVideo();

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Frees the timer and the player when the surface goes away. With mediaPlayer set to null,
        // isPlayState is false whatever mCurrentState holds. Returning true lets the TextureView
        // release the SurfaceTexture itself.
        stopUpdateTimer();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Log.i("TAG", "界面被销毁");
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


//   video_layout 的 监听   ***********************************************************************

    @Override
    public void onClick(View v) {

        // Expand and shrink notify the host and also swap the two buttons locally, so only one of
        // them is shown at a time.
        switch (v.getId()) {
            case R.id.iv_topback:
                mediaPlayerListenr.onBack();
                break;
            case R.id.btn_pause:
                playOrPause();
                break;

            case R.id.btn_expand:
                mediaPlayerListenr.onExpend();
                setExpendBtn(true);
                break;
            case R.id.btn_shrink:
                mediaPlayerListenr.onShrik();
                setExpendBtn(false);
                break;
            case R.id.iv_share:
                mediaPlayerListenr.onShare();
                break;
            case R.id.iv_collect:
                mediaPlayerListenr.onCollect();
                break;
            case R.id.iv_zan:
                mediaPlayerListenr.onZan();
                break;
        }
        // Runs after every click, including clicks that match no case, so any tap shows the
        // controller and restarts its 3 s auto-hide.
        sendShowOrHideMsg();
    }


    

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only the swipe gesture sets fromGesture, so timer updates through setProgressBar cause
        // no seek here. Drags on the seek bar itself are handled in onStopTrackingTouch.
        if (fromGesture){
            fromGesture = false;
            LogUtils.logErro("kktest", "fromGesture");
            int duration = getDuration();
            // Example: duration 120000 ms and progress 45 give a seek to 54000 ms.
            int trueSeekToTime = duration*progress/100;
            seekTo(trueSeekToTime);
            updatePlayTime();
            updateProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtils.logErro("kktest", "onStopTrackingTouch");

        // The seek happens once, when the finger lifts, using the bar's final percentage. The
        // labels and the bar are then refreshed at once instead of waiting for the next timer
        // tick.
        int progress = seekBar.getProgress();
        int duration = getDuration();
        int trueSeekToTime = duration*progress/100;
        seekTo(trueSeekToTime);
        updatePlayTime();
        updateProgress();
    }

    /**
     * Hides the top bar when b is true and shows it when b is false.
     */
    public void isHideTop(boolean b) {
        if (b){
            rl_orientation_top.setVisibility(GONE);
        }else {
            rl_orientation_top.setVisibility(VISIBLE);
        }
    }
    /**
     * Only stores the flag. The host must call it when the orientation changes, or the swipe
     * gestures stay in their old mode.
     */
    public void isFullScreen(boolean b) {
        this.isFullScreen = b;
    }
}
