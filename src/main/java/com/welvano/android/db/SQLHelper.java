/*
 * Opens the SQLite file database.db at version 1 and creates a single channel table whose rows
 * hold an integer id, a name, an ordering integer and a selected integer. The constants give
 * callers the table and column names.
 */
package com.welvano.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道缓存数据库（dao.ChannelDaoInface 的存储）：表 channel，每行一个频道的 id、名称、排序和是否选中
 */
public class SQLHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "database.db";
    public static final int VERSION = 1;

    public static final String TABLE_CHANNEL = "channel";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ORDERID = "orderId";
    public static final String SELECTED = "selected";

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id column is its own autoincrement key, separate from the id column, and "if not
        // exists" makes the statement harmless when the table already exists.
        String sql = "create table if not exists " + TABLE_CHANNEL
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ID + " INTEGER , "
                + NAME + " TEXT , "
                + ORDERID + " INTEGER , "
                + SELECTED + " INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
