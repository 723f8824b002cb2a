/*
 * Maps PatientEntity to the PATIENT_ENTITY table through greenDAO's AbstractDao, with no relations
 * and no custom queries. createTable and dropTable manage the schema, bindValues writes an
 * entity's fields as statement parameters, and the readEntity and readKey methods read them back
 * from a cursor. All of them rely on one shared column order, _id, PATIENT_ID, NAME, NUM1, NUM2,
 * IMG, so a column added or moved must be changed in Properties, createTable, bindValues and both
 * readEntity methods together.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PATIENT_ENTITY.
*/
public class PatientEntityDao extends AbstractDao<PatientEntity, Long> {

    public static final String TABLENAME = "PATIENT_ENTITY";

    /**
     * Properties of entity PatientEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor position and bindValues uses ordinal plus one; only Id is
         * flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PatientId = new Property(1, String.class, "patientId", false, "PATIENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Num1 = new Property(3, Integer.class, "num1", false, "NUM1");
        public final static Property Num2 = new Property(4, Integer.class, "num2", false, "NUM2");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
    };


    /**
     * Neither constructor keeps the session in a field, and no method in this DAO reads one.
     */
    public PatientEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PatientEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PATIENT_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PATIENT_ID' TEXT," + // 1: patientId
                "'NAME' TEXT," + // 2: name
                "'NUM1' INTEGER," + // 3: num1
                "'NUM2' INTEGER," + // 4: num2
                "'IMG' TEXT);"); // 5: img
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PATIENT_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PatientEntity entity) {
        // Clears the previous entity's parameters; null fields below are skipped and so stay NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String patientId = entity.getPatientId();
        if (patientId != null) {
            stmt.bindString(2, patientId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer num1 = entity.getNum1();
        if (num1 != null) {
            // Integer values are widened to long for bindLong. Example: num1 = 3 binds 3L at
            // parameter 4.
            stmt.bindLong(4, num1);
        }
 
        Integer num2 = entity.getNum2();
        if (num2 != null) {
            stmt.bindLong(5, num2);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PatientEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; values are read in Properties
        // order, each NULL becoming null.
        PatientEntity entity = new PatientEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patientId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // num1
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // num2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // img
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PatientEntity entity, int offset) {
        // Refills an existing instance in place with the same columns and null handling as the
        // constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatientId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNum1(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNum2(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PatientEntity entity, long rowId) {
        // Stores the row id SQLite assigned on insert, so getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PatientEntity entity) {
        // A null entity gives a null key instead of throwing.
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
    
}
