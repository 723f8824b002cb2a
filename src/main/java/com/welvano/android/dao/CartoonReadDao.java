/*
 * Maps CartoonRead objects to the CARTOON_READ table through greenDAO, with a long primary key in
 * column _id and non-null text in INFO. Both bindValues variants write id then info into statement
 * slots 1 and 2, which match property ordinals 0 and 1. The read methods take the same two columns
 * from the cursor, starting at offset. After an insert, updateKeyAfterInsert copies the new row id
 * into the entity, and DaoSession builds one instance per session from a cloned config.
 */
package com.welvano.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvano.android.bean.CartoonRead;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CartoonReadDao extends AbstractDao<CartoonRead, Long> {

    public static final String TABLENAME = "CARTOON_READ";

    /**
     * Properties of entity CartoonRead.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the column order in createTable, the bind slots and the
         * cursor offsets below, so changing one means changing all of them.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Info = new Property(1, String.class, "info", false, "INFO");
    }


    public CartoonReadDao(DaoConfig config) {
        super(config);
    }
    
    public CartoonReadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARTOON_READ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"INFO\" TEXT NOT NULL );"); // 1: info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARTOON_READ\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CartoonRead entity) {
        // Clearing first stops values from a previously bound entity from carrying over when
        // greenDAO reuses this statement.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getInfo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CartoonRead entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getInfo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it sits at offset itself, where offset is the
        // index at which this entity's columns begin in the cursor row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CartoonRead readEntity(Cursor cursor, int offset) {
        CartoonRead entity = new CartoonRead( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // info
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CartoonRead entity, int offset) {
        // Fills an existing entity in place instead of allocating a new one, using the same column
        // layout as the readEntity that constructs.
        entity.setId(cursor.getLong(offset + 0));
        entity.setInfo(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CartoonRead entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id SQLite returns is the key, so the
        // entity is updated to carry it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CartoonRead entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CartoonRead entity) {
        // The key is long, so it can never be null
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");    
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
