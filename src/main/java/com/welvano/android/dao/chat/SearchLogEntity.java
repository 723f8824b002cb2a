/*
 * Plain data holder for one SEARCH_LOG_ENTITY row: a search keyword, when it was searched, a count
 * and a domain, all nullable wrapper types. SearchLogEntityDao fills it through the full
 * constructor or the setters and reads it back through the getters.
 */
package com.welvano.android.dao.chat;

import java.util.Date;

/**
 * Entity mapped to table SEARCH_LOG_ENTITY.
 * 搜索记录
 */
public class SearchLogEntity {

    /**
     * Null until inserted; SearchLogEntityDao then stores the assigned row id here.
     */
    private Long id;
    private String keyword;
    /**
     * Stored by the DAO as milliseconds since the epoch.
     */
    private Date searchDate;
    private Integer searchTimes;
    private Integer domain;

    public SearchLogEntity() {
    }

    public SearchLogEntity(Long id) {
        this.id = id;
    }

    public SearchLogEntity(Long id, String keyword, Date searchDate, Integer searchTimes, Integer domain) {
        this.id = id;
        this.keyword = keyword;
        this.searchDate = searchDate;
        this.searchTimes = searchTimes;
        this.domain = domain;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Date getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }

    public Integer getSearchTimes() {
        return searchTimes;
    }

    public void setSearchTimes(Integer searchTimes) {
        this.searchTimes = searchTimes;
    }

    public Integer getDomain() {
        return domain;
    }

    public void setDomain(Integer domain) {
        this.domain = domain;
    }

}
