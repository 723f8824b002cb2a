/*
 * Maps HealthPlanEntity objects to rows of HEALTH_PLAN_ENTITY through greenDAO. Column order is
 * fixed by the Properties ordinals, and bindValues, both readEntity methods and createTable must
 * all follow it. Besides plain loads, the class offers deep loads that LEFT JOIN
 * USER_ACCOUNT_ENTITY on the stored user id and attach the matching UserAccountEntity to each
 * plan. Deep queries share one cached SELECT prefix: loadDeep expects at most one row, while
 * queryDeep and loadDeepAllAndCloseCursor read every row and close the cursor. The DaoSession from
 * the two-argument constructor supplies the join's column list and is handed to each attached
 * entity.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table HEALTH_PLAN_ENTITY.
*/
public class HealthPlanEntityDao extends AbstractDao<HealthPlanEntity, Long> {

    public static final String TABLENAME = "HEALTH_PLAN_ENTITY";

    /**
     * Properties of entity HealthPlanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 18 are the column indexes for cursor reads and the bindValues positions
         * minus one; only Id is flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HealthPlanId = new Property(1, String.class, "healthPlanId", false, "HEALTH_PLAN_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Starlevel = new Property(4, Integer.class, "starlevel", false, "STARLEVEL");
        public final static Property Bookingnum = new Property(5, Integer.class, "bookingnum", false, "BOOKINGNUM");
        public final static Property Commentnum = new Property(6, Integer.class, "commentnum", false, "COMMENTNUM");
        public final static Property Namingtype = new Property(7, Integer.class, "namingtype", false, "NAMINGTYPE");
        public final static Property Namingid = new Property(8, String.class, "namingid", false, "NAMINGID");
        public final static Property Namingtext = new Property(9, String.class, "namingtext", false, "NAMINGTEXT");
        public final static Property Namingimg = new Property(10, String.class, "namingimg", false, "NAMINGIMG");
        /**
         * Issubscript and IsSubscribed are Boolean properties held in INTEGER columns, which
         * bindValues writes as 1 or 0.
         */
        public final static Property Issubscript = new Property(11, Boolean.class, "issubscript", false, "ISSUBSCRIPT");
        public final static Property Completednum = new Property(12, String.class, "completednum", false, "COMPLETEDNUM");
        public final static Property Description = new Property(13, String.class, "description", false, "DESCRIPTION");
        public final static Property Imageurl = new Property(14, String.class, "imageurl", false, "IMAGEURL");
        public final static Property Itemtype = new Property(15, Integer.class, "itemtype", false, "ITEMTYPE");
        public final static Property Text = new Property(16, String.class, "text", false, "TEXT");
        public final static Property IsSubscribed = new Property(17, Boolean.class, "isSubscribed", false, "IS_SUBSCRIBED");
        /**
         * Its column holds the UserAccountEntity _id that the deep queries join on.
         */
        public final static Property UserIdAsFKOnHealthPlan = new Property(18, Long.class, "userIdAsFKOnHealthPlan", false, "USER_ID_AS_FKON_HEALTH_PLAN");
    };

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it.
     */
    private DaoSession daoSession;


    public HealthPlanEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HealthPlanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so a repeated call then leaves an
        // existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HEALTH_PLAN_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HEALTH_PLAN_ID' TEXT," + // 1: healthPlanId
                "'TITLE' TEXT," + // 2: title
                "'IMG' TEXT," + // 3: img
                "'STARLEVEL' INTEGER," + // 4: starlevel
                "'BOOKINGNUM' INTEGER," + // 5: bookingnum
                "'COMMENTNUM' INTEGER," + // 6: commentnum
                "'NAMINGTYPE' INTEGER," + // 7: namingtype
                "'NAMINGID' TEXT," + // 8: namingid
                "'NAMINGTEXT' TEXT," + // 9: namingtext
                "'NAMINGIMG' TEXT," + // 10: namingimg
                "'ISSUBSCRIPT' INTEGER," + // 11: issubscript
                "'COMPLETEDNUM' TEXT," + // 12: completednum
                "'DESCRIPTION' TEXT," + // 13: description
                "'IMAGEURL' TEXT," + // 14: imageurl
                "'ITEMTYPE' INTEGER," + // 15: itemtype
                "'TEXT' TEXT," + // 16: text
                "'IS_SUBSCRIBED' INTEGER," + // 17: isSubscribed
                "'USER_ID_AS_FKON_HEALTH_PLAN' INTEGER);"); // 18: userIdAsFKOnHealthPlan
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HEALTH_PLAN_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HealthPlanEntity entity) {
        // Cleared first because the statement is reused. Each null field below is skipped and so
        // stays NULL, and bind position n holds column index n-1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String healthPlanId = entity.getHealthPlanId();
        if (healthPlanId != null) {
            stmt.bindString(2, healthPlanId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        Integer starlevel = entity.getStarlevel();
        if (starlevel != null) {
            stmt.bindLong(5, starlevel);
        }
 
        Integer bookingnum = entity.getBookingnum();
        if (bookingnum != null) {
            stmt.bindLong(6, bookingnum);
        }
 
        Integer commentnum = entity.getCommentnum();
        if (commentnum != null) {
            stmt.bindLong(7, commentnum);
        }
 
        Integer namingtype = entity.getNamingtype();
        if (namingtype != null) {
            stmt.bindLong(8, namingtype);
        }
 
        String namingid = entity.getNamingid();
        if (namingid != null) {
            stmt.bindString(9, namingid);
        }
 
        String namingtext = entity.getNamingtext();
        if (namingtext != null) {
            stmt.bindString(10, namingtext);
        }
 
        String namingimg = entity.getNamingimg();
        if (namingimg != null) {
            stmt.bindString(11, namingimg);
        }
 
        // A Boolean is bound as 1 for true and 0 for false; for example, issubscript true stores 1
        // in ISSUBSCRIPT at column index 11.
        Boolean issubscript = entity.getIssubscript();
        if (issubscript != null) {
            stmt.bindLong(12, issubscript ? 1L: 0L);
        }
 
        String completednum = entity.getCompletednum();
        if (completednum != null) {
            stmt.bindString(13, completednum);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(14, description);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(15, imageurl);
        }
 
        Integer itemtype = entity.getItemtype();
        if (itemtype != null) {
            stmt.bindLong(16, itemtype);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(17, text);
        }
 
        Boolean isSubscribed = entity.getIsSubscribed();
        if (isSubscribed != null) {
            stmt.bindLong(18, isSubscribed ? 1L: 0L);
        }
 
        // Last bind position, 19, matching column index 18 in createTable.
        Long userIdAsFKOnHealthPlan = entity.getUserIdAsFKOnHealthPlan();
        if (userIdAsFKOnHealthPlan != null) {
            stmt.bindLong(19, userIdAsFKOnHealthPlan);
        }
    }

    @Override
    protected void attachEntity(HealthPlanEntity entity) {
        // Runs the base behaviour first, then hands the entity the DaoSession held in the field.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, which is 0 for a plain
        // query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HealthPlanEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so NULL becomes a null field. The argument
        // order must match the HealthPlanEntity constructor and the column indexes in createTable.
        HealthPlanEntity entity = new HealthPlanEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // healthPlanId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // starlevel
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // bookingnum
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // commentnum
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // namingtype
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // namingid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // namingtext
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // namingimg
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // issubscript
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // completednum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // description
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // imageurl
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // itemtype
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // text
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isSubscribed
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // userIdAsFKOnHealthPlan
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthPlanEntity entity, int offset) {
        // Refills an existing object using the same column indexes as the constructor-based
        // readEntity; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHealthPlanId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStarlevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBookingnum(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCommentnum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setNamingtype(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setNamingid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNamingtext(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNamingimg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Booleans come back through getShort, so any nonzero stored value reads as true and 0
        // reads as false.
        entity.setIssubscript(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setCompletednum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDescription(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImageurl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setItemtype(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setText(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsSubscribed(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setUserIdAsFKOnHealthPlan(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HealthPlanEntity entity, long rowId) {
        // Writes the SQLite row id back into the entity, so later updates and deletes of the same
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HealthPlanEntity entity) {
        // A null entity gives a null key rather than an exception.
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
    
    /**
     * Cache for the joined SELECT text, built on the first getSelectDeep call and reused
     * afterwards.
     */
    private String selectDeep;

    /**
     * Builds once and caches a prefix that selects every HEALTH_PLAN_ENTITY column under alias T,
     * then every USER_ACCOUNT_ENTITY column under alias T0. Callers append a WHERE clause directly
     * after it.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Plan columns come first, in createTable order, so they can be read at offset 0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserAccountEntityDao().getAllColumns());
            builder.append(" FROM HEALTH_PLAN_ENTITY T");
            // LEFT JOIN keeps plans whose user id is NULL or matches no account; for those rows
            // every T0 column comes back NULL.
            builder.append(" LEFT JOIN USER_ACCOUNT_ENTITY T0 ON T.'USER_ID_AS_FKON_HEALTH_PLAN'=T0.'_id'");
            // The trailing space keeps an appended WHERE from running into the join condition.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: it takes the plan from the first columns and the user account from the
     * columns right after them, then links the two.
     */
    protected HealthPlanEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        HealthPlanEntity entity = loadCurrent(cursor, 0, lock);
        // The user columns start right after this table's columns. For example, with the 19
        // columns of createTable the plan uses indexes 0 to 18 and the account starts at 19.
        int offset = getAllColumns().length;

        UserAccountEntity userAccountEntity = loadCurrentOther(daoSession.getUserAccountEntityDao(), cursor, offset);
        entity.setUserAccountEntity(userAccountEntity);

        return entity;    
    }

    /**
     * Loads one plan by its _id together with its user account in a single joined query; returns
     * null for a null key or when no row matches.
     */
    public HealthPlanEntity loadDeep(Long key) {
        // Only one primary key column is bound below, from the single key argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the key condition with a ? placeholder on alias T, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // Raw query arguments are strings, so a key of 42 is passed as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means the key is not in the table. A second row would mean the key is not
            // unique, and that is reported as an exception instead of picking one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // true is passed because, unlike in the list loaders, nothing here has already locked
            // the identity scope.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally, so the cursor is released on the null return, on the exception
            // and on the normal path alike.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new HealthPlanEntity objects. */
    public List<HealthPlanEntity> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and reserves identity scope room once for the whole batch.
        int count = cursor.getCount();
        List<HealthPlanEntity> list = new ArrayList<HealthPlanEntity>(count);
        
        // An empty cursor skips locking and yields an empty list.
        if (cursor.moveToFirst()) {
            // The scope is locked once around the loop, which is why each row below is loaded with
            // lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally, so a failing row read does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but closes the cursor even when reading throws;
     * loadAllDeepFromCursor itself leaves the cursor open.
     */
    protected List<HealthPlanEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<HealthPlanEntity> queryDeep(String where, String... selectionArg) {
        // where is appended right after the prefix, so it must begin with WHERE or another clause
        // and name columns by alias, e.g. queryDeep("WHERE T.TITLE=?", "Diet"). selectionArg fills
        // its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
