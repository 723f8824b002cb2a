package com.welvano.android.content;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * The content screens start their first loads through postDelayed (pull-to-refresh autoRefresh,
 * footers), so the waits here also move the main looper's clock on.
 */
abstract class ContentTestCase extends AppTestCase {

    /** Logs in as a user of the seed: a session on the stand-in, as a real login leaves it, and the saved login. */
    protected void loginAs(long userId) {
        JsonObject session = new JsonObject();
        session.addProperty("token", "token-" + userId);
        session.addProperty("userid", userId);
        server.store().add("session", session);
        login("token-" + userId, userId);
    }

    /** The marks (favourites, likes) of one kind that the stand-in holds */
    protected List<JsonObject> marks(String table, String kind) {
        return server.store().where(table, "kind", kind);
    }

    /** Runs the main looper, a frame (16 ms) of its clock at a time, until the condition holds. */
    protected static void settle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < 5; i++) {
                frame();
            }
            if (condition.call()) {
                quiet();
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 15 s");
    }

    /** Lets the main looper's clock run for a while (answers that should change nothing). */
    protected static void idle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 16) {
            frame();
            Thread.sleep(2);
        }
    }

    /**
     * Lets the pull-to-refresh header finish: it closes 100 ms after an answer and then re-posts
     * its scroller at once until the clock passes the scroll's end. Setting up the next activity
     * idles the looper without moving its clock, so that must not be under way then. Runs frames
     * until nothing is due within the next second (at most 300 frames).
     */
    protected static void quiet() {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 300; i++) {
            frame();
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 1000) {
                return;
            }
        }
    }

    /**
     * Runs the tasks that are due, then moves the clock one frame on. The pull-to-refresh header
     * re-posts its scroller without delay until the clock passes the scroll's end, so "run until
     * idle" never returns; a frame runs at most 500 tasks.
     */
    private static void frame() {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 500; i++) {
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > SystemClock.uptimeMillis()) {
                break;
            }
            looper.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
    }

    /** Lays the list out and brings a row on screen; returns that row. */
    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Scrolls a LoadMoreListView to its end the way a finger does: the footer shows, then the scroll comes to rest. */
    protected static void scrollToEnd(com.welvano.android.view.LoadMoreListView list) {
        int count = list.getAdapter().getCount();
        list.onScroll(list, 0, count, count);
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
