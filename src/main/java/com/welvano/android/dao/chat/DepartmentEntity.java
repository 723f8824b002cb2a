/*
 * Department row holding only its primary key id, which is null until the row is inserted.
 */
package com.welvano.android.dao.chat;

/**
 * Entity mapped to table DEPARTMENT_ENTITY.
 * 科室
 */
public class DepartmentEntity {

    private Long id;

    public DepartmentEntity() {
    }

    public DepartmentEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
