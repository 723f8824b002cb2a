/*
 * Looks up resource ids by name and type within the app's own package. It uses the context from
 * AppContext.getInstance_2(), captured when the lazily created singleton is first built.
 */
package com.welvano.android.utils.chat;

import android.content.Context;
import android.content.res.Resources;

import com.welvano.android.common.AppContext;

public class ResourceUtils {

	private Context mContext;
	private Resources mResources;

	// 单例patten
	private static ResourceUtils singleton;

	private ResourceUtils() {
		mContext = AppContext.getInstance_2();
		mResources = this.mContext.getResources();
	}

	/**
	 * 单例获取类对象
	 */
	public static ResourceUtils getInstance() {
		if (singleton == null) {
			synchronized (ResourceUtils.class) {
				singleton = new ResourceUtils();
			}
		}
		return singleton;
	}

	/**
	 * 根据名称和类型获取资源Id
	 */
	public int getResId(String name, String defType) {
		String packageName = this.mContext.getApplicationInfo().packageName;
		// getIdentifier returns 0 when no resource matches the name and type.
		return this.mResources.getIdentifier(name, defType, packageName);
	}

}
