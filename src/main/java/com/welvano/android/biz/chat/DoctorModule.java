/*
 * Doctor and team operations. Detail requests are forwarded to the REST client singleton with the
 * handler and the sender context. Doctor payloads are mapped onto a stored DoctorEntity, found or
 * inserted by id through createOrUpdateDoctor. Team payloads are mapped onto a new TeamEntity each
 * time and are not written to the database here.
 */
package com.welvano.android.biz.chat;

import android.content.Context;

import com.welvano.android.dao.chat.DoctorEntity;
import com.welvano.android.dao.chat.DoctorEntityDao;
import com.welvano.android.dao.chat.TeamEntity;
import com.welvano.android.http.chat.BangkokRestClient;
import com.welvano.android.utils.chat.BaseModule;

import java.util.List;

import org.json.JSONObject;

/**
 * 医生模块
 *
 */
public class DoctorModule extends BaseModule {
    protected static final String tag = "RankModule";

    /**
     * Team join states numbered 1 to 7: joined, applied, or application failed, each for this team
     * or another, plus none.
     */
    public static final int TEAM_JOIN_STATUS_JOINED_THIS = 1;//当前已经加入团队
    public static final int TEAM_JOIN_STATUS_JOINED_OTHER = 2;//已经加入其它团队
    public static final int TEAM_JOIN_STATUS_APPLYED_THIS = 3;//申请已经加入当前团队，等待确认
    public static final int TEAM_JOIN_STATUS_APPLYED_OTHER = 4;//申请已经加入其它团队
    public static final int TEAM_JOIN_STATUS_APPLYED_THIS_FAILED = 5;//申请加入当前团队，失败了
    public static final int TEAM_JOIN_STATUS_APPLYED_TOHER_FAILED = 6;//申请加入其它团队，失败了
    public static final int TEAM_JOIN_STATUS_NONE = 7;//无

    @Override
    public void becomeActive() {
    }

    public void getDoctorDetail(String doctorId, Context sender,
                                DoctorDetailHandler handler) {
        // The response reaches handler, whose onGotData parses the doctor through
        // parseDoctorFromJsonObject.
        BangkokRestClient.getInstance().getDoctorDetail(handler, sender, doctorId);
    }


    public DoctorEntity parseDoctorFromJsonObject(JSONObject teamModel) {
        // The entity is looked up or inserted first, so repeated parses of one doctor reuse the
        // same record. The fields below are set on that object, and this method itself makes no
        // update call.
        DoctorEntity doctorEntity = createOrUpdateDoctor(teamModel.optString("id"));

        doctorEntity.setName(teamModel.optString("name"));
        doctorEntity.setImg(teamModel.optString("img"));
        // Keys are lowercase; optBoolean gives false and optInt gives 0 when a key is missing.
        doctorEntity.setIsLeader(teamModel.optBoolean("isleader"));
        doctorEntity.setRank(teamModel.optInt("rank"));
        doctorEntity.setCareer(teamModel.optString("career"));
        doctorEntity.setHospitalName(teamModel.optString("hospitalname"));
        doctorEntity.setDepartmentName(teamModel.optString("departmentname"));
        doctorEntity.setTitle(teamModel.optString("title"));
        doctorEntity.setSpecial(teamModel.optString("special"));
        doctorEntity.setUsefulNum(teamModel.optInt("usefulnum"));
        doctorEntity.setSolvedNum(teamModel.optInt("solvednum"));
        doctorEntity.setTeamName(teamModel.optString("teamname"));
        doctorEntity.setRate(teamModel.optString("rate"));
        doctorEntity.setIdCode(teamModel.optString("idcode"));
        doctorEntity.setQrCode(teamModel.optString("qrcode"));
        return doctorEntity;
    }

    /**
     * 创建或更新医生
     */
    public DoctorEntity createOrUpdateDoctor(String doctorId) {
        // Queries by DoctorId; if several rows match, the first one is used.
        List<DoctorEntity> teams = daoSession().getDoctorEntityDao()
                .queryBuilder()
                .where(DoctorEntityDao.Properties.DoctorId.eq(doctorId)).list();
        DoctorEntity team;
        if (teams.size() > 0) {
            team = teams.get(0);
        } else {
            team = new DoctorEntity();
            team.setDoctorId(doctorId);
            // A new row holding only the id is inserted, so the next lookup for that id finds it.
            daoSession().getDoctorEntityDao().insert(team);
        }

        return team;
    }

    /**
     * 拉取团队详情
     */
    public void getTeamDetail(String teamId, Context sender, TeamDetailHandler handler) {
        BangkokRestClient.getInstance().getTeamDetail(handler, sender, teamId);
    }

    /**
     * Builds a fresh TeamEntity on every call without any database lookup; missing numbers become
     * 0 and isjoin becomes false.
     */
    public TeamEntity parseTeamFromJsonObject(JSONObject teamModel) {
        TeamEntity teamEntity = new TeamEntity();
        teamEntity.setTeamId(teamModel.optString("id"));
        teamEntity.setName(teamModel.optString("name"));
        teamEntity.setMemberNum(teamModel.optInt("membernum"));
        teamEntity.setSolvedCount(teamModel.optInt("solvedcount"));
        teamEntity.setDepartmentName(teamModel.optString("departmentname"));
        teamEntity.setRank(teamModel.optInt("rank"));
        teamEntity.setIsJoin(teamModel.optBoolean("isjoin"));
        teamEntity.setImg(teamModel.optString("img"));
        teamEntity.setFavoriteCount(teamModel.optInt("favoritecount"));
        teamEntity.setSpeciality(teamModel.optString("speciality"));
        return teamEntity;
    }
}
