/*
 * Holds one row under greenDAO: a block of nullable text, media, scheduling and status fields plus
 * two foreign keys resolved lazily to HealthPlanEntity and UserAccountEntity. The health-plan key
 * is a primitive long with a not-null relation, while the user key is a nullable Long, so only the
 * user relation can be cleared. The relation getters and the delete, update and refresh helpers
 * need a DaoSession attached via __setDaoSession and throw DaoException without one. Each resolved
 * object is cached next to the key it was loaded for and reloaded when that key changes.
 */
package com.welvano.android.dao.chat;

import de.greenrobot.dao.DaoException;

import java.util.Date;

public class StepInstanceEntity {
    private Long id;

    /**
     * A string identifier separate from the database id; no format is enforced here.
     */
    private String stepInstanceId;
    /**
     * The wrapper Integers and Booleans in this block can be null, which reads as unset rather
     * than 0 or false; unboxing them without a check throws NullPointerException.
     */
    private Integer type;
    private Integer stepIndex;
    private Integer dayIndex;
    private Integer itemType;
    private String title;
    private String itemTitle;
    private String text;
    private String audiourl;
    private String videourl;
    private String knowid;
    /**
     * Both time values are kept as plain strings with no parsing or validation in this class.
     */
    private String time1;
    private String time2;
    /**
     * The Date fields are stored by reference, so a caller that mutates the Date it passed in or
     * got back changes this entity too.
     */
    private Date subscribeDate;
    private Boolean shouldNotify;
    private Boolean finished;
    private String finishedComment;
    private Boolean notification;
    private Date notificationDate;
    /**
     * Nullable user key; null means no linked account, and setUserAccountEntity(null) writes null
     * here.
     */
    private Long userIdAsFKOnStepInstance;
    /**
     * Primitive health-plan key: it starts at 0 with the short constructors and cannot hold null,
     * matching the not-null check in setHealthPlanEntity.
     */
    private long healthPlanIdAsFKOnStepInstance;

    private HealthPlanEntity healthPlanEntity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StepInstanceEntityDao myDao;

    private UserAccountEntity userAccountEntity;

    /**
     * Key each cached relation was loaded for; null means not yet resolved.
     */
    private Long healthPlanEntity__resolvedKey;

    private Long userAccountEntity__resolvedKey;

    public StepInstanceEntity() {
    }

