/*
 * Covers the video screens: the science video list, a video's detail page with its favourite and
 * like buttons, and the login redirects when logged out. Also covers the share panel, the duration
 * label in a half-hour time zone, and the column page with its local database cache and pull to
 * refresh. openVideo waits for the title and then confirms the mobile-network dialog, so the
 * player controls exist for every detail test. Records the server stores for the logged-in user
 * are looked up by owner token through mine().
 */
package com.welvano.android.content;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.PopularScienceVideoActivity;
import com.welvano.android.activity.VideoPageActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.Catelist;
import com.welvano.android.bean.VideoBean;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video lists, a video's page, its like and favourite. */
public class VideoTest extends AppTestCase {

    private static ListView listOf(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.lv_view);
    }

    /**
     * Returns the tab fragment whose arguments set isfirst, skipping fragments without arguments,
     * and fails the test if none matches.
     */
    private static Fragment firstTab(android.app.Activity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getBoolean("isfirst")) {
                return f;
            }
        }
        throw new AssertionError("no first tab");
    }

    private List<com.google.gson.JsonObject> mine(String table) {
        // Records created while logged in with token-1002, as after login(1002), carry the owner
        // token:token-1002.
        return stored(table, "owner", "token:token-1002");
    }

    private NewVideoDetailsActivity openVideo(Intent intent) throws Exception {
        final NewVideoDetailsActivity video = Robolectric.buildActivity(NewVideoDetailsActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) video.findViewById(R.id.tv_hor_title)).getText().length() > 0);
        // 测试环境是移动网络：先确认继续观看，播放器（和它上面的收藏、点赞）才显示出来
        clickInDialog("确定");
        return video;
    }

    @Test
    public void aVideoFromTheScienceListPlaysAndTogglesLikeAndFavourite() throws Exception {
        login(1002);
        final PopularScienceVideoActivity science = Robolectric.buildActivity(PopularScienceVideoActivity.class).setup().get();
        waitFor(() -> ((TextView) science.findViewById(R.id.tv_other)).getText().toString().equals("其他"));
        final ListView lv = listOf(firstTab(science));
        // Two videos plus one footer row.
        waitFor(() -> lv.getAdapter().getCount() == 2 + 1);
        View first = row(lv, 0);
        assertEquals("儿童发热怎么办", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // Clicking position 0 opens the first video, whose id extra must be 1001.
        lv.performItemClick(first, 0, 0);
        Intent opened = next(science, NewVideoDetailsActivity.class);
        assertEquals(1001L, opened.getLongExtra("id", 0));

        NewVideoDetailsActivity video = openVideo(opened);
        assertEquals("儿童发热怎么办", ((TextView) video.findViewById(R.id.tv_hor_title)).getText().toString());
        String page = shadowOf((android.webkit.WebView) video.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.host() + "/h5/video/1001?"));
        assertTrue(page, page.contains("accesstoken=token-1002") && page.endsWith("&from=app"));

        // 播放器上的收藏：点一次收藏；再打开这个视频显示已收藏，点一次取消；点赞一次
        final ImageView collected = (ImageView) video.findViewById(R.id.iv_collect);
        tap(collected);
        // The state is read from the drawable resource; the favourite is then stored with kind
        // article and target 1001.
        waitFor(() -> imageRes(collected) == R.drawable.icon_video_collect_already);
        assertEquals(1, mine("favorite").size());
        assertEquals("article", mine("favorite").get(0).get("kind").getAsString());
        assertEquals(1001, mine("favorite").get(0).get("targetid").getAsLong());
        // Reopening with the same intent must show the state the server now holds (already
        // favourited), so the next tap removes the favourite.
        video = openVideo(opened);
        final ImageView collect = (ImageView) video.findViewById(R.id.iv_collect);
        assertEquals(R.drawable.icon_video_collect_already, imageRes(collect));
        tap(collect);
        waitFor(() -> imageRes(collect) == R.drawable.icon_video_collect);
        assertTrue(mine("favorite").isEmpty());
        final ImageView zan = (ImageView) video.findViewById(R.id.iv_zan);
        tap(zan);
        waitFor(() -> imageRes(zan) == R.drawable.icon_video_zan_already);
        assertEquals(1001, mine("digg").get(0).get("targetid").getAsLong());
        // 再打开列表，这个视频的赞数多了一个
        final PopularScienceVideoActivity again = Robolectric.buildActivity(PopularScienceVideoActivity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_other)).getText().toString().equals("其他"));
        final ListView relisted = listOf(firstTab(again));
        waitFor(() -> relisted.getAdapter().getCount() == 2 + 1);
        assertEquals("7", ((TextView) row(relisted, 0).findViewById(R.id.tv_zan_num)).getText().toString());
    }

    @Test
    public void likeOrFavouriteWithoutLoginOpensTheLogin() throws Exception {
        // Counts the favourites first, so the end of the test can check that the logged-out taps
        // added none.
        int favourites = server.store().list("favorite").size();
        NewVideoDetailsActivity video = openVideo(new Intent(BaseApplication.getInstance(), NewVideoDetailsActivity.class)
                .putExtra("id", 1002L));
        tap(video.findViewById(R.id.iv_collect));
        // The favourite tap is answered on the device: LoginActivity is the next activity straight
        // away, without waiting for the server.
        assertEquals(LoginActivity.class.getName(), nextActivity(video));
        // 点赞不在本地拦：服务端回答 10001 后打开登录页
        tap(video.findViewById(R.id.iv_zan));
        Intent next = awaitNext(video);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen opened after the like's rejection receives TAG 2.
        assertEquals(2, next.getIntExtra("TAG", 0));
        // Neither a like nor a favourite reached the store.
        assertTrue(server.store().list("digg").isEmpty());
        assertEquals(favourites, server.store().list("favorite").size());
    }

    @Test
    public void theShareButtonOnThePlayerOpensTheSharePanel() throws Exception {
        NewVideoDetailsActivity video = openVideo(new Intent(BaseApplication.getInstance(), NewVideoDetailsActivity.class)
                .putExtra("id", 1002L));
        tap(video.findViewById(R.id.iv_share));
        // The share panel is a PopupWindow, found as the latest one the application shadow saw.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(panel);
        assertTrue(panel.isShowing());
        // 分享 SDK 找不到微信，通过回调告知
        tap(find(panel.getContentView(), "微信"));
        waitFor(toasted("分享失败"));
    }

    @Test
    public void thePlayerShowsTheVideosLengthInAHalfHourTimeZone() throws Exception {
        // 视频长 2 分 5 秒；手机在 UTC+5:30 的时区，时长照样显示 02:05
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
        // A half-hour offset is used because formatting the length as a clock time in that zone
        // would shift the minutes. 125000 ms at UTC+5:30 reads 05:32:05, so mm:ss would show
        // 32:05, not 02:05.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            NewVideoDetailsActivity video = openVideo(new Intent(BaseApplication.getInstance(), NewVideoDetailsActivity.class)
                    .putExtra("id", 1002L));
            final TextView length = (TextView) video.findViewById(R.id.durtain_text);
            waitFor(() -> length.getText().length() > 0);
            assertEquals("02:05", length.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theVideoPageShowsTheColumnsAndCachesThemWithTheFirstVideos() throws Exception {
        final VideoPageActivity page = Robolectric.buildActivity(VideoPageActivity.class).setup().get();
        final LinearLayout tabs = (LinearLayout) page.findViewById(R.id.mRadioGroup_content);
        waitFor(() -> tabs.getChildCount() == 2);
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Each of the two column tabs is also written as a Catelist row.
        assertEquals(2, new Select().from(Catelist.class).execute().size());

        waitFor(() -> {
            // The wait ends once three VideoBean rows with Cateid 91 are cached.
            List<VideoBean> cached = new Select().from(VideoBean.class).where("Cateid=?", "91").execute();
            return cached.size() == 3;
        });
        final ListView lv = (ListView) page.findViewById(R.id.lv_view);
        // The three cached videos plus a footer row.
        assertEquals(3 + 1, lv.getAdapter().getCount());
        View first = row(lv, 0);
        assertEquals("儿童发热怎么办", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("王芳", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        lv.performItemClick(first, 0, 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(1001L, opened.getLongExtra("id", 0));
        assertEquals(0, opened.getIntExtra("index", -1));

        // 下拉刷新：之后新发的视频（sortindex 更大）排到最前
        addNewest("video", 1001, 1004, "夏季如何预防中暑").addProperty("sortindex", "4");
        ((PtrFrameLayout) page.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame)).autoRefresh();
        // autoRefresh starts the pull-to-refresh without a gesture; 4 + 1 is the four videos plus
        // the footer.
        waitFor(() -> lv.getAdapter().getCount() == 4 + 1);
        assertEquals("夏季如何预防中暑", ((TextView) row(lv, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("儿童发热怎么办", ((TextView) row(lv, 1).findViewById(R.id.tv_title)).getText().toString());
    }
}
