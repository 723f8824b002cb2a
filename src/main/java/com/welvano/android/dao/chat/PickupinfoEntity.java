/*
 * Plain data holder for one pickup-info row. It keeps nine nullable boxed fields that are set
 * through the constructors or setters and read back through getters, with no DAO session or
 * relation logic of its own. PickupinfoEntityDao maps each field to one table column and builds
 * instances with the full constructor.
 */
package com.welvano.android.dao.chat;

public class PickupinfoEntity {
    /**
     * Primary key; after an insert, the DAO writes the new row id back through setId.
     */
    private Long id;
    private Long teamid;
    private Boolean ispickup;
    private Boolean isteam;
    private String teamname;
    private String doctorid;
    private Integer doctorname;
    private Long timestamp;
    private String pickupinfoId;


    /**
     * Leaves every field null, and the DAO stores null fields as NULL columns.
     */
    public PickupinfoEntity() {
    }

    public PickupinfoEntity(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order the DAO reads from a cursor, indices 0 to 8, so
     * reordering the parameters breaks readEntity.
     */
    public PickupinfoEntity(Long id, Long teamid, Boolean ispickup, Boolean isteam, String teamname, String doctorid, Integer doctorname, Long timestamp, String pickupinfoId) {
        this.id = id;
        this.teamid = teamid;
        this.ispickup = ispickup;
        this.isteam = isteam;
        this.teamname = teamname;
        this.doctorid = doctorid;
        this.doctorname = doctorname;
        this.timestamp = timestamp;
        this.pickupinfoId = pickupinfoId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTeamid() {
        return teamid;
    }

    public void setTeamid(Long teamid) {
        this.teamid = teamid;
    }

    public Boolean getIspickup() {
        return ispickup;
    }

    public void setIspickup(Boolean ispickup) {
        this.ispickup = ispickup;
    }

    public Boolean getIsteam() {
        return isteam;
    }

    public void setIsteam(Boolean isteam) {
        this.isteam = isteam;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public Integer getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(Integer doctorname) {
        this.doctorname = doctorname;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPickupinfoId() {
        return pickupinfoId;
    }

    public void setPickupinfoId(String pickupinfoId) {
        this.pickupinfoId = pickupinfoId;
    }

}
