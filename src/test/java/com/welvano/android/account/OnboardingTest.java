/*
 * Runs the topic guide for user 1001: picks options, watches the count hint and start button,
 * submits, and reopens the guide to see the saved picks marked. guideAdapter unwraps the
 * HeaderViewListAdapter the list uses. pick builds the row view for a group and the cell view
 * inside its grid, then taps the cell's rl_layout. openGuide waits until the adapter reports four
 * items before a test uses it.
 */
package com.welvano.android.account;

import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.AttentionGuideActivity;
import com.welvano.android.bean.AttentionGuide;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new user picks at least three topics in AttentionGuideActivity and submits them. */
public class OnboardingTest extends AppTestCase {

    private static ListAdapter guideAdapter(AttentionGuideActivity guide) {
        ListView list = (ListView) guide.findViewById(R.id.lv_attention_guide);
        // The list has a header, so getAdapter returns a HeaderViewListAdapter; the wrapped
        // adapter indexes only the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Clicks the n-th option of a group the way a finger does: on the grid cell the adapter built. */
    private static void pick(AttentionGuideActivity guide, int group, int n) {
        ListAdapter adapter = guideAdapter(guide);
        // pick takes the grid row at adapter position 2·group+1, so group 0 is at 1 and group 1 at
        // 3. The row is built fresh with a null convertView.
        View row = adapter.getView(group * 2 + 1, null, (ListView) guide.findViewById(R.id.lv_attention_guide));
        GridView grid = (GridView) row.findViewById(R.id.gv_disease_topic);
        // A fresh cell view from the grid's adapter is tapped, so the click goes through the
        // listener that the adapter set on that view.
        tap(grid.getAdapter().getView(n, null, grid).findViewById(R.id.rl_layout));
    }

    private AttentionGuideActivity openGuide() throws Exception {
        final AttentionGuideActivity guide = Robolectric.buildActivity(AttentionGuideActivity.class).setup().get();
        // Four adapter items mean the guide data has loaded, which is enough for groups 0 and 1 in
        // pick.
        waitFor(() -> guideAdapter(guide).getCount() == 4);
        return guide;
    }

    @Test
    public void pickingThreeTopicsShowsStartAndSubmitsThem() throws Exception {
        login(1001);
        AttentionGuideActivity guide = openGuide();
        View start = guide.findViewById(R.id.start_use);
        TextView hint = (TextView) guide.findViewById(R.id.tv_attention);
        assertEquals(View.GONE, start.getVisibility());
        // the group titles lead nowhere: no 更多 on them
        assertEquals(View.GONE, row((ListView) guide.findViewById(R.id.lv_attention_guide), 1).findViewById(R.id.tv_more).getVisibility());

        pick(guide, 0, 0);
        assertEquals("已选择1个", hint.getText().toString());
        assertEquals(View.GONE, start.getVisibility());
        pick(guide, 0, 1);
        pick(guide, 1, 0);
        // Three picks across two groups make the start button visible and hide the count hint.
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, hint.getVisibility());
        // unpicking counts down
        pick(guide, 1, 0);
        // Unpicking one of three hides start again and the hint counts 2. Nothing has been
        // submitted yet.
        assertEquals(View.GONE, start.getVisibility());
        assertEquals("已选择2个", hint.getText().toString());
        assertEquals(0, requestCount("account/guide/submit"));
        // Picking the same option again brings the count back to three before submitting.
        pick(guide, 1, 0);

        tap(start);
        waitFor(guide::isFinishing);
        // The picks are stored on the guide record as one comma-joined carehistory string.
        assertEquals("儿童,老人,高血压",
                stored("guide", "owner", "token:token-1001").get(0).get("carehistory").getAsString());

        // A later answer marks the saved picks.
        AttentionGuide diseases = (AttentionGuide) guideAdapter(openGuide()).getItem(2);
        // The reopened guide marks the first option of item 2 as checked and leaves the second
        // unchecked.
        assertTrue(diseases.list.get(0).ischecked);
        assertEquals(false, diseases.list.get(1).ischecked);
    }
}