    public StepInstanceEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order; the relation caches stay empty, so the first
     * getter call on either relation goes to the database.
     */
    public StepInstanceEntity(Long id, String stepInstanceId, Integer type, Integer stepIndex, Integer dayIndex, Integer itemType, String title, String itemTitle, String text, String audiourl, String videourl, String knowid, String time1, String time2, Date subscribeDate, Boolean shouldNotify, Boolean finished, String finishedComment, Boolean notification, Date notificationDate, Long userIdAsFKOnStepInstance, long healthPlanIdAsFKOnStepInstance) {
        this.id = id;
        this.stepInstanceId = stepInstanceId;
        this.type = type;
        this.stepIndex = stepIndex;
        this.dayIndex = dayIndex;
        this.itemType = itemType;
        this.title = title;
        this.itemTitle = itemTitle;
        this.text = text;
        this.audiourl = audiourl;
        this.videourl = videourl;
        this.knowid = knowid;
        this.time1 = time1;
        this.time2 = time2;
        this.subscribeDate = subscribeDate;
        this.shouldNotify = shouldNotify;
        this.finished = finished;
        this.finishedComment = finishedComment;
        this.notification = notification;
        this.notificationDate = notificationDate;
        this.userIdAsFKOnStepInstance = userIdAsFKOnStepInstance;
        this.healthPlanIdAsFKOnStepInstance = healthPlanIdAsFKOnStepInstance;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null as well, so the active-entity
        // helpers throw.
        myDao = daoSession != null ? daoSession.getStepInstanceEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStepInstanceId() {
        return stepInstanceId;
    }

    public void setStepInstanceId(String stepInstanceId) {
        this.stepInstanceId = stepInstanceId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(Integer stepIndex) {
        this.stepIndex = stepIndex;
    }

    public Integer getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(Integer dayIndex) {
        this.dayIndex = dayIndex;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getKnowid() {
        return knowid;
    }

    public void setKnowid(String knowid) {
        this.knowid = knowid;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public Date getSubscribeDate() {
        return subscribeDate;
    }

    public void setSubscribeDate(Date subscribeDate) {
        this.subscribeDate = subscribeDate;
    }

    public Boolean getShouldNotify() {
        return shouldNotify;
    }

    public void setShouldNotify(Boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
    }

    public Boolean getFinished() {
        return finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public String getFinishedComment() {
        return finishedComment;
    }

    public void setFinishedComment(String finishedComment) {
        this.finishedComment = finishedComment;
    }

    public Boolean getNotification() {
        return notification;
    }

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }

    public Date getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(Date notificationDate) {
        this.notificationDate = notificationDate;
    }

    public Long getUserIdAsFKOnStepInstance() {
        return userIdAsFKOnStepInstance;
    }

    public void setUserIdAsFKOnStepInstance(Long userIdAsFKOnStepInstance) {
        this.userIdAsFKOnStepInstance = userIdAsFKOnStepInstance;
    }

    public long getHealthPlanIdAsFKOnStepInstance() {
        return healthPlanIdAsFKOnStepInstance;
    }

    public void setHealthPlanIdAsFKOnStepInstance(long healthPlanIdAsFKOnStepInstance) {
        this.healthPlanIdAsFKOnStepInstance = healthPlanIdAsFKOnStepInstance;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public HealthPlanEntity getHealthPlanEntity() {
        long __key = this.healthPlanIdAsFKOnStepInstance;
        // Reload when unresolved or when the key changed since the last load, for example cached
        // for 3 while the field now holds 4.
        if (healthPlanEntity__resolvedKey == null || !healthPlanEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HealthPlanEntityDao targetDao = daoSession.getHealthPlanEntityDao();
            // The load happens outside the lock; only the object and its key are stored together
            // under it.
            HealthPlanEntity healthPlanEntityNew = targetDao.load(__key);
            synchronized (this) {
                healthPlanEntity = healthPlanEntityNew;
                healthPlanEntity__resolvedKey = __key;
            }
        }
        return healthPlanEntity;
    }

    public void setHealthPlanEntity(HealthPlanEntity healthPlanEntity) {
        // Refused because the key field is a primitive long bound to a not-null relation.
        if (healthPlanEntity == null) {
            throw new DaoException("To-one property 'healthPlanIdAsFKOnStepInstance' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.healthPlanEntity = healthPlanEntity;
            healthPlanIdAsFKOnStepInstance = healthPlanEntity.getId();
            // Caches the given plan under its own id, so the next getter call does no load.
            healthPlanEntity__resolvedKey = healthPlanIdAsFKOnStepInstance;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public UserAccountEntity getUserAccountEntity() {
        // Boxed key: when it is null the cached key is set to null too, so the resolvedKey == null
        // test stays true and every call loads again and needs a session.
        Long __key = this.userIdAsFKOnStepInstance;
        if (userAccountEntity__resolvedKey == null || !userAccountEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserAccountEntityDao targetDao = daoSession.getUserAccountEntityDao();
            UserAccountEntity userAccountEntityNew = targetDao.load(__key);
            synchronized (this) {
                userAccountEntity = userAccountEntityNew;
                userAccountEntity__resolvedKey = __key;
            }
        }
        return userAccountEntity;
    }

    public void setUserAccountEntity(UserAccountEntity userAccountEntity) {
        // Unlike setHealthPlanEntity, null is accepted: it clears both the object and the key, and
        // the next getUserAccountEntity call goes back to the DAO.
        synchronized (this) {
            this.userAccountEntity = userAccountEntity;
            userIdAsFKOnStepInstance = userAccountEntity == null ? null : userAccountEntity.getId();
            userAccountEntity__resolvedKey = userIdAsFKOnStepInstance;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // Throws when no session was attached or it was cleared with null; update and refresh
        // guard the same way.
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
