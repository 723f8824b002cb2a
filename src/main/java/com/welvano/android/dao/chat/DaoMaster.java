/*
 * Defines the schema version and the 22 entity DAOs, and turns an open SQLiteDatabase into DAO
 * sessions. The static createAllTables and dropAllTables helpers hand the table definitions off to
 * each DAO. OpenHelper calls createAllTables when Android creates a fresh database, and
 * DevOpenHelper upgrades by dropping and recreating every table. Constructing DaoMaster registers
 * each DAO class once, building the shared config map that every DaoSession later copies, so a
 * master must exist over an open database before newSession is called.
 */
package com.welvano.android.dao.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version; raising it makes Android call onUpgrade
     * on devices holding an older file, e.g. a stored 3 against 4 runs DevOpenHelper's
     * drop-and-recreate, which erases all stored rows.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The flag is passed unchanged to each DAO's createTable. A new entity DAO has to be added
        // here, in dropAllTables and in the constructor, or its table or its config will be
        // missing.
        UserAccountEntityDao.createTable(db, ifNotExists);
        AccountConfigurationEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        MessageEntityDao.createTable(db, ifNotExists);
        SessionEntityDao.createTable(db, ifNotExists);
        TeamEntityDao.createTable(db, ifNotExists);
        DoctorEntityDao.createTable(db, ifNotExists);
        MedicalcaseEntityDao.createTable(db, ifNotExists);
        ReportEntityDao.createTable(db, ifNotExists);
        PatientEntityDao.createTable(db, ifNotExists);
        TaskEntityDao.createTable(db, ifNotExists);
        DepartmentEntityDao.createTable(db, ifNotExists);
        ReportUserRelationEntityDao.createTable(db, ifNotExists);
        HealthPlanEntityDao.createTable(db, ifNotExists);
        StepInstanceEntityDao.createTable(db, ifNotExists);
        HealthPlanStepEntityDao.createTable(db, ifNotExists);
        CommentEntityDao.createTable(db, ifNotExists);
        FamilyMememberEntityDao.createTable(db, ifNotExists);
        SearchMySelfEntityDao.createTable(db, ifNotExists);
        SearchLogEntityDao.createTable(db, ifNotExists);
        PickupinfoEntityDao.createTable(db, ifNotExists);
        DocumentEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // ifExists is passed to each DAO's dropTable so a caller can tolerate tables absent from
        // the current file, as DevOpenHelper does when an older schema lacked some of them.
        UserAccountEntityDao.dropTable(db, ifExists);
        AccountConfigurationEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        MessageEntityDao.dropTable(db, ifExists);
        SessionEntityDao.dropTable(db, ifExists);
        TeamEntityDao.dropTable(db, ifExists);
        DoctorEntityDao.dropTable(db, ifExists);
        MedicalcaseEntityDao.dropTable(db, ifExists);
        ReportEntityDao.dropTable(db, ifExists);
        PatientEntityDao.dropTable(db, ifExists);
        TaskEntityDao.dropTable(db, ifExists);
        DepartmentEntityDao.dropTable(db, ifExists);
        ReportUserRelationEntityDao.dropTable(db, ifExists);
        HealthPlanEntityDao.dropTable(db, ifExists);
        StepInstanceEntityDao.dropTable(db, ifExists);
        HealthPlanStepEntityDao.dropTable(db, ifExists);
        CommentEntityDao.dropTable(db, ifExists);
        FamilyMememberEntityDao.dropTable(db, ifExists);
        SearchMySelfEntityDao.dropTable(db, ifExists);
        SearchLogEntityDao.dropTable(db, ifExists);
        PickupinfoEntityDao.dropTable(db, ifExists);
        DocumentEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies onCreate but not SQLiteOpenHelper's abstract onUpgrade, so
     * a subclass must decide how an existing older database is migrated.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the database has no schema yet, so creating tables without the
            // if-not-exists guard is expected to succeed.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping and then recreating through onCreate leaves an empty database at
            // SCHEMA_VERSION whatever oldVersion was; no data survives the upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // registerDaoClass builds one DaoConfig per DAO class into the inherited daoConfigMap;
        // DaoSession looks up each of these classes by key, so a class missing here makes session
        // construction fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserAccountEntityDao.class);
        registerDaoClass(AccountConfigurationEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(MessageEntityDao.class);
        registerDaoClass(SessionEntityDao.class);
        registerDaoClass(TeamEntityDao.class);
        registerDaoClass(DoctorEntityDao.class);
        registerDaoClass(MedicalcaseEntityDao.class);
        registerDaoClass(ReportEntityDao.class);
        registerDaoClass(PatientEntityDao.class);
        registerDaoClass(TaskEntityDao.class);
        registerDaoClass(DepartmentEntityDao.class);
        registerDaoClass(ReportUserRelationEntityDao.class);
        registerDaoClass(HealthPlanEntityDao.class);
        registerDaoClass(StepInstanceEntityDao.class);
        registerDaoClass(HealthPlanStepEntityDao.class);
        registerDaoClass(CommentEntityDao.class);
        registerDaoClass(FamilyMememberEntityDao.class);
        registerDaoClass(SearchMySelfEntityDao.class);
        registerDaoClass(SearchLogEntityDao.class);
        registerDaoClass(PickupinfoEntityDao.class);
        registerDaoClass(DocumentEntityDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope means entities loaded by key are cached, and the same object is returned
        // for repeated loads within the returned session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Each call builds a new DaoSession over its own cloned configs, so sessions from one master
     * share the database but not their entity caches.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
