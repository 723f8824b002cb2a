/*
 * Holds one chat message row and lets it reach its related session and sender rows lazily through
 * a greenDAO DaoSession. Fields are filled through the constructors or setters. Once
 * __setDaoSession has attached a session, the relation getters load each target by its stored
 * foreign key and cache it together with the key they used. delete, update and refresh forward to
 * the MessageEntityDao taken from that session. Every relation getter and each of those three
 * operations throws DaoException while no session is attached, so attachment must come first.
 */
package com.welvano.android.dao.chat;

import de.greenrobot.dao.DaoException;

import java.util.Date;

public class MessageEntity {
    /**
     * Primary key, boxed so that a message with no key yet can hold null.
     */
    private Long id;
    private String content;
    private Integer type;
    private Integer voiceSeconds;
    private String recordFileUrl;
    private String imageFileUrl;
    private String recordFileServerUrl;
    private String imageFileServerUrl;
    private String medicalcaseId;
    /**
     * These three flags are boxed Booleans, so each has a third state, null, besides true and
     * false; code that tests one directly in an if must handle null, or unboxing throws
     * NullPointerException.
     */
    private Boolean isChatInfoAppend;
    private Boolean isAskInfoAppend;
    private Boolean isSystemHint;
    private Date sendDate;
    /**
     * Foreign keys are held as primitive longs, so they can never be null; the no-argument
     * constructor leaves both at 0, and a relation getter called then looks up key 0.
     */
    private long belongToSessionId;
    private long senderId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageEntityDao myDao;

    /**
     * Each cached relation object below sits beside the foreign-key value it was loaded for; a
     * null resolved key means that relation has not been loaded on this instance yet.
     */
    private MessageEntity messageEntity;
    private Long messageEntity__resolvedKey;

    private SessionEntity belongToSession;
    private Long belongToSession__resolvedKey;

    private UserEntity sender;
    private Long sender__resolvedKey;


    /**
     * Leaves every field unset; relation getters and the delete, update and refresh calls still
     * need __setDaoSession first.
     */
    public MessageEntity() {
    }

    public MessageEntity(Long id) {
        this.id = id;
    }

