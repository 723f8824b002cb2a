/*
 * Keeps the signed-in account and user in memory, creates or finds user, account and family-member
 * rows through the greenDAO session, and forwards most user actions to HTTP client singletons.
 * Each request method passes on the caller's Context and a response handler. Some first load
 * request values into the handler or call setPreventFailtureAlert(true) on it. The current account
 * has to be set through loadCurrentUserAccount or setCurrentAccount before isMySelf or
 * createOrUpdateFamilyMember runs, since both read its fields without a null check.
 */
package com.welvano.android.biz.chat.user;

import android.content.Context;
import android.view.View;

import com.welvano.android.activity.chat.ChangePasswordActivity;
import com.welvano.android.activity.chat.FeedBackActivity;
import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.HealthPlanDetailHanlder;
import com.welvano.android.biz.chat.MedicalcaseHandler;
import com.welvano.android.biz.chat.SubmitRecordsHandler;
import com.welvano.android.biz.chat.UpdateNotifySettingHandler;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.AccountConfigurationEntity;
import com.welvano.android.dao.chat.FamilyMememberEntity;
import com.welvano.android.dao.chat.FamilyMememberEntityDao;
import com.welvano.android.dao.chat.UserAccountEntity;
import com.welvano.android.dao.chat.UserAccountEntityDao;
import com.welvano.android.dao.chat.UserEntity;
import com.welvano.android.dao.chat.UserEntityDao;
import com.welvano.android.http.chat.BangkokRestClient;
import com.welvano.android.http.chat.BaseClient;
import com.welvano.android.http.chat.HomeClient;
import com.welvano.android.http.chat.InviterelationClient;
import com.welvano.android.http.chat.NikeNameClient;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.utils.chat.BaseModule;
import com.welvano.android.utils.chat.DBLayer;

import java.io.InputStream;
import java.util.List;

public class UserModule extends BaseModule {

    public boolean isBecomeAtive() {
        return isBecomeAtive;
    }

    public void setBecomeAtive(boolean becomeAtive) {
        isBecomeAtive = becomeAtive;
    }

    /**
     * Starts false, and becomeActive is the only method here that sets it to true; the public
     * setter can set it either way.
     */
    private boolean isBecomeAtive = false;

    @Override
    public void becomeActive() {
        this.isBecomeAtive = true;
    }

    public static final int NOTIFY_TYPE_SILENT=1;
    public static final int NOTIFY_TYPE_BOTH=2;
    public static final int NOTIFY_TYPE_SOUND=3;
    public static final int NOTIFY_TYPE_VIBRATE =4;

    /**
     * The user id is stored on the handler before the request is sent, so the handler holds it no
     * matter when the response arrives.
     */
    public  void  docnumber(String userid, Context sender, DoctorHandler doctorhandler) {
    doctorhandler.setUserid(userid);
    BangkokRestClient.getInstance().getDcotorNumber(sender, doctorhandler,userid);
    }

    public void register(String number, String password, String nickName, String code,Context sender,RegisterHandler registerHandler) {
        BangkokRestClient.getInstance().register(sender,registerHandler,number,password,nickName,code);
    }

    /**
     * getRegisterCode, signinFromSns and bindPushInfo are the methods that call
     * setPreventFailtureAlert(true) on their handler before the request.
     */
    public void getRegisterCode(String number, Context sender, BaseHttpResponseHandler handler) {
        handler.setPreventFailtureAlert(true);
        BangkokRestClient.getInstance().getRegisterCode(sender, handler, number);
    }

    /**
     * Compares through UserEntity.equals against the current account's user, so currentAccount
     * must be non-null when this is called.
     */
    public boolean isMySelf(UserEntity user) {
        return user.equals(this.currentAccount.getUser());
    }

    /**
     * Changed by setCurrentAccount, by loadCurrentUserAccount and by logOut; currentUser is
     * touched only by its own getter and setter.
     */
    private UserAccountEntity currentAccount;
    private UserEntity currentUser;

