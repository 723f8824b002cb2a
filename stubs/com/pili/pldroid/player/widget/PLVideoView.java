/*
 * The system callbacks are set once in init() and kept, and the Pili-typed setters only store the
 * listeners those callbacks forward to. The buffering, seek and size listeners reach the system
 * player only once it is prepared, through one PLMediaPlayer wrapper per playback.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Stand-in for the Pili (Qiniu PLDroidPlayer) PLVideoView, which can't be had: the system
 * VideoView under the Pili interface, so streams really play. Its listeners get the view's system
 * player as a PLMediaPlayer; system errors are reported with the Pili error codes (timeout as
 * ERROR_CODE_CONNECTION_TIMEOUT, anything else as ERROR_CODE_IO_ERROR). The buffering indicator
 * shows while the stream is prepared or buffers. Of the AVOptions only KEY_START_ON_PREPARED
 * acts (1, the default, starts playing once prepared); the system player keeps its own decoder
 * and timeouts.
 */
public class PLVideoView extends VideoView implements IMediaController.MediaPlayerControl {

    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;

    private PLMediaPlayer mPlayer;
    private PLMediaPlayer.OnInfoListener mOnInfoListener;
    private PLMediaPlayer.OnErrorListener mOnErrorListener;
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener;
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private View mBufferingIndicator;
    private AVOptions mAVOptions = new AVOptions();
    private IMediaController mMediaController;
    private int mAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private boolean mVolumeSet;
    private float mLeftVolume;
    private float mRightVolume;

    public PLVideoView(Context context) {
        super(context);
        init();
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                PLMediaPlayer player = player(mp);
                showBufferingIndicator(false);
                if (mVolumeSet) {
                    player.setVolume(mLeftVolume, mRightVolume);
                }
                player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
                player.setOnSeekCompleteListener(mOnSeekCompleteListener);
                player.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
                if (mMediaController != null) {
                    mMediaController.setEnabled(true);
                }
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == PLMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showBufferingIndicator(true);
                } else if (what == PLMediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showBufferingIndicator(false);
                }
                return mOnInfoListener != null && mOnInfoListener.onInfo(player(mp), what, extra);
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showBufferingIndicator(false);
                return mOnErrorListener != null
                        && mOnErrorListener.onError(player(mp), PLMediaPlayer.toErrorCode(what, extra));
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showBufferingIndicator(false);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(player(mp));
                }
            }
        });
    }

    /**
     * Wraps the first system player seen after setVideoPath or stopPlayback cleared mPlayer, and
     * reuses that wrapper for the rest of the playback.
     */
    private PLMediaPlayer player(MediaPlayer mp) {
        if (mPlayer == null) {
            mPlayer = new PLMediaPlayer(getContext(), mp);
        }
        return mPlayer;
    }

    @Override
    public void setVideoPath(String path) {
        mPlayer = null;
        showBufferingIndicator(true);
        super.setVideoPath(path);
        // VideoView.start() before preparation only marks playback as wanted, so with the default
        // 1 playback begins once the stream is prepared; any other value leaves it waiting for a
        // later start().
        if (mAVOptions.getInteger(AVOptions.KEY_START_ON_PREPARED, 1) == 1) {
            start();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        mPlayer = null;
        showBufferingIndicator(false);
    }

    public void setAVOptions(AVOptions options) {
        mAVOptions = options == null ? new AVOptions() : options;
    }

    /**
     * 缓冲时显示的视图
     */
    public void setBufferingIndicator(View view) {
        mBufferingIndicator = view;
    }

    private void showBufferingIndicator(boolean show) {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mVolumeSet = true;
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        // Before preparation mPlayer is null, so the volume is only stored here and applied in
        // onPrepared.
        if (mPlayer != null) {
            mPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            controller.setEnabled(mPlayer != null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMediaController != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * ASPECT_RATIO_PAVED_PARENT fills the parent, ASPECT_RATIO_16_9 takes the largest 16:9 box
     * inside it, the others keep the video's own ratio.
     */
    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio == ASPECT_RATIO_PAVED_PARENT) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else if (mAspectRatio == ASPECT_RATIO_16_9) {
            int width = getDefaultSize(0, widthMeasureSpec);
            // For example, a width of 1080 gives a height of 607; if the height spec allows only
            // 500, the box becomes 888 by 500.
            int height = width * 9 / 16;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (height > maxHeight) {
                    height = maxHeight;
                    width = height * 16 / 9;
                }
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnBufferingUpdateListener(listener);
        }
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnSeekCompleteListener(listener);
        }
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnVideoSizeChangedListener(listener);
        }
    }
}
