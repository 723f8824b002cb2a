/*
 * Checks the paid series against the test server's store: the paid list, buying through the column
 * page's JavaScript bridge with flowers, the buy and exchange buttons of the all-subjects list,
 * and the purchase history. Orders are read back from the server's paidorder records owned by
 * OWNER, and the flower balance from that owner's wallet record, so each step is checked on screen
 * and on the server. Logging in with tok-store ties the app's session to that owner.
 */
package com.welvano.android.store;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvano.android.R;
import com.welvano.android.activity.BuyRecordActivity;
import com.welvano.android.activity.CartoonAllSubjectActivity;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.activity.ExchangeRuleActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.MainActivity;
import com.welvano.android.activity.PayActivity;
import com.welvano.android.activity.PayListActivity;
import com.welvano.android.activity.WebSignInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paid series (付费精选, all subjects, the column page) and the purchase history. */
public class PaidStoreTest extends StoreTestCase {

    /**
     * Owner key of the logged-in user's server records: the token tok-store with a token: prefix,
     * by which the wallet and the orders are looked up.
     */
    private static final String OWNER = "token:tok-store";

    private List<JsonObject> orders() {
        // The server's paidorder records of this user; their count is how many purchases went
        // through.
        return stored("paidorder", "owner", OWNER);
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void thePaidListOpensTheColumnPageWhoseExchangeBuysTheSeriesWithFlowers() throws Exception {
        login("tok-store", 77);
        Events events = events();
        // the home page's paid series, not bought yet
        final View home = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        waitFor(shows(home, "￥ 6/季"));
        assertTrue(find(home, "已购买") == null);
        PayListActivity payList = Robolectric.buildActivity(PayListActivity.class).setup().get();
        final ListView list = (ListView) payList.findViewById(R.id.lv_view);
        waitFor(filled(list));
        // Row 0 is series 501, priced 6 per season and not yet bought.
        assertTrue(find(row(list, 0), "漫话高血压") != null);
        assertTrue(find(row(list, 0), "￥ 6/季") != null);
        clickRow(list, 0);
        Intent next = next(payList, ColumnWebActivity.class);
        assertEquals(501L, next.getLongExtra("id", 0));

        // the H5 page calls the native Exchange: the series is bought with 30 of the 50 flowers
        ColumnWebActivity column = Robolectric.buildActivity(ColumnWebActivity.class, next).setup().get();
        WebView web = (WebView) column.findViewById(R.id.webview);
        ColumnWebActivity.JavaScriptInterface js =
                (ColumnWebActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("kk");
        // The exchange costs 30 flowers: the wallet goes from 50 to 20, one order is stored and
        // pay_success_refresh is posted.
        js.Exchange(0);
        waitFor(dialogShows("兑换成功"));
        assertTrue(events.has("pay_success_refresh"));
        assertEquals(1, orders().size());
        assertEquals(20, server.store().ownRecord("wallet", OWNER).get("score").getAsInt());
        // the paid list and the home page reload on that event and show the series as bought
        waitFor(() -> list.getAdapter().getCount() > 0 && find(row(list, 0), "已购买") != null);
        waitFor(shows(home, "已购买"));

        // Exchanging the same series again fails with 已经购买过了 and stores no second order.
        js.Exchange(0);
        waitFor(dialogShows("兑换失败"));
        assertEquals("已经购买过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders().size());

        // a token without a session (logged out elsewhere) exchanges nothing: the login opens
        expireSession("tok-store");
        // With the session expired, Exchange starts the login and still stores no order.
        js.Exchange(0);
        assertEquals(LoginActivity.class.getName(), awaitNext(column).getComponent().getClassName());
        assertEquals(1, orders().size());
    }

    @Test
    public void allSubjectsBuyNeedsALoginAndAnExchangeWithTooFewFlowersLeadsToEarningThem() throws Exception {
        // Logged out at first, so the buy button of the paid series opens LoginActivity.
        CartoonAllSubjectActivity a = Robolectric.buildActivity(CartoonAllSubjectActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_subject_list);
        waitFor(filled(list));
        View row = row(list, 0);
        // paid series on the left with its name and price, the free one on the right without
        assertEquals("漫话高血压", text(row, R.id.tv_first_title));
        assertTrue(find(row, "￥6/季") != null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_first_price_column).getVisibility());
        // The free series on the right hides its price with INVISIBLE rather than GONE, so the
        // column keeps its space.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.rl_second_price_column).getVisibility());
        tap(row.findViewById(R.id.rl_first_buy));
        assertEquals(LoginActivity.class.getName(), nextActivity(a));

        login("tok-store", 77);
        tap(row.findViewById(R.id.rl_first_buy));
        Intent pay = next(a, PayActivity.class);
        assertEquals(501L, pay.getLongExtra("id", 0));
        // Buying passes series 501, price 6 and unit 季 on to PayActivity.
        assertEquals(6f, pay.getFloatExtra("price", 0), 0);
        assertEquals("季", pay.getStringExtra("priceunit"));

        // Setting 10 flowers, below the 30 needed, makes the exchange fail with 鲜花不足 and no order;
        // the failure dialog then offers to earn flowers.
        server.store().ownRecord("wallet", OWNER).addProperty("score", 10);
        tap(row.findViewById(R.id.rl_first_exchange));
        waitFor(dialogShows("兑换失败"));
        assertEquals("鲜花不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().size());
        click(dialog(), "去赚取鲜花");
        assertEquals(WebSignInfoActivity.class.getName(), nextActivity(a));
    }

    @Test
    public void purchaseHistoryNeedsALoginAndListsWhatWasBought() throws Exception {
        BuyRecordActivity a = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
        final BuyRecordActivity first = a;
        // Without a login the history starts LoginActivity, possibly after a server answer, hence
        // the waitFor.
        waitFor(() -> LoginActivity.class.getName().equals(nextActivity(first)));

        login("tok-store", 77);
        a = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
        final View empty = a.findViewById(R.id.tv_empty_view);
        // Logged in with no orders, the empty view shows.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        JsonObject order = new JsonObject();
        order.addProperty("owner", OWNER);
        order.addProperty("orderid", "P1");
        order.addProperty("seriesid", 501);
        order.addProperty("paytype", "exchange");
        order.addProperty("status", 1);
        order.addProperty("createtime", "2017-06-10 09:00");
        server.store().add("paidorder", order);
        // The order added straight to the store is listed by a fresh history screen with the
        // series name and its 30-point price, and its row opens column 501.
        a = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_view);
        waitFor(filled(list));
        assertTrue(find(row(list, 0), "漫话高血压") != null);
        assertTrue(find(row(list, 0), "兑换积分：30") != null);
        clickRow(list, 0);
        Intent next = next(a, ColumnWebActivity.class);
        assertEquals(501L, next.getLongExtra("id", 0));

        ExchangeRuleActivity rules = Robolectric.buildActivity(ExchangeRuleActivity.class).setup().get();
        assertTrue(find(rules, "兑换规则") != null);
    }
}
