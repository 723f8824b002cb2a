/*
 * Holds one report row with two lazily loaded links, both reached through the greenDAO DaoSession
 * set by __setDaoSession: a to-one link to its MedicalcaseEntity and a to-many list of
 * ReportUserRelationEntity rows. The to-one link is keyed by the primitive medicalcaseIdAsFK and
 * cached with the key it was loaded for. The list is queried once by this entity's id and kept
 * until resetUserRelcationList clears it. delete, update and refresh forward to the
 * ReportEntityDao from that session, and every call that needs the session throws DaoException
 * while none is attached.
 */
package com.welvano.android.dao.chat;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * 報告單
 */
public class ReportEntity {

    private Long id;
    private String text;
    /**
     * A string column stored as given; the relation code never reads it, because getMedicalcase
     * uses medicalcaseIdAsFK instead.
     */
    private String medicalcaseId;
    private String reportId;
    private Boolean isReport;
    private String sexType;
    private Integer age;
    private String description;
    private String result;
    private Date reportDate;
    private String teamName;
    private String advicetype;
    /**
     * Primitive foreign key used by getMedicalcase, so it is never null and is 0 after the
     * no-argument constructor.
     */
    private long medicalcaseIdAsFK;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReportEntityDao myDao;

    /**
     * The cached medical case and the key it was loaded for; a null key means the case has not
     * been loaded yet.
     */
    private MedicalcaseEntity medicalcase;
    private Long medicalcase__resolvedKey;

    /**
     * Null means the list has not been queried yet; a loaded list is kept until
     * resetUserRelcationList sets it back to null.
     */
    private List<ReportUserRelationEntity> userRelcationList;

    public ReportEntity() {
    }

    public ReportEntity(Long id) {
        this.id = id;
    }

    public ReportEntity(Long id, String text, String medicalcaseId, String reportId, Boolean isReport, String sexType, Integer age, String description, String result, Date reportDate, String teamName, String advicetype, long medicalcaseIdAsFK) {
        this.id = id;
        this.text = text;
        this.medicalcaseId = medicalcaseId;
        this.reportId = reportId;
        this.isReport = isReport;
        this.sexType = sexType;
        this.age = age;
        this.description = description;
        this.result = result;
        this.reportDate = reportDate;
        this.teamName = teamName;
        this.advicetype = advicetype;
        this.medicalcaseIdAsFK = medicalcaseIdAsFK;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also sets myDao to null, which detaches the entity for delete, update and
        // refresh.
        myDao = daoSession != null ? daoSession.getReportEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMedicalcaseId() {
        return medicalcaseId;
    }

    public void setMedicalcaseId(String medicalcaseId) {
        this.medicalcaseId = medicalcaseId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public Boolean getIsReport() {
        return isReport;
    }

    public void setIsReport(Boolean isReport) {
        this.isReport = isReport;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Date getReportDate() {
        return reportDate;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getAdvicetype() {
        return advicetype;
    }

    public void setAdvicetype(String advicetype) {
        this.advicetype = advicetype;
    }

    public long getMedicalcaseIdAsFK() {
        return medicalcaseIdAsFK;
    }

    public void setMedicalcaseIdAsFK(long medicalcaseIdAsFK) {
        this.medicalcaseIdAsFK = medicalcaseIdAsFK;
    }

    /** To-one relationship, resolved on first access. */
    public MedicalcaseEntity getMedicalcase() {
        long __key = this.medicalcaseIdAsFK;
        // Reloads only when nothing is cached or medicalcaseIdAsFK changed since the last load:
        // after case 3 is loaded, setMedicalcaseIdAsFK(4) makes the next call query 4.
        if (medicalcase__resolvedKey == null || !medicalcase__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MedicalcaseEntityDao targetDao = daoSession.getMedicalcaseEntityDao();
            MedicalcaseEntity medicalcaseNew = targetDao.load(__key);
            synchronized (this) {
                medicalcase = medicalcaseNew;
            	medicalcase__resolvedKey = __key;
            }
        }
        return medicalcase;
    }

    /**
     * Null is refused because medicalcaseIdAsFK is a primitive. The case must already have a
     * non-null id, which is unboxed into the key and marked resolved so the next get skips the
     * query.
     */
    public void setMedicalcase(MedicalcaseEntity medicalcase) {
        if (medicalcase == null) {
            throw new DaoException("To-one property 'medicalcaseIdAsFK' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.medicalcase = medicalcase;
            medicalcaseIdAsFK = medicalcase.getId();
            medicalcase__resolvedKey = medicalcaseIdAsFK;
        }
    }


    public List<ReportUserRelationEntity> getUserRelcationList() {
        if (userRelcationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReportUserRelationEntityDao targetDao = daoSession.getReportUserRelationEntityDao();
            // The query runs outside the lock and uses this entity's id, so the list holds the
            // relation rows as they were at the first call.
            List<ReportUserRelationEntity> userRelcationListNew = targetDao._queryReportEntity_UserRelcationList(id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list while this one was
                // querying, that list is kept and this result is dropped.
                if(userRelcationList == null) {
                    userRelcationList = userRelcationListNew;
                }
            }
        }
        return userRelcationList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserRelcationList() {
        // Only drops the cache; the next getUserRelcationList runs a fresh query, and lists
        // already handed out are not changed.
        userRelcationList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached session; without one, delete, update and refresh each throw
        // DaoException before touching the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }
}
