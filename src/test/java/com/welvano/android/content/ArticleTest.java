/*
 * Exercises the article screens against the test server: the science list and an article's H5
 * page, a tag switch during paging, plain web pages, comments sent to or from the page, and
 * outside links. Most checks read the last URL handed to the WebView through loaded(). The app
 * both opens pages and calls page scripts that way, using javascript: URLs. Calls from the page
 * are simulated on the object the activity registers under the name kk, invoked by reflection.
 */
package com.welvano.android.content;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.ArticleDetailActivity;
import com.welvano.android.activity.CommentListActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.PopularScienceArticleActivity;
import com.welvano.android.activity.WebViewActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.view.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.StringReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popular-science article list, an article's H5 page and the plain web pages. */
public class ArticleTest extends AppTestCase {

    /**
     * Returns the last page URL or javascript: string given to the WebView with id webview; a
     * later script call replaces an earlier page load.
     */
    private static String loaded(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private NewArticleDetailsActivity openArticle(Intent intent) throws Exception {
        final NewArticleDetailsActivity article = Robolectric.buildActivity(NewArticleDetailsActivity.class, intent).setup().get();
        // The wait ends as soon as any /h5/ URL has been loaded; setup alone is not relied on to
        // have loaded it.
        waitFor(() -> loaded(article).contains("/h5/"));
        return article;
    }

    @Test
    public void aScienceArticleOpensItsPageFromTheStandIn() throws Exception {
        login(1001);
        final PopularScienceArticleActivity science = Robolectric.buildActivity(PopularScienceArticleActivity.class).setup().get();
        waitFor(() -> ((TextView) science.findViewById(R.id.tv_other)).getText().toString().equals("其他"));
        assertEquals("专科", ((TextView) science.findViewById(R.id.tv_special)).getText().toString());
        Fragment first = null;
        for (Fragment f : science.getFragmentManager().getFragments()) {
            // Picks the tab fragment whose isfirst argument is true; if several were flagged, the
            // last one found wins.
            if (f.getArguments().getBoolean("isfirst")) {
                first = f;
            }
        }
        final ListView lv = (ListView) first.getView().findViewById(R.id.lv_view);
        // 头部 + 精选的两篇 + 底部
        waitFor(() -> lv.getAdapter().getCount() == 1 + 2 + 1);
        // Row index 1 is the first featured article, just after the header row.
        View row = row(lv, 1);
        assertEquals("春季过敏高发，这些防护要点要记牢", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("李明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        tap(row.findViewById(R.id.rl_root_view));
        Intent opened = next(science, NewArticleDetailsActivity.class);
        assertEquals(1L, opened.getLongExtra("articleId", 0));

        // 详情：H5 页是本服务的 href 加公共参数、登录 token 和字号
        NewArticleDetailsActivity article = openArticle(opened);
        String page = loaded(article);
        assertTrue(page, page.startsWith(server.host() + "/h5/article/1?"));
        // The detail URL carries the login token and a default font size of small, and ends with
        // from=app.
        assertTrue(page, page.contains("accesstoken=token-1001") && page.contains("defaultSize=small") && page.endsWith("&from=app"));

        // 页面里选了大字号后，下一篇文章用这个字号打开
        Object bridge = shadowOf((WebView) article.findViewById(R.id.webview)).getJavascriptInterface("kk");
        // Calls webcallnative the way the page would, with common, setfontsize, large. The app
        // answers the page with a javascript:nativecallweb( call, which is awaited before the next
        // article is opened.
        bridge.getClass().getMethod("webcallnative", String.class, String.class, String.class)
                .invoke(bridge, "common", "setfontsize", "large");
        waitFor(() -> loaded(article).startsWith("javascript:nativecallweb("));
        page = loaded(openArticle(new Intent(BaseApplication.getInstance(), NewArticleDetailsActivity.class)
                .putExtra("articleId", 2L).putExtra("href", server.host() + "/h5/article/2")));
        // The second article is opened in a new activity and must still get defaultSize=large, so
        // the chosen size outlives the first article's screen.
        assertTrue(page, page.startsWith(server.host() + "/h5/article/2?") && page.contains("defaultSize=large"));
    }

    @Test
    public void aTagPickedWhileTheNextPageLoadsShowsOnlyItsOwnArticles() throws Exception {
        // Ten extra articles make the specialty list fill a first page of 10 rows, so scrolling to
        // the end asks for another page.
        for (long id = 101; id <= 110; id++) {
            addNewest("article", 1, id, "呼吸科文章" + id);
        }
        final PopularScienceArticleActivity science = Robolectric.buildActivity(PopularScienceArticleActivity.class).setup().get();
        waitFor(() -> ((TextView) science.findViewById(R.id.tv_other)).getText().toString().equals("其他"));
        Fragment special = null;
        for (Fragment f : science.getFragmentManager().getFragments()) {
            // Selects the tab fragment whose id argument is 20.
            if (f.getArguments().getLong("id") == 20) {
                special = f;
            }
        }
        final View page = special.getView();
        final LoadMoreListView lv = (LoadMoreListView) page.findViewById(R.id.lv_view);
        waitFor(() -> rows(lv) == 10);
        tap(page.findViewById(R.id.iv_expand));
        // 第二页还在路上时选了另一个科室
        scrollToEnd(lv);
        // The tag tap happens while the second-page request started by the scroll is still
        // pending, so that late page must not be appended to the new tag's list.
        tap(find(page.findViewById(R.id.my_gridview), "心内科"));
        // Waiting for zero requests in flight ensures the late page answer has also arrived before
        // rows are counted.
        waitFor(() -> find(lv, "高血压患者的饮食与运动") != null && requestsInFlight() == 0);
        // Only the single 心内科 article may be listed.
        assertEquals(1, rows(lv));
        // 两次请求的加载层都已撤下，列表不再被挡住
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.rl_layout)).getChildCount());
    }

