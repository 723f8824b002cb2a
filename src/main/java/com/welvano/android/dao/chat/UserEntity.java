/*
 * Holds one row of USER_ENTITY: two string identifiers, a name, a nickname, an avatar, an integer
 * user type and a foreign key to a UserAccountEntity row. UserEntityDao fills it from cursors and
 * attaches a DaoSession to it. After that, getAccount lazily loads and caches the linked account,
 * and delete, update and refresh forward to the owning DAO. The link to the account runs both ways
 * with UserAccountEntity.user, but each side keeps its own foreign key, so setting one side leaves
 * the other unchanged.
 */
package com.welvano.android.dao.chat;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table USER_ENTITY.
 * 用户（提问的患者或回复的医生），userType 1 为患者。
 */
public class UserEntity {

    /**
     * Primary key stored in _id. userId and userIdForChat are separate text columns and are not
     * used as keys here.
     */
    private Long id;
    private String userId;
    private String userIdForChat;
    private String name;
    private String nickName;
    private String avatar;
    /**
     * Boxed so that a NULL column reads back as null rather than 0.
     */
    private Integer userType;
    private Long accountIdAsFK;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserEntityDao myDao;

    /**
     * The cached account and the accountIdAsFK value it was loaded for. A mismatch with the
     * current foreign key triggers a reload.
     */
    private UserAccountEntity account;
    private Long account__resolvedKey;


    public UserEntity() {
    }

    public UserEntity(Long id) {
        this.id = id;
    }

    public UserEntity(Long id, String userId, String userIdForChat, String name, String nickName, String avatar, Integer userType, Long accountIdAsFK) {
        this.id = id;
        this.userId = userId;
        this.userIdForChat = userIdForChat;
        this.name = name;
        this.nickName = nickName;
        this.avatar = avatar;
        this.userType = userType;
        this.accountIdAsFK = accountIdAsFK;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, so later lazy loads and the delete, update and refresh
        // calls throw.
        myDao = daoSession != null ? daoSession.getUserEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIdForChat() {
        return userIdForChat;
    }

    public void setUserIdForChat(String userIdForChat) {
        this.userIdForChat = userIdForChat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Long getAccountIdAsFK() {
        return accountIdAsFK;
    }

    public void setAccountIdAsFK(Long accountIdAsFK) {
        this.accountIdAsFK = accountIdAsFK;
    }

    /** To-one relationship, resolved on first access. */
    public UserAccountEntity getAccount() {
        // Example: with accountIdAsFK 3 and no cache, the account with id 3 is loaded and 3 is
        // recorded; later calls return the cache until the foreign key changes. A null foreign key
        // is never recorded as resolved, so each call with it repeats the load step.
        Long __key = this.accountIdAsFK;
        if (account__resolvedKey == null || !account__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserAccountEntityDao targetDao = daoSession.getUserAccountEntityDao();
            UserAccountEntity accountNew = targetDao.load(__key);
            synchronized (this) {
                account = accountNew;
            	account__resolvedKey = __key;
            }
        }
        return account;
    }

    public void setAccount(UserAccountEntity account) {
        synchronized (this) {
            this.account = account;
            // Keeps the foreign key in step with the object. An account without an id leaves both
            // null, so the next getAccount loads again and drops this object.
            accountIdAsFK = account == null ? null : account.getId();
            account__resolvedKey = accountIdAsFK;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only __setDaoSession sets myDao, so an entity created with new and not yet attached
        // fails here.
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
