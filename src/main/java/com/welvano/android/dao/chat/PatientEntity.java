/*
 * Holds one row of the PATIENT_ENTITY table as a mutable object that PatientEntityDao builds from
 * a cursor and writes back through its getters; every field is boxed, so null stands for a NULL
 * column.
 */
package com.welvano.android.dao.chat;

/**
 * Entity mapped to table PATIENT_ENTITY.
 * 签约的专家
 */
public class PatientEntity {

    /**
     * Null until the row is inserted; PatientEntityDao then stores the row id SQLite assigned
     * here.
     */
    private Long id;
    private String patientId;
    private String name;
    private Integer num1;
    private Integer num2;
    private String img;

    public PatientEntity() {
    }

    public PatientEntity(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that PatientEntityDao.readEntity reads, cursor
     * offsets 0 to 5.
     */
    public PatientEntity(Long id, String patientId, String name, Integer num1, Integer num2, String img) {
        this.id = id;
        this.patientId = patientId;
        this.name = name;
        this.num1 = num1;
        this.num2 = num2;
        this.img = img;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNum1() {
        return num1;
    }

    public void setNum1(Integer num1) {
        this.num1 = num1;
    }

    public Integer getNum2() {
        return num2;
    }

    public void setNum2(Integer num2) {
        this.num2 = num2;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
