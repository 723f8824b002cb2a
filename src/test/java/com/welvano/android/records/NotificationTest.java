/*
 * Drives the message centre under Robolectric for user 1001 against the test server's message
 * store, checking red dots, read flags and what a tapped row opens. Each test logs in, builds
 * NotificationActivity, waits for rows to appear, then acts on rows found by their exact text
 * through row(). Read state is checked in up to three places: the dot views, the server's stored
 * message through message(), and, in the first test, the local DBNotiComment cache. Notification
 * rows are acted on only after rl_notification is tapped.
 */
package com.welvano.android.records;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NotificationActivity;
import com.welvano.android.activity.NotificationDetailActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.db.DBNotiComment;
import com.welvano.android.view.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre (comments and notifications). */
public class NotificationTest extends RecordsTestCase {

    /**
     * Texts of three seeded messages: an unread comment (message 1, on article 1), a read comment
     * (message 2) and an unread notification (message 3). Rows are found by these exact texts, so
     * they must match the server's data.
     */
    private static final String UNREAD_COMMENT = "这篇文章说得很清楚，谢谢";
    private static final String READ_COMMENT = "已收藏，控盐很重要";
    private static final String UNREAD_NOTICE = "您的病历夹已开通";

    @Test
    public void readingAMessageMarksItReadAndOpensWhatItIsAbout() throws Exception {
        // The session token token-1001 is what the detail URL check and expireSession refer to
        // later.
        login(1001);
        final NotificationActivity centre = open(NotificationActivity.class);
        waitFor(shows(centre, UNREAD_COMMENT));
        waitFor(shows(centre, UNREAD_NOTICE));
        // Both tab dots must show because each tab holds an unread message; the row dots then tell
        // unread rows from the read one.
        final View commentDot = centre.findViewById(R.id.iv_comment_red_dot);
        final View noticeDot = centre.findViewById(R.id.iv_noti_red_dot);
        assertEquals(View.VISIBLE, commentDot.getVisibility());
        assertEquals(View.VISIBLE, noticeDot.getVisibility());
        assertTrue(dotShown(centre, UNREAD_COMMENT));
        assertFalse(dotShown(centre, READ_COMMENT));
        assertTrue(dotShown(centre, UNREAD_NOTICE));

        // One tap both opens article 1 and marks message 1 read; the waitFor allows the tab dot
        // and the row dot to clear after the activity has been started.
        tap(row(centre, UNREAD_COMMENT));
        Intent article = next(centre, NewArticleDetailsActivity.class);
        assertEquals(1L, article.getLongExtra("articleId", 0));
        waitFor(() -> commentDot.getVisibility() == View.GONE && !dotShown(centre, UNREAD_COMMENT));
        assertEquals(1, message(1).get("isreaded").getAsInt());
        // The ActiveAndroid cache row for user 1001, type 1 and comment 1 must carry the read flag
        // as well as the server copy.
        DBNotiComment cached = new Select().from(DBNotiComment.class)
                .where("MyUserId=? and Type=? and CommentId=?", 1001, 1, 1).executeSingle();
        assertEquals(1, cached.isreaded);

        tap(centre.findViewById(R.id.rl_notification));
        tap(row(centre, UNREAD_NOTICE));
        Intent detail = next(centre, NotificationDetailActivity.class);
        waitFor(() -> noticeDot.getVisibility() == View.GONE);
        assertEquals(1, message(3).get("isreaded").getAsInt());
        NotificationDetailActivity page = open(NotificationDetailActivity.class, detail);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The detail page loads the H5 page of message 3 with the user's token in its query; other
        // query parameters are allowed.
        assertTrue(url, url.startsWith(server.host() + "/h5/message/3?") && url.contains("accesstoken=token-1001"));
    }

