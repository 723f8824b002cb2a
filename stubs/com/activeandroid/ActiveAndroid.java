package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for ActiveAndroid's entry point (the library is not served by Maven Central): a small
 * ORM over the app's own SQLite database file. initialize(Context) opens the database (named by
 * the manifest meta-data AA_DB_NAME if present, else {@link #DEFAULT_DB_NAME}); each model's table
 * is created from its @Column fields the first time the model is used.
 */
public final class ActiveAndroid {

    public static final String DEFAULT_DB_NAME = "Application.db";

    private static SQLiteDatabase sDatabase;
    private static final Set<String> sCreatedTables = new HashSet<String>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (sDatabase != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // AA_DB_VERSION and migrations are not read here, unlike ActiveAndroid.
        sDatabase = app.openOrCreateDatabase(databaseName(app), Context.MODE_PRIVATE, null);
    }

    private static String databaseName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("AA_DB_NAME") != null) {
                return meta.getString("AA_DB_NAME");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the default name is used
        }
        return DEFAULT_DB_NAME;
    }

    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        sCreatedTables.clear();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    /** The open database, with the table of the given model created if it isn't there yet. */
    static synchronized SQLiteDatabase getDatabase(TableInfo table) {
        SQLiteDatabase db = getDatabase();
        if (!sCreatedTables.contains(table.getName())) {
            // Here a table is created on first use. ActiveAndroid creates every model's table when
            // the database is created.
            db.execSQL(table.createSql());
            sCreatedTables.add(table.getName());
        }
        return db;
    }

    private static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sDatabase;
    }
}
