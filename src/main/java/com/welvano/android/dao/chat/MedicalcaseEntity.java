/*
 * Holds one medical case row for greenDAO: case status, pickup, chat and patient columns with
 * getters and setters, plus a required link to one report. The report key is a primitive long, so
 * it is never null and is 0 until set, and setReport refuses a null report for the same reason.
 * The report is loaded lazily through the attached DaoSession and cached with the key it was
 * loaded for, so changing reportIdAsFK makes the next getReport reload it. __setDaoSession
 * attaches the session and this type's DAO; without it, getReport, delete, update and refresh
 * throw DaoException.
 */
package com.welvano.android.dao.chat;

import de.greenrobot.dao.DaoException;

import java.util.Date;

public class MedicalcaseEntity  {

    /**
     * Row key that delete, update and refresh use to find the stored row.
     */
    private Long id;

    private Integer type;

    private String text;

    private String medicalcaseId;

    /**
     * Kept as text, unlike pickedUpDate and sendDate, which are Date objects; nothing here parses
     * or checks it.
     */
    private String date;

    private String imgUrls;

    private Boolean isEvaluated;

    private Boolean isSolved;

    private Boolean isClosed;

    private Boolean isPickedUp;

    private Boolean isPickedUpByTeam;

    private String pickedUpId;

    private String pickedUpTeamName;

    private String pickedUpTeamId;

    private String pickedUpDoctorId;

    private String pickedUpDoctorName;

    private Date pickedUpDate;

    private Date sendDate;

    private Boolean isNotify;

    private String latestReply;

    private String chatGroupId;

    private String userId;

    private Boolean isFavorite;

    private Integer leftChance;

    private Boolean isAddService;

    private String doctorAvatar;

    private Integer age;

    private String sexType;

    private ReportEntity report;
    /**
     * Primitive, so an entity made by the no-argument or id-only constructor holds 0 here, and
     * getReport would then load the report with key 0.
     */
    private long reportIdAsFK;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient MedicalcaseEntityDao myDao;
    /**
     * Boxed so that null can mean no report resolved yet; the primitive key is boxed when
     * getReport compares it with this.
     */
    private Long report__resolvedKey;

    public MedicalcaseEntity() {
    }

    public MedicalcaseEntity(Long id) {
        this.id = id;
    }

    /**
     * The report key is a required long argument, but the report object is not set, so the first
     * getReport loads it through the session.
     */
    public MedicalcaseEntity(Long id, Integer type, String text, String medicalcaseId, String date, String imgUrls, Boolean isEvaluated, Boolean isSolved,
            Boolean isClosed, Boolean isPickedUp, Boolean isPickedUpByTeam, String pickedUpId, String pickedUpTeamName, String pickedUpTeamId, String pickedUpDoctorId,
            String pickedUpDoctorName, Date pickedUpDate, Date sendDate, Boolean isNotify, String latestReply, String chatGroupId, String userId,
            Boolean isFavorite, Integer leftChance, Boolean isAddService, String doctorAvatar, Integer age, String sexType, long reportIdAsFK) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.medicalcaseId = medicalcaseId;
        this.date = date;
        this.imgUrls = imgUrls;
        this.isEvaluated = isEvaluated;
        this.isSolved = isSolved;
        this.isClosed = isClosed;
        this.isPickedUp = isPickedUp;
        this.isPickedUpByTeam = isPickedUpByTeam;
        this.pickedUpId = pickedUpId;
        this.pickedUpTeamName = pickedUpTeamName;
        this.pickedUpTeamId = pickedUpTeamId;
        this.pickedUpDoctorId = pickedUpDoctorId;
        this.pickedUpDoctorName = pickedUpDoctorName;
        this.pickedUpDate = pickedUpDate;
        this.sendDate = sendDate;
        this.isNotify = isNotify;
        this.latestReply = latestReply;
        this.chatGroupId = chatGroupId;
        this.userId = userId;
        this.isFavorite = isFavorite;
        this.leftChance = leftChance;
        this.isAddService = isAddService;
        this.doctorAvatar = doctorAvatar;
        this.age = age;
        this.sexType = sexType;
        this.reportIdAsFK = reportIdAsFK;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity and makes getReport and the DAO-backed methods throw.
        myDao = daoSession != null ? daoSession.getMedicalcaseEntityDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMedicalcaseId() {
        return this.medicalcaseId;
    }

