/*
 * Base activity that drives a playback animation from broadcasts. onCreate registers a receiver
 * for five actions and onDestroy unregisters it. Play starts the animation, while prepared, pause
 * and completion stop it. An error broadcast is received but matches no case, so nothing happens.
 * Subclasses override startAnim and stopAnim.
 */
package com.welvano.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class BasePlayActivity extends BaseActivity {

    /**
     * Kept so that onDestroy can unregister the same receiver instance.
     */
    private BasePlayActivity.AudioBroadReceiver audioBroadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerAudioBroadReceiver();
    }

    /**
     * Broadcast注册
     */
    private void registerAudioBroadReceiver() {
        IntentFilter filter = new IntentFilter("action_prepared");
        //播放完成广播
        filter.addAction("action_completion");
        //播放广播
        filter.addAction("action_play");
        //暂停广播
        filter.addAction("action_pause");
        //播放错误广播
        filter.addAction("action_error");
        audioBroadReceiver = new BasePlayActivity.AudioBroadReceiver();
        registerReceiver(audioBroadReceiver, filter);
    }

    /**
     * Empty hooks; subclasses supply the animation behaviour.
     */
    public void startAnim() {
    }

    public void stopAnim() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        unregisterReceiver(audioBroadReceiver);
    }

    private class AudioBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // There is no audiotag check here, so every matching broadcast reaches the hooks.
            switch (intent.getAction()) {
                case "action_prepared":
                    stopAnim();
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
            }
        }
    }
}
