/*
 * Tests the disease H5 page and the knowledge list adapter. The first test loads a feature page,
 * waits for its title and share icon, then calls the kk bridge. GoToMP is ignored while the page
 * reports another host, and opens DoctorHomeActivity once the page's own URL has started and
 * finished. Follow opens the login screen while logged out; after login, it stores a follow and
 * answers the page with FollowSucceed. The second test checks that a recycled row view is reset to
 * collapsed.
 */
package com.welvano.android.doctors;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.DiseaseKonwledgeActivity;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.adapter.DiseaseKonwledgeAdapter;
import com.welvano.android.bean.DiseaseKnowledgeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The disease encyclopedia H5 page, its share info and its JavaScript bridge. */
public class DiseaseWebTest extends AppTestCase {


    @Test
    public void featurePageLoadsTheH5AndItsBridgeOpensDoctorsAndFollows() throws Exception {
        // 和 ColumnArticleListActivity 打开百科专题时一样：id 和 href
        String href = server.host() + "/h5/feature/501";
        // Only create() runs at first, so the URL loaded during creation can be checked before
        // start, resume and visible.
        ActivityController<DiseaseWebActivity> c = Robolectric.buildActivity(DiseaseWebActivity.class,
                new Intent().putExtra("id", 501L).putExtra("href", href)).create();
        final DiseaseWebActivity page = c.get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        ShadowWebView shadowWeb = shadowOf(web);
        String loaded = shadowWeb.getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(href + "?") && loaded.contains("sign="));
        c.start().resume().visible();
        final TextView title = (TextView) page.findViewById(R.id.tv_title);
        // The title fills in asynchronously, so it is awaited before the share icon's visibility
        // is checked.
        waitFor(() -> "高血压".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_right).getVisibility());

        Object bridge = shadowWeb.getJavascriptInterface("kk");
        // 别的主机的页面调不动桥
        shadowWeb.getWebViewClient().onPageStarted(web, "http://other.invalid/page", null);
        // After a page start on another host, the bridge must not act, so GoToMP starts nothing.
        callBridge(bridge, "GoToMP", 101L);
        assertNull(nextActivity(page));
        // 本页：打开医生主页
        shadowWeb.getWebViewClient().onPageStarted(web, loaded, null);
        shadowWeb.getWebViewClient().onPageFinished(web, loaded);
        callBridge(bridge, "GoToMP", 101L);
        Intent doctor = next(page, DoctorHomeActivity.class);
        assertEquals(101L, doctor.getLongExtra("id", 0));

        // 关注：未登录打开登录页；登录后关注成功回调页面
        callBridge(bridge, "Follow", 1, 101L);
        assertEquals(LoginActivity.class.getName(), awaitNext(page).getComponent().getClassName());
        // Logs in with token-web, so the stored follow carries the owner token:token-web.
        login("token-web", 10);
        callBridge(bridge, "Follow", 1, 101L);
        // The page is answered with the same two arguments Follow received, 1 and 101.
        waitFor(() -> "javascript:FollowSucceed(1,101)".equals(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()));
        assertEquals(1, server.store().where("follow", "owner", "token:token-web").size());
    }

    @Test
    public void aKnowledgeRowRecycledForAnotherCategoryShowsThatCategoryCollapsed() throws Exception {
        DiseaseKonwledgeActivity page = Robolectric.buildActivity(DiseaseKonwledgeActivity.class).setup().get();
        waitForAnswer("feature/knowledge/list");
        ListView lv = (ListView) page.findViewById(R.id.ll_view);
        DiseaseKonwledgeAdapter adapter = (DiseaseKonwledgeAdapter) lv.getAdapter();
        // Replaces the loaded data with two categories of one item each, so the contents of
        // positions 0 and 1 are known.
        adapter.setData(new Gson().fromJson("{\"data\":[{\"title\":\"病因\",\"list\":[{\"id\":1,\"title\":\"高血压的病因\"}]},"
                + "{\"title\":\"症状\",\"list\":[{\"id\":2,\"title\":\"高血压的症状\"}]}]}", DiseaseKnowledgeBean.class).data);
        adapter.notifyDataSetChanged();
        // 点开“病因”，再滚动时这一行的视图拿去显示没点开过的“症状”
        clickRow(lv, 0);
        View row = row(lv, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lv_expanview).getVisibility());
        // Passing the expanded row 0 view to getView for position 1 mimics recycling; the view
        // must come back collapsed for 症状.
        adapter.getView(1, row, lv);
        assertEquals(View.GONE, row.findViewById(R.id.lv_expanview).getVisibility());
    }
}
