/*
 * Maps UserAccountEntity to the USER_ACCOUNT_ENTITY table for greenDAO. It creates and drops the
 * table, binds entity fields into statements, rebuilds entities from cursor columns, and writes
 * the SQLite row id back after insert. On top of the base class it adds deep loading: one SELECT
 * joins the user and account configuration rows and sets them on the entity, so no lazy load is
 * needed later. The column order in Properties, createTable, bindValues and readEntity must stay
 * the same, because every bind and read uses positions rather than names.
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
 * DAO for table USER_ACCOUNT_ENTITY.
*/
public class UserAccountEntityDao extends AbstractDao<UserAccountEntity, Long> {

    public static final String TABLENAME = "USER_ACCOUNT_ENTITY";

    /**
     * Properties of entity UserAccountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position. Bind indices are this ordinal plus one, and
         * cursor reads use offset plus this ordinal, so inserting a property in the middle shifts
         * all three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginName = new Property(1, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property AccessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(3, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property IsCurAccount = new Property(4, Boolean.class, "isCurAccount", false, "IS_CUR_ACCOUNT");
        public final static Property UserIdAsFK = new Property(5, Long.class, "userIdAsFK", false, "USER_ID_AS_FK");
        public final static Property ConfigurationIdAsFK = new Property(6, Long.class, "configurationIdAsFK", false, "CONFIGURATION_ID_AS_FK");
    };

    /**
     * Set only by the session constructor. attachEntity and all the deep-loading methods read from
     * it.
     */
    private DaoSession daoSession;


    public UserAccountEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserAccountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_ACCOUNT_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LOGIN_NAME' TEXT," + // 1: loginName
                "'ACCESS_TOKEN' TEXT," + // 2: accessToken
                "'REFRESH_TOKEN' TEXT," + // 3: refreshToken
                "'IS_CUR_ACCOUNT' INTEGER," + // 4: isCurAccount
                "'USER_ID_AS_FK' INTEGER," + // 5: userIdAsFK
                "'CONFIGURATION_ID_AS_FK' INTEGER);"); // 6: configurationIdAsFK
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_ACCOUNT_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserAccountEntity entity) {
        // The compiled statement is reused between rows, so the previous entity's bindings are
        // cleared first. Any field skipped below because it is null then goes in as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(2, loginName);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(4, refreshToken);
        }
 
        Boolean isCurAccount = entity.getIsCurAccount();
        if (isCurAccount != null) {
            // Booleans are stored as 1 or 0 in the INTEGER column, and readEntity turns any
            // non-zero value back into true.
            stmt.bindLong(5, isCurAccount ? 1L: 0L);
        }
 
        Long userIdAsFK = entity.getUserIdAsFK();
        if (userIdAsFK != null) {
            stmt.bindLong(6, userIdAsFK);
        }
 
        Long configurationIdAsFK = entity.getConfigurationIdAsFK();
        if (configurationIdAsFK != null) {
            stmt.bindLong(7, configurationIdAsFK);
        }
    }

    @Override
    protected void attachEntity(UserAccountEntity entity) {
        super.attachEntity(entity);
        // Gives each entity attached by the base class the session it needs for lazy relations and
        // for its own delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block. The offset lets the same code
        // read a block that starts later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserAccountEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity. A NULL column becomes a null field rather than 0, false or empty
        // text.
        UserAccountEntity entity = new UserAccountEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accessToken
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // refreshToken
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isCurAccount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // userIdAsFK
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // configurationIdAsFK
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAccountEntity entity, int offset) {
        // Overwrites every field of an existing instance in place. A NULL column clears the
        // matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRefreshToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsCurAccount(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUserIdAsFK(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setConfigurationIdAsFK(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserAccountEntity entity, long rowId) {
        // The SQLite row id of the new row becomes the entity's id, so an entity inserted with a
        // null id receives its key here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserAccountEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The deep SELECT text, built on first use and then kept for the life of this DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // In the joined row, all T columns come first, then all T0 columns, then all T1
            // columns, and loadCurrentDeep derives its offsets from that order. With seven columns
            // here and eight in USER_ENTITY, user columns start at index 7 and configuration
            // columns at 15.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAccountConfigurationEntityDao().getAllColumns());
            builder.append(" FROM USER_ACCOUNT_ENTITY T");
            // LEFT JOIN keeps accounts whose foreign keys are null or match no row. The T0 or T1
            // columns for those accounts come back NULL.
            builder.append(" LEFT JOIN USER_ENTITY T0 ON T.'USER_ID_AS_FK'=T0.'_id'");
            builder.append(" LEFT JOIN ACCOUNT_CONFIGURATION_ENTITY T1 ON T.'CONFIGURATION_ID_AS_FK'=T1.'_id'");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserAccountEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // The entity's own columns start at index 0. The lock flag tells the base class whether to
        // lock the identity scope for this single row.
        UserAccountEntity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        UserEntity user = loadCurrentOther(daoSession.getUserEntityDao(), cursor, offset);
        // setUser copies the loaded user's id back into userIdAsFK and marks it resolved, so a
        // later getUser returns this object without another query.
        entity.setUser(user);
        // Skips past the user block. The configuration block follows it, as laid out in
        // getSelectDeep.
        offset += daoSession.getUserEntityDao().getAllColumns().length;

        AccountConfigurationEntity configuration = loadCurrentOther(daoSession.getAccountConfigurationEntityDao(), cursor, offset);
        entity.setConfiguration(configuration);

        return entity;    
    }

    public UserAccountEntity loadDeep(Long key) {
        // Deep loading by key needs a single-column primary key, since only one value is bound.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound argument rather than spliced into the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and any second row throws IllegalStateException carrying the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this is a lone row and no outer lock is held.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserAccountEntity objects. */
    public List<UserAccountEntity> loadAllDeepFromCursor(Cursor cursor) {
        // Example: a cursor with 3 rows yields a list of 3 entities, each with its user and
        // configuration already set. An empty cursor returns an empty list without touching the
        // identity scope.
        int count = cursor.getCount();
        List<UserAccountEntity> list = new ArrayList<UserAccountEntity>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries,
            // which is why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally so that a failing row still releases the scope.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it even when reading throws.
     */
    protected List<UserAccountEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserAccountEntity> queryDeep(String where, String... selectionArg) {
        // where is concatenated after the trailing space of the deep SELECT, so it must start with
        // its own keyword, for example WHERE T.'IS_CUR_ACCOUNT'=?, and refer to columns through
        // the T, T0 and T1 aliases. selectionArg fills its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
