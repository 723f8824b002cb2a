/*
 * Entity holding only a nullable row id for the SEARCH_MY_SELF_ENTITY table, read and written by
 * SearchMySelfEntityDao.
 */
package com.welvano.android.dao.chat;

/**
 * Entity mapped to table SEARCH_MY_SELF_ENTITY.
 * 手动搜索的结果
 */
public class SearchMySelfEntity {

    /**
     * Null until inserted; the DAO then stores the assigned row id here.
     */
    private Long id;

    public SearchMySelfEntity() {
    }

    public SearchMySelfEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
