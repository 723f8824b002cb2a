package com.welvano.android.media;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.welvano.android.AppTestCase;
import com.welvano.android.audio.AudioPlayService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Screens of the audio, comic and download tests: a playback service and a MediaPlayer that plays every track. */
abstract class MediaTestCase extends AppTestCase {

    /** Data sources the MediaPlayer was given, in order. */
    protected final List<String> played = new ArrayList<String>();

    /**
     * Runs before each test; the provider is static and replaced each time, so every test records
     * into its own list.
     */
    @Before
    public void everyTrackPlays() {
        // Every track "exists" for the shadow MediaPlayer: five minutes long, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every source is recorded, URLs as well as local files.
                played.add(describe(source));
                // 300000 ms is five minutes; a preparation delay of 0 means prepared at once.
                return new ShadowMediaPlayer.MediaInfo(300000, 0);
            }
        });
    }

    /** The path or URL a DataSource was made from (it has no getter). */
    private static String describe(DataSource source) {
        try {
            // Reads the private field by reflection; if that fails, toString is the fallback.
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
        // Created by hand, since Robolectric does not start services on bindService.
        AudioPlayService service = Robolectric.buildService(AudioPlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayService.class),
                service.onBind(null));
        return service;
    }

    /** Waits for the start intent the screen sends the service (startService), hands it over and waits for the track to play. */
    protected void deliverStart(AudioPlayService service) throws Exception {
        // the Application starts its own init service first, and Robolectric lists bound intents too
        final Intent[] start = {null};
        // Drains every started intent and keeps the last one aimed at AudioPlayService.
        waitFor(() -> {
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
                if (AudioPlayService.class.getName().equals(i.getComponent().getClassName())) {
                    start[0] = i;
                }
            }
            return start[0] != null;
        });
        // Only a track played after this hand-over counts.
        final int before = played.size();
        // Flags 0 and start id 1, as for a first start.
        service.onStartCommand(parcelled(start[0]), 0, 1);
        waitFor(() -> played.size() > before);
    }

    /** Lays the list out tall and looks for a row showing this text. */
    protected static Callable<Boolean> listShows(final ListView list, final String text) {
        return () -> {
            // Laying out builds the rows that find searches.
            row(list, 0);
            return find(list, text) != null;
        };
    }
}
