/*
 * Maps AccountConfigurationEntity objects to the ACCOUNT_CONFIGURATION_ENTITY SQLite table through
 * greenDAO's AbstractDao. Writing binds the 16 fields to statement parameters 1 to 16 in column
 * order; reading takes cursor columns offset+0 to offset+15 back in the same order, so the
 * Properties indexes, createTable, bindValues and both readEntity methods must stay in step. When
 * an entity is attached, the session is handed to it so it can resolve its user account. The deep
 * methods build a LEFT JOIN with USER_ACCOUNT_ENTITY, read the configuration columns first and the
 * user columns after them, and set the user on each result. They use daoSession, so they need the
 * two-argument constructor.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table ACCOUNT_CONFIGURATION_ENTITY.
*/
public class AccountConfigurationEntityDao extends AbstractDao<AccountConfigurationEntity, Long> {

    public static final String TABLENAME = "ACCOUNT_CONFIGURATION_ENTITY";

    /**
     * Properties of entity AccountConfigurationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column index, and bindValues uses index+1 as the
         * parameter number; Id maps to the _id primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BaseApiUrl = new Property(1, String.class, "baseApiUrl", false, "BASE_API_URL");
        public final static Property BaseAuthUrl = new Property(2, String.class, "baseAuthUrl", false, "BASE_AUTH_URL");
        public final static Property BaseContentUrl = new Property(3, String.class, "baseContentUrl", false, "BASE_CONTENT_URL");
        public final static Property ChatServerHost = new Property(4, String.class, "chatServerHost", false, "CHAT_SERVER_HOST");
        public final static Property ChatServerPort = new Property(5, Integer.class, "chatServerPort", false, "CHAT_SERVER_PORT");
        public final static Property DndDuration = new Property(6, Integer.class, "dndDuration", false, "DND_DURATION");
        public final static Property DndStartTime = new Property(7, Integer.class, "dndStartTime", false, "DND_START_TIME");
        public final static Property EnablePush = new Property(8, Boolean.class, "enablePush", false, "ENABLE_PUSH");
        public final static Property EnablePushDnd = new Property(9, Boolean.class, "enablePushDnd", false, "ENABLE_PUSH_DND");
        public final static Property ReplyNotify = new Property(10, Boolean.class, "replyNotify", false, "REPLY_NOTIFY");
        public final static Property PlanNotify = new Property(11, Boolean.class, "planNotify", false, "PLAN_NOTIFY");
        public final static Property AllowSound = new Property(12, Boolean.class, "allowSound", false, "ALLOW_SOUND");
        public final static Property AllowVibrate = new Property(13, Boolean.class, "allowVibrate", false, "ALLOW_VIBRATE");
        public final static Property NotifyType = new Property(14, Integer.class, "notifyType", false, "NOTIFY_TYPE");
        /**
         * A primitive long type, matching the NOT NULL column, so this property is never null.
         */
        public final static Property UserAccountId = new Property(15, long.class, "userAccountId", false, "USER_ACCOUNT_ID");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity and the deep-load methods
     * read it.
     */
    private DaoSession daoSession;


