/*
 * Maps MessageEntity to the MESSAGE_ENTITY table through greenDAO's AbstractDao and adds deep
 * loading, which reads a message together with related entities in one SQL query. The plain path
 * is bindValues for writes and the readEntity and readKey methods for reads, with Booleans stored
 * as 0 or 1 and Dates as epoch milliseconds. The deep path caches one SELECT with three LEFT JOINs
 * in getSelectDeep, runs it from loadDeep or queryDeep, and loadCurrentDeep splits each row into
 * consecutive column blocks, one per DAO. Attaching entities and deep loading both rely on the
 * DaoSession given to the two-argument constructor.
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
 * DAO for table MESSAGE_ENTITY.
*/
public class MessageEntityDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give each column's cursor position and are one less than its bind index in
         * bindValues; the last two use primitive long and map to NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property VoiceSeconds = new Property(3, Integer.class, "voiceSeconds", false, "VOICE_SECONDS");
        public final static Property RecordFileUrl = new Property(4, String.class, "recordFileUrl", false, "RECORD_FILE_URL");
        public final static Property ImageFileUrl = new Property(5, String.class, "imageFileUrl", false, "IMAGE_FILE_URL");
        public final static Property RecordFileServerUrl = new Property(6, String.class, "recordFileServerUrl", false, "RECORD_FILE_SERVER_URL");
        public final static Property ImageFileServerUrl = new Property(7, String.class, "imageFileServerUrl", false, "IMAGE_FILE_SERVER_URL");
        public final static Property MedicalcaseId = new Property(8, String.class, "medicalcaseId", false, "MEDICALCASE_ID");
        public final static Property IsChatInfoAppend = new Property(9, Boolean.class, "isChatInfoAppend", false, "IS_CHAT_INFO_APPEND");
        public final static Property IsAskInfoAppend = new Property(10, Boolean.class, "isAskInfoAppend", false, "IS_ASK_INFO_APPEND");
        public final static Property IsSystemHint = new Property(11, Boolean.class, "isSystemHint", false, "IS_SYSTEM_HINT");
        public final static Property SendDate = new Property(12, java.util.Date.class, "sendDate", false, "SEND_DATE");
        public final static Property BelongToSessionId = new Property(13, long.class, "belongToSessionId", false, "BELONG_TO_SESSION_ID");
        public final static Property SenderId = new Property(14, long.class, "senderId", false, "SENDER_ID");
    };

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep dereference it,
     * so deep loading needs a DAO built with a session, and attachEntity passes it on to each
     * entity.
     */
    private DaoSession daoSession;


    public MessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BELONG_TO_SESSION_ID and SENDER_ID are NOT NULL, matching the primitive long fields that
        // bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTENT' TEXT," + // 1: content
                "'TYPE' INTEGER," + // 2: type
                "'VOICE_SECONDS' INTEGER," + // 3: voiceSeconds
                "'RECORD_FILE_URL' TEXT," + // 4: recordFileUrl
                "'IMAGE_FILE_URL' TEXT," + // 5: imageFileUrl
                "'RECORD_FILE_SERVER_URL' TEXT," + // 6: recordFileServerUrl
                "'IMAGE_FILE_SERVER_URL' TEXT," + // 7: imageFileServerUrl
                "'MEDICALCASE_ID' TEXT," + // 8: medicalcaseId
                "'IS_CHAT_INFO_APPEND' INTEGER," + // 9: isChatInfoAppend
                "'IS_ASK_INFO_APPEND' INTEGER," + // 10: isAskInfoAppend
                "'IS_SYSTEM_HINT' INTEGER," + // 11: isSystemHint
                "'SEND_DATE' INTEGER," + // 12: sendDate
                "'BELONG_TO_SESSION_ID' INTEGER NOT NULL," + // 13: belongToSessionId
                "'SENDER_ID' INTEGER NOT NULL );"); // 14: senderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Cleared first because the statement is reused across entities; null fields skipped below
        // then remain NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Integer voiceSeconds = entity.getVoiceSeconds();
        if (voiceSeconds != null) {
            stmt.bindLong(4, voiceSeconds);
        }
 
        String recordFileUrl = entity.getRecordFileUrl();
        if (recordFileUrl != null) {
            stmt.bindString(5, recordFileUrl);
        }
 
        String imageFileUrl = entity.getImageFileUrl();
        if (imageFileUrl != null) {
            stmt.bindString(6, imageFileUrl);
        }
 
        String recordFileServerUrl = entity.getRecordFileServerUrl();
        if (recordFileServerUrl != null) {
            stmt.bindString(7, recordFileServerUrl);
        }
 
        String imageFileServerUrl = entity.getImageFileServerUrl();
        if (imageFileServerUrl != null) {
            stmt.bindString(8, imageFileServerUrl);
        }
 
        String medicalcaseId = entity.getMedicalcaseId();
        if (medicalcaseId != null) {
            stmt.bindString(9, medicalcaseId);
        }
 
        Boolean isChatInfoAppend = entity.getIsChatInfoAppend();
        if (isChatInfoAppend != null) {
            // A Boolean is stored as 1 or 0 in an INTEGER column; readEntity turns any non-zero
            // value back into true.
            stmt.bindLong(10, isChatInfoAppend ? 1L: 0L);
        }
 
        Boolean isAskInfoAppend = entity.getIsAskInfoAppend();
        if (isAskInfoAppend != null) {
            stmt.bindLong(11, isAskInfoAppend ? 1L: 0L);
        }
 
        Boolean isSystemHint = entity.getIsSystemHint();
        if (isSystemHint != null) {
            stmt.bindLong(12, isSystemHint ? 1L: 0L);
        }
 
        java.util.Date sendDate = entity.getSendDate();
        if (sendDate != null) {
            // Dates are stored as getTime(), the millisecond count since the epoch, and rebuilt
            // with new Date(long) when read.
            stmt.bindLong(13, sendDate.getTime());
        }
        // Bound without a null check, since both columns are NOT NULL and always need a value.
        stmt.bindLong(14, entity.getBelongToSessionId());
        stmt.bindLong(15, entity.getSenderId());
    }

    @Override
    protected void attachEntity(MessageEntity entity) {
        super.attachEntity(entity);
        // Runs each time AbstractDao attaches an entity; after the superclass step the entity
        // receives this DAO's session, which is null when the config-only constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // Column order must match createTable and Properties; offset is non-zero when the message
        // columns sit after others in a joined row.
        MessageEntity entity = new MessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // voiceSeconds
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recordFileUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageFileUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // recordFileServerUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageFileServerUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // medicalcaseId
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isChatInfoAppend
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isAskInfoAppend
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isSystemHint
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // sendDate
            cursor.getLong(offset + 13), // belongToSessionId
            cursor.getLong(offset + 14) // senderId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Refills an existing instance in place with the same conversions as the constructor
        // variant, including 0/1 to Boolean and milliseconds to Date.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVoiceSeconds(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRecordFileUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageFileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecordFileServerUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageFileServerUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMedicalcaseId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsChatInfoAppend(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsAskInfoAppend(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsSystemHint(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSendDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        // The two NOT NULL columns are read directly, without an isNull check.
        entity.setBelongToSessionId(cursor.getLong(offset + 13));
        entity.setSenderId(cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Stores the row id SQLite assigned on insert, so getKey returns it for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
    /**
     * SQL prefix cached on the first call to getSelectDeep and reused by loadDeep and queryDeep.
     */
    private String selectDeep;

    /**
     * Builds SELECT with the T columns, then the T0, T1 and T2 columns, then FROM with three LEFT
     * JOINs, ending in a space so a WHERE clause can be appended directly. The block order here is
     * the order in which loadCurrentDeep advances its offsets, so the two must change together.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Each appendColumns call emits one DAO's column names qualified by the given alias
            // and separated by commas.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMessageEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSessionEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getUserEntityDao().getAllColumns());
            // The LEFT JOINs below keep a message row even when a joined table has no match; that
            // table's columns are then all NULL in the row.
            builder.append(" FROM MESSAGE_ENTITY T");
            builder.append(" LEFT JOIN MESSAGE_ENTITY T0 ON T.'BELONG_TO_SESSION_ID'=T0.'_id'");
            builder.append(" LEFT JOIN SESSION_ENTITY T1 ON T.'BELONG_TO_SESSION_ID'=T1.'_id'");
            builder.append(" LEFT JOIN USER_ENTITY T2 ON T.'SENDER_ID'=T2.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MessageEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // The message's own columns start at offset 0; lock tells loadCurrent whether to take the
        // identity-scope lock itself, and loadAllDeepFromCursor passes false because it already
        // holds that lock.
        MessageEntity entity = loadCurrent(cursor, 0, lock);
        // Each following block starts where the previous one ends. Example: this table has 15
        // columns, so the T0 block starts at 15; T0 also comes from MessageEntityDao with 15
        // columns, so the T1 block starts at 30.
        int offset = getAllColumns().length;

        MessageEntity messageEntity = loadCurrentOther(daoSession.getMessageEntityDao(), cursor, offset);
         // Only a non-null result is set, so otherwise the field keeps whatever value it had.
         if(messageEntity != null) {
            entity.setMessageEntity(messageEntity);
        }
        // Advances past the T0 columns to the start of the T1 block.
        offset += daoSession.getMessageEntityDao().getAllColumns().length;

        SessionEntity belongToSession = loadCurrentOther(daoSession.getSessionEntityDao(), cursor, offset);
         if(belongToSession != null) {
            entity.setBelongToSession(belongToSession);
        }
        // Advances past the session columns to the start of the user block, T2.
        offset += daoSession.getSessionEntityDao().getAllColumns().length;

        UserEntity sender = loadCurrentOther(daoSession.getUserEntityDao(), cursor, offset);
         if(sender != null) {
            entity.setSender(sender);
        }

        return entity;    
    }

    public MessageEntity loadDeep(Long key) {
        // The WHERE clause is built from getPkColumns, which only works with a single primary-key
        // column; assertSinglePk checks that first.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T.'_id'=? so the key is passed as a bound argument rather than written into the
        // SQL text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes String arguments, so the Long key is passed as its decimal text, e.g. 42
        // becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null and more than one row throws. Example: if the query returns two
            // rows the message reads "Expected unique result, but count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // true because no identity-scope lock is held on this path, so loadCurrent takes it
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MessageEntity objects. */
    public List<MessageEntity> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes the list and, below, reserves room in the identity scope for all rows up
        // front.
        int count = cursor.getCount();
        List<MessageEntity> list = new ArrayList<MessageEntity>(count);
        
        // An empty cursor skips the loop and returns an empty list without touching the identity
        // scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, so each row is loaded with
            // lock false; the finally block releases it even if a row fails.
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
     * Unlike loadAllDeepFromCursor, this closes the cursor afterwards, also when loading fails.
     */
    protected List<MessageEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MessageEntity> queryDeep(String where, String... selectionArg) {
        // where is appended right after the trailing space of the deep SELECT, so it must carry
        // its own WHERE keyword and name message columns with alias T; selectionArg fills its ?
        // placeholders. Example: queryDeep("WHERE T.'TYPE'=?", "2").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