    @Test
    public void deletedMessageLeavesTheListAndAllReadClearsTheDots() throws Exception {
        login(1001);
        final NotificationActivity centre = open(NotificationActivity.class);
        waitFor(shows(centre, READ_COMMENT));
        waitFor(shows(centre, UNREAD_NOTICE));

        // The list is captured before deleting, because the deleted row's view can no longer be
        // used to reach it.
        final ListView comments = (ListView) row(centre, READ_COMMENT).getParent();
        // A long press asks for confirmation; after 确定 one comment is left and the server no
        // longer holds message 2.
        row(centre, READ_COMMENT).performLongClick();
        clickInDialog("确定");
        waitFor(() -> rows(comments) == 1 && find(centre, READ_COMMENT) == null);
        assertNull(message(2));

        // Marking all read clears both tab dots and every row dot, and messages 1, 3 and 4 all
        // turn read on the server.
        tap(centre.findViewById(R.id.btn_confirm));
        waitFor(() -> centre.findViewById(R.id.iv_noti_red_dot).getVisibility() == View.GONE
                && !dotShown(centre, UNREAD_COMMENT) && !dotShown(centre, UNREAD_NOTICE));
        assertEquals(View.GONE, centre.findViewById(R.id.iv_comment_red_dot).getVisibility());
        for (int id : new int[]{1, 3, 4}) {
            assertEquals(1, message(id).get("isreaded").getAsInt());
        }

        // Deleting the last comment empties the list, so the empty-state text appears.
        row(centre, UNREAD_COMMENT).performLongClick();
        clickInDialog("确定");
        waitFor(shows(centre, "您暂时还没有评论~"));
    }

    @Test
    public void anUnreadNotificationFromTheNextPageOpensAndTurnsRead() throws Exception {
        login(1001);
        // Inserts 20 copies of message 4, ids 100 to 119, at the head of the server list, so
        // message 3 lies beyond the first page and only arrives once more is loaded.
        for (long id = 100; id < 120; id++) {
            JsonObject newer = message(4).deepCopy();
            newer.addProperty("id", id);
            server.store().list("message").add(0, newer);
        }
        final NotificationActivity centre = open(NotificationActivity.class);
        tap(centre.findViewById(R.id.rl_notification));
        waitFor(shows(centre, "欢迎使用健康档案"));
        scrollToEnd((LoadMoreListView) row(centre, "欢迎使用健康档案").getParent());
        waitFor(shows(centre, UNREAD_NOTICE));

        tap(row(centre, UNREAD_NOTICE));
        next(centre, NotificationDetailActivity.class);
        waitFor(() -> !dotShown(centre, UNREAD_NOTICE));
        assertEquals(1, message(3).get("isreaded").getAsInt());
    }

    @Test
    public void expiredTokenOpensTheLoginAndLeavesTheRowsAskingForIt() throws Exception {
        login(1001);
        // Built through a controller so the page can be paused and resumed after the session
        // expires.
        ActivityController<NotificationActivity> controller =
                Robolectric.buildActivity(NotificationActivity.class, new Intent(BaseApplication.getInstance(), NotificationActivity.class)).setup();
        final NotificationActivity centre = controller.get();
        waitFor(shows(centre, UNREAD_COMMENT));

        expireSession("token-1001");
        // coming back to the page reloads it with the token the server no longer knows
        controller.pause().resume();
        // Each check drains one started intent; every one must be the login with TAG 2, and two
        // are needed, one per tab.
        final int[] logins = {0};
        waitFor(() -> {
            Intent started = shadowOf(centre).getNextStartedActivity();
            if (started != null) {
                assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(2, started.getIntExtra("TAG", 0));
                logins[0]++;
            }
            return logins[0] == 2; // both tabs reloaded and were told the token expired
        });
        assertFalse(BaseApplication.getInstance().isLogin());

        // Only requests after this point count: with the session gone, the tap still opens the
        // article and then the login, but sends no setreaded.
        int requests = server.requests().size();
        tap(row(centre, UNREAD_COMMENT));
        next(centre, NewArticleDetailsActivity.class);
        next(centre, LoginActivity.class);
        assertFalse(server.requests().subList(requests, server.requests().size()).contains("POST uc/message/setreaded"));
    }

    private static boolean dotShown(NotificationActivity centre, String message) {
        return row(centre, message).findViewById(R.id.iv_red_dot).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads under the store's own lock, so the read does not interleave with other code holding
     * it; null once the message is deleted.
     */
    private JsonObject message(long id) {
        synchronized (server.store()) {
            return server.store().find("message", id);
        }
    }
}
