/*
 * Drives the topic screens under Robolectric against the test server's data. Each step loads a
 * list, clicks a row, checks the Intent that the screen starts, and then builds the next screen
 * from that Intent, so every step depends on the extras of the one before. Adapter counts include
 * one footer row, and the topic page also has a header, which is why expected counts are written
 * as sums. The disease test follows a topic into its web page and the banner into an event page.
 * The empty-list test deletes rows from the server's store before the screen is built.
 */
package com.welvano.android.content;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.ArticleSubjectActivity;
import com.welvano.android.activity.ArticleSubjectTopicActivity;
import com.welvano.android.activity.DiseaseSubjectActivity;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.SubjectActivity;
import com.welvano.android.activity.WebEventActivity;
import com.welvano.android.bean.ShareInfoBean;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article topics with their articles, all topics, disease topics and their banner page. */
public class SubjectTest extends AppTestCase {

    /**
     * Returns the shown title of a list row, used to compare row order after loads and refreshes.
     */
    private static String title(ListView lv, int position) {
        return ((TextView) row(lv, position).findViewById(R.id.zhuanti_third_title)).getText().toString();
    }

    @Test
    public void anArticleTopicOpensItsArticlesAndVideos() throws Exception {
        final ArticleSubjectTopicActivity topics = Robolectric.buildActivity(ArticleSubjectTopicActivity.class).setup().get();
        final ListView lv = (ListView) topics.findViewById(R.id.lv_view);
        // Two topics plus the footer. The count reaches this only once the answer has been bound.
        waitFor(() -> lv.getAdapter().getCount() == 2 + 1);
        assertEquals("春季健康指南", title(lv, 0));
        clickRow(lv, 0);
        Intent opened = next(topics, ArticleSubjectActivity.class);
        // The topic id travels as the long extra "id". A default of 0 keeps a missing extra from
        // passing.
        assertEquals(1101L, opened.getLongExtra("id", 0));

        final ArticleSubjectActivity topic = Robolectric.buildActivity(ArticleSubjectActivity.class, opened).setup().get();
        // Waiting for the description title ensures the topic details have loaded before the item
        // count is read.
        waitFor(() -> ((TextView) topic.findViewById(R.id.tv_discription_tittle)).getText().toString().equals("春季健康指南"));
        assertEquals(View.GONE, topic.findViewById(R.id.btn_confirm).getVisibility());
        ListView items = (ListView) topic.findViewById(R.id.lv_topic_view);
        // 头部 + 三项 + 底部
        assertEquals(1 + 3 + 1, items.getAdapter().getCount());
        // Row 1 is the first item after the header and opens article details; row 2 opens video
        // details.
        clickRow(items, 1);
        Intent article = next(topic, NewArticleDetailsActivity.class);
        assertEquals(1L, article.getLongExtra("articleId", 0));
        // The article's href must be rooted at the server host the app was pointed to.
        assertEquals(server.host() + "/h5/article/1", article.getStringExtra("href"));
        clickRow(items, 2);
        Intent video = next(topic, NewVideoDetailsActivity.class);
        assertEquals(1001L, video.getLongExtra("id", 0));

        // 全部主题：同样打开专题
        final SubjectActivity all = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        final ListView allList = (ListView) all.findViewById(R.id.lv_view);
        waitFor(() -> allList.getAdapter().getCount() == 2 + 1);
        assertEquals("慢病管理", title(allList, 1));
        clickRow(allList, 1);
        // Position 1 of the all-topics list is the second topic, id 1102, so both topic screens
        // open the same ArticleSubjectActivity with an id.
        assertEquals(1102L, shadowOf(all).getNextStartedActivity().getLongExtra("id", 0));

        // 下拉刷新：之后新加的专题排到列表最前
        addNewest("topic", 1101, 1103, "夏季防暑指南");
        ((PtrFrameLayout) topics.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame)).autoRefresh();
        // Three topics plus the footer after autoRefresh. Row 0 must hold the newly added topic
        // and row 1 the former first one.
        waitFor(() -> lv.getAdapter().getCount() == 3 + 1);
        assertEquals("夏季防暑指南", title(lv, 0));
        assertEquals("春季健康指南", title(lv, 1));
    }

    @Test
    public void aDiseaseTopicAndTheBannerPage() throws Exception {
        final DiseaseSubjectActivity disease = Robolectric.buildActivity(DiseaseSubjectActivity.class).setup().get();
        final ListView lv = (ListView) disease.findViewById(R.id.lv_view);
        // One header, two disease topics and the footer, so title(lv, 1) is the first topic.
        waitFor(() -> lv.getAdapter().getCount() == 1 + 2 + 1);
        assertEquals("高血压专题", title(lv, 1));
        clickRow(lv, 1);
        Intent opened = next(disease, DiseaseWebActivity.class);
        assertEquals(501L, opened.getLongExtra("id", 0));
        assertEquals(server.host() + "/h5/feature/501", opened.getStringExtra("href"));
        // 疾病专题就是百科的专题：页面取到它的标题
        final DiseaseWebActivity web = Robolectric.buildActivity(DiseaseWebActivity.class, opened).setup().get();
        // contentEquals compares against the CharSequence from getText directly. The wait ends
        // once the page has fetched its title.
        waitFor(() -> "高血压".contentEquals(((TextView) web.findViewById(R.id.tv_title)).getText()));

        // Tapping the banner image starts WebEventActivity, with the share data as a Serializable
        // extra.
        tap(disease.findViewById(R.id.iv_img));
        Intent banner = next(disease, WebEventActivity.class);
        assertEquals("健康志愿者招募", ((ShareInfoBean) banner.getSerializableExtra("shareinfo")).title);
        // 页面在 onCreate 里加载（onResume 之后再调页面的 bgmplay()）
        WebEventActivity event = Robolectric.buildActivity(WebEventActivity.class, banner).create().get();
        // The last URL loaded into the WebView must be on the event path and carry a sign query
        // parameter.
        String page = shadowOf((WebView) event.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.host() + "/h5/event/recruit?") && page.contains("sign="));
    }

    @Test
    public void anEmptyTopicListShowsTheEmptyState() throws Exception {
        // Removes every topic of topictype 99 from the store before the screen exists, so its
        // first load returns nothing.
        for (JsonObject t : server.store().where("topic", "topictype", "99")) {
            server.store().remove("topic", t);
        }
        final ArticleSubjectTopicActivity topics = Robolectric.buildActivity(ArticleSubjectTopicActivity.class).setup().get();
        // The empty-state text shows and the content layout hides. The adapter still counts its
        // footer, hence 0 + 1.
        waitFor(() -> topics.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, topics.findViewById(R.id.ll_layout).getVisibility());
        assertEquals(0 + 1, ((ListView) topics.findViewById(R.id.lv_view)).getAdapter().getCount());
    }
}
