/*
 * Opens one writable greenDAO database on the first getInstance call and hands the same session to
 * every caller.
 */
package com.welvano.android.utils.chat;

import android.database.sqlite.SQLiteDatabase;

import com.welvano.android.base.BaseApplication;
import com.welvano.android.dao.chat.DaoMaster;
import com.welvano.android.dao.chat.DaoSession;

/**
 * 问诊模块的数据层：一个 greenDAO 2 数据库，全应用共用一个 DaoSession
 */
public class DBLayer {
	/**
	 * Changing this name opens a different database file.
	 */
	private static final String DB_NAME = "bangkok-db";

	// 单例patten
	private static DBLayer singleton;

	private DaoSession daoSession;

	private DBLayer() {
		// DevOpenHelper drops and recreates all tables on a schema version upgrade, so local data
		// does not survive one.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(), DB_NAME, null);
		SQLiteDatabase db = helper.getWritableDatabase();
		daoSession = new DaoMaster(db).newSession();
	}

	/**
	 * 单例获取类对象
	 */
	public static DBLayer getInstance() {
		if (singleton == null) {
			synchronized (DBLayer.class) {
				singleton = new DBLayer();
			}
		}
		return singleton;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}
}
