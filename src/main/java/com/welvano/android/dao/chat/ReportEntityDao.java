/*
 * Maps ReportEntity to the REPORT_ENTITY table through greenDAO's AbstractDao and adds deep
 * loading, which reads a report together with its MedicalcaseEntity in one query. Writes go
 * through bindValues and plain reads through readEntity and readKey, with Booleans stored as 0 or
 * 1 and Dates as epoch milliseconds. The deep path caches a SELECT with one LEFT JOIN on
 * MEDICALCASE_ID_AS_FK in getSelectDeep, runs it from loadDeep or queryDeep, and loadCurrentDeep
 * reads the report columns first and the medicalcase columns after them. Attaching entities and
 * deep loading both use the DaoSession given to the two-argument constructor.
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
 * DAO for table REPORT_ENTITY.
*/
public class ReportEntityDao extends AbstractDao<ReportEntity, Long> {

    public static final String TABLENAME = "REPORT_ENTITY";

    /**
     * Properties of entity ReportEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor position, one less than the bind index; only MedicalcaseIdAsFK
         * uses primitive long and maps to a NOT NULL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property MedicalcaseId = new Property(2, String.class, "medicalcaseId", false, "MEDICALCASE_ID");
        public final static Property ReportId = new Property(3, String.class, "reportId", false, "REPORT_ID");
        public final static Property IsReport = new Property(4, Boolean.class, "isReport", false, "IS_REPORT");
        public final static Property SexType = new Property(5, String.class, "sexType", false, "SEX_TYPE");
        public final static Property Age = new Property(6, Integer.class, "age", false, "AGE");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property Result = new Property(8, String.class, "result", false, "RESULT");
        public final static Property ReportDate = new Property(9, java.util.Date.class, "reportDate", false, "REPORT_DATE");
        public final static Property TeamName = new Property(10, String.class, "teamName", false, "TEAM_NAME");
        public final static Property Advicetype = new Property(11, String.class, "advicetype", false, "ADVICETYPE");
        public final static Property MedicalcaseIdAsFK = new Property(12, long.class, "medicalcaseIdAsFK", false, "MEDICALCASE_ID_AS_FK");
    };

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep dereference it,
     * so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;


    public ReportEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ReportEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only MEDICALCASE_ID_AS_FK is declared NOT NULL; this INTEGER column, not the TEXT
        // MEDICALCASE_ID, is the one getSelectDeep joins on MEDICALCASE_ENTITY._id.
        db.execSQL("CREATE TABLE " + constraint + "'REPORT_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEXT' TEXT," + // 1: text
                "'MEDICALCASE_ID' TEXT," + // 2: medicalcaseId
                "'REPORT_ID' TEXT," + // 3: reportId
                "'IS_REPORT' INTEGER," + // 4: isReport
                "'SEX_TYPE' TEXT," + // 5: sexType
                "'AGE' INTEGER," + // 6: age
                "'DESCRIPTION' TEXT," + // 7: description
                "'RESULT' TEXT," + // 8: result
                "'REPORT_DATE' INTEGER," + // 9: reportDate
                "'TEAM_NAME' TEXT," + // 10: teamName
                "'ADVICETYPE' TEXT," + // 11: advicetype
                "'MEDICALCASE_ID_AS_FK' INTEGER NOT NULL );"); // 12: medicalcaseIdAsFK
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReportEntity entity) {
        // Clears the previous bindings because the statement is reused; null fields skipped below
        // stay NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        String medicalcaseId = entity.getMedicalcaseId();
        if (medicalcaseId != null) {
            stmt.bindString(3, medicalcaseId);
        }
 
        String reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindString(4, reportId);
        }
 
        Boolean isReport = entity.getIsReport();
        if (isReport != null) {
            // Stored as 1 for true and 0 for false; readEntity reads any non-zero value back as
            // true.
            stmt.bindLong(5, isReport ? 1L: 0L);
        }
 
        String sexType = entity.getSexType();
        if (sexType != null) {
            stmt.bindString(6, sexType);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(7, age);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(9, result);
        }
 
        java.util.Date reportDate = entity.getReportDate();
        if (reportDate != null) {
            // Stored as milliseconds since the epoch via getTime() and rebuilt with new Date(long)
            // on read.
            stmt.bindLong(10, reportDate.getTime());
        }
 
        String teamName = entity.getTeamName();
        if (teamName != null) {
            stmt.bindString(11, teamName);
        }
 
        String advicetype = entity.getAdvicetype();
        if (advicetype != null) {
            stmt.bindString(12, advicetype);
        }
        // Bound without a null check to satisfy the NOT NULL column; this is the value the deep
        // join compares with MEDICALCASE_ENTITY._id.
        stmt.bindLong(13, entity.getMedicalcaseIdAsFK());
    }

    @Override
    protected void attachEntity(ReportEntity entity) {
        super.attachEntity(entity);
        // After the superclass attaches the entity, it receives this DAO's session, which is null
        // for a DAO built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReportEntity readEntity(Cursor cursor, int offset) {
        // offset is 0 for a plain query and non-zero when these columns follow others in a row;
        // values are read in Properties order.
        ReportEntity entity = new ReportEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // medicalcaseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reportId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isReport
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sexType
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // age
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // result
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // reportDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // teamName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // advicetype
            cursor.getLong(offset + 12) // medicalcaseIdAsFK
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReportEntity entity, int offset) {
        // Refills an existing instance in place with the same conversions as the constructor
        // variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMedicalcaseId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReportId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsReport(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSexType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAge(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResult(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReportDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setTeamName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAdvicetype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Read without isNull because the column is NOT NULL.
        entity.setMedicalcaseIdAsFK(cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ReportEntity entity, long rowId) {
        // Stores the row id SQLite assigned, so getKey returns it for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReportEntity entity) {
        // A null entity gives a null key.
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
     * Cached on the first call to getSelectDeep and shared by loadDeep and queryDeep.
     */
    private String selectDeep;

