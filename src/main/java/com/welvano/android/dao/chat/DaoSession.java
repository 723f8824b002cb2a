/*
 * Holds one DAO instance per entity type, bound to one database and one identity-scope mode chosen
 * through DaoMaster.newSession. The constructor copies each shared DaoConfig from the master's map
 * and attaches a fresh identity scope of the requested type to the copy. It then builds the DAO on
 * that copy and registers it under its entity class, so the inherited entity-based operations can
 * route by class. clear empties every DAO's identity scope without touching stored rows, and the
 * getters hand out the same DAO objects for the whole life of the session.
 */
package com.welvano.android.dao.chat;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each with its own identity scope.
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries the identity scope (entity cache)
     * its DAO uses, which is why clear reaches the caches through these fields.
     */
    private final DaoConfig userAccountEntityDaoConfig;
    private final DaoConfig accountConfigurationEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig sessionEntityDaoConfig;
    private final DaoConfig teamEntityDaoConfig;
    private final DaoConfig doctorEntityDaoConfig;
    private final DaoConfig medicalcaseEntityDaoConfig;
    private final DaoConfig reportEntityDaoConfig;
    private final DaoConfig patientEntityDaoConfig;
    private final DaoConfig taskEntityDaoConfig;
    private final DaoConfig departmentEntityDaoConfig;
    private final DaoConfig reportUserRelationEntityDaoConfig;
    private final DaoConfig healthPlanEntityDaoConfig;
    private final DaoConfig stepInstanceEntityDaoConfig;
    private final DaoConfig healthPlanStepEntityDaoConfig;
    private final DaoConfig commentEntityDaoConfig;
    private final DaoConfig familyMememberEntityDaoConfig;
    private final DaoConfig searchMySelfEntityDaoConfig;
    private final DaoConfig searchLogEntityDaoConfig;
    private final DaoConfig pickupinfoEntityDaoConfig;
    private final DaoConfig documentEntityDaoConfig;

    /**
     * Assigned once in the constructor and never replaced, so each getter returns the same
     * instance for the session's lifetime.
     */
    private final UserAccountEntityDao userAccountEntityDao;
    private final AccountConfigurationEntityDao accountConfigurationEntityDao;
    private final UserEntityDao userEntityDao;
    private final MessageEntityDao messageEntityDao;
    private final SessionEntityDao sessionEntityDao;
    private final TeamEntityDao teamEntityDao;
    private final DoctorEntityDao doctorEntityDao;
    private final MedicalcaseEntityDao medicalcaseEntityDao;
    private final ReportEntityDao reportEntityDao;
    private final PatientEntityDao patientEntityDao;
    private final TaskEntityDao taskEntityDao;
    private final DepartmentEntityDao departmentEntityDao;
    private final ReportUserRelationEntityDao reportUserRelationEntityDao;
    private final HealthPlanEntityDao healthPlanEntityDao;
    private final StepInstanceEntityDao stepInstanceEntityDao;
    private final HealthPlanStepEntityDao healthPlanStepEntityDao;
    private final CommentEntityDao commentEntityDao;
    private final FamilyMememberEntityDao familyMememberEntityDao;
    private final SearchMySelfEntityDao searchMySelfEntityDao;
    private final SearchLogEntityDao searchLogEntityDao;
    private final PickupinfoEntityDao pickupinfoEntityDao;
    private final DocumentEntityDao documentEntityDao;

    /**
     * daoConfigMap must contain every DAO class looked up below; DaoMaster's constructor fills it
     * with all 22, and a missing key makes get return null, so the following clone throws a
     * NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass keeps the database handle that its session-wide operations run against.
        super(db);

        // Cloning is what isolates sessions: the master's config is shared by every session it
        // creates, so giving the original an identity scope would let two sessions overwrite each
        // other's cache.
        userAccountEntityDaoConfig = daoConfigMap.get(UserAccountEntityDao.class).clone();
        // With IdentityScopeType.Session this attaches a cache keyed by primary key to this copy
        // only; the same type is applied to all 22 configs, so one session does not mix scoping
        // modes.
        userAccountEntityDaoConfig.initIdentityScope(type);

        accountConfigurationEntityDaoConfig = daoConfigMap.get(AccountConfigurationEntityDao.class).clone();
        accountConfigurationEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        sessionEntityDaoConfig = daoConfigMap.get(SessionEntityDao.class).clone();
        sessionEntityDaoConfig.initIdentityScope(type);

        teamEntityDaoConfig = daoConfigMap.get(TeamEntityDao.class).clone();
        teamEntityDaoConfig.initIdentityScope(type);

        doctorEntityDaoConfig = daoConfigMap.get(DoctorEntityDao.class).clone();
        doctorEntityDaoConfig.initIdentityScope(type);

        medicalcaseEntityDaoConfig = daoConfigMap.get(MedicalcaseEntityDao.class).clone();
        medicalcaseEntityDaoConfig.initIdentityScope(type);

        reportEntityDaoConfig = daoConfigMap.get(ReportEntityDao.class).clone();
        reportEntityDaoConfig.initIdentityScope(type);

        patientEntityDaoConfig = daoConfigMap.get(PatientEntityDao.class).clone();
        patientEntityDaoConfig.initIdentityScope(type);

        taskEntityDaoConfig = daoConfigMap.get(TaskEntityDao.class).clone();
        taskEntityDaoConfig.initIdentityScope(type);

        departmentEntityDaoConfig = daoConfigMap.get(DepartmentEntityDao.class).clone();
        departmentEntityDaoConfig.initIdentityScope(type);

        reportUserRelationEntityDaoConfig = daoConfigMap.get(ReportUserRelationEntityDao.class).clone();
        reportUserRelationEntityDaoConfig.initIdentityScope(type);

        healthPlanEntityDaoConfig = daoConfigMap.get(HealthPlanEntityDao.class).clone();
        healthPlanEntityDaoConfig.initIdentityScope(type);

        stepInstanceEntityDaoConfig = daoConfigMap.get(StepInstanceEntityDao.class).clone();
        stepInstanceEntityDaoConfig.initIdentityScope(type);

        healthPlanStepEntityDaoConfig = daoConfigMap.get(HealthPlanStepEntityDao.class).clone();
        healthPlanStepEntityDaoConfig.initIdentityScope(type);

        commentEntityDaoConfig = daoConfigMap.get(CommentEntityDao.class).clone();
        commentEntityDaoConfig.initIdentityScope(type);

        familyMememberEntityDaoConfig = daoConfigMap.get(FamilyMememberEntityDao.class).clone();
        familyMememberEntityDaoConfig.initIdentityScope(type);

        searchMySelfEntityDaoConfig = daoConfigMap.get(SearchMySelfEntityDao.class).clone();
        searchMySelfEntityDaoConfig.initIdentityScope(type);

        searchLogEntityDaoConfig = daoConfigMap.get(SearchLogEntityDao.class).clone();
        searchLogEntityDaoConfig.initIdentityScope(type);

        pickupinfoEntityDaoConfig = daoConfigMap.get(PickupinfoEntityDao.class).clone();
        pickupinfoEntityDaoConfig.initIdentityScope(type);

        documentEntityDaoConfig = daoConfigMap.get(DocumentEntityDao.class).clone();
        documentEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its config, and with it the cache, when constructed; passing this links each DAO back to
        // its session.
        userAccountEntityDao = new UserAccountEntityDao(userAccountEntityDaoConfig, this);
        accountConfigurationEntityDao = new AccountConfigurationEntityDao(accountConfigurationEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        sessionEntityDao = new SessionEntityDao(sessionEntityDaoConfig, this);
        teamEntityDao = new TeamEntityDao(teamEntityDaoConfig, this);
        doctorEntityDao = new DoctorEntityDao(doctorEntityDaoConfig, this);
        medicalcaseEntityDao = new MedicalcaseEntityDao(medicalcaseEntityDaoConfig, this);
        reportEntityDao = new ReportEntityDao(reportEntityDaoConfig, this);
        patientEntityDao = new PatientEntityDao(patientEntityDaoConfig, this);
        taskEntityDao = new TaskEntityDao(taskEntityDaoConfig, this);
        departmentEntityDao = new DepartmentEntityDao(departmentEntityDaoConfig, this);
        reportUserRelationEntityDao = new ReportUserRelationEntityDao(reportUserRelationEntityDaoConfig, this);
        healthPlanEntityDao = new HealthPlanEntityDao(healthPlanEntityDaoConfig, this);
        stepInstanceEntityDao = new StepInstanceEntityDao(stepInstanceEntityDaoConfig, this);
        healthPlanStepEntityDao = new HealthPlanStepEntityDao(healthPlanStepEntityDaoConfig, this);
        commentEntityDao = new CommentEntityDao(commentEntityDaoConfig, this);
        familyMememberEntityDao = new FamilyMememberEntityDao(familyMememberEntityDaoConfig, this);
        searchMySelfEntityDao = new SearchMySelfEntityDao(searchMySelfEntityDaoConfig, this);
        searchLogEntityDao = new SearchLogEntityDao(searchLogEntityDaoConfig, this);
        pickupinfoEntityDao = new PickupinfoEntityDao(pickupinfoEntityDaoConfig, this);
        documentEntityDao = new DocumentEntityDao(documentEntityDaoConfig, this);

        // Maps each entity class to its DAO so the inherited entity-based methods, such as
        // inserting or deleting a given object, find the DAO from the object's class; an entity
        // class left out here fails in those methods.
        registerDao(UserAccountEntity.class, userAccountEntityDao);
        registerDao(AccountConfigurationEntity.class, accountConfigurationEntityDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(SessionEntity.class, sessionEntityDao);
        registerDao(TeamEntity.class, teamEntityDao);
        registerDao(DoctorEntity.class, doctorEntityDao);
        registerDao(MedicalcaseEntity.class, medicalcaseEntityDao);
        registerDao(ReportEntity.class, reportEntityDao);
        registerDao(PatientEntity.class, patientEntityDao);
        registerDao(TaskEntity.class, taskEntityDao);
        registerDao(DepartmentEntity.class, departmentEntityDao);
        registerDao(ReportUserRelationEntity.class, reportUserRelationEntityDao);
        registerDao(HealthPlanEntity.class, healthPlanEntityDao);
        registerDao(StepInstanceEntity.class, stepInstanceEntityDao);
        registerDao(HealthPlanStepEntity.class, healthPlanStepEntityDao);
        registerDao(CommentEntity.class, commentEntityDao);
        registerDao(FamilyMememberEntity.class, familyMememberEntityDao);
        registerDao(SearchMySelfEntity.class, searchMySelfEntityDao);
        registerDao(SearchLogEntity.class, searchLogEntityDao);
        registerDao(PickupinfoEntity.class, pickupinfoEntityDao);
        registerDao(DocumentEntity.class, documentEntityDao);
    }
    
    /**
     * Empties each of the 22 identity scopes, so later loads read rows from the database again and
     * build new objects instead of returning cached ones. Objects already handed out are left as
     * they are, and no rows change.
     */
    public void clear() {
        userAccountEntityDaoConfig.getIdentityScope().clear();
        accountConfigurationEntityDaoConfig.getIdentityScope().clear();
        userEntityDaoConfig.getIdentityScope().clear();
        messageEntityDaoConfig.getIdentityScope().clear();
        sessionEntityDaoConfig.getIdentityScope().clear();
        teamEntityDaoConfig.getIdentityScope().clear();
        doctorEntityDaoConfig.getIdentityScope().clear();
        medicalcaseEntityDaoConfig.getIdentityScope().clear();
        reportEntityDaoConfig.getIdentityScope().clear();
        patientEntityDaoConfig.getIdentityScope().clear();
        taskEntityDaoConfig.getIdentityScope().clear();
        departmentEntityDaoConfig.getIdentityScope().clear();
        reportUserRelationEntityDaoConfig.getIdentityScope().clear();
        healthPlanEntityDaoConfig.getIdentityScope().clear();
        stepInstanceEntityDaoConfig.getIdentityScope().clear();
        healthPlanStepEntityDaoConfig.getIdentityScope().clear();
        commentEntityDaoConfig.getIdentityScope().clear();
        familyMememberEntityDaoConfig.getIdentityScope().clear();
        searchMySelfEntityDaoConfig.getIdentityScope().clear();
        searchLogEntityDaoConfig.getIdentityScope().clear();
        pickupinfoEntityDaoConfig.getIdentityScope().clear();
        documentEntityDaoConfig.getIdentityScope().clear();
    }

    /**
     * The DAO is tied to this session's cache, so an object loaded through it is not the same
     * instance another session's DAO returns for the same key.
     */
    public UserAccountEntityDao getUserAccountEntityDao() {
        return userAccountEntityDao;
    }

    public AccountConfigurationEntityDao getAccountConfigurationEntityDao() {
        return accountConfigurationEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public SessionEntityDao getSessionEntityDao() {
        return sessionEntityDao;
    }

    public TeamEntityDao getTeamEntityDao() {
        return teamEntityDao;
    }

    public DoctorEntityDao getDoctorEntityDao() {
        return doctorEntityDao;
    }

    public MedicalcaseEntityDao getMedicalcaseEntityDao() {
        return medicalcaseEntityDao;
    }

    public ReportEntityDao getReportEntityDao() {
        return reportEntityDao;
    }

    public PatientEntityDao getPatientEntityDao() {
        return patientEntityDao;
    }

    public TaskEntityDao getTaskEntityDao() {
        return taskEntityDao;
    }

    public DepartmentEntityDao getDepartmentEntityDao() {
        return departmentEntityDao;
    }

    public ReportUserRelationEntityDao getReportUserRelationEntityDao() {
        return reportUserRelationEntityDao;
    }

    public HealthPlanEntityDao getHealthPlanEntityDao() {
        return healthPlanEntityDao;
    }

    public StepInstanceEntityDao getStepInstanceEntityDao() {
        return stepInstanceEntityDao;
    }

    public HealthPlanStepEntityDao getHealthPlanStepEntityDao() {
        return healthPlanStepEntityDao;
    }

    public CommentEntityDao getCommentEntityDao() {
        return commentEntityDao;
    }

    public FamilyMememberEntityDao getFamilyMememberEntityDao() {
        return familyMememberEntityDao;
    }

    public SearchMySelfEntityDao getSearchMySelfEntityDao() {
        return searchMySelfEntityDao;
    }

    public SearchLogEntityDao getSearchLogEntityDao() {
        return searchLogEntityDao;
    }

    public PickupinfoEntityDao getPickupinfoEntityDao() {
        return pickupinfoEntityDao;
    }

    /**
     * Like the other getters, a plain read of a final field set in the constructor, so it is cheap
     * to call repeatedly and never returns null once construction has finished.
     */
    public DocumentEntityDao getDocumentEntityDao() {
        return documentEntityDao;
    }

}
