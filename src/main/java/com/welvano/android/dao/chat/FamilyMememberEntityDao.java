/*
 * Moves FamilyMememberEntity objects to and from FAMILY_MEMEMBER_ENTITY rows through greenDAO.
 * Each property has one column index: its Properties ordinal, its cursor offset, and its bind
 * position minus one. That index ties createTable, bindValues and both readEntity methods
 * together, so adding or reordering a field means changing all four in step. Null fields are
 * written as SQL NULL and read back as null, and the database-assigned row id is copied into the
 * entity after insert.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table FAMILY_MEMEMBER_ENTITY.
*/
public class FamilyMememberEntityDao extends AbstractDao<FamilyMememberEntity, Long> {

    public static final String TABLENAME = "FAMILY_MEMEMBER_ENTITY";

    /**
     * Properties of entity FamilyMememberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column index used in cursor reads, and the boolean
         * marks the primary key; only Id has it set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FamilyMemberId = new Property(1, String.class, "familyMemberId", false, "FAMILY_MEMBER_ID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Sex = new Property(3, Integer.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        /**
         * Column names here must match the ones createTable declares.
         */
        public final static Property UserAccountIdAsFkOnFamilyMember = new Property(5, Long.class, "userAccountIdAsFkOnFamilyMember", false, "USER_ACCOUNT_ID_AS_FK_ON_FAMILY_MEMBER");
    };


    public FamilyMememberEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FamilyMememberEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing comments give each column's index, which is the offset readEntity uses and
        // one less than the bind position in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "'FAMILY_MEMEMBER_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FAMILY_MEMBER_ID' TEXT," + // 1: familyMemberId
                "'NICKNAME' TEXT," + // 2: nickname
                "'SEX' INTEGER," + // 3: sex
                "'BIRTHDAY' TEXT," + // 4: birthday
                "'USER_ACCOUNT_ID_AS_FK_ON_FAMILY_MEMBER' INTEGER);"); // 5: userAccountIdAsFkOnFamilyMember
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAMILY_MEMEMBER_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FamilyMememberEntity entity) {
        // The statement is reused between entities, so earlier values are cleared first; any field
        // skipped below because it is null then stays NULL.
        stmt.clearBindings();
 
        // Bind positions are 1-based, so the id at position 1 is column index 0.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String familyMemberId = entity.getFamilyMemberId();
        if (familyMemberId != null) {
            stmt.bindString(2, familyMemberId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        // sex is widened to long for binding and read back with getInt, so values keep their
        // Integer range.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(4, sex);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }
 
        Long userAccountIdAsFkOnFamilyMember = entity.getUserAccountIdAsFkOnFamilyMember();
        if (userAccountIdAsFkOnFamilyMember != null) {
            stmt.bindLong(6, userAccountIdAsFkOnFamilyMember);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FamilyMememberEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field; the
        // primitive getters such as getInt and getLong cannot return null.
        FamilyMememberEntity entity = new FamilyMememberEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // familyMemberId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // birthday
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // userAccountIdAsFkOnFamilyMember
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FamilyMememberEntity entity, int offset) {
        // Refills an existing object in place, using the same column order as the
        // constructor-based readEntity; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFamilyMemberId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserAccountIdAsFkOnFamilyMember(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FamilyMememberEntity entity, long rowId) {
        // Copies the SQLite row id into the entity after insert. For example, an entity inserted
        // with a null id into a table whose highest id is 7 normally gets 8, so a later update or
        // delete of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FamilyMememberEntity entity) {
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
