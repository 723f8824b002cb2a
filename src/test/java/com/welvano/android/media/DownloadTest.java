package com.welvano.android.media;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welvano.android.R;
import com.welvano.android.activity.ComicRackActivity;
import com.welvano.android.activity.DownLoadCenterActivity;
import com.welvano.android.activity.DownloadNowActivity;
import com.welvano.android.activity.MydownloadActivity;
import com.welvano.android.activity.QualityMedicalActivity;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.AudioPlayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Download tests: files are written under the app's external files and cache directories, and
 * downloads run against the test backend.
 */
public class DownloadTest extends MediaTestCase {

    /**
     * An audio downloaded from the quality list lands in the app's files, the list marks it,
     * "my downloads" lists it, and playing it from there uses the local file.
     */
    @Test
    public void downloadedAudioIsListedAndPlaysFromTheFile() throws Exception {
        login("media-token", 1);
        final QualityMedicalActivity list = Robolectric.buildActivity(QualityMedicalActivity.class).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv_medical);
        waitFor(listShows(lv, "孩子发烧先别急着退烧"));
        tap(row(lv, 2).findViewById(R.id.iv_down));
        clickInDialog("确定");
        // Audio downloads land in the app's external music directory as remusic/<title>.mp3.
        final File file = new File(list.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "remusic/孩子发烧先别急着退烧.mp3");
        waitFor(() -> imageRes(row(lv, 2).findViewById(R.id.iv_down)) == R.drawable.audio_load_already);
        // 64 × 1024 = 65536 bytes: the whole file, not part of it.
        assertEquals(64 * 1024, file.length());
        tap(row(lv, 2).findViewById(R.id.iv_down));
        // A second tap on a downloaded row only toasts.
        assertEquals("已经下载过了", ShadowToast.getTextOfLatestToast());

        MydownloadActivity mine = Robolectric.buildActivity(MydownloadActivity.class).setup().get();
        // This tab shows pager page 1, which holds the finished audio downloads.
        tap(mine.findViewById(R.id.tv_cartoon));
        final ListView done = listOf(mine, 1);
        waitFor(listShows(done, "孩子发烧先别急着退烧"));
        // 05:00 comes from the 300000 ms every track is given; 65536 bytes is 0.0625 MB, shown as
        // ".1M".
        assertNotNull(find(done, "时长：05:00/ 大小：.1M"));
        touch(row(done, 0));
        Intent open = next(mine, AudioPlayActivity.class);
        // The service must exist before the player screen binds to it.
        AudioPlayService service = playbackService();
        Robolectric.buildActivity(AudioPlayActivity.class, open).setup();
        deliverStart(service);
        // The last source handed to the MediaPlayer is the local path, not a URL.
        assertEquals(file.getPath(), played.get(played.size() - 1));
    }

    /** A download cut off by the network waits as paused in "downloading"; a tap continues it to the end. */
    @Test
    public void interruptedDownloadContinuesFromTheDownloadingList() throws Exception {
        login("media-token", 1);
        QualityMedicalActivity list = Robolectric.buildActivity(QualityMedicalActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_medical);
        waitFor(listShows(lv, "控糖饮食的三个误区"));
        // The port is taken after the host's last colon so the server can come back on the address
        // the app already uses.
        int port = Integer.parseInt(server.host().substring(server.host().lastIndexOf(':') + 1));
        // With the server down, the confirmed download fails and is left as paused.
        BackendServer.stop();
        tap(row(lv, 3).findViewById(R.id.iv_down));
        clickInDialog("确定");

        final DownloadNowActivity now = Robolectric.buildActivity(DownloadNowActivity.class).setup().get();
        final ListView rows = (ListView) now.findViewById(R.id.listView);
        waitFor(listShows(rows, "已经暂停，点击继续下载"));
        assertNotNull(find(rows, "控糖饮食的三个误区"));

        BackendServer.start(port);
        touch(row(rows, 0));
        // A finished download leaves the downloading list.
        waitFor(() -> rows.getAdapter().getCount() == 0);
        MydownloadActivity mine = Robolectric.buildActivity(MydownloadActivity.class).setup().get();
        waitFor(listShows(listOf(mine, 1), "控糖饮食的三个误区"));
        // Only the download made in this test is listed.
        assertNull(find(listOf(mine, 1), "孩子发烧先别急着退烧"));
    }

    /**
     * Comic downloads: only free chapters can be picked; the picked chapters are fetched and
     * unpacked, "my downloads" lists the series, and it opens in the reader from the local pages.
     */
    @Test
    public void freeChaptersDownloadAndReadOffline() throws Exception {
        // Here the series id is an int extra named "healthyid".
        final DownLoadCenterActivity center = Robolectric.buildActivity(DownLoadCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownLoadCenterActivity.class).putExtra("healthyid", 501)).setup().get();
        // the download centre builds its views in code: title bar, chapter list, download button
        android.view.ViewGroup root = (android.view.ViewGroup) center.findViewById(R.id.ll_back).getParent().getParent();
        ListView chapters = (ListView) root.getChildAt(1);
        waitFor(listShows(chapters, "降压药怎么吃"));
        // Position 2 is a paid chapter, so picking it only toasts.
        shadowOf(chapters).performItemClick(2);
        assertEquals("购买后才能下载", ShadowToast.getTextOfLatestToast());
        // "全选" picks the free chapters only; the paid 5013 is never fetched.
        tap(find(center.getWindow().getDecorView(), "全选"));
        tap(root.getChildAt(2));
        waitFor(toasted("下载完成"));
        // Chapters are unpacked into <external cache>/501/<chapter id>, with chapter.json beside
        // them.
        File series = new File(center.getExternalCacheDir(), "501");
        assertEquals(2, new File(series, "5011").listFiles().length);
        assertTrue(new File(series, "chapter.json").exists());
        assertTrue(!new File(series, "5013").exists());

        MydownloadActivity mine = Robolectric.buildActivity(MydownloadActivity.class).setup().get();
        ListView comics = listOf(mine, 0);
        waitFor(listShows(comics, "漫话高血压"));
        shadowOf(comics).performItemClick(0);
        Intent open = next(mine);
        assertTrue(open.getBooleanExtra("isdownload", false));
        final ComicRackActivity reader = Robolectric.buildActivity(ComicRackActivity.class, open).setup().get();
        ListView pages = (ListView) reader.findViewById(R.id.lv_list);
        // No waiting: the downloaded pages are listed as soon as setup returns.
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(((com.welvano.android.bean.CartoonReadBean) pages.getAdapter().getItem(0)).imageurl
                .startsWith(series.getPath()));
    }

    /** The list of the "my downloads" page at this pager position (both pages use the same layout). */
    private static ListView listOf(MydownloadActivity mine, int page) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; a page not
        // yet created has no fragment, and the assertion names it.
        Fragment f = mine.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_stickynavlayout_viewpager + ":" + page);
        assertNotNull("no page " + page, f);
        return (ListView) f.getView().findViewById(R.id.listView);
    }

    /** A finger tap (down, up) on a row; the rows are SlideViews, which act on touches, not clicks. */
    private static void touch(View v) {
        // Both events share one down time; the up follows 50 ms later at the same point.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
