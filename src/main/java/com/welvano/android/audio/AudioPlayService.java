/*
 * Plays a list of MusicItem entries with MediaPlayer from a started and bound service.
 * onStartCommand takes the list and position from an Intent, mirrors them into BaseApplication and
 * preferences, and calls playAudio. playAudio prepares asynchronously, and onPrepared starts
 * playback. Progress, pause, completion, error and sleep-timer changes are sent as package-only
 * broadcasts. A main-thread Handler repeats the play broadcast every second and counts the timer
 * down. On completion, the next track is chosen from the stored play mode. EventBus strings and
 * screen-on broadcasts can pause, resume, or open the lock-screen activity.
 */
package com.welvano.android.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.download.downmusic.DownloadManager;
import com.welvano.android.download.downmusic.DownloadTask;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayService extends Service {

    public static final String ACTION_PLAY = "action_play";  //播放开始的广播
    public static final String ACTION_PAUSE = "action_pause"; //播放暂停的广播
    public static final String ACTION_TIMER = "action_timer"; //定时器的广播
    public static final String ACTION_TIMER_END = "action_timer_end";  //定时器结束的广播
    public static final String ACTION_COMPLETION = "action_completion";
    public static final String ACTION_PREPARED = "action_prepared";
    public static final String ACTION_ERROR = "action_error";
    /**
     * These are compared with the int stored under "playMode". With any other stored value, a
     * finished track starts nothing.
     */
    public static final int MODE_ALL_REPEAT = 0; //列表循环
    public static final int MODE_SINGLE_REPEAT = 1;
    /**
     * Package-wide flag. It is false from the start of each prepare until onPrepared, and
     * getDuration reads it.
     */
    static boolean isPrepared = false;
    private AudioServiceBinder audioServiceBinder;
    private MediaPlayer mediaPlayer;
    public ArrayList<MusicItem> audioList = new ArrayList<>();
    /**
     * Index into audioList. -1, the default when the Intent has no position, means nothing is
     * selected, and playAudio refuses to run.
     */
    private int currentPosition;
    /**
     * These are the what-codes for handler messages. MSG_PLAY is the one-second play tick, and
     * TIME_PLAY is the one-second timer tick.
     */
    private final int MSG_PLAY = 2;
    private final int TIME_PLAY = 3;
    /**
     * Timer ticks left, one per second. It is loaded by startTimer and counted down to 0 by the
     * handler.
     */
    private int time;
    private int playMode = MODE_ALL_REPEAT;
    private Gson gson;
    /**
     * This is assigned in the instance initializer at the end of the class. That runs during
     * construction, so it is set before onCreate registers it.
     */
    private BroadcastReceiver mScreenActionReceiver;
    private List<DownloadTask> mList;
    DownloadManager downloadManager;


    public AudioPlayService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The registration lets onEventMainThread receive posted strings. onDestroy undoes it.
        EventBus.getDefault().register(this);
        gson = new Gson();
        audioServiceBinder = new AudioServiceBinder();
        IntentFilter mScreenOnFilter = new IntentFilter();
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);

        registerReceiver(mScreenActionReceiver, mScreenOnFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Pausing only when playing avoids sending a pause broadcast while already paused.
        if (event.equals("unlock") && audioServiceBinder != null) {
            if (audioServiceBinder.isPlaying()) {
                audioServiceBinder.pause();
            }
        }
        if (event.equals("replay") && audioServiceBinder != null) {
            audioServiceBinder.start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return audioServiceBinder;
    }

    /**
     * Each start replaces the playlist and position and restarts playback. When START_STICKY makes
     * the system recreate the service, intent is null: the list stays cleared, the old position is
     * kept, and playAudio returns early on the empty list.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        audioList.clear();
        if (intent != null) {
            currentPosition = intent.getIntExtra("currentPosition", -1);
            audioList = (ArrayList<MusicItem>) intent.getSerializableExtra("audioList");
        }
        LogUtils.i("123", currentPosition + "------------");
        // BaseApplication.audiolist is the list the list fragment shows, so it is refilled to
        // match the new playlist.
        BaseApplication.audiolist.clear();
        BaseApplication.audiolist.addAll(audioList);
        if (audioServiceBinder != null) {
            audioServiceBinder.playAudio();
        }
        // Preferences are written only for a real Intent, so a sticky restart does not overwrite
        // the saved list, position and tag.
        if (intent != null) {
            SPUtils.saveData(this, "audioList", gson.toJson(audioList));
            SPUtils.saveData(this, "audioPosition", currentPosition);
            SPUtils.saveData(this, "audioTag", BaseApplication.audiotag);
        }
        BaseApplication.isFirst = false;


        return START_STICKY;
    }

    /**
     * 根据播放模式进行自动播放
     */
    private void autoPlayByMode() {
        // The mode is read again on every completion, so a change takes effect from the next
        // track.
        playMode = (int) SPUtils.getData(this, "playMode", 0);
        switch (playMode) {
            case MODE_ALL_REPEAT:
                // After the last item, list repeat wraps to the first.
                if (audioServiceBinder.isPlayingLast()) {
                    currentPosition = 0;
                    audioServiceBinder.playAudio();
                } else {
                    audioServiceBinder.playNext();
                }
                break;
            case MODE_SINGLE_REPEAT:
                // Single repeat replays the same track only when audiotag is 1. Otherwise it
                // advances, and on the last item playNext does nothing, so playback stops.
                if (BaseApplication.audiotag == 1) {
                    audioServiceBinder.playAudio();
                } else {
                    audioServiceBinder.playNext();
                }
                break;
        }
    }

    /**
     * Returned from onBind so clients can control playback. Its methods read and change the
     * service's player, list and position directly.
     */
    public class AudioServiceBinder extends Binder {
        private String filepath;

        /**
         * 播放音频
         */
        public void playAudio() {
            // This returns without a broadcast when there is no selection or no list.
            if (currentPosition == -1 || audioList == null || audioList.size() == 0) {
                return;
            }
            // The old player is released before a new one is made. Removing MSG_PLAY stops its
            // progress broadcasts.
            if (mediaPlayer != null) {
                handler.removeMessages(MSG_PLAY);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            try {
                LogUtils.i("123", currentPosition + "----播放准备-------");
                BaseApplication.position = currentPosition;
                downloadManager = DownloadManager.getInstance(AudioPlayService.this);
                // Download tasks are looked up by the item's id as a string. Only the first task's
                // status is checked.
                mList = downloadManager.loadDownloadTaskFromDBById(audioList.get(currentPosition).id + "");
                // 已下载完成的优先播放本地文件
                if (mList == null || mList.size() == 0) {
                    filepath = audioList.get(currentPosition).filepath;
                } else {
                    // A completed task is treated as finished; the local path is saveDirPath +
                    // fileName + ".mp3", e.g. "/x/" + "a" gives "/x/a.mp3".
                    if (mList.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_COMPLETED) {
                        filepath = mList.get(0).getSaveDirPath() + mList.get(0).getFileName() + ".mp3";
                    } else {
                        filepath = audioList.get(currentPosition).filepath;
                    }
                }

                // The flag is reset first, so getDuration returns -1 until this prepare completes.
                isPrepared = false;
                mediaPlayer.setDataSource(filepath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(mOnPreparedListener);
                mediaPlayer.setOnErrorListener(mOnErrorListener);
                // Recorded only when preparing started without an exception.
                BaseApplication.audioId = audioList.get(currentPosition).id;
                SPUtils.saveData(AudioPlayService.this, "audioId", audioList.get(currentPosition).id);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                notifyError();
            } catch (SecurityException e) {
                e.printStackTrace();
                notifyError();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                notifyError();
            } catch (IOException e) {
                e.printStackTrace();
                notifyError();
            }
        }

        /**
         * 是否正在播放
         */
        public boolean isPlaying() {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }

            return false;
        }

        /**
         * 暂停音频
         */
        public void pause() {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                notifyPause();
            }
        }

        /**
         * 继续播放音频
         */
        public void start() {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                notifyPlay();
            }
        }

        /**
         * 获取播放列表
         */
        public ArrayList getPlayList() {
            return audioList;
        }

        /**
         * 获取当前位置
         */
        public int getPosition() {
            return currentPosition;
        }

        /**
         * 获取音频总的时长
         */
        public long getDuration() {
            // Returns -1 before preparation. Once prepared, it returns the player's duration in
            // milliseconds, or 0 if the player has since been released by an error.
            if (isPrepared) {
                if (mediaPlayer != null) {
                    return mediaPlayer.getDuration();
                }
            } else {
                return -1;
            }
            return 0;
        }

        /**
         * 获取音频当前播放的时长
         */
        public long getCurrentPosition() {

            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
            return 0;
        }

        /**
         * 拖动播放进度
         */
        public void seekTo(int progress) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
        }

        /**
         * 开启上一首
         */
        public void playPre() {
            // Does nothing at the first item. Unlike list-repeat completion, it does not wrap.
            if (currentPosition > 0) {
                currentPosition -= 1;
                playAudio();
            }
        }

        /**
         * 开始下一首
         */
        public void playNext() {
            // Does nothing at the last item. Wrapping is left to autoPlayByMode.
            if (currentPosition < audioList.size() - 1) {
                currentPosition += 1;
                LogUtils.i("123", "------下一首------");
                playAudio();
            }
        }

        /**
         * 判断是不是第一个
         */
        public boolean isPlayingFirst() {
            if (currentPosition == 0) {
                return true;
            }
            return false;
        }

        /**
         * 判断是不是最后一个
         */
        public boolean isPlayingLast() {
            if (currentPosition == audioList.size() - 1) {
                return true;
            }
            return false;

        }

        /**
         * 开启定时器
         */
        public void startTimer() {
            // Restarts the countdown from the stored "time_set" value. Removing the pending
            // TIME_PLAY first keeps two countdowns from running at once.
            time = (int) SPUtils.getData(AudioPlayService.this, "time_set", 0);
            handler.removeMessages(TIME_PLAY);
            notifyTimer(time);
        }

    }

    /**
     * Created with no Looper during construction, so messages run on the thread that built the
     * service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY:
                    notifyPlay();
                    break;
                case TIME_PLAY:
                    // Example: with time 2, startTimer broadcasts 2. The ticks then broadcast 1,
                    // then 0, and the next tick sends ACTION_TIMER_END without rescheduling, about
                    // three seconds after the start.
                    if (time == 0) {
                        notifyTimerEnd();
                        if (BaseApplication.audiotag == 1) {
                            audioServiceBinder.pause();
                        }
                    } else {
                        time = time - 1;
                        notifyTimer(time);
                    }
                    break;
            }
        }
    };

    /**
     * 播放准备完成的广播
     */
    private void notifyPrepared() {
        Intent intent = new Intent(ACTION_PREPARED);
        intent.setPackage(getPackageName());
        // The extra carries the MusicItem that has just finished preparing.
        intent.putExtra("audioItem", audioList.get(currentPosition));
        LogUtils.i("123", currentPosition + "----准备完成广播--------");
        sendBroadcast(intent);
    }

    /**
     * 发送开始音频的广播
     */
    private void notifyPlay() {
        Intent intent = new Intent(ACTION_PLAY);
        intent.setPackage(getPackageName());
        intent.putExtra("audioItem", audioList.get(currentPosition));
        sendBroadcast(intent);
        // Each play broadcast schedules the next one, which makes a one-second progress loop.
        // notifyPause, notifyCompletion, notifyError and playAudio end it by removing MSG_PLAY.
        handler.sendEmptyMessageDelayed(MSG_PLAY, 1000L);
    }

    /**
     * 发送暂停音频的广播
     */
    private void notifyPause() {
        Intent intent = new Intent(ACTION_PAUSE);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        handler.removeMessages(MSG_PLAY);

    }

    /**
     * 发送播放完成的广播
     */
    private void notifyCompletion() {
        Intent intent = new Intent(ACTION_COMPLETION);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        handler.removeMessages(MSG_PLAY);
    }

    /**
     * 发送播放错误的广播
     */

    private void notifyError() {
        Intent intent = new Intent(ACTION_ERROR);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // Removing everything also stops a running sleep-timer countdown, not just the play ticks.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 发送播放定时器时间更新的广播
     */
    private void notifyTimer(int time) {
        Intent intent = new Intent(ACTION_TIMER);
        intent.setPackage(getPackageName());
        intent.putExtra("time", time);
        sendBroadcast(intent);
        handler.sendEmptyMessageDelayed(TIME_PLAY, 1000L);
    }

    /**
     * 发送播放定时器结束的广播
     */
    private void notifyTimerEnd() {
        Intent intent = new Intent(ACTION_TIMER_END);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The flag is set before the prepared broadcast, so receivers that query getDuration
            // get the real length.
            isPrepared = true;
            mediaPlayer.start();

            notifyPrepared();
            LogUtils.i("123", currentPosition + "----播放开始--------");
            notifyPlay();
            // The completion listener is attached only after a successful prepare, so a track that
            // never prepares never triggers auto-advance.
            mediaPlayer.setOnCompletionListener(mOnCompletionListener);//监听播放完成
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtils.i("123", currentPosition + "----播放完成--------");
            // The next track is chosen and its prepare started before ACTION_COMPLETION is sent.
            // The removal of MSG_PLAY in notifyCompletion therefore comes after that choice.
            autoPlayByMode();
            notifyCompletion();
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.i("123", currentPosition + "----播放出错--------");
            // The failed player is released and cleared, so later binder calls such as isPlaying
            // or pause see no player.
            mp.release();
            mediaPlayer = null;
            notifyError();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mScreenActionReceiver);
        // This stops both tick loops so no message reaches a destroyed service.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    {
        mScreenActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                String action = intent.getAction();

                //如果是屏幕亮起的广播，并且正在播放，则启动锁屏界面
                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context rather than an activity.
                    if (audioServiceBinder.isPlaying()) {
                        Intent in = new Intent(AudioPlayService.this, LockMusicActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);
                        LogUtils.logErro("kktest", "screen on");
                    }
                    //屏幕熄灭的广播
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    LogUtils.logErro("kktest", "screen off");
                }
            }
        };
    }

}
