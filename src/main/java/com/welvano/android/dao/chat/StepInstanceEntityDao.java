/*
 * Maps StepInstanceEntity objects to the 22-column STEP_INSTANCE_ENTITY table through greenDAO's
 * AbstractDao. Each row links to a health plan row and, optionally, a user account row. bindValues
 * writes the fields to slots 1 to 22, and readEntity reads the same columns from a cursor offset,
 * turning SQL NULL into null, dates into epoch milliseconds and booleans into 1 or 0. Deep loads
 * build one SELECT joining the health plan and user account tables, and loadCurrentDeep splits
 * each row by column counts to attach both linked objects. A cached per-thread query lists the
 * step instances of one health plan, and both features need the DaoSession from the two-argument
 * constructor.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table STEP_INSTANCE_ENTITY.
*/
public class StepInstanceEntityDao extends AbstractDao<StepInstanceEntity, Long> {

    public static final String TABLENAME = "STEP_INSTANCE_ENTITY";

    /**
     * Properties of entity StepInstanceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run 0 to 21; each property's bindValues slot is its ordinal plus one and its
         * readEntity column is offset plus its ordinal, so a new property must keep all three in
         * step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StepInstanceId = new Property(1, String.class, "stepInstanceId", false, "STEP_INSTANCE_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property StepIndex = new Property(3, Integer.class, "stepIndex", false, "STEP_INDEX");
        public final static Property DayIndex = new Property(4, Integer.class, "dayIndex", false, "DAY_INDEX");
        public final static Property ItemType = new Property(5, Integer.class, "itemType", false, "ITEM_TYPE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property ItemTitle = new Property(7, String.class, "itemTitle", false, "ITEM_TITLE");
        public final static Property Text = new Property(8, String.class, "text", false, "TEXT");
        public final static Property Audiourl = new Property(9, String.class, "audiourl", false, "AUDIOURL");
        public final static Property Videourl = new Property(10, String.class, "videourl", false, "VIDEOURL");
        public final static Property Knowid = new Property(11, String.class, "knowid", false, "KNOWID");
        public final static Property Time1 = new Property(12, String.class, "time1", false, "TIME1");
        public final static Property Time2 = new Property(13, String.class, "time2", false, "TIME2");
        /**
         * Dates are stored as INTEGER milliseconds since the epoch.
         */
        public final static Property SubscribeDate = new Property(14, java.util.Date.class, "subscribeDate", false, "SUBSCRIBE_DATE");
        /**
         * Booleans are stored as INTEGER 1 or 0.
         */
        public final static Property ShouldNotify = new Property(15, Boolean.class, "shouldNotify", false, "SHOULD_NOTIFY");
        public final static Property Finished = new Property(16, Boolean.class, "finished", false, "FINISHED");
        public final static Property FinishedComment = new Property(17, String.class, "finishedComment", false, "FINISHED_COMMENT");
        public final static Property Notification = new Property(18, Boolean.class, "notification", false, "NOTIFICATION");
        public final static Property NotificationDate = new Property(19, java.util.Date.class, "notificationDate", false, "NOTIFICATION_DATE");
        /**
         * Wrapper Long, so the column is nullable and a step may have no account.
         */
        public final static Property UserIdAsFKOnStepInstance = new Property(20, Long.class, "userIdAsFKOnStepInstance", false, "USER_ID_AS_FKON_STEP_INSTANCE");
        /**
         * Primitive long, so the column is NOT NULL and every step instance carries a health plan
         * id.
         */
        public final static Property HealthPlanIdAsFKOnStepInstance = new Property(21, long.class, "healthPlanIdAsFKOnStepInstance", false, "HEALTH_PLAN_ID_AS_FKON_STEP_INSTANCE");
    };

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep call through it,
     * so deep loads need that constructor.
     */
    private DaoSession daoSession;

    /**
     * Shared query, built lazily under the DAO lock; each call works on a per-thread copy.
     */
    private Query<StepInstanceEntity> healthPlanEntity_InstanceListQuery;

    public StepInstanceEntityDao(DaoConfig config) {
        super(config);
    }
    
    public StepInstanceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Either the clause with its trailing space or nothing, so the SQL stays well formed both
        // ways.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the health plan link is NOT NULL; all other columns accept NULL, matching the
        // wrapper types.
        db.execSQL("CREATE TABLE " + constraint + "'STEP_INSTANCE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STEP_INSTANCE_ID' TEXT," + // 1: stepInstanceId
                "'TYPE' INTEGER," + // 2: type
                "'STEP_INDEX' INTEGER," + // 3: stepIndex
                "'DAY_INDEX' INTEGER," + // 4: dayIndex
                "'ITEM_TYPE' INTEGER," + // 5: itemType
                "'TITLE' TEXT," + // 6: title
                "'ITEM_TITLE' TEXT," + // 7: itemTitle
                "'TEXT' TEXT," + // 8: text
                "'AUDIOURL' TEXT," + // 9: audiourl
                "'VIDEOURL' TEXT," + // 10: videourl
                "'KNOWID' TEXT," + // 11: knowid
                "'TIME1' TEXT," + // 12: time1
                "'TIME2' TEXT," + // 13: time2
                "'SUBSCRIBE_DATE' INTEGER," + // 14: subscribeDate
                "'SHOULD_NOTIFY' INTEGER," + // 15: shouldNotify
                "'FINISHED' INTEGER," + // 16: finished
                "'FINISHED_COMMENT' TEXT," + // 17: finishedComment
                "'NOTIFICATION' INTEGER," + // 18: notification
                "'NOTIFICATION_DATE' INTEGER," + // 19: notificationDate
                "'USER_ID_AS_FKON_STEP_INSTANCE' INTEGER," + // 20: userIdAsFKOnStepInstance
                "'HEALTH_PLAN_ID_AS_FKON_STEP_INSTANCE' INTEGER NOT NULL );"); // 21: healthPlanIdAsFKOnStepInstance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STEP_INSTANCE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StepInstanceEntity entity) {
        // The statement is reused, so clearing first makes any null field skipped below go in as
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the row id, which updateKeyAfterInsert
            // stores back.
            stmt.bindLong(1, id);
        }
 
        String stepInstanceId = entity.getStepInstanceId();
        if (stepInstanceId != null) {
            stmt.bindString(2, stepInstanceId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer values are widened to long for binding.
            stmt.bindLong(3, type);
        }
 
        Integer stepIndex = entity.getStepIndex();
        if (stepIndex != null) {
            stmt.bindLong(4, stepIndex);
        }
 
        Integer dayIndex = entity.getDayIndex();
        if (dayIndex != null) {
            stmt.bindLong(5, dayIndex);
        }
 
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindLong(6, itemType);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String itemTitle = entity.getItemTitle();
        if (itemTitle != null) {
            stmt.bindString(8, itemTitle);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
 
        String audiourl = entity.getAudiourl();
        if (audiourl != null) {
            stmt.bindString(10, audiourl);
        }
 
        String videourl = entity.getVideourl();
        if (videourl != null) {
            stmt.bindString(11, videourl);
        }
 
        String knowid = entity.getKnowid();
        if (knowid != null) {
            stmt.bindString(12, knowid);
        }
 
        String time1 = entity.getTime1();
        if (time1 != null) {
            stmt.bindString(13, time1);
        }
 
        String time2 = entity.getTime2();
        if (time2 != null) {
            stmt.bindString(14, time2);
        }
 
        java.util.Date subscribeDate = entity.getSubscribeDate();
        if (subscribeDate != null) {
            // getTime yields epoch milliseconds; a date one second after the epoch is stored as
            // 1000.
            stmt.bindLong(15, subscribeDate.getTime());
        }
 
        Boolean shouldNotify = entity.getShouldNotify();
        if (shouldNotify != null) {
            // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(16, shouldNotify ? 1L: 0L);
        }
 
        Boolean finished = entity.getFinished();
        if (finished != null) {
            stmt.bindLong(17, finished ? 1L: 0L);
        }
 
        String finishedComment = entity.getFinishedComment();
        if (finishedComment != null) {
            stmt.bindString(18, finishedComment);
        }
 
        Boolean notification = entity.getNotification();
        if (notification != null) {
            stmt.bindLong(19, notification ? 1L: 0L);
        }
 
        java.util.Date notificationDate = entity.getNotificationDate();
        if (notificationDate != null) {
            stmt.bindLong(20, notificationDate.getTime());
        }
 
        Long userIdAsFKOnStepInstance = entity.getUserIdAsFKOnStepInstance();
        if (userIdAsFKOnStepInstance != null) {
            // Null leaves the column NULL, so the left join in getSelectDeep finds no account for
            // this step.
            stmt.bindLong(21, userIdAsFKOnStepInstance);
        }
        // Bound without a null check because the getter returns a primitive and the column is NOT
        // NULL.
        stmt.bindLong(22, entity.getHealthPlanIdAsFKOnStepInstance());
    }

    @Override
    protected void attachEntity(StepInstanceEntity entity) {
        super.attachEntity(entity);
        // Gives each attached entity the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of the key column in the row, 0 for plain loads and for T in deep
        // loads.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StepInstanceEntity readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so SQL NULL becomes Java null instead
        // of a number or false.
        StepInstanceEntity entity = new StepInstanceEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stepInstanceId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // stepIndex
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // dayIndex
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // itemType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // itemTitle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // audiourl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videourl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // knowid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // time1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // time2
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // subscribeDate
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // shouldNotify
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // finished
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // finishedComment
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // notification
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // notificationDate
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // userIdAsFKOnStepInstance
            cursor.getLong(offset + 21) // healthPlanIdAsFKOnStepInstance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StepInstanceEntity entity, int offset) {
        // Same mapping as the constructor-based read, but fills an existing object in place, as
        // when refreshing it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStepInstanceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setStepIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDayIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setItemType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setItemTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAudiourl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideourl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setKnowid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTime1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTime2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubscribeDate(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false.
        entity.setShouldNotify(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setFinished(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setFinishedComment(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNotification(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setNotificationDate(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setUserIdAsFKOnStepInstance(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        // Read directly because the NOT NULL column always holds a value.
        entity.setHealthPlanIdAsFKOnStepInstance(cursor.getLong(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StepInstanceEntity entity, long rowId) {
        // Copies SQLite's row id into the entity after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StepInstanceEntity entity) {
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
    
    /** Internal query to resolve the "instanceList" to-many relationship of HealthPlanEntity. */
    public List<StepInstanceEntity> _queryHealthPlanEntity_InstanceList(Long healthPlanIdAsFKOnStepInstance) {
        // The lock covers only building the shared query, so concurrent first calls build it once.
        synchronized (this) {
            if (healthPlanEntity_InstanceListQuery == null) {
                QueryBuilder<StepInstanceEntity> queryBuilder = queryBuilder();
                // eq(null) creates parameter 0 as a placeholder whose value each call sets.
                queryBuilder.where(Properties.HealthPlanIdAsFKOnStepInstance.eq(null));
                healthPlanEntity_InstanceListQuery = queryBuilder.build();
            }
        }
        // A per-thread copy lets each thread set its own plan id without affecting others.
        Query<StepInstanceEntity> query = healthPlanEntity_InstanceListQuery.forCurrentThread();
        // Fills the placeholder with the plan id, so the list holds only that plan's step
        // instances.
        query.setParameter(0, healthPlanIdAsFKOnStepInstance);
        return query.list();
    }

    /**
     * Deep SELECT text, built on first use and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Order is fixed: step instance columns as T, then health plan as T0, then user
            // account as T1; loadCurrentDeep uses the same order to compute offsets.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHealthPlanEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserAccountEntityDao().getAllColumns());
            builder.append(" FROM STEP_INSTANCE_ENTITY T");
            // LEFT JOIN keeps a step whose plan or account row is missing; the joined columns are
            // then NULL.
            builder.append(" LEFT JOIN HEALTH_PLAN_ENTITY T0 ON T.'HEALTH_PLAN_ID_AS_FKON_STEP_INSTANCE'=T0.'_id'");
            builder.append(" LEFT JOIN USER_ACCOUNT_ENTITY T1 ON T.'USER_ID_AS_FKON_STEP_INSTANCE'=T1.'_id'");
            // The trailing space lets a clause such as WHERE be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected StepInstanceEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns from index 0; lock says whether the base class takes the
        // identity-scope lock for this row.
        StepInstanceEntity entity = loadCurrent(cursor, 0, lock);
        // This DAO has 22 columns, so the health plan columns start at index 22.
        int offset = getAllColumns().length;

        HealthPlanEntity healthPlanEntity = loadCurrentOther(daoSession.getHealthPlanEntityDao(), cursor, offset);
         // The setter is skipped when nothing was loaded for the plan.
         if(healthPlanEntity != null) {
            entity.setHealthPlanEntity(healthPlanEntity);
        }
        // Skips past the plan's columns, so the account columns start at 22 plus the health plan
        // DAO's column count.
        offset += daoSession.getHealthPlanEntityDao().getAllColumns().length;

        UserAccountEntity userAccountEntity = loadCurrentOther(daoSession.getUserAccountEntityDao(), cursor, offset);
        // Unlike the plan, the account is passed to the setter even when null.
        entity.setUserAccountEntity(userAccountEntity);

        return entity;    
    }

    public StepInstanceEntity loadDeep(Long key) {
        // Works only with a single-column key; the WHERE compares T's key column with the one
        // argument in keyArray.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes string arguments, so the key goes in as decimal text: 42 becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row means no step instance with that id, so null is returned.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for a single key throws, reporting the row count.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on all paths, including the early null return and the throw.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new StepInstanceEntity objects. */
    public List<StepInstanceEntity> loadAllDeepFromCursor(Cursor cursor) {
        // The full row count sizes both the list and the identity-scope reservation up front.
        int count = cursor.getCount();
        List<StepInstanceEntity> list = new ArrayList<StepInstanceEntity>(count);
        
        // An empty cursor yields an empty list and never takes the lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock spans the whole loop, which is why each row is loaded with lock set to
                // false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally so a failing row does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether or not reading succeeds, so callers must not use it afterwards.
     */
    protected List<StepInstanceEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<StepInstanceEntity> queryDeep(String where, String... selectionArg) {
        // where follows the SELECT's trailing space, so it must begin with WHERE or another clause
        // and use the aliases T, T0 and T1; selectionArg fills its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