    public void setMedicalcaseId(String medicalcaseId) {
        this.medicalcaseId = medicalcaseId;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImgUrls() {
        return this.imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public Boolean getIsEvaluated() {
        return this.isEvaluated;
    }

    public void setIsEvaluated(Boolean isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public Boolean getIsSolved() {
        return this.isSolved;
    }

    public void setIsSolved(Boolean isSolved) {
        this.isSolved = isSolved;
    }

    public Boolean getIsClosed() {
        return this.isClosed;
    }

    public void setIsClosed(Boolean isClosed) {
        this.isClosed = isClosed;
    }

    public Boolean getIsPickedUp() {
        return this.isPickedUp;
    }

    public void setIsPickedUp(Boolean isPickedUp) {
        this.isPickedUp = isPickedUp;
    }

    public Boolean getIsPickedUpByTeam() {
        return this.isPickedUpByTeam;
    }

    public void setIsPickedUpByTeam(Boolean isPickedUpByTeam) {
        this.isPickedUpByTeam = isPickedUpByTeam;
    }

    public String getPickedUpId() {
        return this.pickedUpId;
    }

    public void setPickedUpId(String pickedUpId) {
        this.pickedUpId = pickedUpId;
    }

    public String getPickedUpTeamName() {
        return this.pickedUpTeamName;
    }

    public void setPickedUpTeamName(String pickedUpTeamName) {
        this.pickedUpTeamName = pickedUpTeamName;
    }

    public String getPickedUpTeamId() {
        return this.pickedUpTeamId;
    }

    public void setPickedUpTeamId(String pickedUpTeamId) {
        this.pickedUpTeamId = pickedUpTeamId;
    }

    public String getPickedUpDoctorId() {
        return this.pickedUpDoctorId;
    }

    public void setPickedUpDoctorId(String pickedUpDoctorId) {
        this.pickedUpDoctorId = pickedUpDoctorId;
    }

    public String getPickedUpDoctorName() {
        return this.pickedUpDoctorName;
    }

    public void setPickedUpDoctorName(String pickedUpDoctorName) {
        this.pickedUpDoctorName = pickedUpDoctorName;
    }

    public Date getPickedUpDate() {
        return this.pickedUpDate;
    }

    public void setPickedUpDate(Date pickedUpDate) {
        this.pickedUpDate = pickedUpDate;
    }

    public Date getSendDate() {
        return this.sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public Boolean getIsNotify() {
        return this.isNotify;
    }

    public void setIsNotify(Boolean isNotify) {
        this.isNotify = isNotify;
    }

    public String getLatestReply() {
        return this.latestReply;
    }

    public void setLatestReply(String latestReply) {
        this.latestReply = latestReply;
    }

    public String getChatGroupId() {
        return this.chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getIsFavorite() {
        return this.isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Integer getLeftChance() {
        return this.leftChance;
    }

    public void setLeftChance(Integer leftChance) {
        this.leftChance = leftChance;
    }

    public Boolean getIsAddService() {
        return this.isAddService;
    }

    public void setIsAddService(Boolean isAddService) {
        this.isAddService = isAddService;
    }

    public String getDoctorAvatar() {
        return this.doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public Integer getAge() {
        return this.age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getSexType() {
        return this.sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public long getReportIdAsFK() {
        return this.reportIdAsFK;
    }

    public void setReportIdAsFK(long reportIdAsFK) {
        // Setting the key directly does not drop the cached report at once; getReport notices the
        // mismatch on its next call and reloads.
        this.reportIdAsFK = reportIdAsFK;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ReportEntity getReport() {
        long __key = this.reportIdAsFK;
        // __key is boxed to Long for equals, so a cached key of 12 matches a field value of 12.
        // Whatever load returned for that key is then reused until the key changes.
        if (report__resolvedKey == null || !report__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReportEntityDao targetDao = daoSession.getReportEntityDao();
            // Loaded outside the lock; concurrent first calls may each load, and the last
            // assignment stays.
            ReportEntity reportNew = targetDao.load(__key);
            synchronized (this) {
                report = reportNew;
                report__resolvedKey = __key;
            }
        }
        return report;
    }

    public void setReport(ReportEntity report) {
        // Checked before taking the lock, so a rejected call leaves the report, the key and the
        // cached key unchanged.
        if (report == null) {
            throw new DaoException(
                    "To-one property 'reportIdAsFK' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.report = report;
            // The report must already carry its id, because that id becomes the stored foreign
            // key.
            reportIdAsFK = report.getId();
            // Recording the key as resolved lets the next getReport return this same object
            // without a query.
            report__resolvedKey = reportIdAsFK;
        }
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is only set by __setDaoSession, so an entity built with new and never attached
        // fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes this object's current fields, the report key included, to the row matching its
        // key.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's fields from its stored row; if the report key changes, the next
        // getReport sees the mismatch and loads the matching report.
        myDao.refresh(this);
    }

}
