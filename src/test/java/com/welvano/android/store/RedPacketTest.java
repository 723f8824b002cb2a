/*
 * Drives the native JavaScript bridges that these H5 screens register under the name "kk", calling
 * their methods straight from the test, since the pages' scripts are not run. The red-packet test
 * checks that GoToBalance needs a login, then withdraws against an 8.8 balance held in the
 * server's wallet record: an amount over the balance changes nothing, one within it is deducted
 * and tells the page to refresh, and after the session expires nothing is taken. The sign-in test
 * checks the signed string handed back to the page and two clickToApp codes.
 */
package com.welvano.android.store;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.welvano.android.R;
import com.welvano.android.activity.BalanceDetailActivity;
import com.welvano.android.activity.HealthInfoActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.MyBalanceActivity;
import com.welvano.android.activity.RedPackageActivity;
import com.welvano.android.activity.WebSignInfoActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.utils.DeviceManagerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigInteger;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packets, balance and withdrawal, and the flower sign-in page. Their pages
 * are H5 (left alone here); these are the native calls those pages make.
 */
public class RedPacketTest extends StoreTestCase {

    /**
     * Each screen here hosts its page in R.id.webview; the Robolectric shadow gives the registered
     * JavaScript interfaces and the last loaded URL, which is how bridge calls and their callbacks
     * into the page are seen.
     */
    private static ShadowWebView web(android.app.Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    @Test
    public void theRedPacketPageGoesToTheBalanceWhoseWithdrawStaysWithinIt() throws Exception {
        Intent intent = new Intent(BaseApplication.getInstance(), RedPackageActivity.class);
        intent.putExtra("title", "看科普领红包");
        intent.putExtra("href", server.host() + "/h5/redpacket");
        RedPackageActivity red = Robolectric.buildActivity(RedPackageActivity.class, intent).setup().get();
        assertTrue(find(red, "看科普领红包") != null);
        // With no page script running, the only sign the screen is live is its own request to
        // share/redpacket, made as it opens.
        waitFor(() -> server.requests().contains("POST share/redpacket"));
        RedPackageActivity.JavaScriptInterface js = (RedPackageActivity.JavaScriptInterface) web(red).getJavascriptInterface("kk");
        js.GoToBalance();
        // Without a login GoToBalance opens LoginActivity; the same call after login opens
        // MyBalanceActivity instead.
        assertEquals(LoginActivity.class.getName(), nextActivity(red));
        login("tok-red", 79);
        js.GoToBalance();
        Intent next = next(red, MyBalanceActivity.class);

        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class, next).setup().get();
        // Kept so the refused withdrawal can be shown to load nothing new into the WebView.
        String page = web(balance).getLastLoadedUrl();
        MyBalanceActivity.JavaScriptInterface bridge =
                (MyBalanceActivity.JavaScriptInterface) web(balance).getJavascriptInterface("kk");
        // the balance is 8.8: 100 is refused and the page isn't told to refresh its amount
        bridge.RedPacketWithdraw("user@example.com", "张三", "100");
        waitFor(toasted("余额不足"));
        assertEquals(page, web(balance).getLastLoadedUrl());
        // The same record object is read again after each withdrawal, so the later balance checks
        // see the server's deductions without another fetch.
        JsonObject wallet = server.store().ownRecord("wallet", "token:tok-red");
        assertEquals(8.8, wallet.get("balance").getAsDouble(), 0.001);

        bridge.RedPacketWithdraw("user@example.com", "张三", "5");
        waitFor(toasted("提现成功"));
        // Worked number: 8.8 less 5 leaves 3.8, with exactly one withdraw record stored.
        assertEquals("javascript:SetAmount()", web(balance).getLastLoadedUrl());
        assertEquals(3.8, wallet.get("balance").getAsDouble(), 0.001);
        assertEquals(1, server.store().list("withdraw").size());

        tap(balance.findViewById(R.id.btn_confirm));
        next = next(balance, BalanceDetailActivity.class);
        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class, next).setup().get();
        assertTrue(find(detail, "余额明细") != null);

        // once the session is gone (a logout), a withdrawal opens the login and takes nothing
        expireSession("tok-red");
        // After expireSession the call opens the login, and the balance stays at 3.8, so nothing
        // was deducted.
        bridge.RedPacketWithdraw("user@example.com", "张三", "1");
        assertEquals(LoginActivity.class.getName(), awaitNext(balance).getComponent().getClassName());
        assertEquals(3.8, wallet.get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void theSignInPageGetsTheSignedUserAndOpensTheAppsOwnPages() throws Exception {
        login("tok-sign", 80);
        WebSignInfoActivity sign = Robolectric.buildActivity(WebSignInfoActivity.class).setup().get();
        WebSignInfoActivity.JavaScriptInterface js =
                (WebSignInfoActivity.JavaScriptInterface) web(sign).getJavascriptInterface("kk");
        // GiveClientTime takes a time in milliseconds and answers by loading a GetClientDetail
        // javascript URL carrying the token, the device id and a signature.
        js.GiveClientTime(1496800000000L);
        String device = DeviceManagerUtils.id;
        // The signature as the test rebuilds it: token, device id, the literal 201510 and the
        // time, joined and lowercased before hashing.
        String plain = ("tok-sign" + device + "201510" + 1496800000000L).toLowerCase();
        // %032x on a positive BigInteger pads the MD5 digest to 32 hex digits; a digest whose top
        // byte is below 0x10 would otherwise lose its leading zeros and not match.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))));
        assertEquals("javascript:GetClientDetail('tok-sign','" + device + "','" + md5 + "')", web(sign).getLastLoadedUrl());

        // 7 checks for an upgrade (none here), 3 opens the health record
        js.clickToApp("7");
        // The toast follows the update check's answer, so it is waited for rather than asserted at
        // once.
        waitFor(toasted("已是最新版本"));
        js.clickToApp("3");
        assertEquals(HealthInfoActivity.class.getName(), nextActivity(sign));
    }
}
