/*
 * Toggles an Activity between full-screen and normal window mode, using the fullScreen boolean in
 * default SharedPreferences as the record of the current state; each call flips both the window
 * flags and the stored value.
 */
package com.welvano.android.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;

/**
 * Activity助手类
 */
public class ActivitySetUpHelper {
	/**
	 * 切换全屏状态
	 * 
	 * @param actobj
	 */
	public static void ScreenChange(Activity actobj) {
		SharedPreferences mPreferences = PreferenceManager
				.getDefaultSharedPreferences(actobj);// 获取默认的SharedPreferences对象。
		boolean fullScreen = mPreferences.getBoolean("fullScreen", false);// 取出默认值
		android.view.WindowManager.LayoutParams attrs = actobj.getWindow()
				.getAttributes();
		System.out.println("fullScreen\ufffd\ufffd\u05b5:" + fullScreen);
		// 布尔类型为true时就是全屏
		if (fullScreen) {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			actobj.getWindow().setAttributes(attrs);
			actobj.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			// 调用commit()以同步的方式提交。
			mPreferences.edit().putBoolean("fullScreen", false).commit();
		} else {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			actobj.getWindow().setAttributes(attrs);
			
			actobj.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			mPreferences.edit().putBoolean("fullScreen", true).commit();
		}
	}
}
