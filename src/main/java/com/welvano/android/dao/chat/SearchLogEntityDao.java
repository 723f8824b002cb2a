/*
 * Maps SearchLogEntity objects to the SEARCH_LOG_ENTITY table through greenDAO's AbstractDao.
 * bindValues writes the five fields into statement slots 1 to 5, and readEntity reads the same
 * five columns back from a cursor. Both directions turn SQL NULL into Java null and the reverse.
 * Dates go in as epoch milliseconds and come back as new Date objects. After an insert, the base
 * class calls updateKeyAfterInsert to copy the assigned row id into the entity.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SEARCH_LOG_ENTITY.
*/
public class SearchLogEntityDao extends AbstractDao<SearchLogEntity, Long> {

    public static final String TABLENAME = "SEARCH_LOG_ENTITY";

    /**
     * Properties of entity SearchLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0; ordinal plus one is the bindValues slot, so the five properties occupy slots
         * 1 to 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property SearchDate = new Property(2, java.util.Date.class, "searchDate", false, "SEARCH_DATE");
        public final static Property SearchTimes = new Property(3, Integer.class, "searchTimes", false, "SEARCH_TIMES");
        public final static Property Domain = new Property(4, Integer.class, "domain", false, "DOMAIN");
    };


    public SearchLogEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; this DAO keeps no reference to it.
     */
    public SearchLogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id accepts NULL, matching the entity's wrapper types.
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_LOG_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'KEYWORD' TEXT," + // 1: keyword
                "'SEARCH_DATE' INTEGER," + // 2: searchDate
                "'SEARCH_TIMES' INTEGER," + // 3: searchTimes
                "'DOMAIN' INTEGER);"); // 4: domain
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_LOG_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchLogEntity entity) {
        // The statement is reused, so clearing first makes any field skipped below as null go in
        // as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
 
        java.util.Date searchDate = entity.getSearchDate();
        if (searchDate != null) {
            // getTime gives milliseconds since the epoch; readEntity turns the stored number back
            // into a Date.
            stmt.bindLong(3, searchDate.getTime());
        }
 
        Integer searchTimes = entity.getSearchTimes();
        if (searchTimes != null) {
            // The Integer is widened to long for binding.
            stmt.bindLong(4, searchTimes);
        }
 
        Integer domain = entity.getDomain();
        if (domain != null) {
            stmt.bindLong(5, domain);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchLogEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes null rather than a
        // number.
        SearchLogEntity entity = new SearchLogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // searchDate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // searchTimes
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // domain
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchLogEntity entity, int offset) {
        // Same mapping as above, but fills an existing object in place, as when refreshing it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setSearchTimes(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDomain(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchLogEntity entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchLogEntity entity) {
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
        // True lets the base class update and refresh these entities.
        return true;
    }
    
}
