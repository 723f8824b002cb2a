/*
 * Shows one of two GIFs from the app's assets, picked at random, plays it once, and then hands off
 * to MainActivity. The skip button leaves at any time. When the animation completes, the animation
 * listener sets isFinished and hides the skip button, and from then on a tap on the GIF also
 * leaves. startCountDown and ClickJump are separate paths. The first counts down on the skip
 * button and opens MainActivity at zero. The second opens MainActivity with a promoted screen on
 * top, chosen by mData's target type, and cancels the timer that startCountDown created.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.welvano.android.R;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.bean.LoadImageBean;
import com.welvano.android.utils.LogUtils;

import java.util.Random;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AdvertActivity extends BaseActivity {

	/**
	 * Holds the target type and parameters that ClickJump reads; it must be non-null, with a
	 * non-null targettype, before ClickJump runs.
	 */
	private LoadImageBean.Data mData;
	/**
	 * Created only by startCountDown, and ClickJump cancels it, so startCountDown has to run
	 * before ClickJump.
	 */
	private CountDownTimer timer;
	private GifImageView live_gif;
	/**
	 * Set true by the GIF completion callback, and read by the GIF click handler to decide whether
	 * a tap may leave the screen.
	 */
	private boolean isFinished;
	private Button bt_pass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);
		initView();
	}

	/**
	 * @param time 秒
	 */
	private void startCountDown(int time) {
		// 每 500 毫秒回调一次
		timer = new CountDownTimer(time * 1000, 500) {
			// 每两次回调更新一次按钮文字
			int countTemp=2;
			@Override
			public void onTick(long millisUntilFinished) {
				// countTemp goes 2, 1, 2, 1 across ticks, so only every other tick updates the
				// text, about once a second. Math.round rounds half up, so 4500 ms left shows
				// "跳过5" and 4499 ms shows "跳过4".
				if (countTemp==2){
					LogUtils.logErro("kktest", String.format("%d秒", millisUntilFinished));
					LogUtils.logErro("kktest", String.format("%d秒", Math.round(millisUntilFinished / 1000.0)));
					bt_pass.setText(String.format("跳过%d", Math.round(millisUntilFinished / 1000.0)));
					countTemp--;
				}else {
					countTemp++;
				}

			}

			@Override
			public void onFinish() {
				// Reaching zero does the same thing as tapping the skip button.
				Intent intent1 = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent1);
				AdvertActivity.this.finish();
			}
		};
		// 开始倒计时
		timer.start();
	}
	private void initView() {
		live_gif = (GifImageView) findViewById(R.id.live_gif);
		GifDrawable drawable = null;
		try {
			// nextInt(2) returns 0 or 1 with equal odds, so each GIF is shown about half the time.
			int i = new Random().nextInt(2);
			LogUtils.logErro("kktest",i+"iiiii");
			if (i==0){
				drawable = new GifDrawable(getAssets(), "one.gif");
			}else {
				drawable = new GifDrawable(getAssets(), "two.gif");

			}
			// A loop count of 1 plays the GIF once, so the completion callback marks the end of
			// the single pass.
			drawable.setLoopCount(1);
			drawable.addAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationCompleted(int loopNumber) {
					isFinished = true;
					bt_pass.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			// If creating the drawable throws, drawable stays null and the view gets no
			// background. isFinished then stays false, so only the skip button can leave.
			e.printStackTrace();
		}
		live_gif.setBackgroundDrawable(drawable);
			bt_pass = (Button) findViewById(R.id.bt_pass);
			bt_pass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(AdvertActivity.this, MainActivity.class);
					startActivity(intent1);
					AdvertActivity.this.finish();
				}
			});
			live_gif.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on the GIF before its animation completes are ignored.
					if (isFinished){
						Intent intent1 = new Intent(AdvertActivity.this, MainActivity.class);
						startActivity(intent1);
						AdvertActivity.this.finish();
					}
				}
			});

	}

	/**
	 * 跳到的页面
	 */
	private void ClickJump() {
		// Each branch matches targettype exactly and cancels the timer. It starts MainActivity
		// first and then the target screen, so the target ends up on top with MainActivity under
		// it, and then it finishes this screen. A type that matches no branch does nothing: the
		// screen stays open and the timer keeps running.
		if (mData.targettype.equals("interesting")) {
			{
				timer.cancel();
				Intent intent = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent);
				// 推广页面
				Intent intent1 = new Intent(AdvertActivity.this, RankingDetailActivity.class);
				intent1.putExtra("id", mData.targetparams.id);
				intent1.putExtra("title", mData.targetparams.title);
				intent1.putExtra("href", mData.targetparams.url);
				startActivity(intent1);
			}
			finish();

		} else if (mData.targettype.equals("redpacket")) {
			{
				timer.cancel();
				Intent intent = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent);
				// 推广页面
				Intent intent1 = new Intent(AdvertActivity.this, RedPackageActivity.class);
				intent1.putExtra("title", mData.targetparams.title);
				intent1.putExtra("href", mData.targetparams.url);
				startActivity(intent1);
			}
			finish();

		} else if (mData.targettype.equals("article") ||mData.targettype.equals("cartoon")) {
			{
				timer.cancel();
				Intent intent = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent);
				// 推广页面
				Intent intent1 = new Intent(AdvertActivity.this, NewArticleDetailsActivity.class);
				intent1.putExtra("articleId", mData.targetparams.id);
				intent1.putExtra("href", mData.targetparams.url);
				startActivity(intent1);
			}
			finish();
		} else if (mData.targettype.equals("audio")) {
			{
				timer.cancel();
				Intent intent1 = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent1);
				// 推广页面
				Intent intent = new Intent(AdvertActivity.this, AudioPlayActivity.class);
				intent.putExtra("id", mData.targetparams.id);
				startActivity(intent);
			}
			finish();
		} else if (mData.targettype.equals("video")) {
			{
				timer.cancel();
				Intent intent1 = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent1);
				// 推广页面
				Intent intent = new Intent(AdvertActivity.this, NewVideoDetailsActivity.class);
				intent.putExtra("id", mData.targetparams.id);
				startActivity(intent);
			}
			finish();
		} else if (mData.targettype.equals("live")) {
			{
				timer.cancel();
				Intent intent1 = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent1);
				// 推广页面
				Intent intent = new Intent(AdvertActivity.this, LiveDetailActivity.class);
				intent.putExtra("id", mData.targetparams.id);
				startActivity(intent);
			}
 			finish();
		} else if (mData.targettype.equals("talk")) {
			//专题
			{
				timer.cancel();
				Intent intent1 = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent1);
				// 推广页面
				Intent intent = new Intent(AdvertActivity.this, TopicActivity.class);
				intent.putExtra("id", mData.targetparams.id);
				startActivity(intent);
			}
			finish();
		} else if (mData.targettype.equals("articletopic")) {
			//专题
			{
				timer.cancel();
				Intent intent1 = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent1);
				// 推广页面
				Intent intent = new Intent(AdvertActivity.this, ArticleSubjectTopicActivity.class);
				intent.putExtra("id", mData.targetparams.id);
				intent.putExtra("tag", 0);
				startActivity(intent);
			}
			finish();
		} else if (mData.targettype.equals("diseasetopic")) {
			//专题
			{
				timer.cancel();
				Intent intent1 = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent1);
				// 推广页面
				Intent intent = new Intent(AdvertActivity.this, DiseaseWebActivity.class);
				intent.putExtra("id", mData.targetparams.id);
				intent.putExtra("href", mData.targetparams.url);
				startActivity(intent);
			}
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
