package com.welvano.android.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.AppTestCase;
import com.welvano.android.audio.AudioPlayService;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.download.downmusic.DownloadManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of the audio, comic and download jobs. The player state lives in statics
 * (BaseApplication.audiolist/position/audioId, the DownloadManager singleton), which outlive one
 * test in Robolectric's class loader, so each test starts from a fresh process state.
 */
abstract class MediaTestCase extends AppTestCase {

    /** Data sources the MediaPlayer was given, in order. */
    protected final List<String> played = new ArrayList<String>();

    @Before
    public void freshProcessState() throws Exception {
        // a phone with its shared storage mounted (Robolectric's default is "removed")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaseApplication.audiolist.clear();
        BaseApplication.position = 0;
        BaseApplication.audioId = 0;
        BaseApplication.audiotag = 0;
        BaseApplication.isFirst = true;
        // ButterKnife's click debounce is one static flag, re-enabled by a main-looper post that a
        // test's last click may leave behind
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        Field manager = DownloadManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        // Every track "exists" for the shadow MediaPlayer: five minutes long, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                played.add(describe(source));
                return new ShadowMediaPlayer.MediaInfo(300000, 0);
            }
        });
    }

    /** The path or URL a DataSource was made from (it has no getter). */
    private static String describe(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(source));
        } catch (Exception e) {
            return source.toString();
        }
    }

    /**
     * Creates the playback service the way the system would on the players' bindService, so their
     * bindService calls get its binder.
     */
    protected AudioPlayService playbackService() {
        AudioPlayService service = Robolectric.buildService(AudioPlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayService.class),
                service.onBind(null));
        return service;
    }

    /** Hands the service the start intent the screen sent (startService) and lets it prepare. */
    protected void deliverStart(AudioPlayService service) throws Exception {
        // the Application starts its own init service first, and Robolectric lists bound intents too
        Intent start = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (AudioPlayService.class.getName().equals(i.getComponent().getClassName())) {
                start = i;
            }
        }
        assertNotNull("the screen started no playback service", start);
        service.onStartCommand(parcelled(start), 0, 1);
        idle(50);
    }

    /**
     * The intent as the receiving component gets it: the system parcels intents between
     * components, Robolectric hands over the sender's objects (a list extra would be shared).
     */
    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The next activity the screen started, as that activity receives its intent. */
    protected static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return parcelled(next);
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds. */
    protected void settle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        org.junit.Assert.fail("condition not met in 15 s; requests: " + server.requests());
    }

    protected static void idle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets the 800 ms double-click guard of the players pass. */
    protected static void afterDoubleClickGuard() throws Exception {
        Thread.sleep(850);
        idle(850);
    }

    protected static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(activity.getWindow().getDecorView(), text) != null;
            }
        };
    }

    /** The visible TextView showing exactly this text, or null. */
    protected static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out tall and looks for a row showing this text. */
    protected static Callable<Boolean> listShows(final ListView list, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                row(list, 0);
                return find(list, text) != null;
            }
        };
    }

    /** The dialog on top shows this text. */
    protected static Callable<Boolean> dialogShows(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
            }
        };
    }

    /** Clicks the button with this text in the dialog on top. */
    protected void clickInDialog(String text) throws Exception {
        settle(dialogShows(text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", button);
        button.performClick();
    }

    /** Lays the list out tall enough for all its rows; returns the row at this adapter position. */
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

    protected static String nextActivity(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
