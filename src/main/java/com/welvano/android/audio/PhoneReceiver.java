/*
 * Turns any broadcast it receives, whatever its action or extras, into an "unlock" string event on
 * EventBus's default bus.
 */
package com.welvano.android.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post("unlock");
    }
}
