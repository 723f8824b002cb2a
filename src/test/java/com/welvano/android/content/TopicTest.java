/*
 * Runs the discussion-topic screens under Robolectric against the test server's store: the topic
 * list, a topic page with its comments, commenting, liking and favouriting. Each test seeds or
 * changes the store, builds a screen, waits for the server's answer to be bound, and then checks
 * both the views and what the store now holds. A topic page's comment list counts a header and a
 * footer, so comment counts subtract 2 and the first comment is row 1. Logins are set up through
 * the base class, and one test expires a token on the server side to check how writes react to an
 * invalid session.
 */
package com.welvano.android.content;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.TopicActivity;
import com.welvano.android.activity.TopicListActivity;
import com.welvano.android.base.BaseApplication;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic list, a topic with its comments, commenting and favouriting it. */
public class TopicTest extends AppTestCase {

    /**
     * Builds a topic page from the given Intent and waits until the comment count text is
     * non-empty, which marks the topic as loaded. The same Intent can open a fresh page later, to
     * see what the server kept.
     */
    private TopicActivity openTopic(Intent intent) throws Exception {
        final TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) topic.findViewById(R.id.tv_comment_num)).getText().length() > 0);
        return topic;
    }

    /**
     * The topic page's comment list. Its adapter adds a header and a footer around the comments.
     */
    private static ListView comments(Activity topic) {
        return (ListView) topic.findViewById(R.id.lv_topic);
    }

    @Test
    public void aTopicFromTheListTakesACommentAndTogglesItsFavourite() throws Exception {
        // Logged in as user 1001, whose token later appears as the owner of the stored favourite.
        login(1001);
        final TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv_view);
        // Three topics plus the footer.
        waitFor(() -> lv.getAdapter().getCount() == 3 + 1);
        View first = row(lv, 0);
        assertEquals("你有哪些护眼的好习惯？", ((TextView) first.findViewById(R.id.tv_huati_title)).getText().toString());
        // performItemClick fires the list's click listener for row 0 without a real touch.
        lv.performItemClick(first, 0, 0);
        Intent opened = next(list, TopicActivity.class);

        final TopicActivity topic = openTopic(opened);
        assertEquals("你有哪些护眼的好习惯？", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, topic.findViewById(R.id.tv_topic_history).getVisibility());
        assertEquals("2", ((TextView) topic.findViewById(R.id.tv_comment_num)).getText().toString());
        // Two comments once header and footer are subtracted, matching the count text above.
        assertEquals(2, comments(topic).getAdapter().getCount() - 2);

        // 评论：弹出输入框，发布后新评论排在最前，评论数加一
        tap(topic.findViewById(R.id.rl_comment));
        // The comment box is a PopupWindow outside the activity's view tree, so it is reached
        // through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("每天做眼保健操，效果不错。");
        tap(popup.getContentView().findViewById(R.id.btn_publish));
        waitFor(() -> "3".equals(((TextView) topic.findViewById(R.id.tv_comment_num)).getText().toString()));
        // Row 1 is the first comment after the header, where a newly published comment must
        // appear.
        View newest = row(comments(topic), 1);
        assertEquals("每天做眼保健操，效果不错。", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());

        // 下一次打开话题时，评论列表里有这条评论，是自己的（可删除）
        TopicActivity again = openTopic(opened);
        // A fresh page loads its comments from the server again. Finding the comment here shows it
        // was stored with the logged-in user's name, plus a delete control because it is the
        // user's own.
        View mine = row(comments(again), 1);
        assertEquals("每天做眼保健操，效果不错。", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("健康小达人", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_del).getVisibility());

        // 收藏，再点一次取消
        final View collect = again.findViewById(R.id.iv_collect);
        tap(again.findViewById(R.id.rl_collect));
        // The collect icon's selected state is the favourite state. The wait lasts until the
        // server has answered.
        waitFor(collect::isSelected);
        assertEquals(1, marks("favorite", "discussion").size());
        // The stored favourite's owner is the login token with a "token:" prefix.
        assertEquals("token:token-1001", marks("favorite", "discussion").get(0).get("owner").getAsString());
        tap(again.findViewById(R.id.rl_collect));
        waitFor(() -> !collect.isSelected());
        // The second tap deletes the mark, leaving no favourite of kind discussion.
        assertTrue(marks("favorite", "discussion").isEmpty());

        // 下拉刷新：之后新发的话题排到列表最前
        addNewest("discussion", 901, 904, "春天怎样预防花粉过敏？");
        ((PtrFrameLayout) list.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame)).autoRefresh();
        // Four topics plus the footer after the refresh, with the newly added topic at row 0.
        waitFor(() -> lv.getAdapter().getCount() == 4 + 1);
        assertEquals("春天怎样预防花粉过敏？", ((TextView) row(lv, 0).findViewById(R.id.tv_huati_title)).getText().toString());
        assertEquals("你有哪些护眼的好习惯？", ((TextView) row(lv, 1).findViewById(R.id.tv_huati_title)).getText().toString());
    }

    @Test
    public void writesWithoutAValidLoginOpenTheLogin() throws Exception {
        // No login is set up here, so tapping comment leads straight to LoginActivity.
        Intent intent = new Intent(BaseApplication.getInstance(), TopicActivity.class).putExtra("id", 901L);
        TopicActivity topic = openTopic(intent);
        tap(topic.findViewById(R.id.rl_comment));
        assertEquals(LoginActivity.class.getName(), nextActivity(topic));

        // 登录已失效（token 不在服务端的登录记录里）：收藏回答 10001，打开登录页并退出本地登录
        login("token-expired", 1001);
        // The app still holds this token as logged in, so only the server's answer can reveal that
        // it is no longer valid.
        expireSession("token-expired");
        // 它收藏过这个话题：失效的登录不再看到已收藏
        JsonObject favourite = new JsonObject();
        favourite.addProperty("owner", "token:token-expired");
        favourite.addProperty("kind", "discussion");
        favourite.addProperty("targetid", 901);
        // A favourite owned by the expired token is stored first. The page must not show it as
        // selected, and the refused tap must leave it in place, so the count is still 1 at the
        // end.
        server.store().add("favorite", favourite);
        topic = openTopic(intent);
        assertFalse(topic.findViewById(R.id.iv_collect).isSelected());
        tap(topic.findViewById(R.id.rl_collect));
        // awaitNext waits because the login page opens only after the server answers the favourite
        // request.
        Intent next = awaitNext(topic);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("TAG", 0));
        // The rejected request also clears the app's local login.
        assertFalse(BaseApplication.getInstance().isLogin());
        assertFalse(topic.findViewById(R.id.iv_collect).isSelected());
        assertEquals(1, marks("favorite", "discussion").size());
    }

    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        // Twelve comments on topic 902 fill a first page of ten and leave a second page of two.
        for (int i = 1; i <= 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("discussionid", 902);
            c.addProperty("text", "第 " + i + " 条评论");
            c.addProperty("username", "网友");
            c.addProperty("userheadimageurl", "");
            c.addProperty("diggcount", "0");
            server.store().add("discussioncomment", c);
        }
        TopicActivity topic = openTopic(new Intent(BaseApplication.getInstance(), TopicActivity.class).putExtra("id", 902L));
        final ListView lv = comments(topic);
        // Ten comments once header and footer are subtracted, the size of the first page.
        assertEquals(10, lv.getAdapter().getCount() - 2);
        scrollToEnd((com.welvano.android.view.LoadMoreListView) lv);
        waitFor(() -> lv.getAdapter().getCount() - 2 == 12);
        // Comments appear newest first, so with twelve comments row r holds comment 13 - r: row 12
        // shows comment 1 and row 10 shows comment 3.
        assertEquals("第 1 条评论", ((TextView) row(lv, 12).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("第 3 条评论", ((TextView) row(lv, 10).findViewById(R.id.tv_content)).getText().toString());
        // 没有下一页了：再滑到底不再请求
        int asked = requestCount("discussion/comment/list");
        // Time is advanced on both sides of the scroll so any request it would trigger has been
        // made before the count is read again.
        passTime(300);
        scrollToEnd((com.welvano.android.view.LoadMoreListView) lv);
        passTime(300);
        assertEquals(asked, requestCount("discussion/comment/list"));

        // 话题列表按最后一条的 id 接着取
        for (int i = 0; i < 10; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("title", "话题 " + i);
            d.addProperty("content", "");
            d.addProperty("imageurl", "");
            d.addProperty("comment", "");
            d.addProperty("diggcount", "0");
            d.addProperty("createtime", 0);
            server.store().add("discussion", d);
        }
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        final ListView topics = (ListView) list.findViewById(R.id.lv_view);
        waitFor(() -> topics.getAdapter().getCount() == 10 + 1);
        scrollToEnd((com.welvano.android.view.LoadMoreListView) topics);
        // The second page, asked for after the last row's id, brings the remaining three, giving
        // 13 rows plus the footer.
        waitFor(() -> topics.getAdapter().getCount() == 13 + 1);
        assertEquals("话题 9", ((TextView) row(topics, 12).findViewById(R.id.tv_huati_title)).getText().toString());
    }

    @Test
    public void likingACommentUnderAnAbbreviatedLikeTotal() throws Exception {
        login(1001);
        // The topic's own like total is stored as abbreviated text, while the first comment's like
        // count is a plain number.
        server.store().find("discussion", 901).addProperty("diggcount", "1.2万");
        TopicActivity topic = openTopic(new Intent(BaseApplication.getInstance(), TopicActivity.class).putExtra("id", 901L));
        final TextView likes = (TextView) row(comments(topic), 1).findViewById(R.id.tv_num);
        // The first comment starts with 2 likes, and tapping its like control must raise it to 3.
        assertEquals("2", likes.getText().toString());
        tap(row(comments(topic), 1).findViewById(R.id.rl_zan));
        waitFor(() -> "3".equals(likes.getText().toString()));
        // The topic's abbreviated total is left exactly as it was, so liking a comment neither
        // parses nor bumps it.
        assertEquals("1.2万", ((TextView) topic.findViewById(R.id.tv_zan_num)).getText().toString());
    }

    /** The marks (favourites, likes) of one kind that the stand-in holds */
    private List<JsonObject> marks(String table, String kind) {
        // Favourites and likes share a table layout and are told apart by the kind field. This
        // filters one table on that field as the store currently holds it.
        return stored(table, "kind", kind);
    }
}
