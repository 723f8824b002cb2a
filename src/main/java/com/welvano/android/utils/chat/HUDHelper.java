/*
 * Shows a ProgressHUD dialog in one of four looks, and for the success, error and hint looks
 * closes it two seconds later. Each timed call swaps the spinner image for a checkmark or warning
 * icon and stores a TimerTaskDismissHud holding the dialog in the shared task field. It then
 * schedules that task on a new daemon Timer, and when the task fires it posts message 1 to the
 * handler, which dismisses the dialog on the handler's thread. The loading look has no timer.
 */
package com.welvano.android.utils.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.welvano.android.R;
import com.welvano.android.chat.ui.ProgressHUD;

import java.util.Timer;
import java.util.TimerTask;

public class HUDHelper {
	// 单例patten
	private static HUDHelper singleton;

	private HUDHelper() {
	}

	/**
	 * Only the most recent timed HUD is kept here. The handler reads this field when the message
	 * arrives, so a newer call within the two seconds changes which dialog gets dismissed.
	 */
	TimerTaskDismissHud task;
	protected static final String tag = "HUDHelper";

	/**
	 * 单例获取类对象
	 */
	public static HUDHelper getInstance() {
		if (singleton == null) {
			synchronized (HUDHelper.class) {
				singleton = new HUDHelper();
			}
		}
		return singleton;
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that created
	 * the singleton. The Timer thread hands work here instead of touching the dialog itself.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (task != null && task.getProgressHUD() != null) {
					task.getProgressHUD().dismiss();
				}
			}
		};

	};

	public ProgressHUD showSuccessHUD(Context context, String msg) {

		// Show progress dialog
		ProgressHUD progHUD = ProgressHUD.show(context, msg, true, true, null);
		ImageView imageView = (ImageView) progHUD
				.findViewById(R.id.spinnerImageView);
		imageView.setImageResource(R.drawable.hud_checkmark);
		imageView.setBackgroundResource(R.drawable.transparent_background);
		// 定义一个Timer定时器
		task = new TimerTaskDismissHud();
		task.setProgressHUD(progHUD);
		Timer timer = new Timer(true);
		timer.schedule(task, 2000);
		return progHUD;
	}

	public ProgressHUD showErrorHUD(Context context, String msg) {

		// Show progress dialog
		ProgressHUD progHUD = ProgressHUD.show(context, msg, true, true, null);
		ImageView imageView = (ImageView) progHUD
				.findViewById(R.id.spinnerImageView);
		imageView.setImageResource(R.drawable.hud_warning);
		imageView.setBackgroundResource(R.drawable.transparent_background);
		// 定义一个Timer定时器
		task = new TimerTaskDismissHud();
		task.setProgressHUD(progHUD);
		Timer timer = new Timer(true);
		timer.schedule(task, 2000);
		return progHUD;
	}

	/*
	 * 没有文字的loading
	 */
	public ProgressHUD showLoadingHUD(Context context) {
		// Show progress dialog
		ProgressHUD progHUD = ProgressHUD.show(context, "Loading", true, true,
				null);

		// No dismiss is scheduled, so the caller must dismiss the returned dialog.
		return progHUD;

	}

	/*
	 * 显示提示消息
	 */
	public ProgressHUD showHintHUD(Context context, String msg) {
		// Show progress dialog
		ProgressHUD progHUD = ProgressHUD.show(context, msg, true, true, null);
		ImageView imageView = (ImageView) progHUD
				.findViewById(R.id.spinnerImageView);
		imageView.setImageResource(R.drawable.hud_warning);
		imageView.setBackgroundResource(R.drawable.transparent_background);
		// 定义一个Timer定时器
		task = new TimerTaskDismissHud();
		task.setProgressHUD(progHUD);
		Timer timer = new Timer(true);
		timer.schedule(task, 2000);// 延时2s消失
		return progHUD;
	}

	class TimerTaskDismissHud extends TimerTask {
		private ProgressHUD progressHUD;

		@Override
		public void run() {

			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);

		}

		public ProgressHUD getProgressHUD() {
			return progressHUD;
		}

		public void setProgressHUD(ProgressHUD progressHUD) {
			this.progressHUD = progressHUD;
		}

	}
}
