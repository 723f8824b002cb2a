package com.welvano.android.dao.chat;

/**
 * Entity mapped to table SESSION_ENTITY.
 * 会话，消息的 belongToSessionId 指向它。
 */
public class SessionEntity {

    /**
     * Holds only the key; a null id lets the database assign one on insert.
     */
    private Long id;

    public SessionEntity() {
    }

    public SessionEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
