/*
 * Drives the account-security screens under Robolectric for two seeded users and checks both the
 * views and the records the server keeps. The first test logs in as 1001 and reads the
 * bound-account list. It is refused unbinding the sign-up phone, fails to bind QQ without posting
 * account/bind, and changes the password after one wrong old password. The second logs in as 1002,
 * unbinds the phone through the confirm dialog and binds a new number over two screens, reading
 * the SMS code from the server's smscode records. Each screen is built from the Intent the
 * previous one started, and activity results are handed back by hand with receiveResult.
 */
package com.welvano.android.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.AcountBlindActivity;
import com.welvano.android.activity.AcountSafeActivity;
import com.welvano.android.activity.BindMobileActivity;
import com.welvano.android.activity.BindMobileNextActivity;
import com.welvano.android.activity.UpdatePasswardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Account and security (bound accounts, bind / unbind phone, change password). */
public class AccountSecurityTest extends AppTestCase {

    /**
     * The lambda rereads the view's text each time it is evaluated, so text set later by an
     * asynchronous answer is seen. It matches only the whole text, through equals, not a prefix.
     */
    private static void waitForText(final TextView view, final String text) throws Exception {
        waitFor(() -> text.equals(view.getText().toString()));
    }

    @Test
    public void phoneUserSeesBoundAccountsAndChangesPassword() throws Exception {
        login(1001);
        AcountSafeActivity safe = Robolectric.buildActivity(AcountSafeActivity.class).setup().get();
        // User 1001 is a phone user, so the change-password row is VISIBLE. For the WeChat user
        // 1002 in the second test, the same row is GONE.
        assertEquals(View.VISIBLE, safe.findViewById(R.id.update_passward).getVisibility());
        assertEquals("13800000001", ((TextView) safe.findViewById(R.id.tv_threeloginname)).getText().toString());

        tap(safe.findViewById(R.id.account_blind));
        // The bind-list screen is built from the Intent that next(...) gives back for the tap
        // above, so it gets the extras a real start would pass.
        AcountBlindActivity blind = Robolectric.buildActivity(AcountBlindActivity.class, next(safe, AcountBlindActivity.class)).setup().get();
        // The masked number comes from the account list that loads after setup, hence the wait
        // instead of a direct assert.
        waitForText((TextView) blind.findViewById(R.id.mobile_blind), "138****0001");
        assertEquals("未绑定", ((TextView) blind.findViewById(R.id.qq_blind)).getText().toString());
        // The phone the account signed up with can't be unbound.
        tap(blind.findViewById(R.id.mobile_account_blind));
        // The expected toast includes a leading and a trailing newline, and the assert compares
        // the text exactly.
        assertEquals("\n注册账号，不能解绑\n", ShadowToast.getTextOfLatestToast());
        // Binding QQ needs the QQ app, which isn't here.
        tap(blind.findViewById(R.id.qq_account_blind));
        waitFor(toasted("授权失败"));
        // No account/bind request went out, because the authorization failed before anything was
        // posted.
        assertEquals(0, requestCount("account/bind"));

        tap(safe.findViewById(R.id.update_passward));
        UpdatePasswardActivity update = Robolectric.buildActivity(UpdatePasswardActivity.class, next(safe, UpdatePasswardActivity.class)).setup().get();
        type(update, R.id.input_old_passward, "111111");
        type(update, R.id.input_new_passward, "abc12345");
        type(update, R.id.input_new_passward_again, "abc12345");
        tap(update.findViewById(R.id.btn_update_passward));
        // The first try uses 111111, which the server rejects as the wrong old password. The
        // screen must stay open so the user can retry.
        waitFor(toasted("旧密码错误"));
        assertFalse(update.isFinishing());
        // Only the old password is retyped; the two new-password fields still hold abc12345 from
        // before.
        type(update, R.id.input_old_passward, "123456");
        tap(update.findViewById(R.id.btn_update_passward));
        waitFor(update::isFinishing);
        // The stored user record for 13800000001 now holds the new password, which shows the
        // change reached the server.
        assertEquals("abc12345", stored("user", "mobile", "13800000001").get(0).get("password").getAsString());
    }

