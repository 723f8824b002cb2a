/*
 * Maps DoctorEntity objects to the DOCTOR_ENTITY SQLite table for greenDAO's AbstractDao. Each of
 * the 17 fields has one fixed position: Property ordinal n, SQL column n in createTable, statement
 * parameter n+1 in bindValues, and cursor column offset+n in both readEntity methods. These four
 * must stay aligned whenever a column is added or reordered. The _id column is the Long primary
 * key, filled from the SQLite row id after insert. The Boolean is stored as INTEGER 1 or 0, and
 * every unset field as NULL.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DOCTOR_ENTITY.
*/
public class DoctorEntityDao extends AbstractDao<DoctorEntity, Long> {

    /**
     * The same table name is also written into the SQL of createTable and dropTable, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "DOCTOR_ENTITY";

    /**
     * Properties of entity DoctorEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the primary key; its column is named _id while the field is id, so queries must
         * use this Property rather than the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DoctorId = new Property(1, String.class, "doctorId", false, "DOCTOR_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        /**
         * Declared Boolean while the column is INTEGER; bindValues and readEntity do the
         * conversion.
         */
        public final static Property IsLeader = new Property(4, Boolean.class, "isLeader", false, "IS_LEADER");
        public final static Property Rank = new Property(5, Integer.class, "rank", false, "RANK");
        public final static Property Career = new Property(6, String.class, "career", false, "CAREER");
        public final static Property HospitalName = new Property(7, String.class, "hospitalName", false, "HOSPITAL_NAME");
        public final static Property DepartmentName = new Property(8, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property Special = new Property(10, String.class, "special", false, "SPECIAL");
        public final static Property UsefulNum = new Property(11, Integer.class, "usefulNum", false, "USEFUL_NUM");
        public final static Property SolvedNum = new Property(12, Integer.class, "solvedNum", false, "SOLVED_NUM");
        public final static Property TeamName = new Property(13, String.class, "teamName", false, "TEAM_NAME");
        public final static Property Rate = new Property(14, String.class, "rate", false, "RATE");
        public final static Property IdCode = new Property(15, String.class, "idCode", false, "ID_CODE");
        /**
         * This is the last ordinal, 16; a new column would take ordinal 17, parameter 18 in
         * bindValues and offset + 17 when reading.
         */
        public final static Property QrCode = new Property(16, String.class, "qrCode", false, "QR_CODE");
    };


    public DoctorEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DoctorEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating is a no-op on an existing table; with false, it fails if
        // the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite row id, so an insert with it
        // unbound gets the next id automatically.
        db.execSQL("CREATE TABLE " + constraint + "'DOCTOR_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DOCTOR_ID' TEXT," + // 1: doctorId
                "'NAME' TEXT," + // 2: name
                "'IMG' TEXT," + // 3: img
                "'IS_LEADER' INTEGER," + // 4: isLeader
                "'RANK' INTEGER," + // 5: rank
                "'CAREER' TEXT," + // 6: career
                "'HOSPITAL_NAME' TEXT," + // 7: hospitalName
                "'DEPARTMENT_NAME' TEXT," + // 8: departmentName
                "'TITLE' TEXT," + // 9: title
                "'SPECIAL' TEXT," + // 10: special
                "'USEFUL_NUM' INTEGER," + // 11: usefulNum
                "'SOLVED_NUM' INTEGER," + // 12: solvedNum
                "'TEAM_NAME' TEXT," + // 13: teamName
                "'RATE' TEXT," + // 14: rate
                "'ID_CODE' TEXT," + // 15: idCode
                "'QR_CODE' TEXT);"); // 16: qrCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOCTOR_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DoctorEntity entity) {
        // The statement is reused across inserts, so earlier bindings are cleared first; a null
        // field is then simply not bound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound here, so an insert lets SQLite choose the key.
            stmt.bindLong(1, id);
        }
 
        String doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindString(2, doctorId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        Boolean isLeader = entity.getIsLeader();
        if (isLeader != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(5, isLeader ? 1L: 0L);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // The Integer is widened to long for binding; unboxing cannot fail because of the null
            // check above.
            stmt.bindLong(6, rank);
        }
 
        String career = entity.getCareer();
        if (career != null) {
            stmt.bindString(7, career);
        }
 
        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(8, hospitalName);
        }
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(9, departmentName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
 
        String special = entity.getSpecial();
        if (special != null) {
            stmt.bindString(11, special);
        }
 
        Integer usefulNum = entity.getUsefulNum();
        if (usefulNum != null) {
            // This is parameter 12 for ordinal 11; every bind position is one more than its
            // ordinal.
            stmt.bindLong(12, usefulNum);
        }
 
        Integer solvedNum = entity.getSolvedNum();
        if (solvedNum != null) {
            stmt.bindLong(13, solvedNum);
        }
 
        String teamName = entity.getTeamName();
        if (teamName != null) {
            stmt.bindString(14, teamName);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(15, rate);
        }
 
        String idCode = entity.getIdCode();
        if (idCode != null) {
            stmt.bindString(16, idCode);
        }
 
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            // Parameter 17 is the last one, matching ordinal 16, because SQLite parameters count
            // from 1.
            stmt.bindString(17, qrCode);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. offset is 0 for a plain query and
        // larger when another table's columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DoctorEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, since getInt, getLong or getShort would turn
        // NULL into 0 and lose the difference between unset and zero.
        DoctorEntity entity = new DoctorEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doctorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isLeader
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // rank
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // career
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hospitalName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // departmentName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // special
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // usefulNum
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // solvedNum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // teamName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // idCode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // qrCode
        );
        // Returns a new object every time; in-place filling is done by the overload below.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoctorEntity entity, int offset) {
        // Fills an existing object instead of allocating one; every field is overwritten,
        // including with null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoctorId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero stored value reads back as true, so both 1 and 5 give true and only 0 gives
        // false.
        entity.setIsLeader(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setRank(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCareer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHospitalName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDepartmentName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSpecial(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // NULL stays null here rather than becoming 0, so an unset count is not mistaken for zero.
        entity.setUsefulNum(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSolvedNum(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTeamName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIdCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // This is the last column, offset + 16, which matches parameter 17 in bindValues.
        entity.setQrCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DoctorEntity entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so the object carries its key from
        // then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DoctorEntity entity) {
        // A null entity gives a null key instead of throwing, and an entity not yet inserted also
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
        // Returning true allows update() on existing rows, which are matched by the _id key from
        // getKey.
        return true;
    }
    
}
