/*
 * Checks the daily doctor-viewpoint screens, whose sticky-header list wraps an ordinary ListView.
 * A bottom scroll is simulated by calling the activity's own OnScrollListener methods on that
 * wrapped list. One scroll loads the next page, and a further one gets an empty page that ends in
 * a toast. Tapping a row must start AudioPlayActivity with the audio list and the tapped item's
 * position. The footer test and the older-screen test run DoctorOptionActivity through the same
 * flow, and the footer tap must start nothing on either screen.
 */
package com.welvano.android.doctors;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorOptionActivity;
import com.welvano.android.activity.NewDoctorOptionActivity;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.bean.MusicItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The daily doctor viewpoints, grouped by day, paged by the last day shown. */
public class DoctorOptionTest extends AppTestCase {

    /**
     * Treats a list without an adapter yet as empty, so waits can poll before the first answer
     * arrives.
     */
    private static int rows(StickyListHeadersListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** What the list reports when scrolling stops with its last row (the footer) on screen. */
    private static void scrollToBottom(AbsListView.OnScrollListener screen, StickyListHeadersListView list) {
        // The scroll calls go to the wrapped ListView, which is the list the activity's scroll
        // listener sees.
        ListView inner = list.getWrappedList();
        int total = inner.getAdapter().getCount();
        // First visible 0, with the visible count equal to the total, puts the last row (the
        // footer) on screen. The switch to SCROLL_STATE_IDLE then triggers the load.
        screen.onScroll(inner, 0, total, total);
        screen.onScrollStateChanged(inner, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void viewpointsPageByDayAndPlayTheTappedOne() throws Exception {
        final NewDoctorOptionActivity screen = Robolectric.buildActivity(NewDoctorOptionActivity.class, new Intent()).setup().get();
        final StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.lv_health_daily);
        waitFor(() -> rows(list) == 3);

        // 到底：下一页从最后一天之后取；再到底是空页，提示没有更多
        scrollToBottom(screen, list);
        // The second page adds one row. The scroll after it returns an empty page, so the only
        // change is the toast and the count stays at 4.
        waitFor(() -> rows(list) == 4);
        scrollToBottom(screen, list);
        waitFor(() -> "没有更多啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rows(list));

        ListView inner = list.getWrappedList();
        // Clicks position 2 of the wrapped list. The player's currentPosition must point at the
        // item with id 403 in the audio list it receives.
        inner.performItemClick(null, 2, 0);
        Intent play = next(screen, AudioPlayActivity.class);
        List<MusicItem> audio = (List<MusicItem>) play.getSerializableExtra("audioList");
        assertEquals(403L, audio.get(play.getIntExtra("currentPosition", -1)).id);
    }

    @Test
    public void tappingTheLoadMoreFooterOpensNothingOnEitherScreen() throws Exception {
        // The new and the older viewpoint screens go through the same check.
        for (Class<? extends Activity> type : Arrays.asList(NewDoctorOptionActivity.class, DoctorOptionActivity.class)) {
            final Activity screen = Robolectric.buildActivity(type, new Intent()).setup().get();
            final StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.lv_health_daily);
            waitFor(() -> rows(list) == 3);
            // Position 3 is the load-more footer. The screen's simple name labels whichever screen
            // fails.
            list.getWrappedList().performItemClick(null, 3, 0);
            assertNull(type.getSimpleName(), shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void olderViewpointScreenPlaysFromTheWholeAudioList() throws Exception {
        final DoctorOptionActivity screen = Robolectric.buildActivity(DoctorOptionActivity.class, new Intent()).setup().get();
        final StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.lv_health_daily);
        waitFor(() -> rows(list) == 3);
        list.getWrappedList().performItemClick(null, 2, 0);
        Intent play = next(screen);
        List<MusicItem> audio = (List<MusicItem>) play.getSerializableExtra("audioList");
        // The older screen hands the player all three audio items, with currentPosition pointing
        // at the tapped one.
        assertEquals(3, audio.size());
        assertEquals(403L, audio.get(play.getIntExtra("currentPosition", -1)).id);
    }
}
