package com.welvano.android.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper frame by frame and reads what the screens show. The pull-to-refresh frame
 * of the home tab scrolls by re-posting itself with View.post until its Scroller's time is up;
 * Robolectric's paused clock only moves when a test moves it, so idling the looper in one go would
 * run that loop forever. Here the clock moves 16 ms after each batch of due tasks, like frames.
 */
final class Screens {

    private Screens() {
    }

    /** Lets the given time pass on the main looper, frame by frame. */
    static void frames(long millis) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 16) {
            for (int n = 0; n < 200 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(16, TimeUnit.MILLISECONDS);
        }
        for (int n = 0; n < 200 && !looper.isIdle(); n++) {
            looper.runOneTask();
        }
    }

    /** Runs frames until the condition holds (network answers arrive on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            frames(50);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 15 s");
    }

    /** Runs frames until the text is visible under root. */
    static void waitShowing(final View root, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return visibleTexts(root).contains(text);
                }
            });
        } catch (AssertionError e) {
            fail("\"" + text + "\" not shown in 15 s; shown: " + visibleTexts(root));
        }
    }

    /**
     * Runs frames, drawing root in each one as a screen would, until the view is no longer visible.
     * Robolectric draws nothing by itself, and a GifDrawable schedules its next frame from draw(),
     * so without this a GIF would stop at its first frames.
     */
    static void drawUntilGone(View root, View view) throws Exception {
        Bitmap screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        long end = System.currentTimeMillis() + 15000;
        while (view.getVisibility() == View.VISIBLE) {
            if (System.currentTimeMillis() > end) {
                fail("view still visible after 15 s");
            }
            root.draw(canvas);
            frames(16);
            Thread.sleep(5);
        }
    }

    /** Clicks the first visible TextView (or Button) under root that shows the text. */
    static void clickText(View root, String text) {
        List<TextView> views = new ArrayList<TextView>();
        collect(root, views);
        for (TextView v : views) {
            if (text.equals(v.getText().toString())) {
                v.performClick();
                return;
            }
        }
        fail("no visible \"" + text + "\" to click");
    }

    /** The texts of the visible TextViews under root (hidden parents hide their children), in order. */
    static List<String> visibleTexts(View root) {
        List<TextView> views = new ArrayList<TextView>();
        collect(root, views);
        List<String> out = new ArrayList<String>();
        for (TextView v : views) {
            out.add(v.getText().toString());
        }
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
