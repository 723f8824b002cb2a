/*
 * Singleton that hands statistics strings to registered observers through a Handler. Each
 * addUmengStatisticalInfo call stores the string and posts it as a message, and handleMessage then
 * notifies every observer, one time per posted message and in posting order. Observers are
 * therefore called on the Handler's thread, not on the caller's thread.
 */
package com.welvano.android.obs;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class UmengStatisticalManager implements UmengStatisticalObservable {

    /**
     * Created when the class loads, so getInstance returns this same object.
     */
    private static UmengStatisticalManager instance = new UmengStatisticalManager();
    private static final int STATE_UMENG_STATISTICAL = 10;


    /* 记录所有观察者 */
    private List<UmengStatisticalObserver> umengObservers = new ArrayList<UmengStatisticalObserver>();
    String TAG = this.getClass().getSimpleName();

    private UmengStatisticalManager() {
    }

    /**
     * Set on posting and again on delivery, so between deliveries it can be ahead of what
     * observers have received.
     */
    private String message;

    public synchronized static UmengStatisticalManager getInstance() {
        if (instance == null) {
            instance = new UmengStatisticalManager();
        }
        return instance;
    }


    public void addUmengStatisticalInfo(String message) {
        // Each message travels with its own notification. For example, calling with "a" then "b"
        // before the handler runs notifies observers twice, first with "a" and then with "b".
        this.message = message;
        Message msg = mHandler.obtainMessage(STATE_UMENG_STATISTICAL, message);
        mHandler.sendMessage(msg);
    }


    public String getUmengStatisticalInfo() {
        return message;
    }

    protected void sendNotify() {
        // The list is walked with its iterator, so an observer must not add or remove observers
        // inside onChangeAdapter.
        for (UmengStatisticalObserver obs : umengObservers) {

            obs.onChangeAdapter(this,message);
        }
    }

    @Override
    public void addUmengStatistical(UmengStatisticalObserver obs) {
        // Null is ignored but duplicates are kept, so an observer added twice is called twice for
        // each message.
        if (obs != null) {
            umengObservers.add(obs);
        }
    }

    @Override
    public void deleteUmengStatistical(UmengStatisticalObserver obs) {
        if (obs != null) {
            umengObservers.remove(obs);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so that
     * thread must have a looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_UMENG_STATISTICAL:
                    // Restoring the value from this message lets sendNotify read it even if a
                    // later post has already replaced the field.
                    UmengStatisticalManager.this.message = (String) msg.obj;
                    sendNotify();
                    break;
            }
        }
    };
}