    /**
     * Produces SELECT with all T columns then all T0 columns, FROM REPORT_ENTITY T LEFT JOIN
     * MEDICALCASE_ENTITY T0, ending in a space so a WHERE clause can follow. The LEFT JOIN keeps
     * reports with no matching medicalcase row; their T0 columns are then NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMedicalcaseEntityDao().getAllColumns());
            builder.append(" FROM REPORT_ENTITY T");
            builder.append(" LEFT JOIN MEDICALCASE_ENTITY T0 ON T.'MEDICALCASE_ID_AS_FK'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ReportEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // Report columns start at 0; lock is false when the caller already holds the
        // identity-scope lock.
        ReportEntity entity = loadCurrent(cursor, 0, lock);
        // The T0 block starts right after this table's 13 columns, so the medicalcase columns
        // begin at cursor index 13.
        int offset = getAllColumns().length;

        MedicalcaseEntity medicalcase = loadCurrentOther(daoSession.getMedicalcaseEntityDao(), cursor, offset);
         // Only a non-null result is set, so otherwise the field keeps its previous value.
         if(medicalcase != null) {
            entity.setMedicalcase(medicalcase);
        }

        return entity;    
    }

    public ReportEntity loadDeep(Long key) {
        // Requires exactly one primary-key column, since the WHERE below is built from
        // getPkColumns.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T.'_id'=? so the key travels as a bound argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // Passed as text, e.g. key 42 as "42", because rawQuery takes String arguments.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null and more than one throws with the count, e.g. "count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // true because no identity-scope lock is held on this path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the early return and the throw.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ReportEntity objects. */
    public List<ReportEntity> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes the list and the identity-scope reservation up front.
        int count = cursor.getCount();
        List<ReportEntity> list = new ArrayList<ReportEntity>(count);
        
        // An empty cursor returns an empty list and never locks the identity scope.
        if (cursor.moveToFirst()) {
            // Locked once for all rows, so each row loads with lock false; the finally block
            // unlocks even if a row throws.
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
     * Same as loadAllDeepFromCursor but closes the cursor afterwards, also on failure.
     */
    protected List<ReportEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ReportEntity> queryDeep(String where, String... selectionArg) {
        // where follows the trailing space of the deep SELECT, so it carries its own WHERE keyword
        // and names report columns with alias T. Example: queryDeep("WHERE T.'IS_REPORT'=?", "1")
        // returns the reports stored with isReport true, each with its medicalcase.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
