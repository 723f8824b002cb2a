/*
 * Maps UserEntity to the USER_ENTITY table for greenDAO. It creates and drops the table, binds
 * entity fields into statements by position, rebuilds entities from cursor columns, and writes the
 * row id back after insert. Its deep queries LEFT JOIN USER_ACCOUNT_ENTITY on ACCOUNT_ID_AS_FK and
 * set the account on each user, so getAccount needs no second query. Deep loading reads the
 * session given to the two-argument constructor, and every column position must agree across
 * Properties, createTable, bindValues and both readEntity methods.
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
 * DAO for table USER_ENTITY.
*/
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 fix each column's place. Statements bind at ordinal plus one, and cursor
         * reads use offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserIdForChat = new Property(2, String.class, "userIdForChat", false, "USER_ID_FOR_CHAT");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property UserType = new Property(6, Integer.class, "userType", false, "USER_TYPE");
        public final static Property AccountIdAsFK = new Property(7, Long.class, "accountIdAsFK", false, "ACCOUNT_ID_AS_FK");
    };

    /**
     * Set only by the two-argument constructor. attachEntity passes it to entities, and the deep
     * methods use it to reach UserAccountEntityDao.
     */
    private DaoSession daoSession;


    public UserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' TEXT," + // 1: userId
                "'USER_ID_FOR_CHAT' TEXT," + // 2: userIdForChat
                "'NAME' TEXT," + // 3: name
                "'NICK_NAME' TEXT," + // 4: nickName
                "'AVATAR' TEXT," + // 5: avatar
                "'USER_TYPE' INTEGER," + // 6: userType
                "'ACCOUNT_ID_AS_FK' INTEGER);"); // 7: accountIdAsFK
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Clearing first matters because the statement is reused. A null field is then left
        // unbound and stored as SQL NULL instead of the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userIdForChat = entity.getUserIdForChat();
        if (userIdForChat != null) {
            stmt.bindString(3, userIdForChat);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            // userType is bound as a long into the INTEGER column and read back with getInt.
            stmt.bindLong(7, userType);
        }
 
        Long accountIdAsFK = entity.getAccountIdAsFK();
        if (accountIdAsFK != null) {
            stmt.bindLong(8, accountIdAsFK);
        }
    }

    @Override
    protected void attachEntity(UserEntity entity) {
        super.attachEntity(entity);
        // Hands the session to each entity the base class attaches, which getAccount and the
        // delete, update and refresh calls need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, found at offset when the row is part
        // of a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields, which keeps unset values apart from 0 or empty text.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userIdForChat
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // userType
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // accountIdAsFK
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserIdForChat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAccountIdAsFK(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // An entity inserted without an id receives the new SQLite row id here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserEntity entity) {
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
     * Built on the first call and then reused by every deep query from this DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Joined row layout: the eight USER_ENTITY columns sit at indices 0 to 7, and the
            // account columns start at 8, the offset that loadCurrentDeep computes.
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserAccountEntityDao().getAllColumns());
            builder.append(" FROM USER_ENTITY T");
            // LEFT JOIN keeps users with no account or with a foreign key that matches no row.
            // Their T0 columns come back NULL.
            builder.append(" LEFT JOIN USER_ACCOUNT_ENTITY T0 ON T.'ACCOUNT_ID_AS_FK'=T0.'_id'");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offset 0 reads the user. lock asks the base class to lock the identity scope around this
        // one row.
        UserEntity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        UserAccountEntity account = loadCurrentOther(daoSession.getUserAccountEntityDao(), cursor, offset);
        // setAccount also writes the loaded account's id into accountIdAsFK and marks it resolved,
        // so getAccount will not query again.
        entity.setAccount(account);

        return entity;    
    }

    public UserEntity loadDeep(Long key) {
        // Requires a single-column primary key, since only one value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument and bound to the placeholder that
        // appendColumnsEqValue writes for _id.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no such user and returns null. A second row throws
            // IllegalStateException carrying the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally closes the cursor on the null return, on the exception, and on success
            // alike.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserEntity objects. */
    public List<UserEntity> loadAllDeepFromCursor(Cursor cursor) {
        // Example: a cursor with 2 rows gives a list of 2 users, each with its account set. With 0
        // rows, moveToFirst fails and an empty list is returned with the scope untouched.
        int count = cursor.getCount();
        List<UserEntity> list = new ArrayList<UserEntity>(count);
        
        if (cursor.moveToFirst()) {
            // One lock and one reserveRoom(count) cover all rows, so loadCurrentDeep is called
            // with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and always closes it, even when reading throws.
     */
    protected List<UserEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserEntity> queryDeep(String where, String... selectionArg) {
        // where is appended as raw SQL after the deep SELECT, so it brings its own keyword and
        // uses the T and T0 aliases, for example WHERE T.'USER_TYPE'=?. selectionArg supplies the
        // ? values in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
