/*
 * Plain data object for one cached doctor row. DoctorEntityDao reads and writes all seventeen
 * fields, and callers use the getters and setters. Every field is a wrapper type or a String, so a
 * missing value is null rather than 0 or false. The local key id is kept separate from the
 * doctorId text.
 */
package com.welvano.android.dao.chat;

/**
 * Entity mapped to table DOCTOR_ENTITY.
 * 专家
 */
public class DoctorEntity {

    /**
     * Local row key. It is null until inserted, and the DAO then sets it from the SQLite row id.
     */
    private Long id;
    /**
     * Text id kept apart from the numeric key; the table does not make it unique, so the same
     * value can appear in several rows.
     */
    private String doctorId;
    private String name;
    private String img;
    /**
     * Boolean rather than boolean so that null can mean not stored; in the table it becomes 1 or
     * 0.
     */
    private Boolean isLeader;
    /**
     * Integer so that an unset rank stays null instead of 0.
     */
    private Integer rank;
    private String career;
    private String hospitalName;
    private String departmentName;
    private String title;
    private String special;
    /**
     * Counts are Integer so that an unset value stays null rather than reading as zero.
     */
    private Integer usefulNum;
    private Integer solvedNum;
    private String teamName;
    /**
     * Kept as text exactly as given, not as a number.
     */
    private String rate;
    private String idCode;
    private String qrCode;

    public DoctorEntity() {
    }

    public DoctorEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow column order 0 to 16, which DoctorEntityDao.readEntity relies on when
     * building an entity from a cursor; adding a field means adding it here at the matching
     * position.
     */
    public DoctorEntity(Long id, String doctorId, String name, String img, Boolean isLeader, Integer rank, String career, String hospitalName, String departmentName, String title, String special, Integer usefulNum, Integer solvedNum, String teamName, String rate, String idCode, String qrCode) {
        this.id = id;
        this.doctorId = doctorId;
        this.name = name;
        this.img = img;
        this.isLeader = isLeader;
        this.rank = rank;
        this.career = career;
        this.hospitalName = hospitalName;
        this.departmentName = departmentName;
        this.title = title;
        this.special = special;
        this.usefulNum = usefulNum;
        this.solvedNum = solvedNum;
        this.teamName = teamName;
        this.rate = rate;
        this.idCode = idCode;
        this.qrCode = qrCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns the wrapper, so unboxing the result into a boolean throws when the value is null.
     */
    public Boolean getIsLeader() {
        return isLeader;
    }

    public void setIsLeader(Boolean isLeader) {
        this.isLeader = isLeader;
    }

    /**
     * The same caution applies to this getter and to the usefulNum and solvedNum getters: unboxing
     * a null Integer throws.
     */
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public Integer getUsefulNum() {
        return usefulNum;
    }

    public void setUsefulNum(Integer usefulNum) {
        this.usefulNum = usefulNum;
    }

    public Integer getSolvedNum() {
        return solvedNum;
    }

    public void setSolvedNum(Integer solvedNum) {
        this.solvedNum = solvedNum;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

}
