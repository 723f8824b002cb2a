/*
 * Maps ReportUserRelationEntity objects, each pairing a report id with a user id, to and from the
 * REPORT_USER_RELATION_ENTITY SQLite table through greenDAO's AbstractDao. The base class drives
 * inserts and loads. It calls bindValues to write the three columns in Properties order,
 * readEntity to rebuild objects from a cursor, and updateKeyAfterInsert to store the new row id.
 * Deep loads join the report and user tables in one SELECT and split each cursor row by column
 * counts. A cached per-thread query lists the relations of one report, and both features depend on
 * the DaoSession passed to the two-argument constructor.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table REPORT_USER_RELATION_ENTITY.
*/
public class ReportUserRelationEntityDao extends AbstractDao<ReportUserRelationEntity, Long> {

    public static final String TABLENAME = "REPORT_USER_RELATION_ENTITY";

    /**
     * Properties of entity ReportUserRelationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 of three; the fourth argument marks _id as the key, and ordinal plus one is
         * the statement slot bindValues uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long, so the column is NOT NULL and is bound and read without a null check.
         */
        public final static Property ReportIdPK = new Property(1, long.class, "reportIdPK", false, "REPORT_ID_PK");
        public final static Property UserIdPK = new Property(2, long.class, "userIdPK", false, "USER_ID_PK");
    };

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep call through it,
     * so deep loading needs that constructor.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then shared; each call works on a per-thread copy.
     */
    private Query<ReportUserRelationEntity> reportEntity_UserRelcationListQuery;

    public ReportUserRelationEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ReportUserRelationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the table name that follows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'REPORT_USER_RELATION_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'REPORT_ID_PK' INTEGER NOT NULL," + // 1: reportIdPK
                "'USER_ID_PK' INTEGER NOT NULL );"); // 2: userIdPK
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_USER_RELATION_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReportUserRelationEntity entity) {
        // The statement is reused, so clearing first makes any slot skipped below NULL instead of
        // the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, _id stays NULL and SQLite assigns the row id on insert, which
        // updateKeyAfterInsert then stores back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots are 1-based, one more than the Properties ordinal: REPORT_ID_PK is ordinal 1, slot
        // 2.
        stmt.bindLong(2, entity.getReportIdPK());
        stmt.bindLong(3, entity.getUserIdPK());
    }

    @Override
    protected void attachEntity(ReportUserRelationEntity entity) {
        super.attachEntity(entity);
        // Gives each entity attached to this DAO the same session used for deep loads.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the row, 0 for plain loads and for T
        // in deep loads.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReportUserRelationEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1 and offset+2 in Properties order; only _id is
        // checked for NULL, since the schema forbids NULL in the other two.
        ReportUserRelationEntity entity = new ReportUserRelationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reportIdPK
            cursor.getLong(offset + 2) // userIdPK
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReportUserRelationEntity entity, int offset) {
        // Same mapping as the constructor form, but fills an existing object in place, as when
        // refreshing it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReportIdPK(cursor.getLong(offset + 1));
        entity.setUserIdPK(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ReportUserRelationEntity entity, long rowId) {
        // rowId is the id SQLite returned for the insert; storing it gives the object its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReportUserRelationEntity entity) {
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
        // Returning true lets the base class update and refresh entities of this type.
        return true;
    }
    
    /** Internal query to resolve the "userRelcationList" to-many relationship of ReportEntity. */
    public List<ReportUserRelationEntity> _queryReportEntity_UserRelcationList(Long reportIdPK) {
        // The lock covers only the lazy build, so concurrent first calls build the shared query
        // once.
        synchronized (this) {
            if (reportEntity_UserRelcationListQuery == null) {
                QueryBuilder<ReportUserRelationEntity> queryBuilder = queryBuilder();
                // The null is a placeholder at parameter index 0, filled on each call by
                // setParameter.
                queryBuilder.where(Properties.ReportIdPK.eq(null));
                reportEntity_UserRelcationListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // does not disturb other threads.
        Query<ReportUserRelationEntity> query = reportEntity_UserRelcationListQuery.forCurrentThread();
        query.setParameter(0, reportIdPK);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is fixed: this table as T, then reports as T0, then users as T1;
            // loadCurrentDeep uses the same order to find each entity's columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getReportEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserEntityDao().getAllColumns());
            builder.append(" FROM REPORT_USER_RELATION_ENTITY T");
            // LEFT JOIN keeps a relation row whose report or user row is missing; those columns
            // then come back NULL.
            builder.append(" LEFT JOIN REPORT_ENTITY T0 ON T.'REPORT_ID_PK'=T0.'_id'");
            builder.append(" LEFT JOIN USER_ENTITY T1 ON T.'USER_ID_PK'=T1.'_id'");
            // The trailing space lets a WHERE clause be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ReportUserRelationEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock tells the base class whether to take the identity-scope lock for this single row.
        ReportUserRelationEntity entity = loadCurrent(cursor, 0, lock);
        // This DAO has three columns, so the report columns start at index 3.
        int offset = getAllColumns().length;

        ReportEntity report = loadCurrentOther(daoSession.getReportEntityDao(), cursor, offset);
         // When nothing was loaded for the report, the setter is skipped.
         if(report != null) {
            entity.setReport(report);
        }
        // Skips past the report columns, so the user columns start at 3 plus the report DAO's
        // column count.
        offset += daoSession.getReportEntityDao().getAllColumns().length;

        UserEntity doctor = loadCurrentOther(daoSession.getUserEntityDao(), cursor, offset);
         if(doctor != null) {
            entity.setDoctor(doctor);
        }

        return entity;    
    }

    public ReportUserRelationEntity loadDeep(Long key) {
        // Deep load needs a single-column key; the WHERE below compares only T's key column with
        // the one argument in keyArray.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for one key throws, with the row count in the message.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ReportUserRelationEntity objects. */
    public List<ReportUserRelationEntity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ReportUserRelationEntity> list = new ArrayList<ReportUserRelationEntity>(count);
        
        // An empty cursor yields an empty list without taking the lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock spans every row, which is why each row is loaded with lock set to
                // false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally so a failing row does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<ReportUserRelationEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ReportUserRelationEntity> queryDeep(String where, String... selectionArg) {
        // where follows the SELECT's trailing space, so it must start with WHERE or another clause
        // and use the aliases T, T0 and T1; selectionArg fills its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
