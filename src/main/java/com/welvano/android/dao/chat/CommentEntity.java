/*
 * Plain data object for one stored comment row, read and written by CommentEntityDao. The full
 * constructor takes its arguments in the table's column order.
 */
package com.welvano.android.dao.chat;

/**
 * Entity mapped to table COMMENT_ENTITY.
 * 健康计划或计划步骤的评论，fkId 是计划 id 或 计划id_步骤id，commentDomainType 区分两者。
 */
public class CommentEntity {

    /**
     * Local row key. It is null until the row is inserted, then set from the SQLite row id.
     */
    private Long id;
    private String name;
    private String comment;
    private String date;
    private String fkId;
    /**
     * Integer, so it can be null when no type was stored; callers must check before unboxing it.
     */
    private Integer commentDomainType;

    public CommentEntity() {
    }

    public CommentEntity(Long id) {
        this.id = id;
    }

    /**
     * readEntity in CommentEntityDao relies on this argument order, which matches columns 0 to 5.
     */
    public CommentEntity(Long id, String name, String comment, String date, String fkId, Integer commentDomainType) {
        this.id = id;
        this.name = name;
        this.comment = comment;
        this.date = date;
        this.fkId = fkId;
        this.commentDomainType = commentDomainType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFkId() {
        return fkId;
    }

    public void setFkId(String fkId) {
        this.fkId = fkId;
    }

    public Integer getCommentDomainType() {
        return commentDomainType;
    }

    public void setCommentDomainType(Integer commentDomainType) {
        this.commentDomainType = commentDomainType;
    }

}
