/*
 * Plain data holder for one family member row: every field is nullable and maps one-to-one to a
 * column of FAMILY_MEMEMBER_ENTITY, which FamilyMememberEntityDao fills in.
 */
package com.welvano.android.dao.chat;

/**
 * Entity mapped to table FAMILY_MEMEMBER_ENTITY.
 * 家庭成员（就诊人），sex 1 男 2 女。
 */
public class FamilyMememberEntity {

    /**
     * Local row key, separate from the string familyMemberId; it stays null until the DAO copies
     * the row id into it after insert.
     */
    private Long id;
    private String familyMemberId;
    private String nickname;
    private Integer sex;
    private String birthday;
    /**
     * Stored as a plain INTEGER column; the DAO declares no constraint or join on it.
     */
    private Long userAccountIdAsFkOnFamilyMember;

    public FamilyMememberEntity() {
    }

    public FamilyMememberEntity(Long id) {
        this.id = id;
    }

    /**
     * Argument order must match the column order the DAO reads in readEntity, from id at index 0
     * to the user account id at index 5.
     */
    public FamilyMememberEntity(Long id, String familyMemberId, String nickname, Integer sex, String birthday, Long userAccountIdAsFkOnFamilyMember) {
        this.id = id;
        this.familyMemberId = familyMemberId;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.userAccountIdAsFkOnFamilyMember = userAccountIdAsFkOnFamilyMember;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFamilyMemberId() {
        return familyMemberId;
    }

    public void setFamilyMemberId(String familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Long getUserAccountIdAsFkOnFamilyMember() {
        return userAccountIdAsFkOnFamilyMember;
    }

    public void setUserAccountIdAsFkOnFamilyMember(Long userAccountIdAsFkOnFamilyMember) {
        this.userAccountIdAsFkOnFamilyMember = userAccountIdAsFkOnFamilyMember;
    }

}
