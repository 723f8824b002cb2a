/*
 * Runs a daily shake-to-change comic picker. A signed POST fetches a list of comics, the
 * accelerometer detects shakes, and each accepted shake swaps the picture to the next entry in a
 * cycle of three. A worker thread paces the feedback through MyHandler, which vibrates, plays a
 * sound and calls changeImage on the main thread. The fields position, shakecount, hasData and
 * isShake are shared by the response callback, the sensor callback, the handler and a delayed
 * runnable. The day's shake count and its timestamp are kept through SPUtils, so the limit of two
 * shakes per calendar day survives restarts, and tapping the picture opens the article for the
 * entry on screen.
 */
package com.welvano.android.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.LookEverydayBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class LookEverydayActivity extends BaseActivity implements View.OnClickListener, SensorEventListener{

    private ImageView iv_image;
    private Vibrator mVibrator;
    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    private MyHandler mHandler;
    /**
     * Message codes the shake thread sends to MyHandler in this order, half a second apart.
     */
    private static final int START_SHAKE = 1;
    private static final int AGAIN_SHAKE = 2;
    private static final int END_SHAKE = 3;
    private SoundPool mSoundPool;
    private int mWeiChatAudio;
    private GifImageView live_gif;
    // 是否在摇
    private boolean isShake = false;

    private List<LookEverydayBean.DataBean.ListBean> mData;

    private TextView tv_des;
    /**
     * Set only once a non-empty list has arrived; onSensorChanged and onClick both check it before
     * indexing mData.
     */
    private boolean hasData;
    /**
     * Index of the next entry to show, not the shown one. Every display increments it, so the
     * visible entry is position - 1, and changeImage wraps it back to 0 once it reaches 3.
     */
    private int position;
    /**
     * Shakes used today, persisted as lookeverydaycount. loadData restores it on the same day, and
     * changeImage increments it after each image change.
     */
    private int shakecount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookeveryday);

        // One stream at a time on the system stream; the third argument is the
        // sample-rate-converter quality.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        mWeiChatAudio = mSoundPool.load(this, R.raw.weichat_audio, 1);
        mVibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        // Built here on the main thread, so it is bound to the main looper and every message from
        // the shake thread is handled on the UI thread.
        mHandler = new MyHandler(this);

        // initView must run before loadData because the response callback writes to tv_des and
        // iv_image.
        initView();
        loadData();

        // Hides the navigation bar on the window's decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening starts here. If the device has no sensor manager or no accelerometer, shaking
        // never triggers anything.
        mSensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
        if (mSensorManager != null) {
            // 获取加速度传感器
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// TYPE_ACCELEROMETER:加速度
            if (mAccelerometerSensor != null) {
                // 注册
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);// SENSOR_DELAY_UI：频率
            }
        }
    }
    @Override
    protected void onPause() {
        // Stops accelerometer events while paused, so no shake is handled while the screen is not
        // in front.
        if (mSensorManager != null) {
            // 解除当前传感器注册的监听器对象;参数:注册的监听器对象
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    private void loadData() {

        // Default parameters go in first, then the token when logged in; sign is added last so it
        // is computed over every other parameter.
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }

        params.put("sign", SignUtil.getFialSign(params));

        GsonRequestPost<LookEverydayBean> gsonRequest = new GsonRequestPost<LookEverydayBean>(UrlBuilder.getInstance().makeRequest("cartoon/everydaylook"),
                LookEverydayBean.class, null, new Response.Listener<LookEverydayBean>() {
            @Override
            public void onResponse(LookEverydayBean result) {
                LogUtils.logErro("kktest",result.message);
                // Only code 0 with a non-empty list fills the screen; other codes and empty lists
                // leave the placeholder image and hasData false.
                if (result.code == 0) {
                    // 按天记录摇动次数
                    if(result.getData().getList().size() != 0) {

                        long time = (long) SPUtils.getData(getApplicationContext(), "lookeverydaytime", 0L);
                        String timeToData = DataFormatUtils.timeToData(time);
                        String s = DataFormatUtils.timeToData(System.currentTimeMillis());
                        // Days are compared as formatted date strings. A stored time from an
                        // earlier day, or the default 0, starts a new day with count 0 and the
                        // first entry.
                        if (!timeToData.equals(s)) {
                            position = 0;
                            SPUtils.saveData(getApplicationContext(), "lookeverydaycount", 0);
                            SPUtils.saveData(getApplicationContext(), "lookeverydaytime", System.currentTimeMillis());
                        } else {

                            shakecount = (int) SPUtils.getData(getApplicationContext(), "lookeverydaycount", 0);

                            LogUtils.logErro("kktest", "shakecount" + shakecount);
                            // Worked example: a stored count of 2 gives position 2 and the
                            // exhausted message, so the third entry is shown again and
                            // onSensorChanged refuses further shakes.
                            position = shakecount % 3;
                            if (shakecount == 0) {
                                tv_des.setText("手机摇一摇，换篇漫画阅读");
                            } else if (shakecount == 1){
                                tv_des.setText("再试一次");
                            } else {
                                tv_des.setText("哎呀，今天没机会了");
                            }
                            // Writes the count back unchanged and refreshes the timestamp to now.
                            SPUtils.saveData(getApplicationContext(), "lookeverydaycount", shakecount);
                            SPUtils.saveData(getApplicationContext(), "lookeverydaytime", System.currentTimeMillis());

                        }
                        hasData = true;
                        mData = result.getData().getList();
                        // Shows the entry at position, then advances position so it names the next
                        // entry to show.
                        imageLoader.displayImage(mData.get(position).getImageurl(), iv_image, DisplayOptions.getOption());

                        position++;

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        }, params);

        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("每日一看");
        findViewById(R.id.ll_back).setOnClickListener(this);

        live_gif = (GifImageView) findViewById(R.id.live_gif);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);
        iv_image.setImageResource(R.drawable.none_pic);

        tv_des = (TextView) findViewById(R.id.tv_des);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_image:
                // Opens the entry currently on screen, which is position - 1 because every display
                // advances position; with position 0 it falls back to index 2, the last slot of
                // the cycle.
                if (hasData == true) {
                    Intent intent = new Intent(LookEverydayActivity.this, NewArticleDetailsActivity.class);

                    if (position == 0) {
                        intent.putExtra("articleId", mData.get(2).getId());
                        intent.putExtra("href", mData.get(2).getHref());
                    } else {
                        intent.putExtra("articleId", mData.get(position - 1).getId());
                        intent.putExtra("href", mData.get(position - 1).getHref());
                    }

                    startActivity(intent);
                    // Zero for both animations, so the detail screen appears without a transition.
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Shakes are ignored until the first response has filled mData, because changeImage
        // indexes into it, and once the day's two shakes are used.
        if (hasData == true && shakecount < 2) {
            int sensorType = event.sensor.getType();
            // values[0]:X轴，values[1]：Y轴，values[2]：Z轴
            float[] values = event.values;
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {// 传感器TYPE_ACCELEROMETER:表示X、Y、Z轴的加速度

                float v1 = values[0];
                float v2 = values[1];
                float v3 = values[2];
                // A single axis above 17 m/s² counts as a shake. isShake blocks re-triggering
                // while one is being handled, because events keep arriving during the motion.
                if ((Math.abs(v1) > 17 || Math.abs(v2) > 17 || Math.abs(v3) > 17) && !isShake) {
                    // The analytics event is logged once per accepted shake.
                    MobclickAgent.onEvent(LookEverydayActivity.this, "CtnDayshake");

                    // Set before the thread starts and cleared only by changeImage's delayed
                    // runnable about two seconds later, so one shake yields one image change.
                    isShake = true;
                    // The sleeps run off the UI thread and space the messages half a second apart:
                    // START_SHAKE, then AGAIN_SHAKE, then END_SHAKE.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                LogUtils.logErro("kktest","onSensorChanged: 摇动");
                                mHandler.obtainMessage(START_SHAKE).sendToTarget();
                                Thread.sleep(500);
                                mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();

                                Thread.sleep(500);
                                mHandler.obtainMessage(END_SHAKE).sendToTarget();


                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Turns shake messages into feedback on the main thread. It reads the activity's private
     * fields directly through the activity it resolved once in its constructor.
     */
    private static class MyHandler extends Handler {

        private WeakReference<LookEverydayActivity> mReference;
        private LookEverydayActivity mActivity;

        public MyHandler(LookEverydayActivity activity) {
            mReference = new WeakReference<LookEverydayActivity>(activity);
            if (mReference != null) {
                mActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case START_SHAKE:
                    // Vibrates for 300 ms only when Utils.isSilentMode reports true. The sound
                    // below plays either way, at full left and right volume, priority 0, no loop
                    // and normal rate.
                    if (Utils.isSilentMode(mActivity)) {
                        mActivity.mVibrator.vibrate(300);
                    }
                    //播放声音
                    mActivity.mSoundPool.play(mActivity.mWeiChatAudio, 1.0f, 1.0f, 0, 0, 1.0f);
                    // The image switch happens on the first message only; AGAIN_SHAKE adds just a
                    // second vibration.
                    mActivity.changeImage();

                     break;
                case AGAIN_SHAKE:
                    if (Utils.isSilentMode(mActivity)) {
                        mActivity.mVibrator.vibrate(300);
                    }
                    break;
                case END_SHAKE:

                    break;
            }
        }
    }

    /**
     * Shows the next image in a cycle of three behind a 2-second gif. When that delay ends, it
     * clears isShake, increments the count and persists it. The wording set here only tells 1
     * apart from 2 or more, and onSensorChanged stops shakes once the count reaches 2.
     */
    private void changeImage() {

        // Wraps the cycle so indices stay 0, 1, 2: after the third entry, the next shake shows the
        // first again.
        if (position >= 3) {
            position = 0;
        }
        // The gif covers the two-second wait while the new image loads into the hidden view.
        live_gif.setVisibility(View.VISIBLE);
        iv_image.setVisibility(View.GONE);
        imageLoader.displayImage(mData.get(position).getImageurl(), iv_image,DisplayOptions.getOption());
        // Trace for a new day: the load shows entry 0 and leaves position 1, the first shake shows
        // entry 1, and the second shows entry 2 and leaves position 3.
        position++;
        // Created on the main thread, so the runnable runs there too and can touch views.
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                live_gif.setVisibility(View.GONE);
                iv_image.setVisibility(View.VISIBLE);
                // Clearing the flag here, not in onSensorChanged, keeps new shakes blocked for the
                // whole animation.
                isShake = false;

                shakecount++;
                // Saving the count together with the current time keeps loadData's same-day check
                // returning this count on the next visit.
                SPUtils.saveData(getApplicationContext(),"lookeverydaycount",shakecount);
                LogUtils.logErro("kktest", "shakecount" + shakecount);
                SPUtils.saveData(getApplicationContext(),"lookeverydaytime",System.currentTimeMillis());

                if (shakecount == 1) {
                    tv_des.setText("再试一次");
                } else {
                    tv_des.setText("哎呀，今天没机会了");
                }

            }
        }, 2000);

    }
}
