/*
 * Holds one account configuration row: base API, auth and content URLs, a chat server host and
 * port, do-not-disturb timing, push and notification switches, and a required link to a user
 * account. AccountConfigurationEntityDao creates these objects from cursor rows and calls
 * __setDaoSession when it attaches them, which gives the entity both the session and its own DAO.
 * Those two references must be set before the user account relation is read or before delete,
 * update or refresh is called; otherwise each of these throws DaoException. The related user
 * account is loaded lazily from userAccountId and cached until that id changes.
 */
package com.welvano.android.dao.chat;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table ACCOUNT_CONFIGURATION_ENTITY.
 */
public class AccountConfigurationEntity {

    /**
     * Nullable primary key; left null before insert so the database assigns it, then written back
     * by the DAO's updateKeyAfterInsert.
     */
    private Long id;
    private String baseApiUrl;
    private String baseAuthUrl;
    private String baseContentUrl;
    private String chatServerHost;
    private Integer chatServerPort;
    /**
     * Boxed Integer and Boolean fields may be null; the DAO leaves null fields unbound, so they
     * are stored as SQL NULL and read back as null.
     */
    private Integer dndDuration;
    private Integer dndStartTime;
    private Boolean enablePush;
    private Boolean enablePushDnd;
    private Boolean replyNotify;
    private Boolean planNotify;
    private Boolean allowSound;
    private Boolean allowVibrate;
    private Integer notifyType;
    /**
     * Primitive foreign key to the user account's _id; the column is NOT NULL, and on a new entity
     * it stays 0 until set.
     */
    private long userAccountId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AccountConfigurationEntityDao myDao;

    /**
     * Cached related user account; it is only valid while userAccountEntity__resolvedKey equals
     * userAccountId.
     */
    private UserAccountEntity userAccountEntity;
    /**
     * Key the cache was loaded for; null means not yet resolved, so calling setUserAccountId with
     * a new value forces a reload on the next get.
     */
    private Long userAccountEntity__resolvedKey;


    /**
     * Leaves every field null, and userAccountId at 0, until setters or the DAO fill them.
     */
    public AccountConfigurationEntity() {
    }

    public AccountConfigurationEntity(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column indexes 0 to 15, which readEntity relies on when it
     * builds an entity positionally.
     */
    public AccountConfigurationEntity(Long id, String baseApiUrl, String baseAuthUrl, String baseContentUrl, String chatServerHost, Integer chatServerPort, Integer dndDuration, Integer dndStartTime, Boolean enablePush, Boolean enablePushDnd, Boolean replyNotify, Boolean planNotify, Boolean allowSound, Boolean allowVibrate, Integer notifyType, long userAccountId) {
        this.id = id;
        this.baseApiUrl = baseApiUrl;
        this.baseAuthUrl = baseAuthUrl;
        this.baseContentUrl = baseContentUrl;
        this.chatServerHost = chatServerHost;
        this.chatServerPort = chatServerPort;
        this.dndDuration = dndDuration;
        this.dndStartTime = dndStartTime;
        this.enablePush = enablePush;
        this.enablePushDnd = enablePushDnd;
        this.replyNotify = replyNotify;
        this.planNotify = planNotify;
        this.allowSound = allowSound;
        this.allowVibrate = allowVibrate;
        this.notifyType = notifyType;
        this.userAccountId = userAccountId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so the active operations below throw DaoException
        // afterwards.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAccountConfigurationEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBaseApiUrl() {
        return baseApiUrl;
    }

    public void setBaseApiUrl(String baseApiUrl) {
        this.baseApiUrl = baseApiUrl;
    }

    public String getBaseAuthUrl() {
        return baseAuthUrl;
    }

    public void setBaseAuthUrl(String baseAuthUrl) {
        this.baseAuthUrl = baseAuthUrl;
    }

    public String getBaseContentUrl() {
        return baseContentUrl;
    }

    public void setBaseContentUrl(String baseContentUrl) {
        this.baseContentUrl = baseContentUrl;
    }

    public String getChatServerHost() {
        return chatServerHost;
    }

    public void setChatServerHost(String chatServerHost) {
        this.chatServerHost = chatServerHost;
    }

    public Integer getChatServerPort() {
        return chatServerPort;
    }

    public void setChatServerPort(Integer chatServerPort) {
        this.chatServerPort = chatServerPort;
    }

    public Integer getDndDuration() {
        return dndDuration;
    }

    public void setDndDuration(Integer dndDuration) {
        this.dndDuration = dndDuration;
    }

    public Integer getDndStartTime() {
        return dndStartTime;
    }

    public void setDndStartTime(Integer dndStartTime) {
        this.dndStartTime = dndStartTime;
    }

    public Boolean getEnablePush() {
        return enablePush;
    }

    public void setEnablePush(Boolean enablePush) {
        this.enablePush = enablePush;
    }

    public Boolean getEnablePushDnd() {
        return enablePushDnd;
    }

    public void setEnablePushDnd(Boolean enablePushDnd) {
        this.enablePushDnd = enablePushDnd;
    }

    public Boolean getReplyNotify() {
        return replyNotify;
    }

    public void setReplyNotify(Boolean replyNotify) {
        this.replyNotify = replyNotify;
    }

    public Boolean getPlanNotify() {
        return planNotify;
    }

    public void setPlanNotify(Boolean planNotify) {
        this.planNotify = planNotify;
    }

    public Boolean getAllowSound() {
        return allowSound;
    }

    public void setAllowSound(Boolean allowSound) {
        this.allowSound = allowSound;
    }

    public Boolean getAllowVibrate() {
        return allowVibrate;
    }

    public void setAllowVibrate(Boolean allowVibrate) {
        this.allowVibrate = allowVibrate;
    }

    public Integer getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(Integer notifyType) {
        this.notifyType = notifyType;
    }

    public long getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(long userAccountId) {
        this.userAccountId = userAccountId;
    }

    /** To-one relationship, resolved on first access. */
    public UserAccountEntity getUserAccountEntity() {
        // Reads the current foreign key once so the check and the load use the same value.
        long __key = this.userAccountId;
        // Reloads when nothing is cached yet or the key has changed; for example, with the cache
        // resolved for 5 and userAccountId now 7, it queries for 7.
        if (userAccountEntity__resolvedKey == null || !userAccountEntity__resolvedKey.equals(__key)) {
            // Relation lookups need the session that the DAO supplies on attach.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserAccountEntityDao targetDao = daoSession.getUserAccountEntityDao();
            // Whatever load returns is cached under this key, so repeated gets do not query again
            // until the key changes.
            UserAccountEntity userAccountEntityNew = targetDao.load(__key);
            // The object and its key are swapped together under the lock, while the database load
            // happens outside it.
            synchronized (this) {
                userAccountEntity = userAccountEntityNew;
            	userAccountEntity__resolvedKey = __key;
            }
        }
        return userAccountEntity;
    }

    public void setUserAccountEntity(UserAccountEntity userAccountEntity) {
        // The foreign key column is NOT NULL, so a null relation cannot be represented.
        if (userAccountEntity == null) {
            throw new DaoException("To-one property 'userAccountId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userAccountEntity = userAccountEntity;
            // getId returns a Long that is unboxed here, so the related entity must already have
            // an id; a null id throws NullPointerException.
            userAccountId = userAccountEntity.getId();
            // Marks the cache as valid for the new key, so the next get returns this object
            // without a query.
            userAccountEntity__resolvedKey = userAccountId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity that was built by hand and never
        // attached fails here.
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
