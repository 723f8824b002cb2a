/*
 * Response of the login family of calls. UserData bundles the token, the user info and the
 * after-login flags, and the client adds its own fields to it. Every nested class implements
 * Serializable, because Java serialization of a RegisterItem walks into each object it holds.
 */
package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 登录/注册/第三方登录的返回（account/fastlogin、account/register、account/thirdpartylogin 等），
 * data 即保存在 SPUtils "logininfo" 里的用户信息。
 */
public class RegisterItem extends BaseItem implements Serializable {

    public UserData data;

    /**
     * 登录用户信息；客户端另外写入 mobile 和 loginState（0 未登录，1 已登录）后整体存为 JSON。
     */
    public static class UserData implements Serializable {
        public String mobile;
        public int loginState;
        public Token token;
        public UserInfo userinfo;
        /** 1 表示新用户 */
        public int isnewuser;
        /** 1 表示登录后弹出积分 */
        public int popup;
        /**
         * Read together with popup.
         */
        public int integralcount;
    }

    /**
     * Wraps the access token string of the session.
     */
    public static class Token implements Serializable {
        public String accesstoken;
    }

    public static class UserInfo implements Serializable {
        public long id;
        public String username;
        public String avatar;
        /** 0 手机号账号，其他为第三方账号 */
        public int accounttype;
        /** 1 表示需要填写邀请码 */
        public int showinvitecode;
    }
}
