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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: paying for a series in PayActivity. Alipay's stand-in answers unpaid, WeChat isn't
 * installed here, and only a paid status from the server unlocks the content.
 */
public class PayTest extends StoreTestCase {

    private static final String OWNER = "token:tok-pay";

    /** As CartoonAllSubjectActivity.buy starts it. */
    private static PayActivity openPay() {
        Intent intent = new Intent(BaseApplication.getInstance(), PayActivity.class);
        intent.putExtra("id", 501L);
        intent.putExtra("price", 6f);
        intent.putExtra("title", "漫话高血压");
        intent.putExtra("priceunit", "元/季");
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private List<JsonObject> orders() {
        return server.store().where("paidorder", "owner", OWNER);
    }

    private Callable<Boolean> ordered(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders().size() == count;
            }
        };
    }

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
        assertTrue(find(pay.getWindow().getDecorView(), "确认支付￥6.0元") != null);
        pay.findViewById(R.id.bt_pay).performClick();
        await(ordered(1));
        assertEquals("alipay", orders().get(0).get("paytype").getAsString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        pay.findViewById(R.id.rl_weixin).performClick();
        pay.findViewById(R.id.bt_pay).performClick();
        await(ordered(2));
        assertEquals("wxpay", orders().get(1).get("paytype").getAsString());
        pump(500);

        assertFalse(server.requests().contains("POST paid/order/status"));
        assertFalse(events.anyPaySuccess());
        assertFalse(pay.isFinishing());
        for (JsonObject order : orders()) {
            assertEquals(0, order.get("status").getAsInt());
        }
    }

    @Test
    public void onlyAPaidStatusFromTheServerUnlocksTheSeries() throws Exception {
        login("tok-pay", 78);
        Events events = events();
        // Alipay says 9000 but no payment notice reached the server: the order stays unpaid
        answerNextPayWith("9000");
        PayActivity pay = openPay();
        pay.findViewById(R.id.bt_pay).performClick();
        final PayActivity first = pay;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.isFinishing();
            }
        });
        assertTrue(server.requests().contains("POST paid/order/status"));
        assertFalse(events.anyPaySuccess());

        // now the notice comes: the server has the order paid when the app asks
        answerNextPayWith("9000");
        pay = openPay();
        pay.findViewById(R.id.bt_pay).performClick();
        await(ordered(2));
        synchronized (server.store()) {
            orders().get(1).addProperty("status", 1);
        }
        final PayActivity second = pay;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.isFinishing();
            }
        });
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.has("pay_success_refresh"));

        BuyRecordActivity records = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lv_view);
        await(filled(list));
        assertTrue(find(row(list, 0), "花费钻石：6") != null);
    }

    @Test
    public void wechatCallbackOnlyMakesTheAppAskTheServer() throws Exception {
        login("tok-pay", 78);
        Events events = events();
        PayActivity pay = openPay();
        pay.findViewById(R.id.rl_weixin).performClick();
        pay.findViewById(R.id.bt_pay).performClick();
        await(ordered(1));

        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        callback.onResp(new PayResp());
        assertTrue(callback.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests().contains("POST paid/order/status");
            }
        });
        pump(300);
        assertFalse(events.anyPaySuccess());
        assertEquals(0, orders().get(0).get("status").getAsInt());
    }
}
