/*
 * Plays one URL through a MediaPlayer drawn onto a TextureView, with a controller bar, seek bar,
 * title strip and swipe popups for seeking and volume laid over it. Control starts when the
 * texture becomes available: that callback wraps it in a Surface and calls openVideo, which builds
 * a fresh player and prepares it asynchronously. onPrepared then starts a Timer that posts
 * PROGRESS_MSG every 222 ms to a main-thread Handler, which refreshes the time labels and the seek
 * bar. mCurrentState tracks the player lifecycle, and isPlayState gates player calls on it.
 * Expand, shrink, back and error events go to a MediaPlayerImpl, which must be set before any of
 * them occurs.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LiveVideoPlayView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer
        .OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer
        .OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, View
        .OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Lifecycle values kept in mCurrentState; isPlayState tests only ERROR, END and PREPARING, and
     * the other states are assigned but never compared.
     */
    private static final int STATE_END = 7;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    /**
     * Handler codes: SHOW_MSG and HIDE_MSG both reach showOrHidenController, which shows the
     * controller only for SHOW_MSG; PROGRESS_MSG refreshes the times and the seek bar.
     */
    private static final int SHOW_MSG = 0;
    private static final int HIDE_MSG = 111;
    private static final int PROGRESS_MSG = 222;
    /**
     * Milliseconds before the HIDE_MSG queued by sendShowOrHideMsg hides the controller again.
     */
    private static final int SHOW_DELETE_TIME = 3000;
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private String url;
    private TimerTask mTimerTask;
    private Timer mUpdateTimer;
    /**
     * Receives expand, shrink, back and error events; onClick and onError call it directly, so it
     * must be non-null before either runs.
     */
    private MediaPlayerImpl mediaPlayerListenr;
    private int mCurrentState = STATE_IDLE;
    /**
     * Wraps the TextureView's SurfaceTexture; created in onSurfaceTextureAvailable and given to
     * each new player in openVideo.
     */
    private Surface mSurface;
    /**
     * Set by the host through isFullScreen(boolean); it enables swipe gestures and stops the
     * parent from intercepting touches.
     */
    private boolean isFullScreen;
    private RelativeLayout controller_layout;
    private ImageView pause;
    private TextView media_current_time;
    private TextView media_totle_time;
    private ImageView expand;
    private ImageView shrink;
    private SeekBar mProgressSeekBar;
    private ProgressBar pb_vertical_simple_shape;
    private FrameLayout progress_bar_layout;
    /**
     * Latest buffering percent from onBufferingUpdate, drawn as the seek bar's secondary progress
     * on the next timer tick.
     */
    private int mSecProgress;
    private LinearLayout ll_orientation_top;
    private ImageView iv_topback;
    private TextView tv_top_title;

    /**
     * Gesture popups: rl_progress shows the target time during a horizontal swipe, and rl_voice
     * shows the volume during a vertical one.
     */
    private RelativeLayout rl_progress;
    private TextView press_durtain_text;
    private TextView press_media_currentTime;
    private SeekBar press_media_progress;
    private ImageView iv_direct;
    private RelativeLayout rl_voice;


    /**
     * Touch-down point; every move measures its swipe distance from here, not from the previous
     * move.
     */
    private float beginX;
    private float beginY;
    /**
     * X of the previous move event, used only to choose the forward or rewind arrow; reset to 0 on
     * lift.
     */
    private float oldEndX;
    /**
     * Playback percent (0..100) captured at touch-down; a horizontal swipe computes its target
     * percent from this base.
     */
    private int showProgress;
    /**
     * Target percent of the current horizontal swipe, pushed into mProgressSeekBar on lift and
     * then reset to 0.
     */
    private float endProgress;
    /**
     * Volume percent computed during a vertical swipe; it becomes currentVoice on lift.
     */
    private int endVoice;
    /**
     * Raised just before the swipe result is written into mProgressSeekBar, so onProgressChanged
     * seeks even though that change does not come from the user.
     */
    private boolean fromGesture;
    /**
     * Once a direction is chosen it stays locked for the rest of the gesture; cleared on
     * ACTION_UP.
     */
    private boolean isChooseDirect;
    private AudioManager mAudioManager;
    /**
     * Highest volume index of the music stream; volume percentages are scaled by it before
     * setStreamVolume.
     */
    private float streamMaxVolume;
    /**
     * Bound to the main looper, so ticks from the Timer thread and delayed show/hide messages all
     * reach views on the UI thread; both controller messages also refresh the play button icon.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_MSG:
                case HIDE_MSG:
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


    public LiveVideoPlayView(Context context) {
        super(context);
        initView(context);
    }

    public LiveVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view, caches the child views and registers this object as the
     * texture, click and seek bar listener; the texture listener is what later opens the video.
     */
    private void initView(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.live_play_and_controller_view, this);
        textureView = (TextureView) findViewById(R.id.play_view);
        controller_layout = (RelativeLayout) findViewById(R.id.controller_layout);
        pause = (ImageView) findViewById(R.id.btn_pause);
        media_current_time = (TextView) findViewById(R.id.media_currentTime);
        media_totle_time = (TextView) findViewById(R.id.durtain_text);
        expand = (ImageView) findViewById(R.id.btn_expand);
        shrink = (ImageView) findViewById(R.id.btn_shrink);
        mProgressSeekBar = (SeekBar) findViewById(R.id.media_progress);
        progress_bar_layout = (FrameLayout) findViewById(R.id.progress_bar_layout);
        textureView.setSurfaceTextureListener(this);
        ll_orientation_top = (LinearLayout) findViewById(R.id.ll_orientation_top);
        iv_topback = (ImageView) findViewById(R.id.iv_topback);
        iv_topback.setOnClickListener(this);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        press_durtain_text = (TextView) findViewById(R.id.press_durtain_text);
        press_media_currentTime = (TextView) findViewById(R.id.press_media_currentTime);
        press_media_progress = (SeekBar) findViewById(R.id.press_media_progress);
        iv_direct = (ImageView) findViewById(R.id.iv_direct);
        pause.setOnClickListener(this);
        shrink.setOnClickListener(this);
        expand.setOnClickListener(this);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.ll_button_seek).setOnClickListener(this);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        pb_vertical_simple_shape = (ProgressBar) findViewById(R.id.pb_vertical_simple_shape);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        streamMaxVolume = mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ) ;
    }


    public void setTitle(String title) {
        tv_top_title.setText(title);
    }


    /**
     * Sets an absolute music-stream volume index, expected in 0..streamMaxVolume; FLAG_PLAY_SOUND
     * plays a feedback tone with the change.
     */
    private void adjustVolume(int num) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, num, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Only stores the address; openVideo reads it when it runs, so a URL set later takes effect
     * only on another openVideo call.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setMediaPlayerListenr(MediaPlayerImpl mediaPlayerListenr) {
        this.mediaPlayerListenr = mediaPlayerListenr;
    }

    /**
     * True once a player exists and is not preparing, failed or released; IDLE and INITIALIZED
     * also pass, but openVideo moves on to PREPARING or ERROR before it returns.
     */
    private boolean isPlayState() {
        return mediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_END && mCurrentState !=
                STATE_PREPARING;
    }

    /**
     * Tears down any existing player and marks STATE_END, so isPlayState rejects calls until
     * openVideo creates a new player; does nothing when no player exists.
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
     * Shows the controller now and restarts the hide countdown; removing the pending HIDE_MSG
     * first keeps an older countdown from hiding it early.
     */
    private void sendShowOrHideMsg() {
        mHandler.sendEmptyMessage(SHOW_MSG);
        mHandler.removeMessages(HIDE_MSG);
        mHandler.sendEmptyMessageDelayed(HIDE_MSG, SHOW_DELETE_TIME);
    }


    /**
     * In full screen, ancestors are told not to intercept, so swipes reach onTouchEvent instead of
     * being taken by a parent; otherwise interception is handed back to them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isFullScreen) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gesture kind for the current touch: 0 tap, 1 horizontal seek, 2 vertical volume; reset to 0
     * on lift.
     */
    int changeType = 0;
    /**
     * Volume percent that a vertical swipe starts from; it begins at 50 whatever the real system
     * volume is.
     */
    private int currentVoice = 50;

    /**
     * Always returns true, so this view receives the whole gesture. Down records the start point
     * and the current percent, move picks a direction once past 50 px and previews seek or volume,
     * and up either applies the result or, for a tap, toggles the controller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginX = event.getX();
                beginY = event.getY();
                // Position and percent are taken at touch-down, so a horizontal swipe seeks
                // relative to where playback was.
                int currentTime = getCuttentPosition();
                press_media_currentTime.setText(formatPlayTime(currentTime));
                int totleTime = getDuration();
                // getDuration returns -1 when not playable, which gives a negative percent that is
                // clamped to 0 below; a duration of 0 gives 0.
                showProgress = totleTime != 0 ? currentTime * 100 / totleTime : 0;
                if (showProgress < 0) {
                    showProgress = 0;
                }
                if (showProgress > 100) {
                    showProgress = 100;
                }

                // Example: 30000 ms into a 120000 ms video gives 30000 * 100 / 120000 = 25.
                press_media_progress.setProgress(showProgress);
                break;
            case MotionEvent.ACTION_MOVE:
                // Outside full screen, moves are ignored, so changeType stays 0 and the lift
                // counts as a tap.
                if (!isFullScreen) {
                    return true;
                }
                float endX = event.getX();
                float endY = event.getY();
                float distance_right = endX - beginX;
                float distance_left = beginX - endX;
                float distance_down = endY - beginY;
                float distance_up = beginY - endY;



                // The first axis to pass 50 px from the down point wins; horizontal is checked
                // first, so a diagonal move past 50 px on both axes counts as a seek.
                if (!isChooseDirect) {
                    if (distance_right > 50 || distance_left > 50) {
                        Log.e("kktest",  "左右滑动");
                        isChooseDirect = true;
                        changeType = 1;
                    } else if (distance_down > 50 || distance_up > 50) {
                        Log.e("kktest", "上下滑动");
                        isChooseDirect = true;
                        changeType = 2;
                    }
                }



                if (changeType == 1) {
                    LogUtils.logErro("kktest",distance_right+"进度");
                    rl_progress.setVisibility(View.VISIBLE);
                    // The arrow follows the direction of the latest move step, not of the whole
                    // swipe; on the first move oldEndX is 0, so any positive X shows fast-forward.
                    if ((endX - oldEndX) > 0) {
                        iv_direct.setImageResource(R.drawable.kuaijin);
                    } else {
                        iv_direct.setImageResource(R.drawable.kuaitui);
                    }
                    // 滑动1000像素对应100%的进度
                    endProgress = (showProgress - ((distance_left) / 1000 * 100));

                    // Example: from 25 percent, a 300 px swipe right gives distance_left -300 and
                    // 25 + 30 = 55; clamping keeps the result within 0..100.
                    if (endProgress < 0) {
                        endProgress = 0;
                    } else if (endProgress > 100) {
                        endProgress = 100;
                    }
                    press_media_progress.setProgress((int) endProgress);
                    // Preview only: the player does not seek until ACTION_UP.
                    int time = ((int) (endProgress * getDuration() / 100));

                    press_media_currentTime.setText(formatPlayTime(time));

                } else if (changeType == 2) {
                    rl_voice.setVisibility(View.VISIBLE);
                   // Each 5 px downward lowers the percent by one, so from 50, dragging 100 px
                   // down gives 30 and dragging 100 px up gives 70.
                   endVoice = currentVoice - ((int) distance_down / 5);

                    if (endVoice < 0) {
                        endVoice = 0;
                    } else if (endVoice > 100) {
                        endVoice = 100;
                    }
                    LogUtils.logErro("kktest",endVoice+"endVoice");
                    pb_vertical_simple_shape.setProgress(endVoice);
                    // Scaled to the stream's index range; for example, 30 percent of a maximum of
                    // 15 is 4.5, which is truncated to 4.
                    float v = ((float) endVoice / 100);
                    float v1 = v * streamMaxVolume;
                    LogUtils.logErro("kktest",v1+"shengyin");
                    adjustVolume((int)v1);
                }

                // Kept so the next move can compare its direction with this one.
                oldEndX = endX;
                break;
            case MotionEvent.ACTION_UP:
                oldEndX = 0;

                // A tap toggles the controller, and showing it also arms the auto-hide; nothing
                // toggles while preparing, after an error or after release.
                if (changeType == 0) {
                    if (isPlayState()) {
                        int visibility = controller_layout.getVisibility();
                        if (visibility == View.VISIBLE) {
                            controller_layout.setVisibility(View.GONE);
                            pause.setVisibility(View.GONE);
                        } else {
                            controller_layout.setVisibility(View.VISIBLE);
                            pause.setVisibility(View.VISIBLE);
                            sendShowOrHideMsg();
                        }
                    }
                } else if (changeType == 1) {
                    // setProgress here is programmatic, so onProgressChanged receives fromUser
                    // false; the flag is what makes it seek.
                    fromGesture = true;
                    LogUtils.logErro("kktest",endProgress+"endProgress");
                    mProgressSeekBar.setProgress((int) endProgress);
                    endProgress = 0;

                }
                // Clears the per-gesture state so the next touch starts fresh.
                isChooseDirect = false;
                rl_voice.setVisibility(View.GONE);
                rl_progress.setVisibility(View.GONE);
                // Only a vertical gesture updates the base volume for the next swipe.
                if (changeType == 2) {
                    currentVoice = endVoice;
                }
                changeType = 0;
                break;
        }
        return true;
    }



    /**
     * Cancels the timer, releases the player and hides the texture, then drops every pending
     * Handler message so a queued tick or show/hide cannot act on the released player; openVideo
     * makes the texture visible again.
     */
    public void stop() {
        stopUpdateTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_END;
            setPlayBtn();
            mHandler.removeCallbacksAndMessages(null);
            textureView.setVisibility(View.GONE);
            Log.i("YY", "被停了");
        }
    }


    /**
     * Starts or resumes playback and sets the music stream to a quarter of its maximum on every
     * call (a maximum of 15 gives 3); onPrepared calls it once preparation finishes.
     */
    public void play() {

        if (isPlayState()) {
            mediaPlayer.start();
            adjustVolume((int)(streamMaxVolume/4));
            mCurrentState = STATE_PLAYING;
            Log.i("TAG", "PLAYING");
        }
    }

    /**
     * Pauses only while the player is actually playing, so a second call changes nothing; the
     * button icon is not refreshed here.
     */
    public void pause() {
        if (isPlayState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mCurrentState = STATE_PAUSE;
            }
        }
    }

    /**
     * Toggles on the player's own isPlaying rather than on mCurrentState, and refreshes the icon
     * even when no player is usable.
     */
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
        setPlayBtn();
    }

    /**
     * Returns -1 when no player is usable, so callers that derive percentages or seek targets from
     * it get negative values.
     */
    public int getDuration() {
        return isPlayState() ? mediaPlayer.getDuration() : -1;
    }

    /**
     * Returns 0 rather than -1 when no player is usable, so the time labels show 00:00.
     */
    public int getCuttentPosition() {
        return isPlayState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Ignored with no player, while preparing, and after an error or release.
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
     * Shows only one of expand or shrink: true means full screen is on, so shrink is offered.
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
     * Treats milliseconds as a Date and keeps minutes and seconds, so 75000 gives 01:15; hours are
     * dropped, and 3675000 ms also shows 01:15.
     */
    private String formatPlayTime(long time) {
        DateFormat formatter = new SimpleDateFormat("mm:ss");//初始化Formatter的转换格式；
        return formatter.format(new Date(time));
    }


    /**
     * Clamps both values to 0..100, the percent scale that the gesture and seek code in this class
     * assume; the timer reaches it through updateProgress.
     */
    public void setProgressBar(int progress, int secondProgress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (secondProgress < 0) {
            secondProgress = 0;
        }
        if (secondProgress > 100) {
            secondProgress = 100;
        }
        mProgressSeekBar.setProgress(progress);
        mProgressSeekBar.setSecondaryProgress(secondProgress);
    }


    /**
     * Also updates the popup's total, so a swipe that starts later shows the current duration.
     */
    private void updatePlayTime() {
        int totleTiem = getDuration();
        int currentTime = getCuttentPosition();

        media_current_time.setText(formatPlayTime(currentTime));
        media_totle_time.setText(formatPlayTime(totleTiem));

        press_durtain_text.setText(formatPlayTime(totleTiem));
    }



    /**
     * Runs on each timer tick and after seeks; the buffered percent comes from the last
     * onBufferingUpdate.
     */
    private void updateProgress() {
        int totleTime = getDuration();
        int currentTime = getCuttentPosition();
        // Same division as the touch handler; a zero duration gives 0, and -1 produces a negative
        // value that setProgressBar clamps to 0.
        int progress = totleTime != 0 ? (currentTime * 100) / totleTime : 0;
        setProgressBar(progress, mSecProgress);
    }

    /**
     * Drops any previous player, shows the loading layer, hides the play button and builds a
     * player wired to this view's callbacks, using mSurface for output. A thrown exception leaves
     * STATE_ERROR; on success it returns in PREPARING, and onPrepared continues from there.
     */
    public void openVideo() {
        try {
            release();
            progress_bar_layout.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
            textureView.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();
            mCurrentState = STATE_IDLE;
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // When no url is set the data source is skipped, prepareAsync then throws
            // IllegalStateException, and the state ends as STATE_ERROR.
            if (url != null) {
                mediaPlayer.setDataSource(url);
            }
            mCurrentState = STATE_INITIALIZED;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setSurface(mSurface);
            // With looping on, playback restarts at the end instead of completing.
            mediaPlayer.setLooping(true);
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
            controller_layout.setVisibility(View.VISIBLE);
            pause.setVisibility(View.VISIBLE);
        } else {
            controller_layout.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);
        }
    }


    /**
     * Cancels and drops both the Timer and its task; does nothing when neither exists, so stop,
     * detach and texture loss can all call it.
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
     * Stops any existing timer first, so repeated prepares never run two tick sources; the task
     * runs on the Timer's own thread and only posts PROGRESS_MSG, leaving view work to the
     * main-thread Handler.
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
        // The first tick fires at once, then one every 222 ms.
        mUpdateTimer.schedule(mTimerTask, 0, 222);
    }

    /**
     * Starts the periodic refresh and playback as soon as preparation completes, so the view plays
     * on its own.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mCurrentState = STATE_PREPARED;
        resetUpdateTimer();
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCurrentState = STATE_COMPLETED;
    }

    /**
     * Only stores the percent; the next timer tick draws it.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mSecProgress = percent;
    }

    /**
     * Marks the player unusable so isPlayState blocks later calls, and returns true so MediaPlayer
     * does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mCurrentState = STATE_ERROR;
        mediaPlayerListenr.onError();
        return true;
    }

    /**
     * Drives the loading layer: hidden when the first frame renders or buffering ends, shown again
     * when buffering starts; returns true for handled codes and false for others.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            /* 未知信息 */
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.i("TAG", "未知错误");
                return true;
            /* 开始渲染，隐藏加载 */
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (progress_bar_layout.isShown()) {
                    progress_bar_layout.setVisibility(GONE); //隐藏
                }
                return true;
            /* 正在加载 */
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!progress_bar_layout.isShown()) {
                    // A transparent background keeps the last frame visible behind the loading
                    // layer while buffering.
                    progress_bar_layout.setBackgroundResource(android.R.color.transparent);
                    progress_bar_layout.setVisibility(View.VISIBLE);
                    pause.setVisibility(View.GONE);
                }
                return true;
            /* 加载完成 */
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (progress_bar_layout.isShown()) {
                    progress_bar_layout.setVisibility(GONE);
                }
                return true;
        }
        return false;
    }



    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * Playback starts here: each time the texture becomes available, a new Surface is made and the
     * video reopens from the start.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        Log.i("TAG", "播放界面可见");
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Releases the player when the texture goes away, and returning true lets the system release
     * the SurfaceTexture; mCurrentState is left unchanged, so isPlayState's null check is what
     * blocks later calls.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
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

    /**
     * Stops the tick source when the view leaves the window; the player itself is not released
     * here.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopUpdateTimer();
        super.onDetachedFromWindow();
    }


    /**
     * Every click, including ones on ll_button_seek that match no case, shows the controller again
     * and restarts its hide countdown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_expand:
                mediaPlayerListenr.onExpend();
                setExpendBtn(true);
                break;
            case R.id.btn_shrink:
                mediaPlayerListenr.onShrik();
                setExpendBtn(false);
                break;
            case R.id.iv_topback:
                mediaPlayerListenr.onBack();
                break;
            case R.id.btn_pause:
                playOrPause();
                break;
        }
        sendShowOrHideMsg();
    }


    /**
     * Turns a percent into milliseconds and seeks: 40 percent of a 120000 ms video is 48000. It
     * acts on user drags and on the one programmatic change marked by fromGesture; timer updates
     * arrive with both false and are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            LogUtils.logErro("kktest","fromUser");
            int time = getDuration() * progress / 100;
            seekTo(time);
            updatePlayTime();
            updateProgress();
        }
        if (fromGesture) {
            fromGesture = false;
            LogUtils.logErro("kktest","fromGesture");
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
    }

    public void isHideTop(boolean isHide) {
        if (isHide) {
            ll_orientation_top.setVisibility(GONE);
        } else {
            ll_orientation_top.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only records the flag; swipe gestures and parent interception follow it from the next touch.
     */
    public void isFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Implemented by the host; this view calls onExpend, onShrik and onBack from onClick and
     * onError from the player callback, and changes only its own buttons, leaving layout to the
     * implementer.
     */
    public interface MediaPlayerImpl {
        void onExpend();    //扩大全屏

        void onShrik();    //缩小全屏

        void onError();    //播放错误

        void onBack();
    }
}
