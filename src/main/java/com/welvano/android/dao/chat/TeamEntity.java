/*
 * Holds the data of one team as a plain value object in which every field is a nullable wrapper or
 * String with a matching getter and setter. Unlike the other entities shown, it has no DaoSession,
 * DAO reference or relation, so there is no lazy loading and no delete, update or refresh helper;
 * it does no database work itself.
 */
package com.welvano.android.dao.chat;

public class TeamEntity {
    /**
     * Nullable database id; it stays null until assigned, for instance after the no-arg
     * constructor.
     */
    private Long id;
    /**
     * A second identifier kept as a string, separate from the numeric id.
     */
    private String teamId;
    private String departmentName;
    /**
     * Counts and ranks use Integer, so null stands for unknown, and unboxing one without a check
     * throws NullPointerException.
     */
    private Integer favoriteCount;
    private String img;
    /**
     * Both flags here and isJoin below are Boolean and may be null, giving three states rather
     * than two.
     */
    private Boolean isElite;
    private String name;
    private Integer rank;
    private Integer solvedCount;
    private String speciality;
    private Integer patientsNum;
    private Integer memberNum;
    private Integer solvedNum;
    private Integer usefulNum;
    /**
     * Held as an Integer, unlike the string teamId, and not linked to any chat object in this
     * class.
     */
    private Integer chatGroupId;
    private Boolean isJoin;
    private Integer joinStatus;
    /**
     * Kept as text, not a number; any numeric use must parse it and handle null or non-numeric
     * values.
     */
    private String rate;

    public TeamEntity() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public TeamEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order; with 18 parameters of repeated types, swapping
     * two Integer arguments such as memberNum and solvedNum still compiles, so check the order at
     * each call.
     */
    public TeamEntity(Long id, String teamId, String departmentName, Integer favoriteCount, String img, Boolean isElite, String name, Integer rank, Integer solvedCount, String speciality, Integer patientsNum, Integer memberNum, Integer solvedNum, Integer usefulNum, Integer chatGroupId, Boolean isJoin, Integer joinStatus, String rate) {
        this.id = id;
        this.teamId = teamId;
        this.departmentName = departmentName;
        this.favoriteCount = favoriteCount;
        this.img = img;
        this.isElite = isElite;
        this.name = name;
        this.rank = rank;
        this.solvedCount = solvedCount;
        this.speciality = speciality;
        this.patientsNum = patientsNum;
        this.memberNum = memberNum;
        this.solvedNum = solvedNum;
        this.usefulNum = usefulNum;
        this.chatGroupId = chatGroupId;
        this.isJoin = isJoin;
        this.joinStatus = joinStatus;
        this.rate = rate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public Integer getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Named getIsElite because the field is isElite and the type is the Boolean wrapper, for which
     * JavaBeans keeps the get prefix; getIsJoin follows the same pattern.
     */
    public Boolean getIsElite() {
        return isElite;
    }

    public void setIsElite(Boolean isElite) {
        this.isElite = isElite;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getSolvedCount() {
        return solvedCount;
    }

    public void setSolvedCount(Integer solvedCount) {
        this.solvedCount = solvedCount;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public Integer getPatientsNum() {
        return patientsNum;
    }

    public void setPatientsNum(Integer patientsNum) {
        this.patientsNum = patientsNum;
    }

    public Integer getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(Integer memberNum) {
        this.memberNum = memberNum;
    }

    public Integer getSolvedNum() {
        return solvedNum;
    }

    public void setSolvedNum(Integer solvedNum) {
        this.solvedNum = solvedNum;
    }

    public Integer getUsefulNum() {
        return usefulNum;
    }

    public void setUsefulNum(Integer usefulNum) {
        this.usefulNum = usefulNum;
    }

    public Integer getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(Integer chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public Boolean getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(Boolean isJoin) {
        this.isJoin = isJoin;
    }

    public Integer getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(Integer joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

}
