/*
 * Holds one link row between a report and a user under greenDAO, keeping both foreign keys as
 * primitive longs and resolving them lazily to ReportEntity and UserEntity objects. A DaoSession
 * must be attached through __setDaoSession before the to-one getters or the delete, update and
 * refresh helpers are used; without one they throw DaoException. Each resolved object is cached
 * together with the key it was loaded for, so changing the key forces a reload on the next get.
 */
package com.welvano.android.dao.chat;

import de.greenrobot.dao.DaoException;

public class ReportUserRelationEntity {
    private Long id;
    /**
     * Primitive, so a link made with the no-arg constructor points at key 0 until set; setReport
     * writes this field in step with the cached report.
     */
    private long reportIdPK;
    private long userIdPK;

    private ReportEntity report;

    private UserEntity doctor;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReportUserRelationEntityDao myDao;

    /**
     * Key the cached report was loaded for; null means never resolved, and getReport compares it
     * with reportIdPK to decide whether the cache is stale.
     */
    private Long report__resolvedKey;

    private Long doctor__resolvedKey;

    public ReportUserRelationEntity() {
    }

    public ReportUserRelationEntity(Long id) {
        this.id = id;
    }

    public ReportUserRelationEntity(Long id, long reportIdPK, long userIdPK) {
        this.id = id;
        this.reportIdPK = reportIdPK;
        this.userIdPK = userIdPK;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, which makes delete, update and refresh throw
        // until a session is attached again.
        myDao = daoSession != null ? daoSession.getReportUserRelationEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getReportIdPK() {
        return reportIdPK;
    }

    public void setReportIdPK(long reportIdPK) {
        this.reportIdPK = reportIdPK;
    }

    public long getUserIdPK() {
        return userIdPK;
    }

    public void setUserIdPK(long userIdPK) {
        this.userIdPK = userIdPK;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ReportEntity getReport() {
        long __key = this.reportIdPK;
        // Reload when nothing is cached or the key has moved: loaded for 5, then setReportIdPK(7),
        // gives 5 != 7, so the next call loads row 7.
        if (report__resolvedKey == null || !report__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReportEntityDao targetDao = daoSession.getReportEntityDao();
            // The load runs outside the lock; only the object and its key are written inside it,
            // so they are stored as a pair.
            ReportEntity reportNew = targetDao.load(__key);
            synchronized (this) {
                report = reportNew;
                report__resolvedKey = __key;
            }
        }
        return report;
    }

    public void setReport(ReportEntity report) {
        // Null is refused because the key is a primitive long and the relation is declared
        // not-null.
        if (report == null) {
            throw new DaoException("To-one property 'reportIdPK' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.report = report;
            reportIdPK = report.getId();
            // Marks the given report as resolved for its own id, so the next getReport returns it
            // without a database load.
            report__resolvedKey = reportIdPK;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public UserEntity getDoctor() {
        // Same key-checked caching as getReport, run against userIdPK and the user DAO.
        long __key = this.userIdPK;
        if (doctor__resolvedKey == null || !doctor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserEntityDao targetDao = daoSession.getUserEntityDao();
            UserEntity doctorNew = targetDao.load(__key);
            synchronized (this) {
                doctor = doctorNew;
                doctor__resolvedKey = __key;
            }
        }
        return doctor;
    }

    public void setDoctor(UserEntity doctor) {
        if (doctor == null) {
            throw new DaoException("To-one property 'userIdPK' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.doctor = doctor;
            userIdPK = doctor.getId();
            doctor__resolvedKey = userIdPK;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // Detached means no session was ever attached or it was cleared by passing null to
        // __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
