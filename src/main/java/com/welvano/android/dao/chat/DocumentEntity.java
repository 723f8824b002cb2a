/*
 * Plain holder for a single nullable Long id, which DocumentEntityDao writes and reads as the
 * table's only column.
 */
package com.welvano.android.dao.chat;

/**
 * Entity mapped to table DOCUMENT_ENTITY.
 * 文献（相似病例）
 */
public class DocumentEntity {

    private Long id;

    public DocumentEntity() {
    }

    public DocumentEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
