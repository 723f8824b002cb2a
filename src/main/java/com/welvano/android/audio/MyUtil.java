/*
 * Two static helpers for the audio package: one checks whether a service class appears among
 * running services, the other turns seconds into a two-part minutes and seconds string.
 */
package com.welvano.android.audio;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;

public class MyUtil {
    /**
     * 判断服务是否开启
     */
    public static boolean isWorked(Context context, String className) {
        ActivityManager myManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(className) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * 秒数转换为 00:00 格式
     * @param duration
     * @return
     */
    public static String formatDuration(int duration){
        // For 125 seconds, minute is 2 and seconds 5, giving "02:05"; 6000 gives "100:00".
        int minute = duration/60;
        int seconds=duration-(minute*60);
        return String.format("%02d:%02d", minute,seconds);
    }
}