    /**
     * Makes sure a user row, an account row and a configuration row all exist for the id, and
     * creates only the parts that are missing. Each new row is inserted before the row that refers
     * to it is updated. Calling it a second time with the same id finds all three rows and writes
     * nothing.
     */
    public UserAccountEntity createOrUpdateUserAccount(String userId) {
        UserEntity userEntity = this.createOrUpdateUser(userId);
        assert userEntity != null;
        UserAccountEntity userAccountEntity = userEntity.getAccount();
        // The account is inserted first, then attached to the user, and then the user row is
        // updated so the stored user points at it.
        if (userEntity.getAccount() == null) {
            userAccountEntity = new UserAccountEntity();
            userAccountEntity.setUser(userEntity);
            this.daoSession().getUserAccountEntityDao().insert(userAccountEntity);
            userEntity.setAccount(userAccountEntity);
            this.daoSession().getUserEntityDao().update(userEntity);
        }
        // The configuration is checked separately, so an account that exists but has no
        // configuration still gets one.
        if (userAccountEntity.getConfiguration() == null) {
            AccountConfigurationEntity configurationEntity = new AccountConfigurationEntity();
            this.daoSession().getAccountConfigurationEntityDao().insert(configurationEntity);
            userAccountEntity.setConfiguration(configurationEntity);
            this.daoSession().getUserAccountEntityDao().update(userAccountEntity);
        }
        return userAccountEntity;
    }


