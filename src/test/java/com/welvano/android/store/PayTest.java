package com.welvano.android.store;

import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.google.gson.JsonObject;
import com.welvano.android.R;
import com.welvano.android.activity.BuyRecordActivity;
import com.welvano.android.activity.PayActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Paying for a series in PayActivity. Alipay's stand-in answers unpaid, WeChat isn't
 * installed here, and only a paid status from the server unlocks the content.
 */
public class PayTest extends StoreTestCase {

    /**
     * Records of a logged-in user are kept under "token:" plus the token, so this must match the
     * token passed to login() below.
     */
    private static final String OWNER = "token:tok-pay";

    /** As CartoonAllSubjectActivity.buy starts it. */
    private static PayActivity openPay() {
        Intent intent = new Intent(BaseApplication.getInstance(), PayActivity.class);
        intent.putExtra("id", 501L);
        intent.putExtra("price", 6f);
        intent.putExtra("title", "漫话高血压");
        intent.putExtra("priceunit", "季");
        // setup() creates, starts and resumes the activity, so its views exist before the first
        // tap.
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private List<JsonObject> orders() {
        return stored("paidorder", "owner", OWNER);
    }

    /**
     * The store is read again on each poll, so the count follows orders made while waiting.
     */
    private Callable<Boolean> ordered(final int count) {
        return () -> orders().size() == count;
    }

    /**
     * The method is looked up with getDeclaredMethod and made accessible, so it is called even if
     * it isn't public. The target is null because the method is static. Only resultStatus is
     * given.
     */
    private static void answerNextPayWith(String resultStatus) throws Exception {
        Method m = PayTask.class.getDeclaredMethod("answerNextPayWith", Map.class);
        m.setAccessible(true);
        m.invoke(null, Collections.singletonMap("resultStatus", resultStatus));
    }

    @Test
    public void unpaidAlipayAndWechatKeepTheSeriesLocked() throws Exception {
        login("tok-pay", 78);
        Events events = events();
        PayActivity pay = openPay();
        // The price 6f prints as "6.0" in the button text.
        assertTrue(find(pay, "确认支付￥6.0元") != null);
        tap(pay.findViewById(R.id.bt_pay));
        // Alipay is chosen when the page opens, so the first order must carry paytype alipay.
        waitFor(ordered(1));
        assertEquals("alipay", orders().get(0).get("paytype").getAsString());
        waitFor(toasted("支付失败"));

        // Choosing WeChat first makes the second tap order by wxpay.
        tap(pay.findViewById(R.id.rl_weixin));
        tap(pay.findViewById(R.id.bt_pay));
        waitFor(ordered(2));
        assertEquals("wxpay", orders().get(1).get("paytype").getAsString());
        // the app has the order's answer; no payment was made, so it doesn't ask for the status
        waitForAnswer("paid/order/create");

        assertFalse(server.requests().contains("POST paid/order/status"));
        assertFalse(events.anyPaySuccess());
        assertFalse(pay.isFinishing());

        // WeChat's callback only makes the app ask the server
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        callback.onResp(new PayResp());
        assertTrue(callback.isFinishing());
        // PayActivity asks for the status 2 s later; an unpaid answer closes it
        waitFor(pay::isFinishing);
        assertTrue(server.requests().contains("POST paid/order/status"));
        assertFalse(events.anyPaySuccess());
        for (JsonObject order : orders()) {
            // Status 0 is the unpaid state that the other test changes to 1 for a paid order.
            assertEquals(0, order.get("status").getAsInt());
        }
    }

    @Test
    public void onlyAPaidStatusFromTheServerUnlocksTheSeries() throws Exception {
        login("tok-pay", 78);
        Events events = events();
        // Alipay says 9000 but no payment notice reached the server: the order stays unpaid
        answerNextPayWith("9000");
        PayActivity first = openPay();
        tap(first.findViewById(R.id.bt_pay));
        waitFor(first::isFinishing);
        assertTrue(server.requests().contains("POST paid/order/status"));
        assertFalse(events.anyPaySuccess());

        // now the notice comes: the server has the order paid as soon as it is made (the app asks
        // 900 ms after Alipay's answer)
        answerNextPayWith("9000");
        PayActivity second = openPay();
        tap(second.findViewById(R.id.bt_pay));
        // The server handles each request while holding the store's lock. Locking it here keeps a
        // status query from reading the order while it is being changed.
        waitFor(() -> {
            synchronized (server.store()) {
                if (orders().size() < 2) {
                    return false;
                }
                // The second order is set paid as soon as it exists, well before the status query
                // that comes 900 ms later.
                orders().get(1).addProperty("status", 1);
                return true;
            }
        });
        waitFor(second::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.has("pay_success_refresh"));

        BuyRecordActivity records = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lv_view);
        waitFor(filled(list));
        // The row's amount comes from the price extra (6f) given in openPay.
        assertTrue(find(row(list, 0), "花费钻石：6") != null);
    }
}
