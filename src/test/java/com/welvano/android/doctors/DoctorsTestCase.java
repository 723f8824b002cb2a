package com.welvano.android.doctors;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import android.os.Looper;
import android.os.SystemClock;

import com.welvano.android.AppTestCase;
import com.welvano.android.utils.Utils;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Small view helpers shared by the doctor / follow / live screen tests. */
public abstract class DoctorsTestCase extends AppTestCase {

    /** The app's double-click guard keeps the last tap of the previous test. */
    @Before
    public void enableTaps() throws Exception {
        allowNextTap();
    }

    /** Utils.isFastDoubleClick drops a tap within 800 ms of the last one (the previous test's too). */
    protected static void allowNextTap() throws Exception {
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Calls a method of a page's JavaScript bridge, the way the H5 page would. */
    protected static void callBridge(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Data rows of a list (headers and the load-more footer left out). */
    protected static int rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? 0 : a.getCount();
    }

    /** The screen's own view with this id, not one inside a list's rows (some layouts put the list first). */
    protected static View outsideLists(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = outsideLists(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row at the list position, the way the list reports it to its listener. */
    protected static void clickRow(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
    }

    /** Drawable resource an image view shows. */
    protected static int imageRes(ImageView iv) {
        return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent awaitNext(final Activity a) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = next(a)) != null);
        return found[0];
    }

    /** Lets the main looper's clock run on, for work posted with a delay. */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * waitFor for screens with a pull-to-refresh header: its scroller reposts itself until its
     * time is up, so the main looper's clock has to move on (16 ms a step) while it runs.
     */
    protected static void waitStepping(Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowSystemClock.advanceBy(16, TimeUnit.MILLISECONDS);
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 15 s");
    }

    /** waitStepping, then lets the pull-to-refresh header close, so later idling ends. */
    protected static void waitRefreshed(Callable<Boolean> condition) throws Exception {
        waitStepping(condition);
        passTime(2500);
    }

    /** Lets the given time pass on the main looper's clock, stepping as waitStepping does. */
    protected static void passTime(long millis) throws Exception {
        final long until = SystemClock.uptimeMillis() + millis;
        waitStepping(() -> SystemClock.uptimeMillis() >= until);
    }
}
