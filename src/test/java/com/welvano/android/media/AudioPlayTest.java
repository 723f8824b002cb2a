package com.welvano.android.media;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.MusicSleepActivity;
import com.welvano.android.activity.QualityMedicalActivity;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.AudioPlayService;
import com.welvano.android.audio.LockMusicActivity;
import com.welvano.android.audio.MusicPlayActivity;
import com.welvano.android.audio.WebViewFragment;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioPlayTest extends MediaTestCase {

    /** Job 12: the quality-audio list opens the player on the tapped track; play/pause, next and previous move the shared player state. */
    @Test
    public void qualityAudioPlaysPausesAndSwitchesTracks() throws Exception {
        final QualityMedicalActivity list = Robolectric.buildActivity(QualityMedicalActivity.class).setup().get();
        // pinned first, then the rest of the first page
        ListView lv = (ListView) list.findViewById(R.id.lv_medical);
        settle(listShows(lv, "孩子发烧先别急着退烧"));
        assertEquals(View.GONE, list.findViewById(R.id.rl_anim).getVisibility());
        shadowOf(lv).performItemClick(2);
        Intent open = next(list);
        assertEquals(AudioPlayActivity.class.getName(), open.getComponent().getClassName());

        final AudioPlayService service = playbackService();
        final AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, open).setup().get();
        deliverStart(service);
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.audioId == 202 && server.requests().contains("POST voice/details");
            }
        });
        assertEquals(2, BaseApplication.position);
        assertEquals(5, BaseApplication.audiolist.size());
        assertTrue(played.toString(), played.get(played.size() - 1).endsWith("/media/voice202.mp3"));
        assertEquals(R.drawable.audio_play, shownImage(player, R.id.iv_play));
        // the list screen's mini player shows while something plays
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_anim).getVisibility());

        player.findViewById(R.id.iv_play).performClick();
        idle(100);
        assertEquals(R.drawable.audio_pause, shownImage(player, R.id.iv_play));
        player.findViewById(R.id.iv_play).performClick();
        idle(100);
        assertEquals(R.drawable.audio_play, shownImage(player, R.id.iv_play));

        player.findViewById(R.id.iv_next).performClick();
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.audioId == 203;
            }
        });
        assertEquals(3, BaseApplication.position);
        afterDoubleClickGuard();
        player.findViewById(R.id.iv_pre).performClick();
        afterDoubleClickGuard();
        player.findViewById(R.id.iv_pre).performClick();
        afterDoubleClickGuard();
        player.findViewById(R.id.iv_pre).performClick();
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.audioId == 201;
            }
        });
        assertEquals(0, BaseApplication.position);
        afterDoubleClickGuard();
        player.findViewById(R.id.iv_pre).performClick();
        assertEquals("当前已经是第一首", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BaseApplication.position);

        // the transcript page shows the track's text; the list page restarts the service at the tapped row
        WebView transcript = (WebView) player.findViewById(R.id.webview);
        assertTrue(shadowOf(transcript).getLastLoadedUrl().startsWith(server.host() + "/h5/voice/201?"));
        ListView queue = (ListView) player.findViewById(R.id.lv_list);
        assertEquals(5, queue.getAdapter().getCount());
        shadowOf(queue).performItemClick(4);
        deliverStart(service);
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.audioId == 204;
            }
        });
    }

    /** A track opened by id (home banner) queues itself once its details arrive; the favourite toggles on the server for a logged-in user only. */
    @Test
    public void favouriteNeedsLoginAndTogglesOnTheServer() throws Exception {
        AudioPlayService service = playbackService();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class).putExtra("id", 203L);
        final AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, open).setup().get();
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests().contains("POST voice/details");
            }
        });
        idle(600);
        deliverStart(service);
        assertEquals(1, BaseApplication.audiolist.size());
        assertEquals(203, BaseApplication.audioId);

        player.findViewById(R.id.iv_collect).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(player));
        assertFalse(server.requests().contains("POST voice/favorite/add"));

        login("media-token", 1);
        idle(100);
        player.findViewById(R.id.iv_collect).performClick();
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.findViewById(R.id.iv_collect).isSelected();
            }
        });
        assertEquals(1, server.store().where("favorite", "kind", "voice").size());
        idle(100);
        player.findViewById(R.id.iv_collect).performClick();
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !player.findViewById(R.id.iv_collect).isSelected();
            }
        });
        assertTrue(server.requests().contains("POST voice/favorite/cancel"));
        assertEquals(0, server.store().where("favorite", "kind", "voice").size());

        // the transcript page's follow button (window.kk.Follow) follows the track's doctor
        final WebView transcript = (WebView) player.findViewById(R.id.webview);
        ((WebViewFragment.JavaScriptInterface) shadowOf(transcript).getJavascriptInterface("kk")).Follow(1, 103);
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "javascript:FollowSucceed(1,103)".equals(shadowOf(transcript).getLastLoadedUrl());
            }
        });
        assertEquals(1, server.store().where("follow", "owner", "token:media-token").size());
    }

    /**
     * Sleep music: the list opens the music player; the 15-minute timer repeats the track and then
     * pauses it; the screen turning on while it plays opens the lock-screen player; the list's mini
     * player reopens the running player.
     */
    @Test
    public void sleepMusicTimerLockScreenAndMiniPlayer() throws Exception {
        final MusicSleepActivity sleep = Robolectric.buildActivity(MusicSleepActivity.class).setup().get();
        ListView lv = (ListView) sleep.findViewById(R.id.lv_music);
        settle(listShows(lv, "海浪"));
        shadowOf(lv).performItemClick(1);
        Intent open = next(sleep);
        assertEquals(MusicPlayActivity.class.getName(), open.getComponent().getClassName());
        final AudioPlayService service = playbackService();
        final MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, open).setup().get();
        deliverStart(service);
        settle(shows(player, "海浪"));
        assertEquals(302, BaseApplication.audioId);
        assertEquals(1, BaseApplication.audiotag);
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.rl_anim).getVisibility());

        // the screen turns on while playing
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(100);
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockMusicActivity.class.getName(), lock.getComponent().getClassName());
        LockMusicActivity lockScreen = Robolectric.buildActivity(LockMusicActivity.class, lock).setup().get();
        idle(100);
        lockScreen.findViewById(R.id.iv_play).performClick();
        idle(100);
        assertEquals(R.drawable.audio_pause, shownImage(player, R.id.iv_play));
        lockScreen.findViewById(R.id.iv_play).performClick();
        idle(100);
        assertEquals(R.drawable.audio_play, shownImage(player, R.id.iv_play));

        player.findViewById(R.id.iv_timer).performClick();
        PopupWindow timer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        timer.getContentView().findViewById(R.id.rl_15).performClick();
        int before = played.size();
        // 15 minutes of a five-minute track: it starts over until the timer runs out, then pauses
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15 * 60 + 2));
        idle(100);
        assertEquals(R.drawable.audio_pause, shownImage(player, R.id.iv_play));
        assertTrue(played.size() > before);
        assertTrue(played.get(played.size() - 1).endsWith("/media/music302.mp3"));
        assertEquals(302, BaseApplication.audioId);
        assertEquals(0, (int) (Integer) SPUtils.getData(player, "playMode", -1));

        // back on the list, the mini player reopens the running player
        BaseApplication.isFirst = false;
        sleep.findViewById(R.id.rl_anim).performClick();
        Intent again = shadowOf(sleep).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("tag", 0));
    }

    private static int shownImage(android.app.Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