    /**
     * The lookup is by UserId. If several rows match, the first in query order is returned. A new
     * row gets the same value in both UserId and UserIdForChat, so a later
     * createOrUpdateUserByUserIdForChat with that value finds it.
     */
    public UserEntity createOrUpdateUser(String userId) {
        List<UserEntity> list = this.daoSession().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserId.eq(userId)).list();
        UserEntity userEntity;
        if (list.size() > 0) {
            userEntity = list.get(0);
        } else {
            userEntity = new UserEntity();
            userEntity.setUserIdForChat(userId);
            userEntity.setUserId(userId);
            this.daoSession().getUserEntityDao().insert(userEntity);
        }
        return userEntity;
    }

    /**
     * Mirrors createOrUpdateUser but matches on UserIdForChat; a new row again gets the same value
     * in both id columns.
     */
    public UserEntity createOrUpdateUserByUserIdForChat(String userIdForChat) {
        List<UserEntity> list = this.daoSession().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserIdForChat.eq(userIdForChat)).list();
        UserEntity userEntity;
        if (list.size() > 0) {
            userEntity = list.get(0);
        } else {
            userEntity = new UserEntity();
            userEntity.setUserIdForChat(userIdForChat);
            userEntity.setUserId(userIdForChat);
            this.daoSession().getUserEntityDao().insert(userEntity);
        }
        return userEntity;
    }


    public UserEntity getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserEntity currentUser) {
        this.currentUser = currentUser;
    }

    public UserAccountEntity getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(UserAccountEntity currentAccount) {
        this.currentAccount = currentAccount;
    }

    /**
     * The match requires both the member id and the id of the account held by BizLayer's user
     * module. The same id under another account therefore counts as no match and gets a new row,
     * and that account must be set before the call.
     */
    public FamilyMememberEntity createOrUpdateFamilyMember( String familyMemberId ) {
        List<FamilyMememberEntity> list =
                this.daoSession().getFamilyMememberEntityDao().queryBuilder().where( FamilyMememberEntityDao.Properties.FamilyMemberId.eq( familyMemberId ) ).where(FamilyMememberEntityDao.Properties.UserAccountIdAsFkOnFamilyMember.eq( BizLayer.getInstance().getUserModule().getCurrentAccount().getId())).list();
        FamilyMememberEntity familyMememberEntity;
        if (list.size() > 0) {
            familyMememberEntity = list.get(0);
        } else {
            // A new row gets the member id and the current account key.
            familyMememberEntity = new FamilyMememberEntity();
            familyMememberEntity.setFamilyMemberId(familyMemberId);
            familyMememberEntity.setUserAccountIdAsFkOnFamilyMember(BizLayer.getInstance().getUserModule().getCurrentAccount().getId());
            this.daoSession().getFamilyMememberEntityDao().insert(familyMememberEntity);
        }
        return familyMememberEntity;
    }

    /**
     * Takes the first row flagged IsCurAccount. If no row is flagged, currentAccount is left as it
     * was, not cleared.
     */
    public void loadCurrentUserAccount() {
        List<UserAccountEntity> list = this.daoSession().getUserAccountEntityDao().queryBuilder().where(UserAccountEntityDao.Properties.IsCurAccount.eq(true)).list();
        if (list.size() > 0) {
            currentAccount = list.get(0);
        }
    }

    /**
     * The flag is cleared and the row is written before the field is nulled. Without the update,
     * loadCurrentUserAccount would pick the same account again. Does nothing when no account is
     * set.
     */
    public void logOut() {
        if (currentAccount != null) {
            currentAccount.setIsCurAccount(false);
            DBLayer.getInstance().getDaoSession().getUserAccountEntityDao().update(currentAccount);
            currentAccount = null;
        }
    }

    public void getPasswordCode(String mobile,Context sender,SimpleHttpResponseHandler getPasswordrHandler){
        BangkokRestClient.getInstance().getPasswordCode(sender, getPasswordrHandler, mobile );
    }

    public void testing(String mobile, String code, View.OnClickListener action,SimpleHttpResponseHandler loginHandler) {

    }

    /**
     * Unlike createOrUpdateFamilyMember, this matches only on the member id and does not filter by
     * account. It returns the last match in query order, or null when there is none, so with three
     * matching rows it returns the third.
     */
    public FamilyMememberEntity loadFamilyMememberEntityFromId(String familyMemberEntityId){
        FamilyMememberEntity familyMememberEntity = null;
        List<FamilyMememberEntity> familyMememberEntityList
                = DBLayer.getInstance().getDaoSession().getFamilyMememberEntityDao().queryBuilder().where(FamilyMememberEntityDao.Properties.FamilyMemberId.eq(familyMemberEntityId)).list();
        if (familyMememberEntityList.size()>0) {
            familyMememberEntity = familyMememberEntityList.get(familyMememberEntityList.size() - 1);
        }
        return familyMememberEntity;
    }

    public void trypassword(String oldpassword, String newpassword, ChangePasswordActivity sender, SimpleHttpResponseHandler tryPasswordHandler){
        BangkokRestClient.getInstance().trypassword(sender,tryPasswordHandler,oldpassword,newpassword);
    }
    /**
     * The token goes where trypassword sends the old password.
     */
    public void setNewPassword(String token, String newpassword, ChangePasswordActivity sender, SimpleHttpResponseHandler tryPasswordHandler){
        BangkokRestClient.getInstance().setNewPassword(sender,tryPasswordHandler,token,newpassword);
    }

    public void feedback(String content, String contact, FeedBackActivity sender, SimpleHttpResponseHandler feedBackHandler){
        BangkokRestClient.getInstance().feedback(sender,feedBackHandler,content,contact);
    }

    public void findhome(String userid, Context sender,BaseHttpResponseHandler findhomeHandler){
        BangkokRestClient.getInstance().findhome(sender,findhomeHandler,userid);
    }

    public void deleteFamilyMember (String id,Context sender,SimpleHttpResponseHandler simpleHttpResponseHandler){
        BangkokRestClient.getInstance().deleteFamilyMember(sender,simpleHttpResponseHandler,id);
    }

    public void checkNewVersion(Context sender,CheckNewVerionHandler upVerionHandler){
        BangkokRestClient.getInstance().checkNewVersion(sender,upVerionHandler);
    }

    public  void  choisePlan(String id, Context sender,HealthPlanDetailHanlder choiseHandler){
        BangkokRestClient.getInstance().choisePlan(sender,choiseHandler,id);
    }

    /**
     * addHomeHandler must be an AddFamilyHandler, or the cast throws. sex must parse as an int, or
     * parseInt throws before any request is sent: "1" is stored as 1. The handler keeps sex,
     * birthday and name, and the request still sends sex as the original string.
     */
    public void addFamilyMember(String name, String sex, String addBirthday,  String token, Context sender, BaseHttpResponseHandler addHomeHandler) {
        ((AddFamilyHandler) addHomeHandler).setSex(Integer.parseInt(sex));
        ((AddFamilyHandler) addHomeHandler).setBirthday(addBirthday);
        ((AddFamilyHandler) addHomeHandler).setName(name);
        BangkokRestClient.getInstance().addFamilyMember(sender, addHomeHandler, name,sex, addBirthday, token);
    }


    /**
     * The client call takes editfamilyid before token, so the order differs from this method's
     * parameters.
     */
    public void editFamilyMember(String name, String sex, String birthday, String token, Context sender,String editfamilyid, BaseHttpResponseHandler addHomeHandler){
        BangkokRestClient.getInstance().editFamilyMember(sender,addHomeHandler,name,sex,birthday,editfamilyid,token);
    }


    /**
     * HomeClient takes the handler before the Context, the reverse of the BangkokRestClient calls;
     * the paging values pass through unchanged.
     */
    public void oldquestion(int pageIndex,int pageSize,Context sender,MedicalcaseHandler handlder){
        HomeClient.getInstance().getMyAskList(handlder,sender,pageIndex,pageSize);
    }
    public void addHealthplan(Context sender,MedicalcaseHandler handler){

    }

    /**
     * The handler is given the account and password before the request, so it holds them when the
     * response is handled.
     */
    public void login(String username, String password, Context sender, LoginHandler loginHandler) {
        loginHandler.setAccount(username);
        loginHandler.setPassword(password);
        BaseClient.getInstance().login(sender, loginHandler,username,password);
    }

    /**
     * The handler keeps a copy of all eight values, and the same eight values are sent in the same
     * order.
     */
    public void submitRecords(String token, String type, String content, String pics, String ddevicetype, String devicename, String appversion, String deviceid, Context sender, SubmitRecordsHandler submitHandler) {
        submitHandler.setAccesstoken(token);
        submitHandler.setType(type);
        submitHandler.setContent(content);
        submitHandler.setPics(pics);
        submitHandler.setDevicetype(ddevicetype);
        submitHandler.setDevicename(devicename);
        submitHandler.setAppversion(appversion);
        submitHandler.setDeviceid(deviceid);
        BangkokRestClient.getInstance().submitRecords(sender, submitHandler, token, type, content, pics, ddevicetype, devicename, appversion, deviceid);
    }
    public void appraise(Context sender,String Id,String content,String userful,String xxx,BaseHttpResponseHandler handler){
        BangkokRestClient.getInstance().appraise(sender,Id,content,userful,xxx,handler);
    }
    /**
     * NikeNameClient takes the value first and the Context last; editAvatar below uses the same
     * order.
     */
    public void changeNickName(String name,Context sender,SimpleHttpResponseHandler handlder){
        NikeNameClient.getInstance().changeNickName(name,handlder,sender);
    }

    public void editAvatar(InputStream avatarFile, Context sender, SimpleHttpResponseHandler handlder) {
        NikeNameClient.getInstance().editAvatar(avatarFile,handlder,sender);
    }

    public void getNotifyStatus(Context sender,UpdateNotifySettingHandler handler){
        BaseClient.getInstance().getNotifySetting(sender,handler);
    }

    /**
     * Each Boolean is boxed, and the four are forwarded in the order given.
     */
    public void updateNotifyStatus(Boolean allowReplyNotify,Boolean isAllowPlanNotify,Boolean isAllowSound,Boolean isAllowVibrate,Context sender,SimpleHttpResponseHandler handler){
        BaseClient.getInstance().setNotifyStatus(sender,handler,allowReplyNotify,isAllowPlanNotify,isAllowSound,isAllowVibrate);
    }

    public void signinFromSns(String openId,String platform,Context sender,BaseHttpResponseHandler handler){
        handler.setPreventFailtureAlert(true);
        BaseClient.getInstance().signinFromSns(sender,handler,openId,platform);
    }

    public void registerFromSns(String openId,String platform,String nickname,String avatarPath,String account,String password,Context sender,BaseHttpResponseHandler handler){
        BaseClient.getInstance().registerFromSns(sender,handler,openId,platform,nickname,avatarPath,account,password);
    }

    public void snsBind(String openId,String platform,String account,String password, Context sender, BaseHttpResponseHandler handler) {
        BaseClient.getInstance().snsBind(sender, handler, openId, platform, account, password);
    }

    public void loadInviteCode(Context sender,LoadInviteCodeHandler handler){
        InviterelationClient.getInstance().loadInviteCode(sender, handler);
    }

    public void enterInviteCode(String inviteCode,Context sender,BaseHttpResponseHandler handler){
        InviterelationClient.getInstance().enterInviteCode(sender,handler,inviteCode);
    }

    public void bindPushInfo(String baid,String buid,String bcid,Context sender,SimpleHttpResponseHandler handler){
        handler.setPreventFailtureAlert(true);
        BaseClient.getInstance().bindPushInfo(sender,handler,baid,buid,bcid);
    }


    /**
     * codeType is sent as its ordinal: NONE is 0, REGISTER is 1 and RESET_PASSWORD is 2, so
     * reordering the enum constants changes the number sent.
     */
    public void checkVerifyCodeIsValid(String account, String verifyCode, VerfyCodeType codeType, Context sender, BaseHttpResponseHandler handler) {
        BaseClient.getInstance().checkVerifyCodeIsValid(sender, handler, account, verifyCode, codeType.ordinal());
    }

    public void sendVerifyCodeForResetPassword(String account, Context sender, BaseHttpResponseHandler handler) {
        BaseClient.getInstance().sendVerifyCodeForResetPassword(sender, handler, account);
    }

    public void resetPasswordWithVerifyCode(String password,String userId,String account,String verifyCode,Context sender, BaseHttpResponseHandler handler){
        BaseClient.getInstance().resetPasswordWithVerifyCode(sender,handler,password,userId,account,verifyCode);
    }
}
