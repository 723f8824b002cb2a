/*
 * Base fragment that listens for playback broadcasts on behalf of its host activity. onCreate
 * registers a receiver for the prepared, completion, play, pause and error actions, and onDestroy
 * unregisters it. Unlike the activity base class, it forwards each event without checking
 * audiotag. The hooks are empty, and subclasses override initMusicItem, startAnim, stopAnim and
 * playError.
 */
package com.welvano.android.base;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class BaseFragment extends Fragment {

    private AudioBroadReceiver audioBroadReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerAudioBroadReceiver();
    }

    /**
     * Broadcast注册
     */
    private void registerAudioBroadReceiver() {
        IntentFilter filter = new IntentFilter("action_prepared");
        filter.addAction("action_completion");
        filter.addAction("action_play");
        filter.addAction("action_pause");
        filter.addAction("action_error");
        audioBroadReceiver = new AudioBroadReceiver();
        // Registers with the host activity, so onDestroy must unregister through the same
        // activity. onDestroy runs before onDetach, so getActivity still returns it then.
        getActivity().registerReceiver(audioBroadReceiver, filter);
    }

    /**
     * Receives the prepared broadcast's intent, so subclasses can read its extras.
     */
    public void initMusicItem(Intent intent) {
    }

    public void startAnim() {
    }

    public void playError() {
    }

    public void stopAnim() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(audioBroadReceiver);
    }

    /**
     * 播放相关的广播
     *
     */
    private class AudioBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pause and completion both stop the animation, and an error calls playError.
            switch (intent.getAction()) {
                case "action_prepared":
                    initMusicItem(intent);
                    break;
                case "action_play":
                    startAnim();
                    break;
                case "action_pause":
                    stopAnim();
                    break;
                case "action_completion":
                    stopAnim();
                    break;
                case "action_error":
                    playError();
                    break;
            }
        }
    }

}