    public AccountConfigurationEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AccountConfigurationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, calling this on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id gets a generated
        // one; Booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "'ACCOUNT_CONFIGURATION_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BASE_API_URL' TEXT," + // 1: baseApiUrl
                "'BASE_AUTH_URL' TEXT," + // 2: baseAuthUrl
                "'BASE_CONTENT_URL' TEXT," + // 3: baseContentUrl
                "'CHAT_SERVER_HOST' TEXT," + // 4: chatServerHost
                "'CHAT_SERVER_PORT' INTEGER," + // 5: chatServerPort
                "'DND_DURATION' INTEGER," + // 6: dndDuration
                "'DND_START_TIME' INTEGER," + // 7: dndStartTime
                "'ENABLE_PUSH' INTEGER," + // 8: enablePush
                "'ENABLE_PUSH_DND' INTEGER," + // 9: enablePushDnd
                "'REPLY_NOTIFY' INTEGER," + // 10: replyNotify
                "'PLAN_NOTIFY' INTEGER," + // 11: planNotify
                "'ALLOW_SOUND' INTEGER," + // 12: allowSound
                "'ALLOW_VIBRATE' INTEGER," + // 13: allowVibrate
                "'NOTIFY_TYPE' INTEGER," + // 14: notifyType
                "'USER_ACCOUNT_ID' INTEGER NOT NULL );"); // 15: userAccountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACCOUNT_CONFIGURATION_ENTITY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AccountConfigurationEntity entity) {
        // The statement may be reused; clearing it first makes every field skipped below bind as
        // NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String baseApiUrl = entity.getBaseApiUrl();
        if (baseApiUrl != null) {
            stmt.bindString(2, baseApiUrl);
        }
 
        String baseAuthUrl = entity.getBaseAuthUrl();
        if (baseAuthUrl != null) {
            stmt.bindString(3, baseAuthUrl);
        }
 
        String baseContentUrl = entity.getBaseContentUrl();
        if (baseContentUrl != null) {
            stmt.bindString(4, baseContentUrl);
        }
 
        String chatServerHost = entity.getChatServerHost();
        if (chatServerHost != null) {
            stmt.bindString(5, chatServerHost);
        }
 
        Integer chatServerPort = entity.getChatServerPort();
        if (chatServerPort != null) {
            stmt.bindLong(6, chatServerPort);
        }
 
        Integer dndDuration = entity.getDndDuration();
        if (dndDuration != null) {
            stmt.bindLong(7, dndDuration);
        }
 
        Integer dndStartTime = entity.getDndStartTime();
        if (dndStartTime != null) {
            stmt.bindLong(8, dndStartTime);
        }
 
        // Booleans are bound as 1 for true and 0 for false; null stays NULL, so the three states
        // survive a round trip.
        Boolean enablePush = entity.getEnablePush();
        if (enablePush != null) {
            stmt.bindLong(9, enablePush ? 1L: 0L);
        }
 
        Boolean enablePushDnd = entity.getEnablePushDnd();
        if (enablePushDnd != null) {
            stmt.bindLong(10, enablePushDnd ? 1L: 0L);
        }
 
        Boolean replyNotify = entity.getReplyNotify();
        if (replyNotify != null) {
            stmt.bindLong(11, replyNotify ? 1L: 0L);
        }
 
        Boolean planNotify = entity.getPlanNotify();
        if (planNotify != null) {
            stmt.bindLong(12, planNotify ? 1L: 0L);
        }
 
        Boolean allowSound = entity.getAllowSound();
        if (allowSound != null) {
            stmt.bindLong(13, allowSound ? 1L: 0L);
        }
 
        Boolean allowVibrate = entity.getAllowVibrate();
        if (allowVibrate != null) {
            stmt.bindLong(14, allowVibrate ? 1L: 0L);
        }
 
        Integer notifyType = entity.getNotifyType();
        if (notifyType != null) {
            stmt.bindLong(15, notifyType);
        }
        // Bound with no null check because the field is a primitive long, which matches the NOT
        // NULL column.
        stmt.bindLong(16, entity.getUserAccountId());
    }

    @Override
    protected void attachEntity(AccountConfigurationEntity entity) {
        // Runs the base attach first, then gives the entity this DAO's session so its relation
        // lookup and its delete, update and refresh methods work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity block at offset; an SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AccountConfigurationEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity positionally; Boolean columns become true for any nonzero short, so 1
        // gives true, 0 gives false and NULL gives null.
        AccountConfigurationEntity entity = new AccountConfigurationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // baseApiUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // baseAuthUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // baseContentUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chatServerHost
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // chatServerPort
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dndDuration
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dndStartTime
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // enablePush
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // enablePushDnd
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // replyNotify
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // planNotify
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // allowSound
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // allowVibrate
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // notifyType
            cursor.getLong(offset + 15) // userAccountId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountConfigurationEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBaseApiUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBaseAuthUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBaseContentUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChatServerHost(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChatServerPort(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDndDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDndStartTime(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setEnablePush(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setEnablePushDnd(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setReplyNotify(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setPlanNotify(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setAllowSound(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setAllowVibrate(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setNotifyType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setUserAccountId(cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AccountConfigurationEntity entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id, since _id is the rowid alias.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AccountConfigurationEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets entities be updated in place, which the entity's update and refresh
        // methods rely on.
        return true;
    }
    
    /**
     * SQL prefix for joined loads; it is built on first use and then reused.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Configuration columns come first under alias T and user columns after them under T0,
            // so with 16 configuration columns the user block starts at cursor column 16.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserAccountEntityDao().getAllColumns());
            builder.append(" FROM ACCOUNT_CONFIGURATION_ENTITY T");
            // The LEFT JOIN keeps configuration rows whose user row is missing; the T0 columns are
            // then NULL.
            builder.append(" LEFT JOIN USER_ACCOUNT_ENTITY T0 ON T.'USER_ACCOUNT_ID'=T0.'_id'");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AccountConfigurationEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the configuration part, which starts at column 0.
        AccountConfigurationEntity entity = loadCurrent(cursor, 0, lock);
        // Skips past all configuration columns, 16 here, to reach the joined user columns.
        int offset = getAllColumns().length;

        // The result is checked for null below, so a configuration with no matching user row keeps
        // its relation unresolved.
        UserAccountEntity userAccountEntity = loadCurrentOther(daoSession.getUserAccountEntityDao(), cursor, offset);
         if(userAccountEntity != null) {
            // The setter also records the resolved key, so a later getUserAccountEntity call
            // returns this object without querying.
            entity.setUserAccountEntity(userAccountEntity);
        }

        return entity;    
    }


    public AccountConfigurationEntity loadDeep(Long key) {
        // The WHERE clause built below needs a single-column primary key.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test between the T primary-key column and a ? placeholder, which the
        // key argument fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string selection argument for the placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws, for example with the message "count was
            // 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because this single load does not already hold the identity scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AccountConfigurationEntity objects. */
    public List<AccountConfigurationEntity> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and reserves identity-scope room up front.
        int count = cursor.getCount();
        List<AccountConfigurationEntity> list = new ArrayList<AccountConfigurationEntity>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, so each row below is loaded
            // with lock=false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally so a failing row cannot leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list without locking anything.
        return list;
    }
    
    /**
     * Closes the caller's cursor even when reading fails.
     */
    protected List<AccountConfigurationEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AccountConfigurationEntity> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the deep SELECT, so it must begin with a
        // keyword such as WHERE, and its columns need a T or T0 prefix because both tables have
        // _id; for example, queryDeep("WHERE T.'USER_ACCOUNT_ID'=?", "7") returns the
        // configurations for user 7.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

}
