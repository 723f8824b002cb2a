/*
 * Maps CommentEntity objects to the COMMENT_ENTITY SQLite table for greenDAO's AbstractDao. Each
 * of the six fields keeps one position throughout: Property ordinal n, column n in createTable,
 * statement parameter n+1 in bindValues, and cursor column offset+n when reading. Adding or
 * reordering a column means changing all four together. _id is the Long primary key taken from the
 * row id after insert. FK_ID is plain text with no foreign-key constraint.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table COMMENT_ENTITY.
*/
public class CommentEntityDao extends AbstractDao<CommentEntity, Long> {

    public static final String TABLENAME = "COMMENT_ENTITY";

    /**
     * Properties of entity CommentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the primary key; the column is named _id while the field is id, so queries
         * should go through this Property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Comment = new Property(2, String.class, "comment", false, "COMMENT");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        /**
         * Text column that holds either form of the reference; nothing in the schema ties it to
         * another table.
         */
        public final static Property FkId = new Property(4, String.class, "fkId", false, "FK_ID");
        public final static Property CommentDomainType = new Property(5, Integer.class, "commentDomainType", false, "COMMENT_DOMAIN_TYPE");
    };


    public CommentEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CommentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creation is a no-op on an existing table; with false, it fails if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so an insert with id null is assigned
        // the next one.
        db.execSQL("CREATE TABLE " + constraint + "'COMMENT_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'COMMENT' TEXT," + // 2: comment
                "'DATE' TEXT," + // 3: date
                "'FK_ID' TEXT," + // 4: fkId
                "'COMMENT_DOMAIN_TYPE' INTEGER);"); // 5: commentDomainType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENT_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommentEntity entity) {
        // Clears bindings left by the previous use of this reused statement, so an unbound null
        // field ends up NULL rather than an older value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(3, comment);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String fkId = entity.getFkId();
        if (fkId != null) {
            stmt.bindString(5, fkId);
        }
 
        Integer commentDomainType = entity.getCommentDomainType();
        if (commentDomainType != null) {
            // Parameter 6 for property ordinal 5, because SQLite parameters count from 1; the
            // Integer is widened to long.
            stmt.bindLong(6, commentDomainType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor: 0 for a plain query, larger
        // when another table's columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CommentEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getInt returns 0 for NULL, which would make an absent
        // type look like type 0.
        CommentEntity entity = new CommentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comment
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fkId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // commentDomainType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentEntity entity, int offset) {
        // Fills an existing object in place rather than allocating one; every field is
        // overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFkId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommentDomainType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommentEntity entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so the object now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CommentEntity entity) {
        // A null entity gives a null key instead of throwing; an entity not yet inserted also
        // gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be changed through update(), which matches them
        // by this key.
        return true;
    }
    
}
