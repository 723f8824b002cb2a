/*
 * Holds one row of USER_ACCOUNT_ENTITY: a login name, access and refresh tokens, a current-account
 * flag, and two foreign keys, one to a user row and one to an account configuration row.
 * UserAccountEntityDao fills it from cursors and attaches a DaoSession to it. After that, getUser
 * and getConfiguration lazily load and cache the related rows for the current foreign key, and
 * delete, update and refresh forward to the owning DAO. A detached entity throws DaoException
 * whenever one of these calls needs the database.
 */
package com.welvano.android.dao.chat;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table USER_ACCOUNT_ENTITY.
 * 登录过的账号：令牌、登录名、是否当前账号，关联用户和通知设置。
 */
public class UserAccountEntity {

    /**
     * Primary key stored in the _id column. It is null until insert, when the DAO writes the
     * SQLite row id back.
     */
    private Long id;
    private String loginName;
    private String accessToken;
    private String refreshToken;
    /**
     * Boxed so that a NULL in IS_CUR_ACCOUNT reads back as null rather than false. It is stored as
     * 1 or 0.
     */
    private Boolean isCurAccount;
    /**
     * Raw foreign keys. Changing them through the setters makes the next getUser or
     * getConfiguration reload, because the cached key no longer matches.
     */
    private Long userIdAsFK;
    private Long configurationIdAsFK;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserAccountEntityDao myDao;

    /**
     * The cached related user and the foreign-key value it was loaded for. getUser returns the
     * cache only when this key equals userIdAsFK.
     */
    private UserEntity user;
    private Long user__resolvedKey;

    /**
     * The cached configuration and the key it was loaded for, checked the same way by
     * getConfiguration.
     */
    private AccountConfigurationEntity configuration;
    private Long configuration__resolvedKey;


    public UserAccountEntity() {
    }

    public UserAccountEntity(Long id) {
        this.id = id;
    }

    public UserAccountEntity(Long id, String loginName, String accessToken, String refreshToken, Boolean isCurAccount, Long userIdAsFK, Long configurationIdAsFK) {
        this.id = id;
        this.loginName = loginName;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.isCurAccount = isCurAccount;
        this.userIdAsFK = userIdAsFK;
        this.configurationIdAsFK = configurationIdAsFK;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so passing null disables both lazy loading and the delete,
        // update and refresh shortcuts.
        myDao = daoSession != null ? daoSession.getUserAccountEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Boolean getIsCurAccount() {
        return isCurAccount;
    }

    public void setIsCurAccount(Boolean isCurAccount) {
        this.isCurAccount = isCurAccount;
    }

    public Long getUserIdAsFK() {
        return userIdAsFK;
    }

    public void setUserIdAsFK(Long userIdAsFK) {
        this.userIdAsFK = userIdAsFK;
    }

    public Long getConfigurationIdAsFK() {
        return configurationIdAsFK;
    }

    public void setConfigurationIdAsFK(Long configurationIdAsFK) {
        this.configurationIdAsFK = configurationIdAsFK;
    }

    /** To-one relationship, resolved on first access. */
    public UserEntity getUser() {
        // The key is read once so the check and the load use the same value. Example: with
        // userIdAsFK 5 and nothing cached, the user with id 5 is loaded and 5 is recorded; a
        // second call returns the cache, and after setUserIdAsFK(6) the mismatch forces a load of
        // 6. While the key is null, the resolved key also stays null, so every call repeats the
        // load step.
        Long __key = this.userIdAsFK;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserEntityDao targetDao = daoSession.getUserEntityDao();
            UserEntity userNew = targetDao.load(__key);
            // The object and its key are written together under the entity's monitor, the same
            // lock setUser takes. The database load itself runs outside the lock.
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(UserEntity user) {
        synchronized (this) {
            this.user = user;
            // Copies the user's id into the foreign key and marks it resolved, so getUser returns
            // this object without a query. A user with no id yet leaves both null, so the next
            // getUser goes back to the loader.
            userIdAsFK = user == null ? null : user.getId();
            user__resolvedKey = userIdAsFK;
        }
    }

    /** To-one relationship, resolved on first access. */
    public AccountConfigurationEntity getConfiguration() {
        // Uses the same lazy scheme as getUser, keyed by configurationIdAsFK and loaded through
        // AccountConfigurationEntityDao.
        Long __key = this.configurationIdAsFK;
        if (configuration__resolvedKey == null || !configuration__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountConfigurationEntityDao targetDao = daoSession.getAccountConfigurationEntityDao();
            AccountConfigurationEntity configurationNew = targetDao.load(__key);
            synchronized (this) {
                configuration = configurationNew;
            	configuration__resolvedKey = __key;
            }
        }
        return configuration;
    }

    public void setConfiguration(AccountConfigurationEntity configuration) {
        synchronized (this) {
            this.configuration = configuration;
            configurationIdAsFK = configuration == null ? null : configuration.getId();
            configuration__resolvedKey = configurationIdAsFK;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only __setDaoSession sets myDao, so an entity built with new and not yet attached ends
        // up here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
