/*
 * A RelativeLayout that plays one video URL with MediaPlayer onto a TextureView and lays a
 * tap-to-toggle controller over it with play/pause, a seek bar, time labels, expand/shrink and
 * back buttons. When the texture's surface becomes available, openVideo builds a fresh player on
 * it and prepares it asynchronously; onPrepared starts a Timer whose ticks go through a
 * main-looper Handler to refresh the labels and the seek bar. mCurrentState follows the player's
 * lifecycle, and isPlayState checks it before any player call. In full-screen mode a horizontal
 * drag previews and then applies a seek, and a vertical drag sets the music stream volume. setUrl
 * has to be called before the surface appears, and a MediaPlayerImpl has to be set before any
 * button click or player error, because those paths call it directly.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.LogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * One object takes every player, texture, click and seek bar callback, so they all share the
 * fields below without further wiring.
 */
public class VideoPlayView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Surface mSurface;
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private RelativeLayout controller_layout;
    private ImageView pause;
    private ImageView expand;
    private TextView media_current_time;
    private TextView media_totle_time;
    private SeekBar mProgressSeekBar;
    private Timer mUpdateTimer;
    private TimerTask mTimerTask;
    private FrameLayout progress_bar_layout;
    /**
     * Last buffering percentage from onBufferingUpdate, drawn as the seek bar's secondary progress
     * on the next timer tick.
     */
    private int mSecProgress;
    private AudioManager mAudioManager;
    private ImageView shrink;
    /**
     * Called without a null check from onClick and onError.
     */
    private MediaPlayerImpl mediaPlayerListenr;
    /**
     * Read only by openVideo; when it is null, no data source is set.
     */
    private String url;
    private LinearLayout ll_orientation_top;
    private ImageView iv_topback;
    private TextView tv_top_title;
    private RelativeLayout rl_progress;
    private TextView press_durtain_text;
    private TextView press_media_currentTime;
    private SeekBar press_media_progress;
    private ImageView iv_direct;
    /**
     * Touch-down coordinates that every drag distance in ACTION_MOVE is measured from.
     */
    private float beginX;
    private float beginY;
    /**
     * Once set, the gesture stays on the first axis that passed the threshold until ACTION_UP
     * clears it.
     */
    private boolean isChooseDirect;
    /**
     * 0 means a tap, 1 a horizontal seek drag, 2 a vertical volume drag; ACTION_UP acts on it and
     * then sets it back to 0.
     */
    int changeType = 0;
    /**
     * Playback position at touch-down, as a percent clamped to 0..100.
     */
    private int showProgress;
    /**
     * Target percent during a horizontal drag, applied to the seek bar only on ACTION_UP.
     */
    private float endProgress;
    /**
     * Stream volume at touch-down, as a percent of the maximum.
     */
    private int currentVoice;
    private RelativeLayout rl_voice;
    private ProgressBar pb_vertical_simple_shape;
    private float streamMaxVolume;
    private int endVoice;
    /**
     * X of the previous move event, used only to pick the forward or back icon; it is reset to 0
     * on ACTION_UP.
     */
    private float oldEndX;
    private boolean fromGesture;//判断是不是手势滑动
    private boolean isFullScreen; //判断是否是全屏播放

    /**
     * The three message codes: SHOW and HIDE drive controller visibility, PROGRESS drives the
     * timer-based refresh.
     */
    private static final int SHOW_MSG = 0;
    private static final int HIDE_MSG = 111;
    private static final int PROGRESS_MSG = 222;


    /**
     * Bound to the main looper so that messages sent from the Timer thread touch views only on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_MSG:
                case HIDE_MSG:
                    // SHOW and HIDE share one path, and the play icon is refreshed each time the
                    // controller changes.
                    showOrHidenController(msg.what);
                    setPlayBtn();
                    break;
                case PROGRESS_MSG:
                    updatePlayTime();
                    updateProgress();
                    break;
            }
        }
    };

    /**
     * isPlayState rejects only ERROR, END and PREPARING, so player calls are still allowed in
     * IDLE, INITIALIZED, PREPARED, PLAYING, PAUSE and COMPLETED.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_END = 7;
    private int mCurrentState = STATE_IDLE;
    /**
     * Milliseconds the controller stays visible after the last show request before HIDE_MSG hides
     * it.
     */
    private static final int SHOW_DELETE_TIME = 3000;

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Only finds views and wires listeners; playback starts later, from the SurfaceTextureListener
     * set here.
     */
    private void initView(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.play_and_controller_view, this);
        textureView = findViewById(R.id.play_view);
        controller_layout = findViewById(R.id.controller_layout);
        pause = findViewById(R.id.btn_pause);
        media_current_time = findViewById(R.id.media_currentTime);
        media_totle_time = findViewById(R.id.durtain_text);
        expand = findViewById(R.id.btn_expand);
        shrink = findViewById(R.id.btn_shrink);
        mProgressSeekBar = findViewById(R.id.media_progress);
        progress_bar_layout =  findViewById(R.id.progress_bar_layout);
        textureView.setSurfaceTextureListener(this);
        ll_orientation_top = findViewById(R.id.ll_orientation_top);
        iv_topback = findViewById(R.id.iv_topback);
        iv_topback.setOnClickListener(this);
        tv_top_title = findViewById(R.id.tv_top_title);
        rl_progress = findViewById(R.id.rl_progress);//快进快退布局
        press_durtain_text = findViewById(R.id.press_durtain_text);//当前视图时长
        press_media_currentTime = findViewById(R.id.press_media_currentTime);//滑动到第几秒了
        press_media_progress = findViewById(R.id.press_media_progress);//手动滑动进度条
        iv_direct = findViewById(R.id.iv_direct);//快进快退图片
        pause.setOnClickListener(this);
        shrink.setOnClickListener(this);
        expand.setOnClickListener(this);
        mProgressSeekBar.setOnSeekBarChangeListener(this);

        //防止滑动进度条的时候屏幕滑动
        mProgressSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning false lets the SeekBar still handle the touch itself after the parent
                // has been told not to intercept.
                return false;
            }
        });

        // This id has no case in onClick, so a click on it only restarts the controller's show and
        // hide countdown.
        findViewById(R.id.ll_button_seek).setOnClickListener(this);
        rl_voice = findViewById(R.id.rl_voice);
        pb_vertical_simple_shape = findViewById(R.id.pb_vertical_simple_shape);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        tv_top_title.setText(title);
    }

    /**
     * 设置音量
     *
     * @param num
     */
    private void adjustVolume(int num) {
        // num is a stream volume index from 0 to the stream maximum; FLAG_PLAY_SOUND makes the
        // system play its feedback tone.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, num, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * 设置url
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 播放监听
     */
    public interface MediaPlayerImpl {
        void onShrik();

        void onExpend();

        void onBack();

        void onError();
    }

    /**
     * 设置播放监听
     *
     * @param mediaPlayerListenr
     */
    public void setMediaPlayerListenr(MediaPlayerImpl mediaPlayerListenr) {
        this.mediaPlayerListenr = mediaPlayerListenr;
    }

    /**
     * Also false once the player has been nulled, which covers onSurfaceTextureDestroyed, where
     * mCurrentState is not changed.
     */
    private boolean isPlayState() {
        return mediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_END && mCurrentState != STATE_PREPARING;
    }

    /**
     * reset comes before release, and the field is nulled so a later openVideo does not reuse a
     * released player.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_END;

        }
    }

    /**
     * Shows at once, then drops any pending hide and queues a new one 3000 ms out, so every
     * interaction restarts the countdown.
     */
    private void sendShowOrHideMsg() {
        mHandler.sendEmptyMessage(SHOW_MSG);
        mHandler.removeMessages(HIDE_MSG);
        mHandler.sendEmptyMessageDelayed(HIDE_MSG, SHOW_DELETE_TIME);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 全屏时禁止父布局拦截触摸事件
        if (isFullScreen) {
            getParent().requestDisallowInterceptTouchEvent(true);

        }else{
            getParent().requestDisallowInterceptTouchEvent(false);

        }
        // Runs on each event before onTouchEvent, so the intercept rule follows the current
        // full-screen flag.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Always returns true, so this view keeps getting the MOVE and UP events of a gesture it
     * started; outside full screen only taps and touch-down bookkeeping take effect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mini_width = 50; //触发滑动的最小值
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // With oldEndX back at 0, the first move of the next drag compares against 0 and
                // shows the forward icon.
                oldEndX = 0;
                switch (changeType) {
                    // Hiding by tap leaves any queued HIDE_MSG in place; when it fires, it only
                    // hides again.
                    case 0: //单击
                        if (isPlayState()) {
                            int visibility = controller_layout.getVisibility();
                            if (visibility == View.VISIBLE) {
                                controller_layout.setVisibility(GONE);
                                pause.setVisibility(GONE);
                            } else {
                                controller_layout.setVisibility(VISIBLE);
                                pause.setVisibility(VISIBLE);
                                sendShowOrHideMsg();
                            }
                        }
                        break;
                    case 1://左右滑动
                        // The flag has to be set before setProgress, because onProgressChanged
                        // seeks only while it is set.
                        fromGesture = true;
                        LogUtils.logErro("kktest",endProgress+"endProgress");
                        mProgressSeekBar.setProgress((int) endProgress);
                        endProgress = 0;
                        break;
                    case 2://上下滑动
                        break;
                }
                // Clears gesture state and both overlays, whatever kind of gesture ended.
                isChooseDirect = false;
                rl_voice.setVisibility(GONE);
                rl_progress.setVisibility(GONE);
                changeType = 0;

                break;
            case MotionEvent.ACTION_DOWN:
                //记录当前音量和手指按下时的坐标
                streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // streamMaxVolume is a float, so the ratio keeps its fraction. A volume of 7 out
                // of 15 gives about 0.466, so currentVoice is 46.
                float volumeRatio = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / streamMaxVolume;
                currentVoice = (int) (volumeRatio * 100);
                beginX = event.getX();
                beginY = event.getY();
                //当前的显示时间
                int currentTime = getCuttentPosition();
                //设置初始时间
                press_media_currentTime.setText(formatPlayTime(currentTime));
                //当前的进度条位置
                int totleTime = getDuration();
                if (totleTime != 0) {
                    // The product is computed in int, so a position above about 21 million ms
                    // (close to six hours) overflows. getDuration returns -1 when not playable,
                    // which yields a negative value that the clamp below resets to 0.
                    showProgress = (currentTime * 100) / totleTime;
                } else {
                    showProgress = 0;
                }

                // The clamp also catches the -1 duration of an unplayable player: 0 * 100 / -1
                // gives 0, and a positive position gives a negative value that becomes 0.
                if (showProgress < 0) {
                    showProgress = 0;
                }

                if (showProgress > 100) {
                    showProgress = 100;
                }

                press_media_progress.setProgress(showProgress);

                break;
            case MotionEvent.ACTION_MOVE:
                //手指移动时的X坐标
                if (isFullScreen) {
                    float endX = event.getX();
                    float endY = event.getY();
                    float distance_right = endX - beginX; //往右的距离
                    float distance_left = beginX - endX; //往左的距离
                    float distance_down = endY - beginY; //往下的距离
                    float distance_up = beginY - endY; //往上的距离
                    if (!isChooseDirect) { //说明你只能滑一个方向！
                        // Horizontal is tested first, so a diagonal drag past 50 px on both axes
                        // becomes a seek.
                        if (distance_right > mini_width || distance_left > mini_width) {//说明你是左右滑动
                            Log.e("kktest", "左右滑动");
                            isChooseDirect = true;
                            changeType = 1;
                        } else if (distance_down > mini_width || distance_up > mini_width) {//上下滑动
                            Log.e("kktest", "上下滑动");
                            isChooseDirect = true;
                            changeType = 2;
                        }
                    }
                    if (changeType == 1) {  //左右滑动进度条
                        LogUtils.logErro("kktest",distance_right+"进度");
                        rl_progress.setVisibility(VISIBLE);
                        // The icon follows the latest movement, not the total drag, so moving back
                        // while still right of the start shows the rewind icon.
                        if (endX - oldEndX > 0) {
                            iv_direct.setImageResource(R.drawable.kuaijin);
                        } else {
                            iv_direct.setImageResource(R.drawable.kuaitui);
                        }
                        // Ten pixels equal one percent, and dragging right raises the target; with
                        // showProgress 40 and a 200 px drag right, distance_left is -200 and
                        // endProgress is 40 + 20 = 60.
                        endProgress = showProgress - ((distance_left / 1000) * 100);
                        if (endProgress < 0) {
                            endProgress = 0;
                        }else if (endProgress > 100){
                            endProgress =100;
                        }
                        press_media_progress.setProgress((int) (endProgress));
                        // Preview time in ms; with endProgress 60 and a 300000 ms duration this is
                        // 180000, shown as 03:00.
                        int time = (int) (endProgress * getDuration() / 100);
                        press_media_currentTime.setText(formatPlayTime(time));

                    } else if (changeType == 2) { //上下滑动音量
                        rl_voice.setVisibility(VISIBLE);
                        // The cast binds before the division, so five pixels of drag are one
                        // percent and dragging up raises the volume; a 100 px drag up from 46
                        // gives 46 + 20 = 66.
                        endVoice = currentVoice - (int) distance_down / 5;
                        if (endVoice < 0) {
                            endVoice = 0;
                        }else if (endVoice > 100){
                            endVoice = 100;
                        }
                        LogUtils.logErro("kktest",endVoice+"endVoice");
                        pb_vertical_simple_shape.setProgress(endVoice);
                        // Converts the percent back to a stream index; 66 percent of a maximum of
                        // 15 is 9.9, which truncates to 9.
                        float smallV = (float)endVoice/100;
                        float v = smallV * streamMaxVolume;
                        LogUtils.logErro("kktest",v+"shengyin");
                        adjustVolume((int) v);

                    }
                    // Updated only in full screen, the only mode that uses it.
                    oldEndX = endX;
                }


                break;
        }
        // Consuming every action keeps DOWN from being passed on, which is what delivers the rest
        // of the gesture here.
        return true;
    }

    /**
     * Unlike release, this also posts "lock", stops the periodic refresh, clears queued messages
     * and hides the texture; it does nothing if no player exists.
     */
    public void stop() {
        if (mediaPlayer != null) {
            EventBus.getDefault().post("lock");
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_END;
            setPlayBtn();
            // The Timer is cancelled and pending show, hide and progress messages are cleared.
            stopUpdateTimer();
            mHandler.removeCallbacksAndMessages(null);
            textureView.setVisibility(GONE);
            Log.i("YY", "被停了");
        }
    }

    /**
     * Posts "unlock" and "closelock" to EventBus and starts the player; the play icon is refreshed
     * only by the next SHOW or HIDE message.
     */
    public void play() {
        if (isPlayState()) {
            EventBus.getDefault().post("unlock");
            EventBus.getDefault().post("closelock");
            mediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            Log.i("TAG", "PLAYING");
        }

    }

    public void pause() {
        // isPlayState is checked first so that isPlaying is never called on a null player.
        if (isPlayState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mCurrentState = STATE_PAUSE;
        }
    }

    private void playOrPause() {
        if (isPlayState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mCurrentState = STATE_PAUSE;
            } else {
                mediaPlayer.start();
                mCurrentState = STATE_PLAYING;

            }
        }
        // Runs even when the player is not playable, so the icon then falls back to the play
        // image.
        setPlayBtn();
    }

    /**
     * 获取总时间
     *
     * @return
     */
    public int getDuration() {
        // -1 marks an unplayable player; callers either clamp the resulting negative percent or
        // pass it to seekTo only through seekTo's own guard.
        int duration = -1;
        if (isPlayState()) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    public int getCuttentPosition() {
        // Returns 0 rather than touching a released or preparing player.
        return isPlayState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 用于快进快退到指定时间
     *
     * @param msec
     */
    public void seekTo(int msec) {
        if (isPlayState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return isPlayState() && mediaPlayer.isPlaying();
    }

    private void setPlayBtn() {
        if (isPlaying()) {
            pause.setImageResource(R.drawable.newplay_pause);
        } else {
            pause.setImageResource(R.drawable.newplay);
        }
    }

    /**
     * 设置全屏/切换到竖屏
     *
     * @param isExpend
     */
    public void setExpendBtn(boolean isExpend) {
        if (isExpend) {
            expand.setVisibility(GONE);
            shrink.setVisibility(VISIBLE);
        } else {
            expand.setVisibility(VISIBLE);
            shrink.setVisibility(GONE);
        }
    }

    /**
     * Only minutes and seconds are shown, so an hour or more wraps; 3900000 ms (65 minutes) prints
     * as 05:00.
     */
    private String formatPlayTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // 时长按UTC格式化，避免时区偏移影响分钟
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    /**
     * Clamps both values into 0..100, the percent scale that every caller passes.
     */
    public void setProgressBar(int progress, int secProgress) {
        if (progress < 0)
            progress = 0;
        if (progress > 100)
            progress = 100;
        if (secProgress < 0)
            secProgress = 0;
        if (secProgress > 100)
            secProgress = 100;
        mProgressSeekBar.setProgress(progress);
        mProgressSeekBar.setSecondaryProgress(secProgress);
    }

    /**
     * 定时更新播放时间
     */
    private void updatePlayTime() {
        int totleTiem = getDuration();
        int currentTime = getCuttentPosition();
        media_current_time.setText(formatPlayTime(currentTime));
        media_totle_time.setText(formatPlayTime(totleTiem));
        // Keeps the gesture overlay's duration label in step with the controller's.
        press_durtain_text.setText(formatPlayTime(totleTiem));
    }

    /**
     * 定时更新进度条
     */
    private void updateProgress() {
        int totleTime = getDuration();
        int currentTime = getCuttentPosition();
        int progress = 0;
        if (totleTime != 0) {
            // With a 300000 ms duration and 150000 ms position this is 50; int multiplication
            // overflows for positions above about 21 million ms.
            progress = (currentTime * 100) / totleTime;
        } else {
            progress = 0;
        }
        //更新进度条和二级进度条
        setProgressBar(progress, mSecProgress);
    }

    /**
     * 创建播放器并异步准备播放
     */
    public void openVideo() {
        // Posts "openvideo", then releases any previous player so each surface gets exactly one
        // player.
        EventBus.getDefault().post("openvideo");
        try {
            release();
            // The loading layout stays visible until buffering ends or the first frame renders, as
            // onInfo handles.
            progress_bar_layout.setVisibility(VISIBLE);
            pause.setVisibility(GONE);
            textureView.setVisibility(VISIBLE);
            mediaPlayer = new MediaPlayer();
            mCurrentState = STATE_IDLE;
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // Without a URL the player stays idle, and prepareAsync then throws
            // IllegalStateException, which the catch below turns into STATE_ERROR.
            if (url != null) {
                mediaPlayer.setDataSource(url);
            }
            mCurrentState = STATE_INITIALIZED;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // mSurface must already exist; the only caller shown is onSurfaceTextureAvailable,
            // which sets it just before.
            mediaPlayer.setSurface(mSurface);
            mediaPlayer.setLooping(false);
            // Returns at once; onPrepared or onError reports the result later on the player's
            // callback thread.
            mediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;

        } catch (IOException e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
        }
    }

    private void showOrHidenController(int tag) {
        if (tag == SHOW_MSG) {
            controller_layout.setVisibility(VISIBLE);
            pause.setVisibility(VISIBLE);
        } else {
            controller_layout.setVisibility(GONE);
            pause.setVisibility(GONE);
        }
    }

    /**
     * Both the Timer and its task are cancelled and nulled, so calling this twice is harmless.
     */
    private void stopUpdateTimer() {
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
     * The first tick runs immediately and later ones every 222 ms; TimerTask runs on the Timer
     * thread, so it only posts a message.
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
        mUpdateTimer.schedule(mTimerTask, 0L, 222);
    }


    /**
     * Order matters: PREPARED makes isPlayState true before play is called, and the timer starts
     * before playback so labels fill in at once.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // 资源准备好，开始播放
        mCurrentState = STATE_PREPARED;
        resetUpdateTimer();
        play();

    }

    /**
     * 播放完了
     *
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The update timer keeps running after completion, and the labels stay at the final
        // position.
        mCurrentState = STATE_COMPLETED;
    }

    /**
     * 第二进度
     *
     * @param mp
     * @param percent
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the buffered share of the media, 0 to 100.
        mSecProgress = percent;
    }


    /**
     * 播放过程中出现了错误时触发的监听
     *
     * @param mp
     * @param what
     * @param extra
     * @return
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called
        // afterwards.
        mCurrentState = STATE_ERROR;
        mediaPlayerListenr.onError();
        return true;
    }

    /**
     * 播放信息的监听
     *
     * @param mp
     * @param what
     * @param extra
     * @return
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean isHandle = true;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                //开始缓冲
                if (!progress_bar_layout.isShown()) {
                    // A transparent background keeps the current frame visible behind the spinner
                    // during mid-playback buffering.
                    progress_bar_layout.setBackgroundResource(android.R.color.transparent);
                    progress_bar_layout.setVisibility(VISIBLE);
                    pause.setVisibility(GONE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                //缓冲结束
                if (progress_bar_layout.isShown()) {
                    progress_bar_layout.setVisibility(GONE);
                }
                break;
            // Hides the loading layout that openVideo showed before preparing.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                //开始播放
                if (progress_bar_layout.isShown()) {
                    progress_bar_layout.setVisibility(GONE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN://未知错误
                Log.i("TAG", "未知错误");
                break;
            default:
                isHandle = false;
                break;
        }
        return isHandle;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    /**
     * 在界面可见时，播放资源
     *
     * @param surface
     * @param width
     * @param height
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Every time the surface becomes available, a new player is built, so reattaching the view
        // restarts the video from the beginning.
        mSurface = new Surface(surface);
        Log.i("TAG", "播放界面可见");
        openVideo();

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * 在界面被销毁时，及时的资源释放
     *
     * @param surface
     * @return
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops the refresh first so no queued tick reaches a released player; returning true lets
        // the TextureView release the SurfaceTexture.
        stopUpdateTimer();
        mHandler.removeMessages(PROGRESS_MSG);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        Log.i("TAG", "界面被销毁");
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onClick(View v) {
        // Expand and shrink notify the host first and then swap the two buttons.
        switch (v.getId()) {
            case R.id.btn_shrink:
                mediaPlayerListenr.onShrik();
                setExpendBtn(false);
                break;
            case R.id.btn_expand:
                mediaPlayerListenr.onExpend();
                setExpendBtn(true);
                break;
            case R.id.btn_pause:
                playOrPause();
                break;

            case R.id.iv_topback:
                mediaPlayerListenr.onBack();
                break;
        }
        // Any handled click restarts the show and hide countdown, so the controller stays up while
        // it is in use.
        sendShowOrHideMsg();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reacts only to the one change made by a finished horizontal gesture and clears the flag;
        // seek bar drags are applied in onStopTrackingTouch instead.
        if (fromGesture){
            fromGesture = false;
            LogUtils.logErro("kktest","fromGesture");
            // With a 300000 ms duration and progress 60 this seeks to 180000 ms.
            int time = getDuration() * progress / 100;
            seekTo(time);
            updatePlayTime();
            updateProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtils.logErro("kktest","onStopTrackingTouch");
        int progress = seekBar.getProgress();
        // Seeks once, when the finger lifts, instead of on every step of the drag.
        int time = getDuration() * progress / 100;
        seekTo(time);
        updatePlayTime();
        updateProgress();
    }


    /**
     * 判断显示隐藏title
     *
     * @param isHide
     */
    public void isHideTop(boolean isHide) {
        // true hides the top title bar, false shows it.
        if (isHide) {
            ll_orientation_top.setVisibility(GONE);
        } else {
            ll_orientation_top.setVisibility(VISIBLE);
        }
    }

    /**
     * 判断是否是全屏播放
     * @param isFullScreen
     */
    public void isFullScreen(boolean isFullScreen) {
        // Turns on the drag gestures in onTouchEvent and the intercept blocking in
        // dispatchTouchEvent.
        this.isFullScreen = isFullScreen;
    }
}
