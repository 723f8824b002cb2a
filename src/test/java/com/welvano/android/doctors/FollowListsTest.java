/*
 * Robolectric tests for following columns, doctors and hospitals from the recommend lists, reading
 * a column's feed, and the my-follow page that should track those follows. Each test logs in when
 * it needs to, builds the activities, waits for list rows to load, taps follow buttons, then
 * checks both the button drawables and the follow records in the test server's store. The list
 * helper finds a my-follow page's list among MyAttentionFragment's child fragments, so a test can
 * watch it refresh while other activities make changes. Titles are read with outsideLists from
 * DoctorsTestCase.
 */
package com.welvano.android.doctors;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.ColumnArticleListActivity;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.RecommendColumnListActivity;
import com.welvano.android.activity.RecommendDoctorListActivity;
import com.welvano.android.activity.RecommendHospitalListActivity;
import com.welvano.android.fragment.AttentionDoctorListFragment;
import com.welvano.android.fragment.AttentionHospitalListFragment;
import com.welvano.android.fragment.MyAttentionFragment;
import com.welvano.android.view.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recommended columns / doctors / hospitals, a column's feed, and the my-follow lists. */
public class FollowListsTest extends DoctorsTestCase {

    @Test
    public void followAColumnThenReadAndUnfollowItInItsFeed() throws Exception {
        // The follows stored by this test belong to this login.
        login("token-col", 8);
        final RecommendColumnListActivity columns = Robolectric.buildActivity(RecommendColumnListActivity.class, new Intent()).setup().get();
        final ListView cl = (ListView) columns.findViewById(R.id.lv_column);
        waitFor(() -> rows(cl) == 4);
        // An unfollowed column shows pay_attention_to before it is tapped.
        assertEquals(R.drawable.pay_attention_to, backgroundRes(row(cl, 0).findViewById(R.id.bt_attention)));
        tap(row(cl, 0).findViewById(R.id.bt_attention));
        // The follow request runs asynchronously, so the test waits for the drawable to switch
        // instead of asserting right away.
        waitFor(() -> backgroundRes(row(cl, 0).findViewById(R.id.bt_attention)) == R.drawable.already_attention);
        // Exactly one column follow is stored after a single tap.
        assertEquals(1, server.store().where("follow", "kind", "column").size());

        clickRow(cl, 0);
        Intent open = next(columns, ColumnArticleListActivity.class);
        final ColumnArticleListActivity feed = Robolectric.buildActivity(ColumnArticleListActivity.class, open).setup().get();
        // Searches only outside the list, so a tv_title inside a feed row cannot be returned as
        // the screen's title.
        final TextView title = (TextView) outsideLists(feed.getWindow().getDecorView(), R.id.tv_title);
        final ListView fl = (ListView) feed.findViewById(R.id.health_number_list_view);
        waitFor(() -> rows(fl) == 3);
        assertEquals("高血压", title.getText().toString());
        final View follow = feed.findViewById(R.id.btn_confirm);
        // The column was just followed, so its feed opens with al_attention.
        assertEquals(R.drawable.al_attention, backgroundRes(follow));

        // The earlier tap would otherwise cause this one to be dropped as a double tap.
        allowNextTap();
        tap(follow);
        waitFor(() -> backgroundRes(follow) == R.drawable.add_attention);
        // Unfollowing in the feed deletes the stored follow instead of marking it.
        assertTrue(server.store().where("follow", "kind", "column").isEmpty());

        // 专栏里的百科专题打开疾病百科 H5 页
        clickRow(fl, 2);
        Intent disease = next(feed, DiseaseWebActivity.class);
        // Row 2 is the encyclopedia topic, whose id 501 arrives as a long extra.
        assertEquals(501L, disease.getLongExtra("id", 0));
    }

    @Test
    public void columnFeedWhoseFirstPageFailedLoadsItOnScroll() throws Exception {
        // Takes the digits after the last colon of the host, so a host ending in :45678 gives
        // 45678; the server is restarted on the same port because the app keeps using this host.
        int port = Integer.parseInt(server.host().substring(server.host().lastIndexOf(':') + 1));
        // Stopping before the activity is built makes its first page request fail.
        BackendServer.stop();
        ColumnArticleListActivity feed = Robolectric.buildActivity(ColumnArticleListActivity.class, new Intent().putExtra("id", 301)).setup().get();
        waitFor(toasted("failed"));
        BackendServer.start(port);
        final LoadMoreListView fl = (LoadMoreListView) feed.findViewById(R.id.health_number_list_view);
        // Scrolling to the end is the only thing that retries here; the three rows are the first
        // page that failed earlier.
        scrollToEnd(fl);
        waitFor(() -> rows(fl) == 3);
    }

