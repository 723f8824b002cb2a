/*
 * Completes a login by filling the account for "userid" with the server's tokens, profile and
 * notification settings. Every other account then loses its current flag, and the entities are
 * written through the DAO session. After that the account is made current, the business layer is
 * activated and the push id is bound. Request values such as account, password and device details
 * are plain properties; onGotData reads back only account and nikename.
 */
package com.welvano.android.biz.chat.user;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.UserAccountEntity;
import com.welvano.android.dao.chat.UserAccountEntityDao;
import com.welvano.android.push.chat.PushHelper;
import com.welvano.android.utils.chat.DBLayer;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginHandler extends BaseHttpResponseHandler
{
    private String TAG = "LoginHandler";

    // 登录成功后回调处理函数
    public abstract void onLoginSuccess(String accesstoken, String refreshToken,String nikename, UserAccountEntity useraccount);

    // 等到服务器端返回结果，回调子类处理
    @Override
    public void onGotData(JSONObject obj) throws JSONException
    {
        String userId = obj.optString("userid");
        // The account for "userid" comes from the user module; the fields below are set on it and
        // its user and configuration children before anything is written.
        UserAccountEntity account = BizLayer.getInstance().getUserModule().createOrUpdateUserAccount(userId);
        assert account != null;

        // Both tokens are read from getResponseData() rather than obj; missing keys give empty
        // strings, which are stored as they are.
        String accessToken = getResponseData().optString("accesstoken");
        String refreshToken = getResponseData().optString("refreshtoken");
        account.setAccessToken(accessToken);
        account.setRefreshToken(refreshToken);

        // The login name is the value given to setAccount before the request, not anything from
        // the response.
        account.setLoginName(this.account);

        // The one "nickname" value fills both the name and the nick name.
        account.getUser().setName(obj.optString("nickname"));

        account.getUser().setNickName(obj.optString("nickname"));

        account.getUser().setAvatar(obj.optString("avatar"));
        account.getConfiguration().setReplyNotify(obj.optBoolean("replynotify"));
        account.getConfiguration().setPlanNotify(obj.optBoolean("plannotify"));

        account.getConfiguration().setNotifyType(obj.optInt("notifytype"));
        account.getConfiguration().setNotifyType(obj.optInt("notifytype"));

        //通知声音及震动消息
        int notifytype = obj.optInt("notifytype");//通知类型 1：声音和震动都不提示    2：声音和震动都提示  3：只声音  4：只震动
        // Only codes 1 to 4 change sound and vibration; for example 3 turns sound on and vibrate
        // off. A 0, which optInt returns when the key is missing, leaves both flags as they were.
        if(notifytype==1){
            account.getConfiguration().setAllowSound(false);
            account.getConfiguration().setAllowVibrate(false);
        }else if(notifytype==2){
            account.getConfiguration().setAllowSound(true);
            account.getConfiguration().setAllowVibrate(true);

        }else if(notifytype==3){
            account.getConfiguration().setAllowSound(true);
            account.getConfiguration().setAllowVibrate(false);
        }else if(notifytype==4){
            account.getConfiguration().setAllowSound(false);
            account.getConfiguration().setAllowVibrate(true);
        }

        // 其他账号不再是当前账号
        List<UserAccountEntity> currentAccounts = DBLayer.getInstance().getDaoSession().getUserAccountEntityDao().queryBuilder()
                .where(UserAccountEntityDao.Properties.IsCurAccount.eq(true)).list();
        for (UserAccountEntity userAccountEntity : currentAccounts)
        {
            userAccountEntity.setIsCurAccount(false);
            DBLayer.getInstance().getDaoSession().getUserAccountEntityDao().update(userAccountEntity);

        }

        account.setIsCurAccount(true);
        // Account, user and configuration are stored by three separate update calls, so each
        // changed entity needs its own write.
        DBLayer.getInstance().getDaoSession().getUserAccountEntityDao().update(account);
        DBLayer.getInstance().getDaoSession().getUserEntityDao().update(account.getUser());
        DBLayer.getInstance().getDaoSession().getAccountConfigurationEntityDao().update(account.getConfiguration());
        BizLayer.getInstance().getUserModule().setCurrentAccount(account);
        BizLayer.getInstance().becomeActive();

        // PushHelper.userId is given the access token, not the user id, before the push id is
        // bound to the server.
        PushHelper.userId = account.getAccessToken();
        PushHelper.bindPushIdToServer();

        // nikename here is the field set by setNikename, not the response's "nickname"; it is null
        // if never set.
        onLoginSuccess(accessToken, refreshToken,  nikename,account);
    }


    // 用来提交给服务器做登录名
    private String account;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    /**
     * Held for whoever builds the request; onGotData never reads it.
     */
    private String password; // 用于登录

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * 手机号
     */
    private String phonenumber;
    public String getPhonenumber()
    {
        return phonenumber;
    }
    public void setPhonenumber(String phonenumber)
    {
        this.phonenumber = phonenumber;
    }

    /**
     * 医院流水号
     */
    private String doctornumber;
    public String getDoctornumber()
    {
        return doctornumber;
    }
    public void setDoctornumber(String doctornumber)
    {
        this.doctornumber = doctornumber;
    }

    /**
     * 昵称
     */
    private String nikename;
    public String getNikename()
    {
        return nikename;
    }
    public void setNikename(String nikename)
    {
        this.nikename = nikename;
    }

    /**
     * 用户原来的token
     */
    private String accesstoken;
    /**
     * Separate from the token read out of the response; onGotData does not touch this field.
     */
    public String getAccesstoken()
    {
        return accesstoken;
    }
    public void setAccesstoken(String accesstoken)
    {
        this.accesstoken = accesstoken;
    }


    /**
     * 设备唯一id
     */
    private String deviceid;
    public String getDeviceid()
    {
        return deviceid;
    }
    public void setDeviceid(String deviceid)
    {
        this.deviceid = deviceid;
    }


    /**
     * 设备类型
     */
    private String devicetype;
    public String getDevicetype()
    {
        return devicetype;
    }
    public void setDevicetype(String devicetype)
    {
        this.devicetype = devicetype;
    }


    /**
     * 设备名称
     */
    private String devicename;
    public String getDevicename()
    {
        return devicename;
    }
    public void setDevicename(String devicename)
    {
        this.devicename = devicename;
    }


    /**
     * 软件版本
     */
    private String appversion;
    public String getAppversion()
    {
        return appversion;
    }
    public void setAppversion(String appversion)
    {
        this.appversion = appversion;
    }



}
