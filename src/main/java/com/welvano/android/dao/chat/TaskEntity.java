/*
 * Holds the nullable Long key of one TASK_ENTITY row, which the table's DAO reads and writes
 * through the getter and setter.
 */
package com.welvano.android.dao.chat;

/**
 * Entity mapped to table TASK_ENTITY.
 * 任务
 */
public class TaskEntity {

    private Long id;

    public TaskEntity() {
    }

    public TaskEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
