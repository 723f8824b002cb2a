/*
 * Maps TeamEntity objects to the 18-column TEAM_ENTITY table through greenDAO's AbstractDao, keyed
 * by a Long id stored in _id. One fixed column order ties the whole class together: the Properties
 * ordinals, the CREATE TABLE column list, the 1-based statement indexes in bindValues and the
 * 0-based cursor offsets in both readEntity methods must all agree, so a new field has to go in at
 * the same position in each place. Integers and strings map directly, while the two Boolean fields
 * are kept as INTEGER 0 or 1. Nullable wrapper types carry SQL NULL in both directions.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table TEAM_ENTITY.
*/
public class TeamEntityDao extends AbstractDao<TeamEntity, Long> {

    public static final String TABLENAME = "TEAM_ENTITY";

    /**
     * Properties of entity TeamEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the field's cursor position relative to the entity's offset and is
         * one less than its statement bind index; for example, Rate is ordinal 17, read at offset
         * + 17 and bound at index 18.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TeamId = new Property(1, String.class, "teamId", false, "TEAM_ID");
        public final static Property DepartmentName = new Property(2, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property FavoriteCount = new Property(3, Integer.class, "favoriteCount", false, "FAVORITE_COUNT");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        /**
         * IsElite and IsJoin are Boolean in Java but stored in INTEGER columns; see the encoding
         * in bindValues and the decoding in readEntity.
         */
        public final static Property IsElite = new Property(5, Boolean.class, "isElite", false, "IS_ELITE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Rank = new Property(7, Integer.class, "rank", false, "RANK");
        public final static Property SolvedCount = new Property(8, Integer.class, "solvedCount", false, "SOLVED_COUNT");
        public final static Property Speciality = new Property(9, String.class, "speciality", false, "SPECIALITY");
        public final static Property PatientsNum = new Property(10, Integer.class, "patientsNum", false, "PATIENTS_NUM");
        public final static Property MemberNum = new Property(11, Integer.class, "memberNum", false, "MEMBER_NUM");
        public final static Property SolvedNum = new Property(12, Integer.class, "solvedNum", false, "SOLVED_NUM");
        public final static Property UsefulNum = new Property(13, Integer.class, "usefulNum", false, "USEFUL_NUM");
        public final static Property ChatGroupId = new Property(14, Integer.class, "chatGroupId", false, "CHAT_GROUP_ID");
        public final static Property IsJoin = new Property(15, Boolean.class, "isJoin", false, "IS_JOIN");
        public final static Property JoinStatus = new Property(16, Integer.class, "joinStatus", false, "JOIN_STATUS");
        public final static Property Rate = new Property(17, String.class, "rate", false, "RATE");
    };


    public TeamEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TeamEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. Declaring _id as INTEGER
        // PRIMARY KEY makes it SQLite's rowid, so inserting with a null id lets SQLite assign one.
        // With ifNotExists true, an existing table is left as it is, so this call does not apply a
        // changed column list to a table already on disk.
        db.execSQL("CREATE TABLE " + constraint + "'TEAM_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEAM_ID' TEXT," + // 1: teamId
                "'DEPARTMENT_NAME' TEXT," + // 2: departmentName
                "'FAVORITE_COUNT' INTEGER," + // 3: favoriteCount
                "'IMG' TEXT," + // 4: img
                "'IS_ELITE' INTEGER," + // 5: isElite
                "'NAME' TEXT," + // 6: name
                "'RANK' INTEGER," + // 7: rank
                "'SOLVED_COUNT' INTEGER," + // 8: solvedCount
                "'SPECIALITY' TEXT," + // 9: speciality
                "'PATIENTS_NUM' INTEGER," + // 10: patientsNum
                "'MEMBER_NUM' INTEGER," + // 11: memberNum
                "'SOLVED_NUM' INTEGER," + // 12: solvedNum
                "'USEFUL_NUM' INTEGER," + // 13: usefulNum
                "'CHAT_GROUP_ID' INTEGER," + // 14: chatGroupId
                "'IS_JOIN' INTEGER," + // 15: isJoin
                "'JOIN_STATUS' INTEGER," + // 16: joinStatus
                "'RATE' TEXT);"); // 17: rate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEAM_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TeamEntity entity) {
        // Clearing all bindings first means each null field below stays SQL NULL, instead of
        // keeping a value bound for the previous entity when the statement is reused.
        stmt.clearBindings();
 
