/*
 * Maps HealthPlanStepEntity to the HEALTH_PLAN_STEP_ENTITY table on top of greenDAO's AbstractDao.
 * The static createTable and dropTable manage the schema, bindValues turns an entity into
 * statement parameters, and the readEntity and readKey methods turn cursor columns back into
 * objects. All of these share one column order, so the Properties ordinals, the CREATE TABLE
 * columns, the 1-based bind indexes and the 0-based cursor offsets must change together. The DAO
 * also keeps one lazily built query that lists the steps whose foreign key equals a given plan id.
 */
package com.welvano.android.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table HEALTH_PLAN_STEP_ENTITY.
*/
public class HealthPlanStepEntityDao extends AbstractDao<HealthPlanStepEntity, Long> {

    public static final String TABLENAME = "HEALTH_PLAN_STEP_ENTITY";

    /**
     * Properties of entity HealthPlanStepEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in every read and write below; the fourth argument
         * marks the primary key, and the last is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StepId = new Property(1, String.class, "stepId", false, "STEP_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property ItemType = new Property(3, Integer.class, "itemType", false, "ITEM_TYPE");
        public final static Property HealthPlanIdAsFKOnStep = new Property(4, Long.class, "healthPlanIdAsFKOnStep", false, "HEALTH_PLAN_ID_AS_FKON_STEP");
    };

    /**
     * Built once, on the first call to _queryHealthPlanEntity_StepList, and reused afterwards;
     * creation is guarded by synchronizing on this DAO.
     */
    private Query<HealthPlanStepEntity> healthPlanEntity_StepListQuery;

    public HealthPlanStepEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HealthPlanStepEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HEALTH_PLAN_STEP_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STEP_ID' TEXT," + // 1: stepId
                "'TEXT' TEXT," + // 2: text
                "'ITEM_TYPE' INTEGER," + // 3: itemType
                "'HEALTH_PLAN_ID_AS_FKON_STEP' INTEGER);"); // 4: healthPlanIdAsFKOnStep
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HEALTH_PLAN_STEP_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HealthPlanStepEntity entity) {
        // The statement is reused across entities, so bindings left by the previous entity are
        // cleared first; a null field is then skipped and its parameter stays NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one more than the Properties ordinal: id is ordinal 0 and
        // parameter 1, healthPlanIdAsFKOnStep is ordinal 4 and parameter 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String stepId = entity.getStepId();
        if (stepId != null) {
            stmt.bindString(2, stepId);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            // SQLiteStatement binds whole numbers with bindLong, so the Integer is widened to
            // long.
            stmt.bindLong(4, itemType);
        }
 
        Long healthPlanIdAsFKOnStep = entity.getHealthPlanIdAsFKOnStep();
        if (healthPlanIdAsFKOnStep != null) {
            stmt.bindLong(5, healthPlanIdAsFKOnStep);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key column yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HealthPlanStepEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it is 0 for a plain query
        // and larger when the columns follow another table's in a joined row.
        HealthPlanStepEntity entity = new HealthPlanStepEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stepId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // itemType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // healthPlanIdAsFKOnStep
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthPlanStepEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same offsets and null
        // handling as the constructor variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStepId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHealthPlanIdAsFKOnStep(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HealthPlanStepEntity entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; storing it makes getKey return
        // it, so later updates and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HealthPlanStepEntity entity) {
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
    
    /** Internal query to resolve the "stepList" to-many relationship of HealthPlanEntity. */
    public List<HealthPlanStepEntity> _queryHealthPlanEntity_StepList(Long healthPlanIdAsFKOnStep) {
        // The query is created at most once; the synchronized block keeps two threads from
        // building it at the same time.
        synchronized (this) {
            if (healthPlanEntity_StepListQuery == null) {
                QueryBuilder<HealthPlanStepEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter slot at index 0; the real plan id is
                // supplied below by setParameter on each call.
                queryBuilder.where(Properties.HealthPlanIdAsFKOnStep.eq(null));
                healthPlanEntity_StepListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance owned by the calling thread, so setting its
        // parameter does not disturb a call running on another thread. Example: passing 7 lists
        // the rows whose HEALTH_PLAN_ID_AS_FKON_STEP is 7, or an empty list if none match.
        Query<HealthPlanStepEntity> query = healthPlanEntity_StepListQuery.forCurrentThread();
        query.setParameter(0, healthPlanIdAsFKOnStep);
        return query.list();
    }

}
