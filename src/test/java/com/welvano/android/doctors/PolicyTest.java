/*
 * Checks the health-policy list and the institution list against the local test backend, reading
 * row counts and follow records from its store. The first test adds nine policies and pages the
 * policy list. It opens an article and then the full institution list. A follow there needs a
 * login first, and after login it is saved for the token. The second test stops and restarts the
 * backend to check that a page that failed to load is requested again on the next scroll.
 */
package com.welvano.android.doctors;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.OrganizationComeActivity;
import com.welvano.android.activity.PolicyActivity;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.view.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Health-policy interpretations and the institutions that joined. */
public class PolicyTest extends AppTestCase {

    @Test
    public void policiesOpenAndInstitutionsFollowAfterLogin() throws Exception {
        // Nine extra policies let the list grow from 10 rows to 11 on the next scroll, so paging
        // can be observed.
        for (int i = 0; i < 9; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("title", "政策 " + i);
            p.addProperty("imageurl", "");
            server.store().add("policy", p);
        }
        final PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, new Intent()).setup().get();
        final LoadMoreListView pl = (LoadMoreListView) policy.findViewById(R.id.health_number_list_view);
        // waitFor polls until the adapter reaches the count, because the list fills from an
        // asynchronous request.
        waitFor(() -> rows(pl) == 10);
        // 下一页：政策接在后面，机构横条还是那两家
        scrollToEnd(pl);
        waitFor(() -> rows(pl) == 11);
        // The institution strip keeps its two entries after paging, so loading more policies does
        // not reload the strip.
        assertEquals(2, ((AdapterView<?>) policy.findViewById(R.id.gllery)).getAdapter().getCount());
        // 第 0 行是机构的表头
        clickRow(pl, 1);
        Intent article = next(policy, NewArticleDetailsActivity.class);
        assertEquals(1301L, article.getLongExtra("articleId", 0));

        tap(policy.findViewById(R.id.tv_more));
        Intent more = next(policy, OrganizationComeActivity.class);
        final OrganizationComeActivity orgs = Robolectric.buildActivity(OrganizationComeActivity.class, more).setup().get();
        final ListView ol = (ListView) orgs.findViewById(R.id.health_number_list_view);
        waitFor(() -> rows(ol) == 2);

        // 未登录关注：10001 打开登录页，行不变
        tap(ol.getAdapter().getView(0, null, ol).findViewById(R.id.iv_follow));
        assertEquals(LoginActivity.class.getName(), awaitNext(orgs).getComponent().getClassName());
        assertEquals(R.drawable.chat_attention_add_btn, imageRes((ImageView) ol.getAdapter().getView(0, null, ol).findViewById(R.id.iv_follow)));

        login("token-org", 11);
        // The follow button drops a second tap within 800 ms, so the earlier tap would otherwise
        // swallow this one.
        allowNextTap();
        tap(ol.getAdapter().getView(0, null, ol).findViewById(R.id.iv_follow));
        waitFor(() -> imageRes((ImageView) ol.getAdapter().getView(0, null, ol).findViewById(R.id.iv_follow)) == R.drawable.chat_attention_already_btn);
        // The follow is stored under the owner key built from the token passed to login.
        assertTrue(server.store().where("follow", "owner", "token:token-org").size() == 1);

        clickRow(ol, 0);
        Intent home = next(orgs, DoctorHomeActivity.class);
        assertEquals(201L, home.getLongExtra("id", 0));
    }

    @Test
    public void institutionPagesThatFailedLoadOnTheNextScroll() throws Exception {
        // The port is the text after the last colon of the host, e.g. a host ending ":8080" gives
        // 8080, so the restarted backend listens where the activity already sends requests.
        int port = Integer.parseInt(server.host().substring(server.host().lastIndexOf(':') + 1));
        // 没有网络时打开：加载层关掉，滑到底再请求第一页
        BackendServer.stop();
        final OrganizationComeActivity orgs = Robolectric.buildActivity(OrganizationComeActivity.class, new Intent()).setup().get();
        final LoadMoreListView ol = (LoadMoreListView) orgs.findViewById(R.id.health_number_list_view);
        waitFor(toasted("网络连接失败"));
        // The failed first load must also close the progress dialog, or it would stay over the
        // list.
        assertFalse(ProgressDialogUtils.isShow());
        startWithElevenHospitals(port);
        scrollToEnd(ol);
        waitFor(() -> rows(ol) == 10);

        // 下一页失败后，再滑到底还能加载
        BackendServer.stop();
        // Clears the earlier failure toast so the next wait can only pass on a new one.
        ShadowToast.reset();
        scrollToEnd(ol);
        waitFor(toasted("网络连接失败"));
        startWithElevenHospitals(port);
        scrollToEnd(ol);
        waitFor(() -> rows(ol) == 11);
    }

    /** The stand-in starts again on this port (from its seed) with 9 hospitals more than the seed's 2. */
    private static void startWithElevenHospitals(int port) {
        // A restart comes back from its seed, so the nine hospitals are added again after every
        // start.
        BackendServer.start(port);
        for (int i = 0; i < 9; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("type", 2);
            h.addProperty("name", "医院 " + i);
            BackendServer.get().store().add("mp", h);
        }
    }
}
