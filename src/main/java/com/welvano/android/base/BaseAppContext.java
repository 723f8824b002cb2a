package com.welvano.android.base;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 旧版 Application 的最底层：打开的页面列表（旧版 MainActivty 把自己加进来）。
 * 清单里的 Application 是 BaseApplication，它经 AppContext 继承这里。
 */
public class BaseAppContext extends Application {

	/**
	 * A LinkedList, so entries stay in the order the pages added themselves.
	 */
	public List<Activity> mActivityList = new LinkedList<Activity>();
}
