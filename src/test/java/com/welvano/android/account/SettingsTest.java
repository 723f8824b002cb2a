package com.welvano.android.account;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.AboutKKActivity;
import com.welvano.android.activity.AcountSafeActivity;
import com.welvano.android.activity.HelpAndFeedbackActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.LoginSettingActivity;
import com.welvano.android.activity.ServiceAgreementActivity;
import com.welvano.android.activity.SettingActivity;
import com.welvano.android.base.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 34 (settings: share app, clear cache, logout, about) and job 38 (the share panel). */
public class SettingsTest extends AccountTestCase {

    private static String nextScreen(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void loggedInSettingsShareTheAppClearTheCacheAndLogOut() throws Exception {
        loginAs(1001);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView logout = (TextView) settings.findViewById(R.id.btn_logout);
        assertEquals("退出登录", logout.getText().toString());
        waitForRequest("share/getappshareinfo", 1);
        pump(200);

        // Share panel → WeChat: the share SDK finds no WeChat app and says so through the listener.
        settings.findViewById(R.id.share_kk).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        findText(panel.getContentView(), "微信").performClick();
        assertFalse(panel.isShowing());
        waitForToast("分享失败");

        java.io.File cached = new java.io.File(settings.getCacheDir(), "img.cache");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.delete).performClick();
        waitForToast("清除缓存成功");
        assertEquals("0MB", ((TextView) settings.findViewById(R.id.tv_size)).getText().toString());
        assertFalse(cached.exists());

        settings.findViewById(R.id.acount_safe).performClick();
        assertEquals(AcountSafeActivity.class.getName(), nextScreen(settings));

        logout.performClick();
        clickInLatestDialog("确认");
        waitForFinish(settings);
        assertFalse(BaseApplication.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), nextScreen(settings));
        assertEquals(0, savedLogin().loginState);
        assertEquals("13800000001", savedLogin().mobile);
        // The stand-in no longer takes the token.
        assertTrue(stored("session", "token", "token-1001").isEmpty());
    }

    @Test
    public void loggedOutSettingsOfferLoginFeedbackAndAbout() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView login = (TextView) settings.findViewById(R.id.btn_logout);
        assertEquals("登录", login.getText().toString());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(settings));
        settings.findViewById(R.id.acount_safe).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(settings));

        LoginSettingActivity loggedOut = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        loggedOut.findViewById(R.id.acount_safe).performClick();
        assertEquals(HelpAndFeedbackActivity.class.getName(), nextScreen(loggedOut));
        loggedOut.findViewById(R.id.about_kk).performClick();
        assertEquals(AboutKKActivity.class.getName(), nextScreen(loggedOut));

        final AboutKKActivity about = Robolectric.buildActivity(AboutKKActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return about.findViewById(R.id.iv_red_dot).getVisibility() == android.view.View.GONE;
            }
        });
        about.findViewById(R.id.version_update).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.service_agreement).performClick();
        assertEquals(ServiceAgreementActivity.class.getName(), nextScreen(about));
    }
}
