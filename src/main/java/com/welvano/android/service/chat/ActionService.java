/*
 * Shows a reminder notification when started with an Intent carrying title, content and a nonzero
 * id, but only if the stored StepInstanceEntity for that id has its notification flag set. Every
 * exit, including the early ones, returns whatever super.onStartCommand returns, and that call
 * also invokes onStart, so the counter log runs on each start. Tapping the notification opens
 * ContainerActivityGroup with the isFromHealthPlanNotification extra set to true.
 */
package com.welvano.android.service.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.welvano.android.R;
import com.welvano.android.activity.chat.ContainerActivityGroup;
import com.welvano.android.common.AppContext;
import com.welvano.android.dao.chat.StepInstanceEntity;
import com.welvano.android.utils.chat.DBLayer;

import java.util.Calendar;

public class ActionService extends Service {

	/**
	 * Counts starts for the log only; being static, it carries over between service instances in
	 * one process.
	 */
	private static int num = 0;
	/**
	 * A fixed id makes each new notification replace the previous one.
	 */
	private static final int ID = 1;

	// android://packagename/id
	// 在res/raw文件夹下建立要播放的声音文件

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Log.e("ActionService", "Service New Message !" + num++);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		Notification n = new Notification();
		String tickerText = intent.getStringExtra("content");
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		// A missing id extra reads as 0 and is rejected below.
		Long id = intent.getLongExtra("id", 0);// 健康信息ID

		if (title == null || content == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		if (id == 0) {
			return super.onStartCommand(intent, flags, startId);
		}

		// 查询是否需要提醒
		StepInstanceEntity entity = DBLayer.getInstance().getDaoSession()
				.getStepInstanceEntityDao().load(id);
		// The stored flag must be true; null and false both skip the notification.
		if (entity == null || entity.getNotification() == null
				|| entity.getNotification() == false) {
			return super.onStartCommand(intent, flags, startId);
		}

		long ms = System.currentTimeMillis();
		Calendar calNow = Calendar.getInstance();
		// The notification's when time is set 15 seconds after the current time.
		calNow.add(Calendar.SECOND, 15);

		long timeoutMs = calNow.getTimeInMillis();

		n.icon = R.drawable.icon; // icon在图标
		n.tickerText = tickerText;
		n.when = timeoutMs; // 立即发生,也可以是以后发生

		n.sound = Uri.parse("android.resource://com.sun.alex/raw/dida"); // 声音

		// Auto-cancel removes the notification once it is tapped.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_ALL;
		Intent nIntent = new Intent(AppContext.getInstance_2(),
				ContainerActivityGroup.class);
		nIntent.putExtra("isFromHealthPlanNotification", true);

		PendingIntent pNIntent = PendingIntent.getActivity(
				AppContext.getInstance_2(), 0, nIntent, 0);

		n.setLatestEventInfo(AppContext.getInstance_2(), title, content,
				pNIntent); // 横条看到的

		NotificationManager nm = (NotificationManager) AppContext
				.getInstance_2().getSystemService(
						AppContext.NOTIFICATION_SERVICE);

		nm.notify(ID, n);

		return super.onStartCommand(intent, flags, startId);
	}
}
