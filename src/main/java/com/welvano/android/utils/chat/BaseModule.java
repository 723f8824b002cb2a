/*
 * Subclasses implement becomeActive, and daoSession reaches the shared database session, which
 * DBLayer opens on first use.
 */
package com.welvano.android.utils.chat;

import com.welvano.android.dao.chat.DaoSession;

/**
 * 业务模块的父类：登录后 BizLayer.becomeActive 通知每个模块，模块通过 daoSession() 读写本地库
 */
public abstract class BaseModule {

	public abstract void becomeActive();

	protected DaoSession daoSession() {
		return DBLayer.getInstance().getDaoSession();
	}
}
