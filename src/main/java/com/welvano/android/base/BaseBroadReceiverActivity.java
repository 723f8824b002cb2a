/*
 * Base activity that forwards playback broadcasts to overridable hooks. onCreate registers a
 * receiver for the prepared, completion, play and pause actions, and onDestroy unregisters it.
 * Each broadcast reaches initMusicItem, startPlay or stopPlay only while BaseApplication.audiotag
 * is 0. The hooks are empty here, so subclasses decide what each event does.
 */
package com.welvano.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class BaseBroadReceiverActivity extends BaseActivity {

    /**
     * Kept so that onDestroy can unregister the same receiver instance that onCreate registered.
     */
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
        // The action strings must match exactly the ones the playback broadcaster sends.
        IntentFilter filter = new IntentFilter("action_prepared");
        filter.addAction("action_completion");
        filter.addAction("action_play");
        filter.addAction("action_pause");
        audioBroadReceiver = new AudioBroadReceiver();
        registerReceiver(audioBroadReceiver, filter);
    }

    /**
     * Empty hooks; subclasses override them to react to the forwarded events.
     */
    public void initMusicItem() {
    }

    public void startPlay() {
    }

    public void stopPlay() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; if the two calls get out of step, Android will
        // not release the receiver.
        unregisterReceiver(audioBroadReceiver);
    }

    /**
     * 播放相关的广播
     *
     */
    private class AudioBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pause and completion both lead to stopPlay. With audiotag set to anything other than
            // 0, every action is ignored.
            switch (intent.getAction()) {
                case "action_prepared":
                    if (BaseApplication.audiotag == 0)
                        initMusicItem();
                    break;
                case "action_play":
                    if (BaseApplication.audiotag == 0)
                        startPlay();
                    break;
                case "action_pause":
                    if (BaseApplication.audiotag == 0)

                        stopPlay();
                    break;
                case "action_completion":
                    if (BaseApplication.audiotag == 0)
                        stopPlay();
                    break;
            }
        }
    }
}