    public MessageEntity(Long id, String content, Integer type, Integer voiceSeconds, String recordFileUrl, String imageFileUrl, String recordFileServerUrl, String imageFileServerUrl, String medicalcaseId, Boolean isChatInfoAppend, Boolean isAskInfoAppend, Boolean isSystemHint, Date sendDate, long belongToSessionId, long senderId) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.voiceSeconds = voiceSeconds;
        this.recordFileUrl = recordFileUrl;
        this.imageFileUrl = imageFileUrl;
        this.recordFileServerUrl = recordFileServerUrl;
        this.imageFileServerUrl = imageFileServerUrl;
        this.medicalcaseId = medicalcaseId;
        this.isChatInfoAppend = isChatInfoAppend;
        this.isAskInfoAppend = isAskInfoAppend;
        this.isSystemHint = isSystemHint;
        this.sendDate = sendDate;
        this.belongToSessionId = belongToSessionId;
        this.senderId = senderId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null as well, so delete, update and
        // refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getMessageEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(Integer voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    public String getRecordFileUrl() {
        return recordFileUrl;
    }

    public void setRecordFileUrl(String recordFileUrl) {
        this.recordFileUrl = recordFileUrl;
    }

    public String getImageFileUrl() {
        return imageFileUrl;
    }

    public void setImageFileUrl(String imageFileUrl) {
        this.imageFileUrl = imageFileUrl;
    }

    public String getRecordFileServerUrl() {
        return recordFileServerUrl;
    }

    public void setRecordFileServerUrl(String recordFileServerUrl) {
        this.recordFileServerUrl = recordFileServerUrl;
    }

    public String getImageFileServerUrl() {
        return imageFileServerUrl;
    }

    public void setImageFileServerUrl(String imageFileServerUrl) {
        this.imageFileServerUrl = imageFileServerUrl;
    }

    public String getMedicalcaseId() {
        return medicalcaseId;
    }

    public void setMedicalcaseId(String medicalcaseId) {
        this.medicalcaseId = medicalcaseId;
    }

    public Boolean getIsChatInfoAppend() {
        return isChatInfoAppend;
    }

    public void setIsChatInfoAppend(Boolean isChatInfoAppend) {
        this.isChatInfoAppend = isChatInfoAppend;
    }

    public Boolean getIsAskInfoAppend() {
        return isAskInfoAppend;
    }

    public void setIsAskInfoAppend(Boolean isAskInfoAppend) {
        this.isAskInfoAppend = isAskInfoAppend;
    }

    public Boolean getIsSystemHint() {
        return isSystemHint;
    }

    public void setIsSystemHint(Boolean isSystemHint) {
        this.isSystemHint = isSystemHint;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public long getBelongToSessionId() {
        return belongToSessionId;
    }

    public void setBelongToSessionId(long belongToSessionId) {
        this.belongToSessionId = belongToSessionId;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    /** To-one relationship, resolved on first access. */
    public MessageEntity getMessageEntity() {
        long __key = this.belongToSessionId;
        if (messageEntity__resolvedKey == null || !messageEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageEntityDao targetDao = daoSession.getMessageEntityDao();
            MessageEntity messageEntityNew = targetDao.load(__key);
            synchronized (this) {
                messageEntity = messageEntityNew;
            	messageEntity__resolvedKey = __key;
            }
        }
        return messageEntity;
    }

    public void setMessageEntity(MessageEntity messageEntity) {
        if (messageEntity == null) {
            throw new DaoException("To-one property 'belongToSessionId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.messageEntity = messageEntity;
            belongToSessionId = messageEntity.getId();
            messageEntity__resolvedKey = belongToSessionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SessionEntity getBelongToSession() {
        // The key is read once into a local so that the check, the load and the cache all use the
        // same value, even if setBelongToSessionId runs meanwhile.
        long __key = this.belongToSessionId;
        // Reloads when nothing is cached yet or the foreign key changed since the last load. For
        // example, after session 5 is loaded, setBelongToSessionId(7) makes the next call load 7,
        // while a repeat call with 5 returns the cached object without a query.
        if (belongToSession__resolvedKey == null || !belongToSession__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEntityDao targetDao = daoSession.getSessionEntityDao();
            // The query runs outside the lock so a slow load does not block other synchronized
            // access to this entity; only the paired assignment below is guarded, which keeps the
            // cached object and its key consistent.
            SessionEntity belongToSessionNew = targetDao.load(__key);
            synchronized (this) {
                belongToSession = belongToSessionNew;
            	belongToSession__resolvedKey = __key;
            }
        }
        return belongToSession;
    }

    /**
     * Null is rejected because the foreign key is a primitive long with no null state. The given
     * session must already have a non-null id, since getId() is unboxed into belongToSessionId.
     */
    public void setBelongToSession(SessionEntity belongToSession) {
        if (belongToSession == null) {
            throw new DaoException("To-one property 'belongToSessionId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.belongToSession = belongToSession;
            belongToSessionId = belongToSession.getId();
            // Recording the new key as resolved means the next getBelongToSession returns this
            // object without querying.
            belongToSession__resolvedKey = belongToSessionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserEntity getSender() {
        // Uses the same lazy scheme as the session relation, keyed by senderId and loaded through
        // the UserEntityDao.
        long __key = this.senderId;
        if (sender__resolvedKey == null || !sender__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserEntityDao targetDao = daoSession.getUserEntityDao();
            UserEntity senderNew = targetDao.load(__key);
            synchronized (this) {
                sender = senderNew;
            	sender__resolvedKey = __key;
            }
        }
        return sender;
    }

    /**
     * Updates senderId from the user's id and marks it resolved in one synchronized step; a null
     * user throws DaoException, and a user whose id is null fails when that id is unboxed.
     */
    public void setSender(UserEntity sender) {
        if (sender == null) {
            throw new DaoException("To-one property 'senderId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.sender = sender;
            senderId = sender.getId();
            sender__resolvedKey = senderId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity that was never attached, or was
        // detached with null, cannot delete itself.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes this entity's current field values back through the attached DAO, with the same
        // attachment precondition as delete.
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