    @Test
    public void followingAColumnRefreshesTheListWithoutRepeatingIt() throws Exception {
        login("token-col", 8);
        final RecommendColumnListActivity columns = Robolectric.buildActivity(RecommendColumnListActivity.class, new Intent()).setup().get();
        final ListView cl = (ListView) columns.findViewById(R.id.lv_column);
        waitFor(() -> rows(cl) == 4);
        tap(row(cl, 0).findViewById(R.id.bt_attention));
        // A count of 2 is the first load plus the reload that the follow triggers; with nothing in
        // flight, the reload has finished.
        waitFor(() -> requestCount("follow/recommend") == 2 && requestsInFlight() == 0);
        // Still 4 rows rather than 8, so the reload replaces the rows instead of appending them.
        assertEquals(4, rows(cl));
        assertEquals(R.drawable.already_attention, backgroundRes(row(cl, 0).findViewById(R.id.bt_attention)));
    }

    @Test
    public void followingFromTheRecommendListsFillsMyFollowListsAndCancelEmptiesThem() throws Exception {
        login("token-me", 9);
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // MyAttentionFragment is hosted in a bare Activity and stays alive while the recommend
        // screens below make changes.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new MyAttentionFragment()).commit();
        // Both child pages must have views before their lists can be fetched.
        waitFor(() -> list(host, AttentionDoctorListFragment.class) != null && list(host, AttentionHospitalListFragment.class) != null);
        final ListView myDoctors = list(host, AttentionDoctorListFragment.class);
        final ListView myHospitals = list(host, AttentionHospitalListFragment.class);
        // Lets the page's initial requests finish before the empty state is checked.
        waitFor(() -> server.requests().size() >= 3 && requestsInFlight() == 0);
        assertEquals(0, rows(myDoctors));
        assertEquals(View.VISIBLE, myDoctors.getEmptyView().getVisibility());

        final RecommendDoctorListActivity doctors = Robolectric.buildActivity(RecommendDoctorListActivity.class, new Intent()).setup().get();
        final ListView dl = (ListView) doctors.findViewById(R.id.lv_column);
        waitFor(() -> rows(dl) == 3);
        tap(row(dl, 1).findViewById(R.id.iv_follow));
        waitFor(() -> imageRes((ImageView) row(dl, 1).findViewById(R.id.iv_follow)) == R.drawable.chat_attention_already_btn);
        // The my-doctors list refreshes without any action on its own page.
        waitFor(() -> rows(myDoctors) == 1);
        assertEquals("王芳", ((TextView) row(myDoctors, 0).findViewById(R.id.tv_name)).getText().toString());

        final RecommendHospitalListActivity hospitals = Robolectric.buildActivity(RecommendHospitalListActivity.class, new Intent()).setup().get();
        final ListView hl = (ListView) hospitals.findViewById(R.id.lv_column);
        waitFor(() -> rows(hl) == 2);
        allowNextTap();
        tap(row(hl, 0).findViewById(R.id.iv_follow));
        // Following a hospital fills only the hospital list; the doctor count stays at 1.
        waitFor(() -> rows(myHospitals) == 1);
        assertEquals(1, rows(myDoctors));

        // 在医生主页取消关注：我的关注里的医生列表跟着刷新为空
        DoctorHomeActivity home = Robolectric.buildActivity(DoctorHomeActivity.class, new Intent().putExtra("id", 102L)).setup().get();
        final ImageView concern = (ImageView) home.findViewById(R.id.iv_concern);
        // The doctor shows as already followed here, because of the follow made above.
        waitFor(() -> imageRes(concern) == R.drawable.concern_already);
        allowNextTap();
        tap(home.findViewById(R.id.rl_concern));
        // Cancelling on the doctor's home empties my doctors but leaves the hospital follow in
        // place.
        waitFor(() -> rows(myDoctors) == 0);
        assertEquals(1, rows(myHospitals));
    }

    /** The list of the my-follow page of this class (a child of MyAttentionFragment); null until it shows. */
    private static ListView list(Activity host, Class<? extends Fragment> page) {
        // Returns null while MyAttentionFragment is missing, so the result can be polled from
        // inside waitFor.
        MyAttentionFragment me = fragment(host, MyAttentionFragment.class);
        if (me == null) {
            return null;
        }
        for (Fragment f : me.getChildFragmentManager().getFragments()) {
            // A child page counts only once its view exists; the first matching child wins.
            if (page.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.lv_column);
            }
        }
        return null;
    }
}
