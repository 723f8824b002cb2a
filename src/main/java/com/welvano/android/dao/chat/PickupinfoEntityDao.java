/*
 * Maps PickupinfoEntity objects to the PICKUPINFO_ENTITY SQLite table for greenDAO's AbstractDao,
 * which drives the SQL and calls back into these overrides. Properties fixes each field's ordinal
 * and column name, and createTable and dropTable manage the schema. bindValues writes an entity
 * into a prepared statement; the two readEntity methods and readKey read cursor columns starting
 * at a given offset; updateKeyAfterInsert copies the new row id back. The order 0 to 8 must match
 * across Properties, the CREATE TABLE column list, the bind slots and the cursor reads.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PICKUPINFO_ENTITY.
*/
public class PickupinfoEntityDao extends AbstractDao<PickupinfoEntity, Long> {

    public static final String TABLENAME = "PICKUPINFO_ENTITY";

    /**
     * Properties of entity PickupinfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor column position relative to the read offset and is one less
         * than the statement bind index; Id is the only primary-key property and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Teamid = new Property(1, Long.class, "teamid", false, "TEAMID");
        public final static Property Ispickup = new Property(2, Boolean.class, "ispickup", false, "ISPICKUP");
        public final static Property Isteam = new Property(3, Boolean.class, "isteam", false, "ISTEAM");
        public final static Property Teamname = new Property(4, String.class, "teamname", false, "TEAMNAME");
        public final static Property Doctorid = new Property(5, String.class, "doctorid", false, "DOCTORID");
        public final static Property Doctorname = new Property(6, Integer.class, "doctorname", false, "DOCTORNAME");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property PickupinfoId = new Property(8, String.class, "pickupinfoId", false, "PICKUPINFO_ID");
    };


    /**
     * Config-only constructor, which passes no DaoSession to the base class.
     */
    public PickupinfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PickupinfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS
        // 'PICKUPINFO_ENTITY' (...), so calling it on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the row id, so an insert
        // without an id lets SQLite choose one; the Boolean columns and DOCTORNAME are stored as
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'PICKUPINFO_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEAMID' INTEGER," + // 1: teamid
                "'ISPICKUP' INTEGER," + // 2: ispickup
                "'ISTEAM' INTEGER," + // 3: isteam
                "'TEAMNAME' TEXT," + // 4: teamname
                "'DOCTORID' TEXT," + // 5: doctorid
                "'DOCTORNAME' INTEGER," + // 6: doctorname
                "'TIMESTAMP' INTEGER," + // 7: timestamp
                "'PICKUPINFO_ID' TEXT);"); // 8: pickupinfoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PICKUPINFO_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PickupinfoEntity entity) {
        // The statement is reused across entities, so old bindings are cleared first; any field
        // left null below then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, one above the property ordinal: id is ordinal 0 and uses
            // slot 1.
            stmt.bindLong(1, id);
        }
 
        Long teamid = entity.getTeamid();
        if (teamid != null) {
            stmt.bindLong(2, teamid);
        }
 
        Boolean ispickup = entity.getIspickup();
        if (ispickup != null) {
            // Booleans are written as 1 or 0 and read back as getShort != 0, so any non-zero
            // stored value reads as true.
            stmt.bindLong(3, ispickup ? 1l: 0l);
        }
 
        Boolean isteam = entity.getIsteam();
        if (isteam != null) {
            stmt.bindLong(4, isteam ? 1l: 0l);
        }
 
        String teamname = entity.getTeamname();
        if (teamname != null) {
            stmt.bindString(5, teamname);
        }
 
        String doctorid = entity.getDoctorid();
        if (doctorid != null) {
            stmt.bindString(6, doctorid);
        }
 
        Integer doctorname = entity.getDoctorname();
        if (doctorname != null) {
            stmt.bindLong(7, doctorname);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
 
        String pickupinfoId = entity.getPickupinfoId();
        if (pickupinfoId != null) {
            stmt.bindString(9, pickupinfoId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, which lets the entity's columns start
        // anywhere in a wider cursor; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PickupinfoEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so NULL columns come back as null fields
        // rather than whatever the primitive getters yield for NULL.
        PickupinfoEntity entity = new PickupinfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // teamid
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // ispickup
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isteam
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // teamname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // doctorid
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // doctorname
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // timestamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // pickupinfoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PickupinfoEntity entity, int offset) {
        // Overwrites every field of the given instance from the cursor, including id, so a NULL
        // column clears a value the entity held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTeamid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIspickup(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsteam(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setTeamname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDoctorid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDoctorname(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPickupinfoId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PickupinfoEntity entity, long rowId) {
        // Stores the SQLite row id as the key; because _id is the row id alias, the two are the
        // same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PickupinfoEntity entity) {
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
        return true;
    }
    
}
