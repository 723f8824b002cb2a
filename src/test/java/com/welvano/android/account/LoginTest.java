/*
 * Covers SMS-code login and what the rest of the app reads from it: the saved login, the session
 * the server accepts, the guide for new users and the first-login flower reward. loginWithCode
 * starts LoginActivity through ShowLoginUtils.goLogin, requests a code, reads it from the server's
 * smscode records and logs in; most tests build on it. Other tests check input checks, missing
 * third-party apps, a wrong code and the agreement page. They also cover the invite-code dialog
 * for a WeChat account and the logout that follows when the server forgets a session. findEditText
 * walks a view tree depth-first to reach the dialog's input field.
 */
package com.welvano.android.account;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.AcountBlindActivity;
import com.welvano.android.activity.AttentionGuideActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.MainActivity;
import com.welvano.android.activity.ServiceAgreementActivity;
import com.welvano.android.activity.UpdatePasswardActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AuthorDatalist;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.utils.ShowLoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up / login and the login rules the other screens rest on. */
public class LoginTest extends AppTestCase {

    /** Asks for a code, reads it from the stand-in (no SMS goes out) and logs in with it. */
    private LoginActivity loginWithCode(String mobile) throws Exception {
        // goLogin is given the application context; the Intent it started is then taken from the
        // application's shadow and used to build the login screen.
        Application app = RuntimeEnvironment.getApplication();
        ShowLoginUtils.goLogin(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile_number)).setText(mobile);
        final TextView getCode = (TextView) login.findViewById(R.id.bt_getcode);
        tap(getCode);
        waitFor(toasted("验证码已发送"));
        // The get-code button is disabled once a code has been sent.
        assertFalse(getCode.isEnabled());
        // The first smscode record for the number holds the code the server issued; it is typed
        // into the password field, which is where the code goes.
        String code = stored("smscode", "mobile", mobile).get(0).get("code").getAsString();
        ((EditText) login.findViewById(R.id.input_passward)).setText(code);
        tap(login.findViewById(R.id.btn_login));
        // The helper returns only after BaseApplication reports a login, so callers can check
        // where the login screen went.
        waitFor(() -> BaseApplication.getInstance().isLogin());
        return login;
    }

    @Test
    public void smsLoginOfANewUserSavesTheLoginAndOpensTheGuide() throws Exception {
        // A cached AuthorDatalist row is saved before login so the test can see the login remove
        // it.
        new AuthorDatalist().save();
        LoginActivity login = loginWithCode("13912345678");
        // The cached author list belongs to the previous user.
        assertEquals(0, new Select().from(AuthorDatalist.class).execute().size());

        // A new user is sent on to AttentionGuideActivity, and the login screen finishes.
        Intent next = next(login, AttentionGuideActivity.class);
        assertTrue(login.isFinishing());

        JsonObject user = stored("user", "mobile", "13912345678").get(0);
        // The server issues tokens as "token-" plus the user id, as token-1001 for user 1001, so
        // the expected token is built from the new record's id.
        String token = "token-" + user.get("id").getAsLong();
        RegisterItem.UserData saved = savedLogin();
        assertEquals(1, saved.loginState);
        assertEquals("13912345678", saved.mobile);
        assertEquals(token, saved.token.accesstoken);
        assertEquals(user.get("id").getAsLong(), saved.userinfo.id);
        // Exactly one session record exists for that token.
        assertEquals(1, stored("session", "token", token).size());

        // The next start reads the same login back.
        BaseApplication app = BaseApplication.getInstance();
        // Clearing the in-memory login and then calling getUserInfo reloads the saved login, as an
        // app start would.
        app.setLogin_info(null);
        app.getUserInfo();
        assertTrue(app.isLogin());
        assertEquals(token, app.getLogin_info().token.accesstoken);
        assertEquals("13912345678", app.mobile);

        // The stand-in takes the token as this user.
        final AcountBlindActivity accounts = Robolectric.buildActivity(AcountBlindActivity.class).setup().get();
        // The masked number 139****5678 shows that the account screen's request was answered as
        // this user.
        waitFor(() -> "139****5678".equals(text(accounts, R.id.mobile_blind)));
    }

    @Test
    public void aFirstLoginBringsItsFlowersToTheRunningMainScreenOnce() throws Exception {
        // User 1003 has 10 flowers waiting for the first login; the main screen is running below the login.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = loginWithCode("13800000003");
        Intent back = next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // singleTask: the start reaches the running main screen through onNewIntent, not a second one.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, MainActivity.class), 0).launchMode);
        // The Intent is delivered by hand to the running controller with newIntent, matching the
        // singleTask launch mode asserted above.
        main.newIntent(back);
        waitFor(dialogShows("首次登陆获得10朵鲜花"));
        // The reward dialog shows 10 flowers and the wallet reads 60. The second login below must
        // leave it at 60.
        assertEquals(60, server.store().ownRecord("wallet", "token:token-1003").get("score").getAsInt());

        // Given once: the next login goes straight back.
        BaseApplication.getInstance().setLogin_info(null);
        login = loginWithCode("13800000003");
        assertTrue(login.isFinishing());
        // nextActivity is null: this time login starts no MainActivity and the screen just
        // finishes.
        assertNull(nextActivity(login));
        assertEquals(60, server.store().ownRecord("wallet", "token:token-1003").get("score").getAsInt());
    }

    @Test
    public void loginScreenChecksInputAndThirdPartyAppsAreMissing() throws Exception {
        // Built without an Intent and with nobody logged in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = (EditText) login.findViewById(R.id.input_mobile_number);
        EditText code = (EditText) login.findViewById(R.id.input_passward);

        // Logging in with an empty number is refused before anything else is checked.
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A seven-digit number is refused when a code is requested.
        mobile.setText("1380000");
        tap(login.findViewById(R.id.bt_getcode));
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());

        // No QQ / WeChat / Weibo app here: the share SDK answers with an error and nothing is posted.
        tap(login.findViewById(R.id.qq_login));
        tap(login.findViewById(R.id.wx_login));
        tap(login.findViewById(R.id.weibo_login));
        // Time is moved on before counting, so SDK callbacks have had a chance to post something
        // before the request count is read.
        passTime(300);
        assertEquals(0, requestCount("account/thirdpartylogin"));
        assertFalse(login.isFinishing());

        // A wrong code: the stand-in's message shows and nobody is logged in.
        mobile.setText("13800000001");
        // 000000 is not a code the server issued; no code was requested for this number in this
        // test.
        code.setText("000000");
        tap(login.findViewById(R.id.btn_login));
        waitFor(toasted("验证码错误"));
        assertFalse(BaseApplication.getInstance().isLogin());
        // A failed login leaves nothing saved.
        assertNull(savedLogin());

        // The agreement is an H5 page: the screen opens on it, nothing reaches the stand-in.
        tap(login.findViewById(R.id.user_protel));
        Intent agreement = next(login, ServiceAgreementActivity.class);
        // The request count taken before the page is built; an equal count afterwards shows the
        // WebView load made no server request.
        int before = server.requests().size();
        ServiceAgreementActivity page = Robolectric.buildActivity(ServiceAgreementActivity.class, agreement).setup().get();
        assertEquals("使用协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Only the end of the loaded URL is checked, so the host part is free to vary.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/about/service"));
        assertEquals(before, server.requests().size());
    }

    @Test
    public void aThirdPartyAccountLoggingInByPhoneIsAskedForAnInviteCode() throws Exception {
        // User 1002 signed up with WeChat and has bound 13800000002.
        final LoginActivity login = loginWithCode("13800000002");
        // Login does not finish while the invite-code dialog is open.
        assertFalse(login.isFinishing());
        // findEditText returns the first EditText found in the latest dialog's decor view.
        findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("KK2017");
        clickInDialog("确定");
        waitFor(login::isFinishing);
        JsonObject user = stored("user", "mobile", "13800000002").get(0);
        // The code is stored on the user record, and showinvitecode reads 0.
        assertEquals("KK2017", user.get("invitecode").getAsString());
        assertEquals(0, user.get("showinvitecode").getAsInt());
    }

    @Test
    public void anExpiredTokenLogsOutAndOpensTheLogin() throws Exception {
        login(1001);
        UpdatePasswardActivity screen = Robolectric.buildActivity(UpdatePasswardActivity.class).setup().get();
        // The stand-in forgets the session, as the real server does when a token expires.
        expireSession("token-1001");
        ((EditText) screen.findViewById(R.id.input_old_passward)).setText("123456");
        ((EditText) screen.findViewById(R.id.input_new_passward)).setText("654321");
        ((EditText) screen.findViewById(R.id.input_new_passward_again)).setText("654321");
        // The password change is the request that runs into the session the server no longer has.
        tap(screen.findViewById(R.id.btn_update_passward));

        waitFor(() -> !BaseApplication.getInstance().isLogin());
        Intent next = next(screen, LoginActivity.class);
        // The login screen is started with TAG set to TAG_LOGIN_INVALID; getIntExtra would return
        // 0 if the extra were missing.
        assertEquals(ShowLoginUtils.TAG_LOGIN_INVALID, next.getIntExtra("TAG", 0));
        // Saved as logged out, the mobile kept for the login screen; the next start stays logged out.
        assertEquals(0, savedLogin().loginState);
        BaseApplication.getInstance().getUserInfo();
        assertFalse(BaseApplication.getInstance().isLogin());
        assertEquals("13800000001", BaseApplication.getInstance().mobile);
        // The password is still 123456, because the change failed on the session.
        assertEquals("123456", stored("user", "mobile", "13800000001").get(0).get("password").getAsString());
    }

    /**
     * Checks the view itself first, then the children of a ViewGroup in index order, returning the
     * first EditText found. It returns null when the tree holds none.
     */
    private static EditText findEditText(android.view.View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        // A view that is neither an EditText nor a ViewGroup ends its branch with null.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
