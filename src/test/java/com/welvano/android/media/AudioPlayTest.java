package com.welvano.android.media;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioPlayTest extends MediaTestCase {

    /** The quality-audio list opens the player on the tapped track; play/pause, next and previous move the shared player state. */
    @Test
    public void qualityAudioPlaysPausesAndSwitchesTracks() throws Exception {
        final QualityMedicalActivity list = Robolectric.buildActivity(QualityMedicalActivity.class).setup().get();
        // pinned first, then the rest of the first page
        ListView lv = (ListView) list.findViewById(R.id.lv_medical);
        waitFor(listShows(lv, "孩子发烧先别急着退烧"));
        assertEquals(View.GONE, list.findViewById(R.id.rl_anim).getVisibility());
        shadowOf(lv).performItemClick(2);
        Intent open = next(list, AudioPlayActivity.class);

        final AudioPlayService service = playbackService();
        final AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, open).setup().get();
        deliverStart(service);
        waitFor(() -> BaseApplication.audioId == 202 && server.requests().contains("POST voice/details"));
        assertEquals(2, BaseApplication.position);
        assertEquals(5, BaseApplication.audiolist.size());
        assertTrue(played.toString(), played.get(played.size() - 1).endsWith("/media/voice202.mp3"));
        assertEquals(R.drawable.audio_play, imageRes(player.findViewById(R.id.iv_play)));
        // the list screen's mini player shows while something plays
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_anim).getVisibility());

        final View play = player.findViewById(R.id.iv_play);
        tap(play);
        waitFor(() -> imageRes(play) == R.drawable.audio_pause);
        tap(play);
        waitFor(() -> imageRes(play) == R.drawable.audio_play);

        // each track's transcript page shows once its details have come
        final WebView transcript = (WebView) player.findViewById(R.id.webview);
        tap(player.findViewById(R.id.iv_next));
        waitFor(() -> BaseApplication.audioId == 203
                && shadowOf(transcript).getLastLoadedUrl().startsWith(server.host() + "/h5/voice/203?"));
        assertEquals(3, BaseApplication.position);
        // back to the first track
        for (int position = 2; position >= 0; position--) {
            // the buttons drop a second tap within 800 ms
            allowNextTap();
            tap(player.findViewById(R.id.iv_pre));
            final int expected = position;
            final String page = server.host() + "/h5/voice/" + BaseApplication.audiolist.get(position).id + "?";
            waitFor(() -> BaseApplication.position == expected && shadowOf(transcript).getLastLoadedUrl().startsWith(page));
        }
        assertEquals(201, BaseApplication.audioId);
        allowNextTap();
        tap(player.findViewById(R.id.iv_pre));
        assertEquals("当前已经是第一首", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BaseApplication.position);

        // the list page restarts the service at the tapped row
        ListView queue = (ListView) player.findViewById(R.id.lv_list);
        assertEquals(5, queue.getAdapter().getCount());
        shadowOf(queue).performItemClick(4);
        deliverStart(service);
        waitFor(() -> BaseApplication.audioId == 204);
    }

    /** A track opened by id (home banner) queues itself once its details arrive; the favourite toggles on the server for a logged-in user only. */
    @Test
    public void favouriteNeedsLoginAndTogglesOnTheServer() throws Exception {
        AudioPlayService service = playbackService();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class).putExtra("id", 203L);
        final AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, open).setup().get();
        deliverStart(service);
        assertTrue(server.requests().contains("POST voice/details"));
        assertEquals(1, BaseApplication.audiolist.size());
        assertEquals(203, BaseApplication.audioId);

        final View collect = player.findViewById(R.id.iv_collect);
        tap(collect);
        assertEquals(LoginActivity.class.getName(), nextActivity(player));
        assertFalse(server.requests().contains("POST voice/favorite/add"));

        login("media-token", 1);
        tap(collect);
        waitFor(collect::isSelected);
        assertEquals(1, server.store().where("favorite", "kind", "voice").size());
        tap(collect);
        waitFor(() -> !collect.isSelected());
        assertTrue(server.requests().contains("POST voice/favorite/cancel"));
        assertEquals(0, server.store().where("favorite", "kind", "voice").size());

        // the transcript page's follow button (window.kk.Follow) follows the track's doctor
        final WebView transcript = (WebView) player.findViewById(R.id.webview);
        ((WebViewFragment.JavaScriptInterface) shadowOf(transcript).getJavascriptInterface("kk")).Follow(1, 103);
        waitFor(() -> "javascript:FollowSucceed(1,103)".equals(shadowOf(transcript).getLastLoadedUrl()));
        assertEquals(1, server.store().where("follow", "owner", "token:media-token").size());
    }

    /** A follow from the transcript page whose answer comes after the player has closed is done on the server and harms nothing. */
    @Test
    public void followAnsweredAfterThePlayerClosed() throws Exception {
        playbackService();
        login("media-token", 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class).putExtra("id", 203L);
        ActivityController<AudioPlayActivity> player = Robolectric.buildActivity(AudioPlayActivity.class, open).setup();
        WebView transcript = (WebView) player.get().findViewById(R.id.webview);
        ((WebViewFragment.JavaScriptInterface) shadowOf(transcript).getJavascriptInterface("kk")).Follow(1, 103);
        player.pause().stop().destroy();
        waitForAnswer("mp/follow/add");
        assertEquals(1, server.store().where("follow", "owner", "token:media-token").size());
    }

    /** A sticky restart gives the service no intent; the playlist saved for the mini player stays. */
    @Test
    public void stickyRestartKeepsTheSavedPlaylist() throws Exception {
        AudioPlayService service = playbackService();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class).putExtra("id", 203L);
        Robolectric.buildActivity(AudioPlayActivity.class, open).setup();
        deliverStart(service);
        Object saved = SPUtils.getData(service, "audioList", "");
        assertTrue(saved.toString().contains("203"));
        service.onStartCommand(null, 0, 2);
        assertEquals(saved, SPUtils.getData(service, "audioList", ""));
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
        waitFor(listShows(lv, "海浪"));
        shadowOf(lv).performItemClick(1);
        Intent open = next(sleep, MusicPlayActivity.class);
        final AudioPlayService service = playbackService();
        final MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, open).setup().get();
        deliverStart(service);
        waitFor(shows(player, "海浪"));
        assertEquals(302, BaseApplication.audioId);
        assertEquals(1, BaseApplication.audiotag);
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.rl_anim).getVisibility());

        // the screen turns on while playing
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Intent lock = awaitNext(player);
        assertEquals(LockMusicActivity.class.getName(), lock.getComponent().getClassName());
        LockMusicActivity lockScreen = Robolectric.buildActivity(LockMusicActivity.class, lock).setup().get();
        final View play = player.findViewById(R.id.iv_play);
        tap(lockScreen.findViewById(R.id.iv_play));
        waitFor(() -> imageRes(play) == R.drawable.audio_pause);
        tap(lockScreen.findViewById(R.id.iv_play));
        waitFor(() -> imageRes(play) == R.drawable.audio_play);

        tap(player.findViewById(R.id.iv_timer));
        PopupWindow timer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(timer.getContentView().findViewById(R.id.rl_15));
        int before = played.size();
        // 15 minutes of a five-minute track: it starts over until the timer runs out, then pauses
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15 * 60 + 2));
        waitFor(() -> imageRes(play) == R.drawable.audio_pause);
        assertTrue(played.size() > before);
        assertTrue(played.get(played.size() - 1).endsWith("/media/music302.mp3"));
        assertEquals(302, BaseApplication.audioId);
        assertEquals(0, (int) (Integer) SPUtils.getData(player, "playMode", -1));

        // back on the list, the mini player reopens the running player
        BaseApplication.isFirst = false;
        tap(sleep.findViewById(R.id.rl_anim));
        Intent again = next(sleep, MusicPlayActivity.class);
        assertEquals(1, again.getIntExtra("tag", 0));
    }

    /** The lock-screen player, once closed by a swipe, no longer listens to the player's broadcasts nor holds the service. */
    @Test
    public void closedLockScreenLetsGoOfTheReceiverAndTheService() throws Exception {
        playbackService();
        ActivityController<LockMusicActivity> lock = Robolectric.buildActivity(LockMusicActivity.class).setup();
        lock.pause().stop().destroy();
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(AudioPlayService.ACTION_PLAY))) {
            assertFalse(receiver.getClass().getName().startsWith(LockMusicActivity.class.getName()));
        }
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    /** Opened by id, the music player has no service yet; its list button waits for it. */
    @Test
    public void musicListButtonWaitsForTheService() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicPlayActivity.class).putExtra("id", 302L);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, open).setup().get();
        tap(player.findViewById(R.id.iv_list));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
