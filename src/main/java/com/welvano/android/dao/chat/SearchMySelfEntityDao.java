/*
 * Maps SearchMySelfEntity, whose only field is its id, to the one-column SEARCH_MY_SELF_ENTITY
 * table through greenDAO's AbstractDao. bindValues writes the id to slot 1, and readEntity and
 * readKey read the column at the given offset. updateKeyAfterInsert copies the id SQLite assigns
 * back into the entity.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SEARCH_MY_SELF_ENTITY.
*/
public class SearchMySelfEntityDao extends AbstractDao<SearchMySelfEntity, Long> {

    public static final String TABLENAME = "SEARCH_MY_SELF_ENTITY";

    /**
     * Properties of entity SearchMySelfEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };


    public SearchMySelfEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; this DAO stores no reference to it.
     */
    public SearchMySelfEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has just _id; as an INTEGER PRIMARY KEY, SQLite fills it when a row is
        // inserted with it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_MY_SELF_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_MY_SELF_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchMySelfEntity entity) {
        // Clearing first makes a null id bind as NULL instead of a value left on the reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchMySelfEntity readEntity(Cursor cursor, int offset) {
        SearchMySelfEntity entity = new SearchMySelfEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchMySelfEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchMySelfEntity entity, long rowId) {
        // Writing rowId into the entity gives the inserted object its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchMySelfEntity entity) {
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
        // True lets the base class update and refresh these entities.
        return true;
    }
    
}
