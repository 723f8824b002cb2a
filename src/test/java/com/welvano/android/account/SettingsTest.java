/*
 * Walks the settings screens logged in and logged out. The logged-in test shares to WeChat through
 * the popup panel and gets a failure toast, clears a cache file, opens account security and logs
 * out. It then checks the saved login and the server session. The logged-out test checks that both
 * login and account security lead to LoginActivity, along with the LoginSettingActivity rows and
 * the about page with no update. It then opens the about page again after a newer appversion
 * record is added to the server's store. Each settings screen waits for the share/getappshareinfo
 * answer before anything is tapped.
 */
package com.welvano.android.account;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.AboutKKActivity;
import com.welvano.android.activity.AcountSafeActivity;
import com.welvano.android.activity.HelpAndFeedbackActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.LoginSettingActivity;
import com.welvano.android.activity.ServiceAgreementActivity;
import com.welvano.android.activity.SettingActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.utils.DeviceManagerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (share app, clear cache, logout, about) and the share panel. */
public class SettingsTest extends AppTestCase {

    @Test
    public void loggedInSettingsShareTheAppClearTheCacheAndLogOut() throws Exception {
        login(1001);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView logout = (TextView) settings.findViewById(R.id.btn_logout);
        assertEquals("退出登录", logout.getText().toString());

        // Share panel → WeChat: the share SDK finds no WeChat app and says so through the listener.
        // The share info loads under a loading layer over the page, which goes with its answer.
        waitForAnswer("share/getappshareinfo");
        // The share panel is read as the application shadow's latest popup window.
        tap(settings.findViewById(R.id.share_kk));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        tap(find(panel.getContentView(), "微信"));
        // Choosing a share target closes the panel before the share result arrives.
        assertFalse(panel.isShowing());
        waitFor(toasted("分享失败"));

        // A file is placed in the cache directory so that clearing can be seen to delete it.
        java.io.File cached = new java.io.File(settings.getCacheDir(), "img.cache");
        assertTrue(cached.createNewFile());
        tap(settings.findViewById(R.id.delete));
        waitFor(toasted("清除缓存成功"));
        // After clearing, the size label reads 0MB and the file is gone.
        assertEquals("0MB", ((TextView) settings.findViewById(R.id.tv_size)).getText().toString());
        assertFalse(cached.exists());

        tap(settings.findViewById(R.id.acount_safe));
        // Logged in, account security opens AcountSafeActivity; logged out, in the next test, it
        // opens LoginActivity.
        assertEquals(AcountSafeActivity.class.getName(), nextActivity(settings));

        tap(logout);
        // Logout only goes ahead through the dialog's confirm button.
        clickInDialog("确认");
        waitFor(settings::isFinishing);
        assertFalse(BaseApplication.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), nextActivity(settings));
        assertEquals(0, savedLogin().loginState);
        // loginState drops to 0, but the saved login keeps the mobile.
        assertEquals("13800000001", savedLogin().mobile);
        // The stand-in no longer takes the token.
        assertTrue(stored("session", "token", "token-1001").isEmpty());
    }

    @Test
    public void loggedOutSettingsOfferLoginFeedbackAndAbout() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView login = (TextView) settings.findViewById(R.id.btn_logout);
        // Logged out, the same button shows the login label and opens LoginActivity.
        assertEquals("登录", login.getText().toString());
        waitForAnswer("share/getappshareinfo");
        tap(login);
        assertEquals(LoginActivity.class.getName(), nextActivity(settings));
        tap(settings.findViewById(R.id.acount_safe));
        assertEquals(LoginActivity.class.getName(), nextActivity(settings));

        LoginSettingActivity loggedOut = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        waitForAnswer("share/getappshareinfo");
        tap(loggedOut.findViewById(R.id.acount_safe));
        // In LoginSettingActivity, the view with id acount_safe leads to help and feedback, not to
        // account security.
        assertEquals(HelpAndFeedbackActivity.class.getName(), nextActivity(loggedOut));
        tap(loggedOut.findViewById(R.id.about_kk));
        assertEquals(AboutKKActivity.class.getName(), nextActivity(loggedOut));

        final AboutKKActivity about = Robolectric.buildActivity(AboutKKActivity.class).setup().get();
        // With no newer release stored, the red dot is GONE, and tapping update shows the
        // up-to-date toast.
        waitFor(() -> about.findViewById(R.id.iv_red_dot).getVisibility() == View.GONE);
        tap(about.findViewById(R.id.version_update));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        tap(about.findViewById(R.id.service_agreement));
        assertEquals(ServiceAgreementActivity.class.getName(), nextActivity(about));

        // A newer release in the stand-in's store: the about page offers it.
        JsonObject release = new JsonObject();
        release.addProperty("version", "6.2.0");
        release.addProperty("url", server.host() + "/h5/appversion/2");
        // Stored before the second about page is built, so that page's version check can find it.
        server.store().add("appversion", release);
        // the splash reads the app's version (6.1.7), which the check sends
        DeviceManagerUtils.noMeiInit(RuntimeEnvironment.getApplication());
        final AboutKKActivity newer = Robolectric.buildActivity(AboutKKActivity.class).setup().get();
        // Once the check answers, tv_version names 6.2.0 and the red dot is visible.
        waitFor(() -> "有最新版本6.2.0".equals(text(newer, R.id.tv_version)));
        assertEquals(View.VISIBLE, newer.findViewById(R.id.iv_red_dot).getVisibility());
        tap(newer.findViewById(R.id.version_update));
        // Tapping update now asks in a dialog instead of showing the up-to-date toast.
        waitFor(dialogShows("检测到新版本，是否现在更新？"));
    }
}