    @Test
    public void aWebPageLoadsItsHrefWithTheCommonParameters() throws Exception {
        String href = server.host() + "/h5/event/1";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(BaseApplication.getInstance(),
                WebViewActivity.class).putExtra("id", 1).putExtra("href", href).putExtra("title", "健康活动")).setup().get();
        assertEquals("健康活动", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String page = loaded(web);
        // The plain page gets the common parameters, including sign= and a trailing from=app, but
        // no accesstoken, since this test never logs in.
        assertTrue(page, page.startsWith(href + "?") && page.contains("sign=") && page.endsWith("&from=app"));
        assertTrue(page, !page.contains("accesstoken"));
    }

    private ArticleDetailActivity openArticleDetail(long id) throws Exception {
        final ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(BaseApplication.getInstance(), ArticleDetailActivity.class)
                        .putExtra("articleId", id).putExtra("href", server.host() + "/h5/article/" + id)).setup().get();
        // Waits for the article/details answer so the detail data is in place before the test
        // acts.
        waitForAnswer("article/details");
        return article;
    }

    @Test
    public void aPostedCommentReachesThePageAsItsOwnText() throws Exception {
        login(1001);
        ArticleDetailActivity article = openArticleDetail(1);
        tap(article.findViewById(R.id.rl_comment));
        // The comment includes double quotes and a space, so bad escaping in the generated
        // javascript: call would break the parse below.
        String said = "他说\"早睡早起\" 很有用";
        type(article, R.id.et_content, said);
        allowNextTap();
        tap(article.findViewById(R.id.tv_send));
        waitFor(() -> loaded(article).startsWith("javascript:AppendComent("));
        // 页面收到的参数：id、userid、用户名、头像、评论、时间，都是完整的值
        String script = loaded(article);
        // Drops the AppendComent( prefix and the closing parenthesis, then wraps the rest in
        // brackets and parses it as strict JSON. For example, AppendComent(5,1001,"a",...) becomes
        // [5,1001,"a",...]. Strict mode rejects unquoted or badly escaped strings.
        JsonReader reader = new JsonReader(new StringReader("[" + script.substring("javascript:AppendComent(".length(), script.length() - 1) + "]"));
        reader.setLenient(false);
        JsonArray args = new Gson().getAdapter(JsonElement.class).read(reader).getAsJsonArray();
        JsonObject stored = stored("articlecomment", "targetid", "1").get(0);
        // Of the six arguments (id, userid, username, avatar, text, time), the id, username and
        // text are checked against the stored comment.
        assertEquals(6, args.size());
        assertEquals(stored.get("id").getAsLong(), args.get(0).getAsLong());
        assertEquals(stored.get("username").getAsString(), args.get(2).getAsString());
        assertEquals(said, args.get(4).getAsString());
    }

    @Test
    public void aThirdPartyLinkInAnArticleOpensOutsideItsPage() throws Exception {
        ArticleDetailActivity article = openArticleDetail(1);
        WebView webView = (WebView) article.findViewById(R.id.webview);
        String own = loaded(article);
        String other = "https://www.example.org/news/1";
        // A foreign URL offered to the WebViewClient must leave the loaded page unchanged and
        // start an ACTION_VIEW intent for that URL instead.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, other);
        assertEquals(own, loaded(article));
        Intent opened = next(article);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(other, opened.getDataString());
        // 文章自己的页面还在本页打开
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.host() + "/h5/article/2");
        assertEquals(server.host() + "/h5/article/2", loaded(article));
    }

    @Test
    public void thePageAsksToDeleteACommentAndTheAppAsksFirst() throws Exception {
        login(1001);
        ArticleDetailActivity article = openArticleDetail(1);
        final Object bridge = shadowOf((WebView) article.findViewById(R.id.webview)).getJavascriptInterface("kk");
        // 页面经 WebView 自己的线程调用接口，不在主线程
        final Throwable[] failed = new Throwable[1];
        Thread page = new Thread(() -> {
            try {
                callBridge(bridge, "DeleteComment", 1L);
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        page.start();
        page.join();
        assertNull(String.valueOf(failed[0]), failed[0]);
        // The bridge call made off the main thread must still lead to the confirmation dialog
        // being shown.
        waitFor(dialogShows("\n确定删除此条评论？\n"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCommentScreenListsAndAddsTheChosenArticlesComments() throws Exception {
        login(1001);
        JsonObject c = new JsonObject();
        c.addProperty("targetid", 2);
        c.addProperty("text", "饮食这部分很实用");
        c.addProperty("username", "小雨");
        c.addProperty("diggcount", "0");
        // Adding under the store's lock keeps this insert from interleaving with server threads
        // that use the same store.
        synchronized (server.store()) {
            server.store().add("articlecomment", c);
        }
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(BaseApplication.getInstance(), CommentListActivity.class).putExtra("id", 2L)).setup().get();
        final ListView lv = (ListView) comments.findViewById(R.id.comment_list);
        waitForAnswer("article/comment/list");
        assertEquals(1, rows(lv));
        assertEquals("饮食这部分很实用", text(row(lv, 0), R.id.comment_content));
        type(comments, R.id.et_content, "已收藏");
        allowNextTap();
        tap(comments.findViewById(R.id.tv_send));
        // Waits for two stored comments on target 2 and no requests in flight, so the list refresh
        // after sending has finished before rows are counted.
        waitFor(() -> stored("articlecomment", "targetid", "2").size() == 2 && requestsInFlight() == 0);
        assertEquals(2, rows(lv));
    }
}