        // Bind indexes are 1-based and equal the ordinal plus one; a null id leaves _id NULL, so
        // SQLite picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindString(2, teamId);
        }
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(3, departmentName);
        }
 
        // Integer values widen to long for bindLong, and readEntity reads them back with getInt.
        Integer favoriteCount = entity.getFavoriteCount();
        if (favoriteCount != null) {
            stmt.bindLong(4, favoriteCount);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        Boolean isElite = entity.getIsElite();
        if (isElite != null) {
            // True binds 1 and false binds 0, while a null isElite leaves the column NULL, so all
            // three states survive a round trip.
            stmt.bindLong(6, isElite ? 1L: 0L);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(8, rank);
        }
 
        Integer solvedCount = entity.getSolvedCount();
        if (solvedCount != null) {
            stmt.bindLong(9, solvedCount);
        }
 
        String speciality = entity.getSpeciality();
        if (speciality != null) {
            stmt.bindString(10, speciality);
        }
 
        Integer patientsNum = entity.getPatientsNum();
        if (patientsNum != null) {
            stmt.bindLong(11, patientsNum);
        }
 
        Integer memberNum = entity.getMemberNum();
        if (memberNum != null) {
            stmt.bindLong(12, memberNum);
        }
 
        Integer solvedNum = entity.getSolvedNum();
        if (solvedNum != null) {
            stmt.bindLong(13, solvedNum);
        }
 
        Integer usefulNum = entity.getUsefulNum();
        if (usefulNum != null) {
            stmt.bindLong(14, usefulNum);
        }
 
        Integer chatGroupId = entity.getChatGroupId();
        if (chatGroupId != null) {
            stmt.bindLong(15, chatGroupId);
        }
 
        Boolean isJoin = entity.getIsJoin();
        if (isJoin != null) {
            // isJoin uses the same 1/0 encoding as isElite.
            stmt.bindLong(16, isJoin ? 1L: 0L);
        }
 
        Integer joinStatus = entity.getJoinStatus();
        if (joinStatus != null) {
            stmt.bindLong(17, joinStatus);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            // Rate comes last at index 18, matching the final column of CREATE TABLE.
            stmt.bindString(18, rate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor, so the same code can
        // read rows whose columns do not start at index 0; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TeamEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 18 columns starting at offset and passes them to the
        // constructor in column order. Any NULL column becomes a null argument rather than 0 or
        // false, and a Boolean column reads as true for any non-zero value.
        TeamEntity entity = new TeamEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // teamId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // departmentName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // favoriteCount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isElite
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rank
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // solvedCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // speciality
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // patientsNum
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // memberNum
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // solvedNum
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // usefulNum
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // chatGroupId
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isJoin
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // joinStatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // rate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TeamEntity entity, int offset) {
        // Fills an existing object instead of allocating a new one. Every field is overwritten, so
        // a NULL column clears any earlier value on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTeamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartmentName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFavoriteCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getShort(...) != 0 turns a stored 1 into true and a 0 into false, which reverses the
        // encoding used in bindValues.
        entity.setIsElite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRank(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSolvedCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSpeciality(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPatientsNum(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMemberNum(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSolvedNum(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUsefulNum(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setChatGroupId(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsJoin(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setJoinStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TeamEntity entity, long rowId) {
        // Copies the rowid SQLite assigned on insert onto the entity and returns it as the key;
        // for example, a team inserted with a null id that becomes row 12 gets id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TeamEntity entity) {
        // A null entity yields a null key instead of throwing, and an entity whose id was never
        // set or assigned also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows updates to existing rows identified by the key from getKey.
        return true;
    }
    
}
