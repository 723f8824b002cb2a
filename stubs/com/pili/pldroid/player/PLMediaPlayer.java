/*
 * Every call and listener goes straight to one system MediaPlayer; each listener adapter hands its
 * callback this wrapper instead of the system player, and a null listener clears the system one.
 */
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for the Pili (Qiniu PLDroidPlayer) PLMediaPlayer, which can't be had: the system
 * android.media.MediaPlayer under the Pili interface. Info codes are the system's (buffering
 * start/end and first video frame have the same values); system errors are reported with the
 * Pili error codes (timeout as ERROR_CODE_CONNECTION_TIMEOUT, anything else as
 * ERROR_CODE_IO_ERROR).
 */
public class PLMediaPlayer {

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    public static final int ERROR_CODE_INVALID_URI = -2;
    public static final int ERROR_CODE_404_NOT_FOUND = -875574520;
    public static final int ERROR_CODE_CONNECTION_REFUSED = -111;
    public static final int ERROR_CODE_CONNECTION_TIMEOUT = -110;
    public static final int ERROR_CODE_EMPTY_PLAYLIST = -541478725;
    public static final int ERROR_CODE_STREAM_DISCONNECTED = -11;
    public static final int ERROR_CODE_IO_ERROR = -5;
    public static final int ERROR_CODE_UNAUTHORIZED = -825242872;
    public static final int ERROR_CODE_PREPARE_TIMEOUT = -2001;
    public static final int ERROR_CODE_READ_FRAME_TIMEOUT = -2002;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        /**
         * @return true when handled; false lets onCompletion follow
         */
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int videoSar, int videoDen);
    }

    private final MediaPlayer mPlayer;

    public PLMediaPlayer(Context context) {
        this(context, new MediaPlayer());
    }

    /**
     * Stand-in only: puts the Pili interface over a system player that already exists (the one
     * inside PLVideoView), so its listeners get a PLMediaPlayer as they do with the real SDK.
     */
    public PLMediaPlayer(Context context, MediaPlayer player) {
        mPlayer = player;
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException,
            IllegalStateException {
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() throws IllegalStateException {
        mPlayer.prepareAsync();
    }

    public void start() throws IllegalStateException {
        mPlayer.start();
    }

    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    public void stop() throws IllegalStateException {
        mPlayer.stop();
    }

    public void release() {
        mPlayer.release();
    }

    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(PLMediaPlayer.this);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(PLMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(PLMediaPlayer.this, toErrorCode(what, extra));
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(PLMediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(PLMediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(PLMediaPlayer.this);
            }
        });
    }

    /**
     * The system player reports no sample aspect ratio, so videoSar/videoDen are 1/1.
     */
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(PLMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    /**
     * 系统错误码转为 Pili 错误码
     */
    public static int toErrorCode(int what, int extra) {
        // The what code is never looked at, and only this extra value maps to a timeout; every
        // other system error becomes ERROR_CODE_IO_ERROR, so the other Pili codes above are never
        // produced here.
        if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            return ERROR_CODE_CONNECTION_TIMEOUT;
        }
        return ERROR_CODE_IO_ERROR;
    }
}
