/*
 * Process-wide registry of the chat container, home pager and right-side screens, so one screen
 * can reach another. Screens register themselves through the setters. Each reference is null until
 * set and then keeps whatever was set last.
 */
package com.welvano.android.chat.ui;

import com.welvano.android.activity.chat.ContainerActivityGroup;
import com.welvano.android.activity.chat.HomePagerActivity;
import com.welvano.android.activity.chat.RightActivity;

/**
 * 界面层：问诊首页的容器和各页登记在这里，别的页面由此找到它们（例如打开左侧菜单）
 */
public class UILayer {
	// 单例patten
	private static UILayer singleton;

	private ContainerActivityGroup containerActivityGroup;
	private HomePagerActivity homePagerActivity;
	private RightActivity rightActivity;

	private UILayer() {
	}

	/**
	 * 单例获取类对象
	 */
	public static UILayer getInstance() {
		// The instance is created lazily on the first call, and later calls return that same
		// object.
		if (singleton == null) {
			synchronized (UILayer.class) {
				singleton = new UILayer();
			}
		}
		return singleton;
	}

	public ContainerActivityGroup getContainerActivityGroup() {
		return containerActivityGroup;
	}

	public void setContainerActivityGroup(ContainerActivityGroup containerActivityGroup) {
		this.containerActivityGroup = containerActivityGroup;
	}

	/**
	 * 没有页面登记时为 null
	 */
	public HomePagerActivity getHomePagerActivity() {
		return homePagerActivity;
	}

	public void setHomePagerActivity(HomePagerActivity homePagerActivity) {
		this.homePagerActivity = homePagerActivity;
	}

	public void setRightActivity(RightActivity rightActivity) {
		this.rightActivity = rightActivity;
	}
}
