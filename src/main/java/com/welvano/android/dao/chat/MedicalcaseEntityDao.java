/*
 * Maps MedicalcaseEntity objects to rows of the MEDICALCASE_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long held in the _id column. Column order is fixed by the Properties
 * indexes 0 to 28, and createTable, bindValues (statement positions index+1) and both readEntity
 * methods (cursor offset+index) must all keep that same order. Entities the base class attaches
 * get this DAO's DaoSession. The deep methods build one cached SELECT that LEFT JOINs
 * REPORT_ENTITY on REPORT_ID_AS_FK, so each cursor row carries this table's 29 columns followed by
 * the report's columns, and the linked ReportEntity is read from the same row.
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
import java.util.Date;
import java.util.List;

/**
 * DAO for table "MEDICALCASE_ENTITY".
*/
public class MedicalcaseEntityDao extends AbstractDao<MedicalcaseEntity, Long> {

    public static final String TABLENAME = "MEDICALCASE_ENTITY";

    /**
     * Properties of entity MedicalcaseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (fourth argument true), and it maps to
         * the "_id" column; each ordinal here equals the column's position in createTable and in
         * every cursor read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property MedicalcaseId = new Property(3, String.class, "medicalcaseId", false, "MEDICALCASE_ID");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property ImgUrls = new Property(5, String.class, "imgUrls", false, "IMG_URLS");
        public final static Property IsEvaluated = new Property(6, Boolean.class, "isEvaluated", false, "IS_EVALUATED");
        public final static Property IsSolved = new Property(7, Boolean.class, "isSolved", false, "IS_SOLVED");
        public final static Property IsClosed = new Property(8, Boolean.class, "isClosed", false, "IS_CLOSED");
        public final static Property IsPickedUp = new Property(9, Boolean.class, "isPickedUp", false, "IS_PICKED_UP");
        public final static Property IsPickedUpByTeam = new Property(10, Boolean.class, "isPickedUpByTeam", false, "IS_PICKED_UP_BY_TEAM");
        public final static Property PickedUpId = new Property(11, String.class, "pickedUpId", false, "PICKED_UP_ID");
        public final static Property PickedUpTeamName = new Property(12, String.class, "pickedUpTeamName", false, "PICKED_UP_TEAM_NAME");
        public final static Property PickedUpTeamId = new Property(13, String.class, "pickedUpTeamId", false, "PICKED_UP_TEAM_ID");
        public final static Property PickedUpDoctorId = new Property(14, String.class, "pickedUpDoctorId", false, "PICKED_UP_DOCTOR_ID");
        public final static Property PickedUpDoctorName = new Property(15, String.class, "pickedUpDoctorName", false, "PICKED_UP_DOCTOR_NAME");
        /**
         * Both Date properties are stored as INTEGER milliseconds since the epoch, converted with
         * getTime on write and new Date(long) on read.
         */
        public final static Property PickedUpDate = new Property(16, java.util.Date.class, "pickedUpDate", false, "PICKED_UP_DATE");
        public final static Property SendDate = new Property(17, java.util.Date.class, "sendDate", false, "SEND_DATE");
        public final static Property IsNotify = new Property(18, Boolean.class, "isNotify", false, "IS_NOTIFY");
        public final static Property LatestReply = new Property(19, String.class, "latestReply", false, "LATEST_REPLY");
        public final static Property ChatGroupId = new Property(20, String.class, "chatGroupId", false, "CHAT_GROUP_ID");
        public final static Property UserId = new Property(21, String.class, "userId", false, "USER_ID");
        public final static Property IsFavorite = new Property(22, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property LeftChance = new Property(23, Integer.class, "leftChance", false, "LEFT_CHANCE");
        public final static Property IsAddService = new Property(24, Boolean.class, "isAddService", false, "IS_ADD_SERVICE");
        public final static Property DoctorAvatar = new Property(25, String.class, "doctorAvatar", false, "DOCTOR_AVATAR");
        public final static Property Age = new Property(26, Integer.class, "age", false, "AGE");
        public final static Property SexType = new Property(27, String.class, "sexType", false, "SEX_TYPE");
        /**
         * The only primitive-typed property: it can never be null, which is why bindValues always
         * binds it and both readers call getLong without an isNull check, matching the NOT NULL
         * column.
         */
        public final static Property ReportIdAsFK = new Property(28, long.class, "reportIdAsFK", false, "REPORT_ID_AS_FK");
    };

