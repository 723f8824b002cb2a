/*
 * Holds one row of the HEALTH_PLAN_STEP_ENTITY table as a plain mutable object, which
 * HealthPlanStepEntityDao fills from a cursor and writes back through its getters. Every field is
 * a boxed type, so a null field stands for a NULL column and is left unbound on insert.
 */
package com.welvano.android.dao.chat;

/**
 * Entity mapped to table HEALTH_PLAN_STEP_ENTITY.
 * 健康计划的步骤
 */
public class HealthPlanStepEntity {

    /**
     * Stays null until the row is inserted; the DAO then stores the row id SQLite assigned here
     * through setId.
     */
    private Long id;
    private String stepId;
    private String text;
    private Integer itemType;
    /**
     * Row id of the owning plan; HealthPlanStepEntityDao filters on this value when it lists the
     * steps of one plan.
     */
    private Long healthPlanIdAsFKOnStep;

    public HealthPlanStepEntity() {
    }

    public HealthPlanStepEntity(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that HealthPlanStepEntityDao.readEntity reads,
     * cursor offsets 0 to 4.
     */
    public HealthPlanStepEntity(Long id, String stepId, String text, Integer itemType, Long healthPlanIdAsFKOnStep) {
        this.id = id;
        this.stepId = stepId;
        this.text = text;
        this.itemType = itemType;
        this.healthPlanIdAsFKOnStep = healthPlanIdAsFKOnStep;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Long getHealthPlanIdAsFKOnStep() {
        return healthPlanIdAsFKOnStep;
    }

    public void setHealthPlanIdAsFKOnStep(Long healthPlanIdAsFKOnStep) {
        this.healthPlanIdAsFKOnStep = healthPlanIdAsFKOnStep;
    }

}
