/*
 * Shared static values: one AsyncImageLoader, 80 dp converted to pixels through the AppContext
 * instance when the class loads, and max = 5.
 */
package com.welvano.android.activity;

import com.welvano.android.common.AppContext;
import com.welvano.android.utils.AsyncImageLoader;
import com.welvano.android.utils.Utils;

public class Constant {
	public static AsyncImageLoader loader = new AsyncImageLoader();
	public static int width = Utils.dip2px(
			AppContext.getInstance_2(), 80);
	public static int height =Utils.dip2px(
			AppContext.getInstance_2(), 80);
	public static int max = 5;
}
