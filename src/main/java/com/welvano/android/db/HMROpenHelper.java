/*
 * Opens the greenDAO database through DaoMaster.OpenHelper and replaces its upgrade step: on
 * upgrade it drops every table and recreates the schema through onCreate, discarding all stored
 * rows.
 */
package com.welvano.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvano.android.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * greenDAO 数据库（notes-db）的 OpenHelper。
 * 表里只有漫画阅读记录，升级时删表重建。
 */
public class HMROpenHelper extends DaoMaster.OpenHelper {

    public HMROpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