    @Test
    public void weChatUserUnbindsThePhoneAndBindsAnother() throws Exception {
        login(1002);
        AcountSafeActivity safe = Robolectric.buildActivity(AcountSafeActivity.class).setup().get();
        // User 1002 signed up through WeChat, so the change-password row is hidden and the
        // login-name row shows the WeChat label.
        assertEquals(View.GONE, safe.findViewById(R.id.update_passward).getVisibility());
        assertEquals("微信登录", ((TextView) safe.findViewById(R.id.tv_threeloginname)).getText().toString());

        // Built directly, with no Intent from the safe screen, which the bind-list screen does not
        // need.
        AcountBlindActivity blind = Robolectric.buildActivity(AcountBlindActivity.class).setup().get();
        TextView mobile = (TextView) blind.findViewById(R.id.mobile_blind);
        waitForText(mobile, "138****0002");
        assertEquals("小王", ((TextView) blind.findViewById(R.id.weixin_blind)).getText().toString());
        tap(blind.findViewById(R.id.mobile_account_blind));
        // Unbinding happens only after the dialog's confirm button, and the mobile label then
        // switches to the unbound text.
        clickInDialog("解除绑定");
        waitForText(mobile, "未绑定");

        // Unbound now: the row opens the bind screen, which asks the stand-in for a code.
        tap(blind.findViewById(R.id.mobile_account_blind));
        // toBind is kept because receiveResult below must be given the same Intent the bind-list
        // screen started.
        Intent toBind = next(blind, BindMobileActivity.class);
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, toBind).setup().get();
        type(bind, R.id.input_rigister_mobile, "13700000009");
        tap(bind.findViewById(R.id.btn_rigister));
        // toNext is kept both to build the second step and to hand its result back to the bind
        // screen.
        Intent toNext = awaitNext(bind);
        assertEquals(BindMobileNextActivity.class.getName(), toNext.getComponent().getClassName());
        assertEquals("13700000009", toNext.getStringExtra("mobile"));

        BindMobileNextActivity step2 = Robolectric.buildActivity(BindMobileNextActivity.class, toNext).setup().get();
        assertEquals("验证码已发送至13700000009", ((TextView) step2.findViewById(R.id.whose_mobile)).getText().toString());
        // The code is taken from the server's smscode record for the new number, so the test types
        // the exact code that was issued.
        JsonObject code = stored("smscode", "mobile", "13700000009").get(0);
        type(step2, R.id.input_confirm_rigister_code, code.get("code").getAsString());
        type(step2, R.id.input_your_rigister_passward, "pass1234");
        type(step2, R.id.input_rigister_passward_again, "pass1234");
        tap(step2.findViewById(R.id.btn_rigister_confirm));
        waitFor(step2::isFinishing);
        // Result code 100 is what the second step sets on success; the same value is then fed to
        // the bind screen and the bind-list screen in turn.
        assertEquals(100, shadowOf(step2).getResultCode());

        // The results travel back: the bind screen hands the number to the account list.
        shadowOf(bind).receiveResult(toNext, 100, null);
        // The bind screen passes the 100 on as its own result once it receives it.
        assertEquals(100, shadowOf(bind).getResultCode());
        // The bind-list screen receives the bind screen's result Intent, whose contents become the
        // new text of the mobile label.
        shadowOf(blind).receiveResult(toBind, 100, shadowOf(bind).getResultIntent());
        assertEquals("13700000009", mobile.getText().toString());

        JsonObject user = stored("user", "mobile", "13700000009").get(0);
        // The id is still 1002, so the number was bound to the existing account rather than
        // creating a new user, and the password from step two is stored on it.
        assertEquals(1002, user.get("id").getAsLong());
        assertEquals("pass1234", user.get("password").getAsString());
    }
}