    /**
     * Stays null when the single-argument constructor is used; attachEntity then passes null to
     * each entity, and the deep methods need it set because they fetch the ReportEntityDao from
     * it.
     */
    private DaoSession daoSession;

    /**
     * Cached deep SELECT text, built on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;

    public MedicalcaseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MedicalcaseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with no _id gets
        // one assigned; Booleans live in INTEGER columns as 1 or 0 and dates as INTEGER
        // milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "'MEDICALCASE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' INTEGER," + // 1: type
                "'TEXT' TEXT," + // 2: text
                "'MEDICALCASE_ID' TEXT," + // 3: medicalcaseId
                "'DATE' TEXT," + // 4: date
                "'IMG_URLS' TEXT," + // 5: imgUrls
                "'IS_EVALUATED' INTEGER," + // 6: isEvaluated
                "'IS_SOLVED' INTEGER," + // 7: isSolved
                "'IS_CLOSED' INTEGER," + // 8: isClosed
                "'IS_PICKED_UP' INTEGER," + // 9: isPickedUp
                "'IS_PICKED_UP_BY_TEAM' INTEGER," + // 10: isPickedUpByTeam
                "'PICKED_UP_ID' TEXT," + // 11: pickedUpId
                "'PICKED_UP_TEAM_NAME' TEXT," + // 12: pickedUpTeamName
                "'PICKED_UP_TEAM_ID' TEXT," + // 13: pickedUpTeamId
                "'PICKED_UP_DOCTOR_ID' TEXT," + // 14: pickedUpDoctorId
                "'PICKED_UP_DOCTOR_NAME' TEXT," + // 15: pickedUpDoctorName
                "'PICKED_UP_DATE' INTEGER," + // 16: pickedUpDate
                "'SEND_DATE' INTEGER," + // 17: sendDate
                "'IS_NOTIFY' INTEGER," + // 18: isNotify
                "'LATEST_REPLY' TEXT," + // 19: latestReply
                "'CHAT_GROUP_ID' TEXT," + // 20: chatGroupId
                "'USER_ID' TEXT," + // 21: userId
                "'IS_FAVORITE' INTEGER," + // 22: isFavorite
                "'LEFT_CHANCE' INTEGER," + // 23: leftChance
                "'IS_ADD_SERVICE' INTEGER," + // 24: isAddService
                "'DOCTOR_AVATAR' TEXT," + // 25: doctorAvatar
                "'AGE' INTEGER," + // 26: age
                "'SEX_TYPE' TEXT," + // 27: sexType
                "'REPORT_ID_AS_FK' INTEGER NOT NULL );"); // 28: reportIdAsFK
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDICALCASE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MedicalcaseEntity entity) {
        // The statement can be reused across entities, so bindings are cleared first; each null
        // field below is then simply skipped and its position binds as SQL NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, so on insert SQLite picks the rowid, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String medicalcaseId = entity.getMedicalcaseId();
        if (medicalcaseId != null) {
            stmt.bindString(4, medicalcaseId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String imgUrls = entity.getImgUrls();
        if (imgUrls != null) {
            stmt.bindString(6, imgUrls);
        }
 
        Boolean isEvaluated = entity.getIsEvaluated();
        if (isEvaluated != null) {
            // Booleans are written as 1L or 0L; the readers turn any non-zero value back into
            // true.
            stmt.bindLong(7, isEvaluated ? 1L: 0L);
        }
 
        Boolean isSolved = entity.getIsSolved();
        if (isSolved != null) {
            stmt.bindLong(8, isSolved ? 1L: 0L);
        }
 
        Boolean isClosed = entity.getIsClosed();
        if (isClosed != null) {
            stmt.bindLong(9, isClosed ? 1L: 0L);
        }
 
        Boolean isPickedUp = entity.getIsPickedUp();
        if (isPickedUp != null) {
            stmt.bindLong(10, isPickedUp ? 1L: 0L);
        }
 
        Boolean isPickedUpByTeam = entity.getIsPickedUpByTeam();
        if (isPickedUpByTeam != null) {
            stmt.bindLong(11, isPickedUpByTeam ? 1L: 0L);
        }
 
        String pickedUpId = entity.getPickedUpId();
        if (pickedUpId != null) {
            stmt.bindString(12, pickedUpId);
        }
 
        String pickedUpTeamName = entity.getPickedUpTeamName();
        if (pickedUpTeamName != null) {
            stmt.bindString(13, pickedUpTeamName);
        }
 
        String pickedUpTeamId = entity.getPickedUpTeamId();
        if (pickedUpTeamId != null) {
            stmt.bindString(14, pickedUpTeamId);
        }
 
        String pickedUpDoctorId = entity.getPickedUpDoctorId();
        if (pickedUpDoctorId != null) {
            stmt.bindString(15, pickedUpDoctorId);
        }
 
        String pickedUpDoctorName = entity.getPickedUpDoctorName();
        if (pickedUpDoctorName != null) {
            stmt.bindString(16, pickedUpDoctorName);
        }
 
        java.util.Date pickedUpDate = entity.getPickedUpDate();
        if (pickedUpDate != null) {
            // getTime gives milliseconds since the epoch, e.g. a Date one second after the epoch
            // is stored as 1000.
            stmt.bindLong(17, pickedUpDate.getTime());
        }
 
        java.util.Date sendDate = entity.getSendDate();
        if (sendDate != null) {
            stmt.bindLong(18, sendDate.getTime());
        }
 
        Boolean isNotify = entity.getIsNotify();
        if (isNotify != null) {
            stmt.bindLong(19, isNotify ? 1L: 0L);
        }
 
        String latestReply = entity.getLatestReply();
        if (latestReply != null) {
            stmt.bindString(20, latestReply);
        }
 
        String chatGroupId = entity.getChatGroupId();
        if (chatGroupId != null) {
            stmt.bindString(21, chatGroupId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(22, userId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(23, isFavorite ? 1L: 0L);
        }
 
        Integer leftChance = entity.getLeftChance();
        if (leftChance != null) {
            stmt.bindLong(24, leftChance);
        }
 
        Boolean isAddService = entity.getIsAddService();
        if (isAddService != null) {
            stmt.bindLong(25, isAddService ? 1L: 0L);
        }
 
        String doctorAvatar = entity.getDoctorAvatar();
        if (doctorAvatar != null) {
            stmt.bindString(26, doctorAvatar);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(27, age);
        }
 
        String sexType = entity.getSexType();
        if (sexType != null) {
            stmt.bindString(28, sexType);
        }
        // Bound unconditionally because the getter is primitive; the entity's value, zero or not,
        // is always written.
        stmt.bindLong(29, entity.getReportIdAsFK());
    }

    @Override
    protected void attachEntity(MedicalcaseEntity entity) {
        // After the base class registers the entity, the session is handed to it so the entity
        // itself can reach other DAOs through it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MedicalcaseEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from 29 consecutive columns starting at offset, each NULL becoming
        // null; booleans are read as getShort(...) != 0 and dates rebuilt from longs. In the deep
        // query offset is 0, and the report's columns start at 29.
        MedicalcaseEntity entity = new MedicalcaseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // medicalcaseId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imgUrls
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isEvaluated
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isSolved
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isClosed
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isPickedUp
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isPickedUpByTeam
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pickedUpId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pickedUpTeamName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pickedUpTeamId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pickedUpDoctorId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pickedUpDoctorName
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // pickedUpDate
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // sendDate
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isNotify
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // latestReply
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // chatGroupId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userId
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isFavorite
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // leftChance
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isAddService
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // doctorAvatar
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // age
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // sexType
            cursor.getLong(offset + 28) // reportIdAsFK
        );
        // The new entity is not attached to the session here; the base class's load path decides
        // that.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MedicalcaseEntity entity, int offset) {
        // Overwrites every field of an existing entity in the same column order as the constructor
        // call above, so a NULL column clears a previously set value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMedicalcaseId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImgUrls(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsEvaluated(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsSolved(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsClosed(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsPickedUp(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsPickedUpByTeam(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setPickedUpId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPickedUpTeamName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPickedUpTeamId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPickedUpDoctorId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPickedUpDoctorName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPickedUpDate(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setSendDate(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setIsNotify(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setLatestReply(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setChatGroupId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsFavorite(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setLeftChance(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setIsAddService(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setDoctorAvatar(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAge(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setSexType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // Read without a NULL check, relying on the column's NOT NULL constraint.
        entity.setReportIdAsFK(cursor.getLong(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MedicalcaseEntity entity, long rowId) {
        // rowId is the new _id because _id is the rowid alias, so the entity receives the key the
        // database chose and the same value becomes the DAO key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MedicalcaseEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class use the setter-based readEntity to refresh and update
        // existing entity instances.
        return true;
    }
    
    /**
     * Builds "SELECT T.<all own columns>,T0.<all report columns> FROM MEDICALCASE_ENTITY T LEFT
     * JOIN REPORT_ENTITY T0 ON T.'REPORT_ID_AS_FK'=T0.'_id' " once and caches it. The LEFT JOIN
     * keeps a medical case row even when no report matches, with the T0 columns then NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Report columns are appended after this table's columns, which is the layout
            // loadCurrentDeep depends on when it reads the report starting at offset 29.
            SqlUtils.appendColumns(builder, "T0", daoSession.getReportEntityDao().getAllColumns());
            builder.append(" FROM MEDICALCASE_ENTITY T");
            builder.append(" LEFT JOIN REPORT_ENTITY T0 ON T.'REPORT_ID_AS_FK'=T0.'_id'");
            // The trailing space lets callers append "WHERE ..." or any other clause directly
            // without merging it into the join condition.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MedicalcaseEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's part of the row starting at column 0, with lock controlling whether
        // loadCurrent takes the identity-scope lock itself.
        MedicalcaseEntity entity = loadCurrent(cursor, 0, lock);
        // The report's columns start right after this table's own, so offset is 29 here.
        int offset = getAllColumns().length;

        // The report is read from the same cursor row via the ReportEntityDao; only a non-null
        // result is set on the entity, so an unmatched join leaves the report as it was.
        ReportEntity report = loadCurrentOther(daoSession.getReportEntityDao(), cursor, offset);
         if(report != null) {
            entity.setReport(report);
        }

        return entity;    
    }
    
    public MedicalcaseEntity loadDeep(Long key) {
        // Deep loading by key is only valid for a single-column primary key, which _id is here.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the condition on T's primary-key column with a placeholder, so the final SQL
        // ends in a "T"-prefixed _id comparison bound to one argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument bound to that single placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row returns null; more than one row throws with the actual count, e.g.
            // "count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no identity-scope lock is held by this method, unlike the
            // list loader below.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MedicalcaseEntity objects. */
    public List<MedicalcaseEntity> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list up front; for an empty cursor moveToFirst fails and an
        // empty list is returned.
        int count = cursor.getCount();
        List<MedicalcaseEntity> list = new ArrayList<MedicalcaseEntity>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room reserved for count
            // entries, so each loadCurrentDeep call passes lock false rather than locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // This method leaves the cursor open; closing it is the caller's job, or
        // loadDeepAllAndCloseCursor's.
        return list;
    }
    
    /**
     * Wraps the list loader so the cursor is closed whether loading succeeds or throws.
     */
    protected List<MedicalcaseEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MedicalcaseEntity> queryDeep(String where, String... selectionArg) {
        // where is appended right after the cached SELECT's trailing space, so it must be a full
        // clause using the T and T0 aliases, e.g. queryDeep("WHERE T.'USER_ID'=?", userId), with
        // selectionArg filling the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
