// Part of the backend stand-in (the app's REST server can't be had here): see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 账号相关的接口：验证码登录、退出、账号绑定、改密码、新用户引导、个人资料、升级检查、意见反馈和图片上传。
 *
 * 用户在 user 表里（seed.json），每个用户有 accounts（绑定的账号：accounttype 0 手机、1 微信、2 QQ、3 微博，
 * isoriginal 为 1 的是注册用的那个）。登录给出的 accesstoken 记在 session 表里，之后带这个 token 的请求就是这个用户；
 * 同一用户每次登录拿到同一个 token，所以按 token 存的数据（关注等，见 Req.owner()）登录之间不丢。
 * 不在 session 表里的 token（退出后、或从没发过的）回答 10001。
 * 短信验证码不真的发送：记在 smscode 表里（mobile、purpose、code）。
 * 用户记录的 loginscore 是还没给的首次登录鲜花：登录回答或升级检查给它一次（popup 1），之后是 0。
 * 升级检查（upgrade/check）比较应用的 appversion 和 appversion 表（version、description、url）里最新的版本。
 */
final class AccountRoutes {

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(final BackendServer s) {
        final BackendServer.Store store = s.store();

        // 登录验证码（LoginActivity，BaseItem）
        s.route("account/getlogincode", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                return sendCode(store, req.str("mobile"), "login");
            }
        });

        // 验证码登录（LoginActivity，RegisterItem）：没有这个手机号的用户时注册一个新用户（isnewuser 1）
        s.route("account/fastlogin", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String mobile = req.str("mobile");
                if (!takeCode(store, mobile, "login", req.str("vcode"))) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "验证码错误");
                }
                boolean isNew = false;
                JsonObject user = userWithAccount(store, 0, mobile);
                if (user == null) {
                    isNew = true;
                    user = new JsonObject();
                    user.addProperty("mobile", mobile);
                    user.addProperty("username", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                    user.addProperty("avatar", "{host}/img/avatar.png");
                    user.addProperty("accounttype", 0);
                    user.addProperty("password", "");
                    user.addProperty("showinvitecode", 1);
                    user.add("accounts", new JsonArray());
                    store.add("user", user);
                    addAccount(user, 0, mobile, mask(mobile), true);
                }
                return BackendServer.ok("登录成功", loginData(store, user, isNew));
            }
        });

        // 填写邀请码（LoginActivity 的邀请码框）
        s.route("account/submitinvitecode", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = user(store, req);
                if (user == null) {
                    return tokenInvalid();
                }
                if (req.str("invitecode").trim().length() == 0) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "请输入邀请码");
                }
                user.addProperty("invitecode", req.str("invitecode").trim());
                user.addProperty("showinvitecode", 0);
                return BackendServer.ok("提交成功", null);
            }
        });

        // 退出登录（SettingActivity）：token 作废
        s.route("account/logout", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                for (JsonObject session : store.where("session", "token", req.str("accesstoken"))) {
                    store.remove("session", session);
                }
                return BackendServer.ok("已退出登录", null);
            }
        });

        // 绑定的账号（AcountBlindActivity，AccountSafeBean）
        s.route("account/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = user(store, req);
                if (user == null) {
                    return tokenInvalid();
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : user.getAsJsonArray("accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("accounttype", a.get("accounttype").getAsInt());
                    item.addProperty("isoriginal", a.get("isoriginal").getAsInt());
                    item.addProperty("nickname", a.get("nickname").getAsString());
                    out.add(item);
                }
                return BackendServer.ok(out);
            }
        });

        // 绑定手机的验证码（BindMobileActivity）：手机号已被别的用户绑定时不发
        s.route("account/getbindcode", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = user(store, req);
                if (user == null) {
                    return tokenInvalid();
                }
                JsonObject owner = userWithAccount(store, 0, req.str("mobile"));
                if (owner != null && owner != user) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "该手机号已绑定其他账号");
                }
                return sendCode(store, req.str("mobile"), "bind");
            }
        });

        // 绑定账号（type 0 手机：mobile、vcode、password，BindMobileNextActivity；1/2/3 第三方：openid、nickname，AcountBlindActivity）
        s.route("account/bind", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = user(store, req);
                if (user == null) {
                    return tokenInvalid();
                }
                int type = (int) req.num("type", -1);
                if (type < 0 || type > 3) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "未知的账号类型: " + req.str("type"));
                }
                if (findAccount(user, type) != null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "已绑定过该类型的账号");
                }
                String accountid;
                String nickname;
                if (type == 0) {
                    accountid = req.str("mobile");
                    if (!takeCode(store, accountid, "bind", req.str("vcode"))) {
                        return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "验证码错误");
                    }
                    nickname = mask(accountid);
                    user.addProperty("mobile", accountid);
                    user.addProperty("password", req.str("password"));
                } else {
                    accountid = req.str("openid");
                    nickname = req.str("nickname");
                    if (accountid.length() == 0) {
                        return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "授权信息不完整");
                    }
                }
                JsonObject other = userWithAccount(store, type, accountid);
                if (other != null && other != user) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "该账号已绑定其他用户");
                }
                addAccount(user, type, accountid, nickname, false);
                return BackendServer.ok("绑定成功", null);
            }
        });

        // 解绑（AcountBlindActivity）：注册用的账号不能解绑
        s.route("account/unbind", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = user(store, req);
                if (user == null) {
                    return tokenInvalid();
                }
                JsonObject account = findAccount(user, (int) req.num("type", -1));
                if (account == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有绑定该账号");
                }
                if (account.get("isoriginal").getAsInt() == 1) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "注册账号，不能解绑");
                }
                user.getAsJsonArray("accounts").remove(account);
                return BackendServer.ok("解绑成功", null);
            }
        });

        // 修改密码（UpdatePasswardActivity）
        s.route("account/updatepwd", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = user(store, req);
                if (user == null) {
                    return tokenInvalid();
                }
                if (!req.str("oldpassword").equals(user.get("password").getAsString())) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "旧密码错误");
                }
                user.addProperty("password", req.str("newpassword"));
                return BackendServer.ok("密码修改成功", null);
            }
        });

        // 新用户引导的可选项（AttentionGuideActivity，TotalAttentionGuide）：seed 的 pages 里那一页，
        // 已提交过的选项（account/guide/submit）标为选中
        s.route("account/guide/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonElement data = store.page("account/guide/list");
                List<JsonObject> saved = store.where("guide", "owner", req.owner());
                if (!saved.isEmpty() && data.isJsonArray()) {
                    List<String> picked = Arrays.asList(saved.get(0).get("carehistory").getAsString().split(","));
                    for (JsonElement group : data.getAsJsonArray()) {
                        for (JsonElement item : group.getAsJsonObject().getAsJsonArray("list")) {
                            JsonObject guide = item.getAsJsonObject();
                            guide.addProperty("ischecked", picked.contains(guide.get("title").getAsString()));
                        }
                    }
                }
                return BackendServer.ok(data);
            }
        });

        // 提交引导里选中的项（carehistory：逗号分隔的标题）
        s.route("account/guide/submit", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (req.str("carehistory").length() == 0) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "请至少选择一项");
                }
                store.ownRecord("guide", req.owner()).addProperty("carehistory", req.str("carehistory"));
                return BackendServer.ok("保存成功", null);
            }
        });

        // 修改个人资料（EditNameActivity：field=username；PersonInfoDetailActivity：field=avatar，multipart 文件）。
        // 头像回答新头像的地址（BaseStringBean.data）
        s.route("uc/profile/edit", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = user(store, req);
                if (user == null) {
                    return tokenInvalid();
                }
                String field = req.str("field");
                if ("avatar".equals(field)) {
                    byte[] file = req.files.get("avatar");
                    if (file == null || file.length == 0) {
                        return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有收到头像图片");
                    }
                    JsonObject upload = saveUpload(store, req.owner(), "avatar", file);
                    user.addProperty("avatar", upload.get("path").getAsString());
                    return BackendServer.ok("头像修改成功", new JsonPrimitive(upload.get("path").getAsString()));
                }
                String value = req.str(field).trim();
                if (field.length() == 0 || value.length() == 0) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "内容不能为空");
                }
                user.addProperty(field, value);
                return BackendServer.ok("修改成功", null);
            }
        });

        // 上传图片（意见反馈 field=feedback、病历夹 field=dossier，multipart 的 filedata），回答 PictureBean：data.path
        s.route("file/uploadimage", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                byte[] file = req.files.get("filedata");
                if (file == null || file.length == 0) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有收到图片");
                }
                JsonObject upload = saveUpload(store, req.owner(), req.str("field"), file);
                JsonObject data = new JsonObject();
                data.addProperty("path", upload.get("path").getAsString());
                return BackendServer.ok("上传成功", data);
            }
        });

        // 升级检查（MainActivity，UpdateBean）：送来的 appversion 比 appversion 表里最新的版本旧时 isupgrade，
        // 回答最新版本的 version、description、url，不是时 message 说已是最新版本（签到页 WebSignInfoActivity 显示它）；
        // 主页启动时的检查（eventtag 1，MainActivity 读 popup）给登录着的用户还没给的首次登录鲜花（reward）
        s.route("upgrade/check", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject newest = null;
                for (JsonObject v : store.list("appversion")) {
                    if (newest == null || compareVersions(v.get("version").getAsString(), newest.get("version").getAsString()) > 0) {
                        newest = v;
                    }
                }
                JsonObject data = newest == null ? new JsonObject() : BackendServer.publicCopy(newest);
                data.addProperty("isupgrade", newest != null && req.str("appversion").length() > 0
                        && compareVersions(newest.get("version").getAsString(), req.str("appversion")) > 0);
                reward(store, "1".equals(req.str("eventtag")) ? user(store, req) : null, req.owner(), data);
                return BackendServer.ok(data.get("isupgrade").getAsBoolean() ? "成功" : "已是最新版本", data);
            }
        });

        // 意见反馈（HelpAndFeedbackActivity）：登录与否都可以提交
        s.route("feedback/submit", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (req.str("content").trim().length() == 0) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "请输入您的意见或建议");
                }
                JsonObject feedback = new JsonObject();
                feedback.addProperty("owner", req.owner());
                feedback.addProperty("content", req.str("content"));
                feedback.addProperty("contact", req.str("contact"));
                feedback.addProperty("page", req.str("page"));
                feedback.addProperty("dataid", req.str("dataid"));
                feedback.addProperty("img", req.str("img"));
                store.add("feedback", feedback);
                return BackendServer.ok("感谢您的反馈", null);
            }
        });
    }

    /** 带来的 token 登录着的用户；没带、已退出或从没发过的 token 为 null */
    static JsonObject user(BackendServer.Store store, BackendServer.Req req) {
        JsonObject session = session(store, req);
        return session == null ? null : store.find("user", session.get("userid").getAsLong());
    }

    /** 带来的 token 的 session（只按 owner 存数据的接口用它查登录）；没带、已退出或从没发过的 token 为 null */
    static JsonObject session(BackendServer.Store store, BackendServer.Req req) {
        List<JsonObject> sessions = store.where("session", "token", req.str("accesstoken"));
        return !req.loggedIn() || sessions.isEmpty() ? null : sessions.get(0);
    }

    static JsonObject tokenInvalid() {
        return BackendServer.fail(BackendServer.CODE_NEED_LOGIN, "登录信息已失效，请重新登录");
    }

    private static JsonObject sendCode(BackendServer.Store store, String mobile, String purpose) {
        if (!mobile.matches("1\\d{10}")) {
            return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "手机号错误");
        }
        for (JsonObject old : codes(store, mobile, purpose)) {
            store.remove("smscode", old);
        }
        JsonObject code = new JsonObject();
        code.addProperty("mobile", mobile);
        code.addProperty("purpose", purpose);
        code.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
        store.add("smscode", code);
        return BackendServer.ok("验证码已发送", null);
    }

    /** 验证码对时用掉它 */
    private static boolean takeCode(BackendServer.Store store, String mobile, String purpose, String vcode) {
        for (JsonObject code : codes(store, mobile, purpose)) {
            if (code.get("code").getAsString().equals(vcode.trim())) {
                store.remove("smscode", code);
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> codes(BackendServer.Store store, String mobile, String purpose) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject code : store.where("smscode", "mobile", mobile)) {
            if (purpose.equals(code.get("purpose").getAsString())) {
                out.add(code);
            }
        }
        return out;
    }

    /** 登录回答的 data（RegisterItem.UserData），并记下 token */
    private static JsonObject loginData(BackendServer.Store store, JsonObject user, boolean isNew) {
        long id = user.get("id").getAsLong();
        String token = "token-" + id;
        if (store.where("session", "token", token).isEmpty()) {
            JsonObject session = new JsonObject();
            session.addProperty("token", token);
            session.addProperty("userid", id);
            store.add("session", session);
        }
        JsonObject tokenObj = new JsonObject();
        tokenObj.addProperty("accesstoken", token);
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("username", user.get("username").getAsString());
        info.addProperty("avatar", user.get("avatar").getAsString());
        info.addProperty("accounttype", user.get("accounttype").getAsInt());
        info.addProperty("showinvitecode", user.get("showinvitecode").getAsInt());
        JsonObject data = new JsonObject();
        data.add("token", tokenObj);
        data.add("userinfo", info);
        data.addProperty("isnewuser", isNew ? 1 : 0);
        reward(store, user, "token:" + token, data);
        return data;
    }

    /**
     * 首次登录送的鲜花：用户记录里还没给的 loginscore，只给一次（记进这个用户的鲜花，wallet 的 score），
     * 给的这次回答 popup 1 和 integralcount（鲜花数），其他时候 popup 0。owner 是 Req.owner() 的形式
     */
    private static void reward(BackendServer.Store store, JsonObject user, String owner, JsonObject data) {
        long score = user == null ? 0 : BackendServer.num(user, "loginscore");
        if (score > 0) {
            user.addProperty("loginscore", 0);
            JsonObject wallet = StoreRoutes.wallet(store, owner);
            wallet.addProperty("score", wallet.get("score").getAsLong() + score);
        }
        data.addProperty("popup", score > 0 ? 1 : 0);
        data.addProperty("integralcount", score);
    }

    /** 版本号按点分的各段数字比较（"6.1.10" 比 "6.1.9" 新） */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject findAccount(JsonObject user, int type) {
        for (JsonElement e : user.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("accounttype").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 绑定了这个账号（手机号或第三方 openid）的用户 */
    private static JsonObject userWithAccount(BackendServer.Store store, int type, String accountid) {
        for (JsonObject user : store.list("user")) {
            JsonObject a = findAccount(user, type);
            if (a != null && a.get("accountid").getAsString().equals(accountid)) {
                return user;
            }
        }
        return null;
    }

    private static void addAccount(JsonObject user, int type, String accountid, String nickname, boolean original) {
        JsonObject a = new JsonObject();
        a.addProperty("accounttype", type);
        a.addProperty("accountid", accountid);
        a.addProperty("nickname", nickname);
        a.addProperty("isoriginal", original ? 1 : 0);
        user.getAsJsonArray("accounts").add(a);
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /** 收到的图片记在 upload 表里（内容、大小和用途），img/upload/… 给出它的内容 */
    private static JsonObject saveUpload(BackendServer.Store store, String owner, String field, byte[] file) {
        JsonObject upload = new JsonObject();
        upload.addProperty("owner", owner);
        upload.addProperty("field", field);
        upload.addProperty("size", file.length);
        upload.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(file));
        store.add("upload", upload);
        upload.addProperty("path", "{host}/img/upload/" + upload.get("id").getAsLong() + ".png");
        return upload;
    }
}
