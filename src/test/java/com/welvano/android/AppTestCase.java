package com.welvano.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.download.downmusic.DownloadManager;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the manifest's Application (BaseApplication) starts for real, the app's
 * host setting points at the backend stand-in on 127.0.0.1, and what the app posts stays in the
 * stand-in's store for the later answers of the same test. Every test starts from a fresh process
 * state (the app's statics outlive a test in Robolectric's class loader), so the tests run in any
 * order.
 *
 * Time: the main looper is paused and its clock moves only when a test moves it. ultra-ptr's
 * pull-to-refresh header scrolls by re-posting itself without delay until its Scroller's time is
 * up, so running the looper "until idle" with the clock standing still never ends. waitFor and
 * passTime therefore run the due tasks a frame at a time and move the clock 16 ms after each frame.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * One frame at 60 per second. This is the step the looper clock moves in frame().
     */
    private static final long FRAME_MILLIS = 16;

    /**
     * Set on the first attempt, so later tests do not try to set the factory again.
     */
    private static boolean urlsEncodedLikeAndroid;

    protected BackendServer server;

    @Before
    public void startBackend() throws IOException {
        // Must come before the app's first request, since only URLs made after the factory is set
        // use it.
        encodeUrlsLikeAndroid();
        // start() returns the test backend's host. UrlBuilder reads the property on every call, so
        // the app uses it at once.
        System.setProperty(UrlBuilder.HOST_PROPERTY, BackendServer.start());
        server = BackendServer.get();
        // a phone with its shared storage mounted (Robolectric's default is "removed")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void resetProcessState() throws Exception {
        // the app's requests still under way are dropped, so no answer of this test reaches the next
        BaseApplication.queue.cancelAll((RequestQueue.RequestFilter) request -> true);
        BaseApplication.queue.stop();
        BackendServer.stop();
        // Cleared so the next test does not reach a backend that has already stopped.
        System.clearProperty(UrlBuilder.HOST_PROPERTY);
        // installDefaultEventBus throws when a default bus exists, and the next test's Application
        // runs onCreate again in this same class loader.
        setStatic(EventBus.class, "defaultInstance", null);
        // ButterKnife's click guard turns itself back on through a main-looper post, which the end
        // of a test may drop: a tap at the end of one test would swallow the first click of the next.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        allowNextTap();
        // the player's state (the queue, the track playing) and the download manager are statics
        BaseApplication.audiolist.clear();
        BaseApplication.position = 0;
        BaseApplication.audioId = 0;
        BaseApplication.audiotag = 0;
        BaseApplication.isFirst = true;
        setStatic(DownloadManager.class, "instance", null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on owner itself, not inherited ones.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Utils.isFastDoubleClick and its kin drop a tap within 800 ms (real time) of the last one;
     * forgets the last tap so the next one counts.
     */
    protected static void allowNextTap() throws Exception {
        // Each kind of tap keeps its own timer, so all four are cleared.
        for (String name : new String[] {"lastClickTime", "lastLongClickTime", "lastShortClickTime", "lastSpeakTime"}) {
            setStatic(Utils.class, name, 0L);
        }
    }

    /**
     * The old v1/v2 addresses (UrlBuilder.makeRequest(params), makeRequestV2) put values in as
     * their callers give them, which may leave characters unencoded. Android's HttpURLConnection
     * percent-encodes such characters before sending; the JDK's sends the raw UTF-8 bytes, which
     * the JDK server of the stand-in rejects with 400. This handler encodes them as Android does, for http only. A URL handler
     * factory can be set once per JVM.
     */
    private static synchronized void encodeUrlsLikeAndroid() throws IOException {
        if (urlsEncodedLikeAndroid) {
            return;
        }
        urlsEncodedLikeAndroid = true;
        // made before the factory is set, so it keeps the JDK's own http handler
        final URL jdkHttp = new URL("http://127.0.0.1/");
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    // Returning null for other protocols leaves them, https included, with the
                    // JDK's own handler.
                    if (!"http".equals(protocol)) {
                        return null;
                    }
                    return new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL u) throws IOException {
                            // A URL resolved against jdkHttp with the same protocol takes that
                            // URL's handler, so the new URL does not come back here.
                            return new URL(jdkHttp, encodeLikeAndroid(u.toExternalForm())).openConnection();
                        }

                        @Override
                        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                            return new URL(jdkHttp, encodeLikeAndroid(u.toExternalForm())).openConnection(p);
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // a factory is set already (JVM-wide, once only)
        }
    }

    private static String encodeLikeAndroid(String url) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Characters above 0x7e, and the space, are encoded. Other ASCII, '%' included, passes
            // as is, so values already encoded stay as they were. A space becomes %20.
            if (c > 0x7e || c == ' ') {
                // A surrogate pair is encoded together so its four UTF-8 bytes stay whole.
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                    // Masking with 0xff keeps bytes above 0x7f positive, so %02X gives exactly two
                    // digits.
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
                // Skips past the low surrogate that was just encoded.
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ login

    /**
     * Logs in as a user of the stand-in's seed with the token its login answer gives that user
     * ("token-" + id), with the user's mobile, name, account type and avatar, as LoginActivity saves it.
     */
    protected RegisterItem.UserData login(long userid) {
        // This sets up the session and the minimal saved login first. The saved login is then
        // overwritten with the user's full fields.
        RegisterItem.UserData data = login("token-" + userid, userid);
        JsonObject user;
        synchronized (server.store()) {
            user = server.store().find("user", userid);
        }
        data.mobile = user.get("mobile").getAsString();
        data.userinfo.username = user.get("username").getAsString();
        data.userinfo.accounttype = user.get("accounttype").getAsInt();
        // The stored avatar holds a {host} placeholder, filled in with the running backend's host.
        data.userinfo.avatar = user.get("avatar").getAsString().replace("{host}", server.host());
        // Saved again so the next read of "logininfo" sees the full user.
        SPUtils.saveData(BaseApplication.getInstance(), "logininfo", new Gson().toJson(data));
        return data;
    }

    /**
     * Logs in with this token: the login saved the way LoginActivity saves it and read back into
     * the Application, and a live session of the token on the stand-in, as its login answer leaves
     * one (its account routes answer 10001 to a token without a session).
     */
    protected RegisterItem.UserData login(String accesstoken, long userid) {
        JsonObject session = new JsonObject();
        session.addProperty("token", accesstoken);
        session.addProperty("userid", userid);
        synchronized (server.store()) {
            server.store().add("session", session);
        }
        // Minimal login: token and id, plus a fixed mobile and name.
        String json = "{\"loginState\":1,\"mobile\":\"13800000000\",\"token\":{\"accesstoken\":\""
                + accesstoken + "\"},\"userinfo\":{\"id\":" + userid + ",\"username\":\"测试用户\"}}";
        SPUtils.saveData(BaseApplication.getInstance(), "logininfo", json);
        // Reads the saved login into the Application so isLogin and getLogin_info see it.
        BaseApplication.getInstance().getUserInfo();
        return BaseApplication.getInstance().getLogin_info();
    }

    /** The stand-in forgets the session of this token, as the real server does when a token expires. */
    protected void expireSession(String accesstoken) {
        synchronized (server.store()) {
            // Removes every session of the token. None is fine too.
            for (JsonObject session : server.store().where("session", "token", accesstoken)) {
                server.store().remove("session", session);
            }
        }
    }

    /**
     * A copy of a stored item under a new id and title, put first in its collection as an item added
     * after the others; returns the copy.
     */
    protected JsonObject addNewest(String collection, long copyOf, long id, String title) {
        // deepCopy, so changing the copy leaves the original item alone.
        JsonObject fresh = server.store().find(collection, copyOf).deepCopy();
        fresh.addProperty("id", id);
        fresh.addProperty("title", title);
        server.store().list(collection).add(0, fresh);
        return fresh;
    }

    /** The saved login (SPUtils "logininfo") as the next start reads it; null when none. */
    protected static RegisterItem.UserData savedLogin() {
        String json = (String) SPUtils.getData(BaseApplication.getInstance(), "logininfo", "");
        // Gson returns null for the empty default, which is when no login was saved.
        return new Gson().fromJson(json, RegisterItem.UserData.class);
    }

    // ------------------------------------------------------------------ the stand-in

    /** The objects of the stand-in's collection whose field has this value. */
    protected List<JsonObject> stored(String collection, String field, String value) {
        synchronized (server.store()) {
            return server.store().where(collection, field, value);
        }
    }

    /** How many requests for this path ("uc/dossier/list") the stand-in got. */
    protected int requestCount(String path) {
        int n = 0;
        for (String request : server.requests()) {
            // Requiring a space before the path stops "list" from matching "GET uc/dossier/list".
            if (request.endsWith(" " + path)) {
                n++;
            }
        }
        return n;
    }

    /** The app's Volley requests whose answer hasn't been handled yet (Volley lets go of a request after its listener ran). */
    protected static int requestsInFlight() {
        final int[] count = {0};
        // the filter sees every request the queue holds and cancels none
        BaseApplication.queue.cancelAll((RequestQueue.RequestFilter) request -> {
            count[0]++;
            return false;
        });
        return count[0];
    }

    /** Waits until the stand-in has had this request ("interesting/index") and the app has handled the answers to all it asked. */
    protected void waitForAnswer(String path) throws Exception {
        // Both must hold: the request arrived and no request of the app is still queued, so its
        // answer's listener has run.
        waitFor(() -> requestCount(path) > 0 && requestsInFlight() == 0);
    }

    // ------------------------------------------------------------------ time

    /**
     * Runs the main looper a frame at a time, its clock moving 16 ms a frame, until the condition
     * holds (network answers arrive from other threads, delayed posts fall due); then lets a
     * header that is still scrolling come to rest.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time, separate from the looper's clock, which only moves when
        // frame() moves it.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // A frame runs before every check, so due tasks run even when the condition already
            // holds.
            frame();
            if (condition.call()) {
                settle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                BackendServer running = BackendServer.get();
                fail("condition not met in 15 s; requests: " + (running == null ? "none" : running.requests()));
            }
            // Gives the network threads time to deliver answers to the main looper.
            Thread.sleep(5);
        }
    }

    /** Lets this much of the main looper's clock pass, frame by frame (for delays the app sets itself). */
    protected static void passTime(long millis) throws Exception {
        // Time is rounded up to whole frames, so 20 ms runs two frames (32 ms of clock).
        for (long passed = 0; passed < millis; passed += FRAME_MILLIS) {
            frame();
            Thread.sleep(1);
        }
        settle();
    }

    /** Runs the tasks that are due (at most 500: a task may re-post itself without delay), then moves the clock one frame on. */
    private static void frame() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        ShadowSystemClock.advanceBy(FRAME_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs frames while a task falls due within the next half second, for at most 2.4 s of the
     * clock: a pull-to-refresh header closes a moment after an answer and then scrolls by
     * re-posting itself without delay. Setting up an activity runs the looper with its clock
     * standing still or moved on a few frames, and must not start such a scroll.
     */
    private static void settle() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 150; i++) {
            Duration next = looper.getNextScheduledTaskTime();
            // Stops when nothing is queued (zero) or the next task is more than 500 ms away. 150
            // frames of 16 ms cap the wait at 2.4 s.
            if (next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 500) {
                return;
            }
            frame();
        }
    }

    // ------------------------------------------------------------------ views

    /**
     * Clicks the view as a finger would and runs what the click posted (ButterKnife's views take
     * the next click only after that). Fails when a finger can't reach the view: it or a parent
     * isn't shown, it has no width or height once its window is laid out, or a clickable view drawn
     * after it covers its centre.
     */
    protected static void tap(View view) {
        assertReachable(view);
        // performClick skips touch dispatch, which is why reachability is checked first.
        view.performClick();
        settle();
    }

    private static void assertReachable(View view) {
        assertNotNull("no such view", view);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                fail(name(view) + " is not shown (" + name(v) + " is hidden)");
            }
        }
        View root = view.getRootView();
        // The window is laid out first when a layout is pending or it was never sized. Without a
        // size of its own it gets the display's.
        if (root.isLayoutRequested() || root.getWidth() == 0) {
            int width = root.getWidth() > 0 ? root.getWidth() : root.getResources().getDisplayMetrics().widthPixels;
            int height = root.getHeight() > 0 ? root.getHeight() : root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            fail(name(view) + " has no size a finger can hit (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        // a finger on its centre lands on a clickable view drawn after it (a sibling of it or of a parent)
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a view at 100,200 sized 80x40 is hit at 140,220.
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        // up to a list at most: row(...) lays a list out past its place
        for (View v = view; v.getParent() instanceof ViewGroup && !(v.getParent() instanceof AdapterView); v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            // Only the siblings after v can cover it, because they draw after it.
            for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                View over = clickableAt(parent.getChildAt(i), x, y);
                if (over != null) {
                    fail(name(view) + " lies under " + name(over));
                }
            }
        }
    }

    /**
     * The shown clickable view of this subtree whose bounds hold the window point; null when none.
     * Lists are left out: row(...) lays a list out past its place.
     */
    private static View clickableAt(View view, int x, int y) {
        if (view instanceof AdapterView) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The right and bottom edges lie outside the view.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        // The first clickable view in drawing order is returned. The children of a clickable view
        // are not searched.
        if (view.isClickable() || view.isLongClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View over = clickableAt(((ViewGroup) view).getChildAt(i), x, y);
                if (over != null) {
                    return over;
                }
            }
        }
        return null;
    }

    private static String name(View view) {
        // A view without an id or without a resource name falls back to its class name.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        try {
            return view.getResources().getResourceEntryName(view.getId()) + text;
        } catch (RuntimeException noId) {
            return view.getClass().getSimpleName() + text;
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    protected static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The visible TextView under root that shows exactly this text (hidden parents hide it); null when none. */
    protected static TextView find(View root, String text) {
        // Hidden subtrees are skipped entirely.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible TextView of the activity's window that shows exactly this text; null when none. */
    protected static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    protected static Callable<Boolean> shows(final View root, final String text) {
        return () -> find(root, text) != null;
    }

    protected static Callable<Boolean> shows(final Activity activity, final String text) {
        return () -> find(activity, text) != null;
    }

    /** Taps the visible view under root that shows this text. */
    protected static void click(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", view);
        tap(view);
    }

    /** The view of the dialog on top (the app's AlertDialog, ActionSheetDialog …). */
    protected static View dialog() {
        // Only the latest dialog is checked. An older dialog that is still showing is not looked
        // at.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            fail("no dialog is showing");
        }
        return dialog.getWindow().getDecorView();
    }

    protected static Callable<Boolean> dialogShows(final String text) {
        return () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
        };
    }

    /** Waits for the dialog on top to show this text and taps it. */
    protected static void clickInDialog(String text) throws Exception {
        waitFor(dialogShows(text));
        click(dialog(), text);
    }

    protected static Callable<Boolean> toasted(final String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The drawable resource an ImageView shows (0 when none). */
    protected static int imageRes(View image) {
        ImageView view = (ImageView) image;
        // The resource id comes from Robolectric's record of where the drawable came from.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The drawable resource of a view's background (0 when none). */
    protected static int backgroundRes(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Calls a method of a page's JavaScript bridge, the way the H5 page would. */
    protected static void callBridge(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            // The first public method with this name and argument count is used. Overloads with
            // the same count are not told apart.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    // ------------------------------------------------------------------ lists

    /** Lays the list out tall enough for all its rows; returns the row at this adapter position. */
    protected static View row(AbsListView list, int position) {
        // 1080 x 20000 px is tall enough to lay out every row of a test list, so
        // getChildAt(position - first) finds the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row at this adapter position, the way the list reports a tap to its listener. */
    protected static void clickRow(AbsListView list, int position) {
        assertReachable(list);
        // Reachability is checked for the list only, not for the row.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** How many data rows the list holds (its headers and footers not counted). */
    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // Unwraps the adapter so headers and footers are not counted.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Scrolls a LoadMoreListView to its end the way a finger does: the footer shows, then the scroll comes to rest. */
    protected static void scrollToEnd(LoadMoreListView list) {
        int count = list.getAdapter().getCount();
        // First visible 0, with visible and total both count, means the last row is in view.
        list.onScroll(list, 0, count, count);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The activity's fragment of this class whose view has been made; null when none. */
    protected static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Fragments whose view is not made, or already gone, are skipped.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ started activities

    /** The next activity started (by any screen), as that activity receives its intent; fails when none. */
    protected static Intent next(Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's list, so each start is seen
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return parcelled(next);
    }

    /** The next activity started, which must be of this class. */
    protected static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent next = next(from);
        // Compared by name because the component holds only the class name.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The class name of the next activity started, or null when none. */
    protected static String nextActivity(Activity from) {
        // This also takes the intent off the list.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits until an activity is started; returns its intent. */
    protected static Intent awaitNext(final Activity from) throws Exception {
        // peek leaves the intent on the list for next() to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /**
     * The intent as the receiving component gets it: the system parcels intents between
     * components, Robolectric hands over the sender's objects (a list extra would be shared).
     */
    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds the parcel so it is read from the start.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
