/*
 * Holds one health plan row for greenDAO: plain columns with getters and setters, a link to one
 * user account, and two lists of step entities fetched lazily through an attached DaoSession. The
 * session arrives through __setDaoSession, which also picks this type's own DAO. Until that
 * happens, the relation getters and delete, update and refresh throw DaoException. The user
 * account is cached together with the foreign-key value it was loaded for, so changing that key
 * makes the next get reload it. Each list stays cached until its reset method clears it.
 */
package com.welvano.android.dao.chat;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class HealthPlanEntity {

    /**
     * Row key passed to both to-many queries; a list already cached keeps the results for the id
     * it was fetched with until it is reset.
     */
    private Long id;

    private String healthPlanId;

    private String title;

    private String img;

    private Integer starlevel;

    private Integer bookingnum;

    private Integer commentnum;

    private Integer namingtype;

    private String namingid;

    private String namingtext;

    private String namingimg;

    private Boolean issubscript;

    private String completednum;

    private String description;

    private String imageurl;

    private Integer itemtype;

    private String text;

    private Boolean isSubscribed;
    /**
     * Foreign key behind getUserAccountEntity. setUserAccountEntity keeps it in step with the
     * linked object, while setting it directly only makes the cached account stale.
     */
    private Long userIdAsFKOnHealthPlan;

    private UserAccountEntity userAccountEntity;

    /**
     * Null means not loaded yet; getInstanceList fills it once and resetInstanceList clears it
     * again.
     */
    private List<StepInstanceEntity> instanceList;

    /**
     * Null means not loaded yet; getStepList fills it once and resetStepList clears it again.
     */
    private List<HealthPlanStepEntity> stepList;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient HealthPlanEntityDao myDao;
    /**
     * Foreign-key value that userAccountEntity was loaded or set for, with null meaning nothing
     * resolved yet. getUserAccountEntity compares it with the current key to detect a stale cache.
     */
    private Long userAccountEntity__resolvedKey;

    public HealthPlanEntity() {
    }

    public HealthPlanEntity(Long id) {
        this.id = id;
    }


    /**
     * Sets columns only: the relation caches start empty and no session is attached, so the
     * relation getters throw until __setDaoSession is called.
     */
    public HealthPlanEntity(Long id, String healthPlanId, String title, String img, Integer starlevel, Integer bookingnum, Integer commentnum, Integer namingtype,
            String namingid, String namingtext, String namingimg, Boolean issubscript, String completednum, String description, String imageurl, Integer itemtype,
            String text, Boolean isSubscribed, Long userIdAsFKOnHealthPlan) {
        this.id = id;
        this.healthPlanId = healthPlanId;
        this.title = title;
        this.img = img;
        this.starlevel = starlevel;
        this.bookingnum = bookingnum;
        this.commentnum = commentnum;
        this.namingtype = namingtype;
        this.namingid = namingid;
        this.namingtext = namingtext;
        this.namingimg = namingimg;
        this.issubscript = issubscript;
        this.completednum = completednum;
        this.description = description;
        this.imageurl = imageurl;
        this.itemtype = itemtype;
        this.text = text;
        this.isSubscribed = isSubscribed;
        this.userIdAsFKOnHealthPlan = userIdAsFKOnHealthPlan;
    }


    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null as well, which detaches the entity, so delete, update
        // and refresh then throw.
        myDao = daoSession != null ? daoSession.getHealthPlanEntityDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }



    public String getHealthPlanId() {
        return healthPlanId;
    }

    public void setHealthPlanId(String healthPlanId) {
        this.healthPlanId = healthPlanId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getStarlevel() {
        return this.starlevel;
    }

    public void setStarlevel(Integer starlevel) {
        this.starlevel = starlevel;
    }

    public Integer getBookingnum() {
        return this.bookingnum;
    }

    public void setBookingnum(Integer bookingnum) {
        this.bookingnum = bookingnum;
    }

    public Integer getCommentnum() {
        return this.commentnum;
    }

    public void setCommentnum(Integer commentnum) {
        this.commentnum = commentnum;
    }

    public Integer getNamingtype() {
        return this.namingtype;
    }

    public void setNamingtype(Integer namingtype) {
        this.namingtype = namingtype;
    }

    public String getNamingid() {
        return this.namingid;
    }

    public void setNamingid(String namingid) {
        this.namingid = namingid;
    }

    public String getNamingtext() {
        return this.namingtext;
    }

    public void setNamingtext(String namingtext) {
        this.namingtext = namingtext;
    }

    public String getNamingimg() {
        return this.namingimg;
    }

    public void setNamingimg(String namingimg) {
        this.namingimg = namingimg;
    }

    public Boolean getIssubscript() {
        return this.issubscript;
    }

    public void setIssubscript(Boolean issubscript) {
        this.issubscript = issubscript;
    }

    public String getCompletednum() {
        return this.completednum;
    }

    public void setCompletednum(String completednum) {
        this.completednum = completednum;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageurl() {
        return this.imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public Integer getItemtype() {
        return this.itemtype;
    }

    public void setItemtype(Integer itemtype) {
        this.itemtype = itemtype;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getIsSubscribed() {
        return this.isSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public Long getUserIdAsFKOnHealthPlan() {
        return this.userIdAsFKOnHealthPlan;
    }

    public void setUserIdAsFKOnHealthPlan(Long userIdAsFKOnHealthPlan) {
        this.userIdAsFKOnHealthPlan = userIdAsFKOnHealthPlan;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public UserAccountEntity getUserAccountEntity() {
        // The key is read once, so the check, the load and the recorded key all use the same value
        // even if the field changes meanwhile.
        Long __key = this.userIdAsFKOnHealthPlan;
        // Reload when nothing is cached or the key has moved: resolved 5 with a key now of 7 loads
        // account 7. With a null key and a null resolved key the test is true on every call, so
        // each call goes to the DAO.
        if (userAccountEntity__resolvedKey == null
                || !userAccountEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserAccountEntityDao targetDao = daoSession.getUserAccountEntityDao();
            // The load runs outside the lock, and only the pair of assignments below is made
            // atomic, so two racing callers may both load and the last assignment stays.
            UserAccountEntity userAccountEntityNew = targetDao.load(__key);
            synchronized (this) {
                userAccountEntity = userAccountEntityNew;
                userAccountEntity__resolvedKey = __key;
            }
        }
        return userAccountEntity;
    }

    public void setUserAccountEntity(UserAccountEntity userAccountEntity) {
        synchronized (this) {
            this.userAccountEntity = userAccountEntity;
            // The key follows the given object, and a null account clears it. Marking it resolved
            // lets the next get return this object without a query, unless its id is null: then
            // the resolved key is null and the next get loads anyway.
            userIdAsFKOnHealthPlan = userAccountEntity == null ? null : userAccountEntity.getId();
            userAccountEntity__resolvedKey = userIdAsFKOnHealthPlan;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<StepInstanceEntity> getInstanceList() {
        if (instanceList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StepInstanceEntityDao targetDao = daoSession.getStepInstanceEntityDao();
            // Queried with the current id outside the lock; the returned list is kept as is.
            List<StepInstanceEntity> instanceListNew = targetDao._queryHealthPlanEntity_InstanceList(id);
            synchronized (this) {
                // Checked again under the lock, so if another thread stored a list first, that
                // list is kept and this result is dropped.
                if (instanceList == null) {
                    instanceList = instanceListNew;
                }
            }
        }
        return instanceList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetInstanceList() {
        // Synchronized like the assignment in getInstanceList, so a reset cannot land between its
        // second check and its store.
        instanceList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<HealthPlanStepEntity> getStepList() {
        if (stepList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HealthPlanStepEntityDao targetDao = daoSession.getHealthPlanStepEntityDao();
            // Queried with the current id outside the lock, then stored only if no other thread
            // stored a list first.
            List<HealthPlanStepEntity> stepListNew = targetDao._queryHealthPlanEntity_StepList(id);
            synchronized (this) {
                if (stepList == null) {
                    stepList = stepListNew;
                }
            }
        }
        return stepList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetStepList() {
        // The next getStepList call queries again and needs an attached session.
        stepList = null;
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
        // Writes this object's current fields to the row matching its key.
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
        // Reloads this object's fields from its stored row; if that changes the foreign key, the
        // next getUserAccountEntity sees the mismatch and loads the matching account.
        myDao.refresh(this);
    }

}
