package com.welvano.android.records;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.EditdiseaseNameActivity;
import com.welvano.android.base.BaseApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of the personal centre's records (health record, folders, messages, favourites): a login
 * the stand-in knows, and the small view helpers these tests share. The screen is tall so the lists
 * lay out all their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class RecordsTestCase extends AppTestCase {

    static final String TOKEN = "token-1001";

    /**
     * ButterKnife's click debouncer is static: it turns itself back on through a runnable posted to
     * the main looper, which Robolectric drops at the end of a test; each test starts with it on.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Taps a view and runs the main looper once (ButterKnife's views take the next tap only after that). */
    static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs in as seed user 1001 with the token the stand-in gives that user: saved the way LoginActivity saves it, and in the server's sessions. */
    protected void signIn() {
        login(TOKEN, 1001);
        JsonObject session = new JsonObject();
        session.addProperty("token", TOKEN);
        session.addProperty("userid", 1001);
        synchronized (server.store()) {
            server.store().add("session", session);
        }
    }

    static BaseApplication app() {
        return BaseApplication.getInstance();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(app(), cls)).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent the activity started last, which must be for cls. */
    static Intent next(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the finished child's result to the parent that started it with the given intent. */
    static void giveBack(Activity parent, Intent started, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Visible TextView under root showing exactly text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static Callable<Boolean> shows(final Activity a, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root(a), text) != null;
            }
        };
    }

    /** The list row (child of a ListView or GridView) that shows text. */
    static View row(Activity a, String text) {
        View v = find(root(a), text);
        assertNotNull("no row shows " + text, v);
        ViewParent p = v.getParent();
        while (!(p instanceof AdapterView)) {
            v = (View) p;
            p = p.getParent();
        }
        return v;
    }

    /** How many items the list's adapter holds (its footer not counted). */
    static int items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** The view of the dialog shown last. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void click(View root, String text) {
        TextView v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        tap(v);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** How many times the stand-in got this request ("POST path"). */
    int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    /** Lets Utils.isFastDoubleClick's 800 ms pass, for the buttons that ignore quick second taps. */
    static void pauseForDoubleClickGuard() throws InterruptedException {
        Thread.sleep(850);
    }

    /** Fills a one-line folder field through EditdiseaseNameActivity, started by a tap on the parent's row. */
    static void editLine(Activity parent, int rowId, String value) throws Exception {
        tap(parent.findViewById(rowId));
        Intent started = next(parent, EditdiseaseNameActivity.class);
        final Activity child = open(EditdiseaseNameActivity.class, started);
        type(child, R.id.et_search, value);
        tap(child.findViewById(R.id.btn_confirm));
        waitFor(() -> child.isFinishing());
        giveBack(parent, started, child);
    }
}
