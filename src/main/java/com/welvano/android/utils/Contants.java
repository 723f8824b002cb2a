/*
 * Holds three maximum constants and scales a value into a bar length that fits the screen width.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.view.WindowManager;

public class Contants {

	public static int RED_BLOOD_PRESSURE_MAX = 250;
	public static int GREEN_BLOOD_PRESSURE_MAX = 150;
	public static int BLUE_BLOOD_PRESSURE_MAX = 150;
	
	public static int getProgress (Context context, int scale){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int mobile_width = wm.getDefaultDisplay().getWidth();
		int width = DensityUtil.px2dip(context, mobile_width);
		// Subtracts 80 units of margin; with 360 units of width, 280 remain, and scale 125 against
		// the maximum 250 gives 140 before dip2px.
		width = width - 15 - 15 - 30 - 20;
		float final_width = ((float) width/RED_BLOOD_PRESSURE_MAX) * scale;
		
		return DensityUtil.dip2px(context, final_width);
	}
	
	
	
}
