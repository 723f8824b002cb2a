package com.welvano.android.store;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.AppTestCase;
import com.welvano.android.bean.PaySuccessBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Base of the store-part tests: finds texts on screen, and lets GET addresses with Chinese keys
 * through the way Android's HttpURLConnection does.
 */
public abstract class StoreTestCase extends AppTestCase {

    private static boolean urlsInstalled;

    /**
     * SearchFragment and DiseaseRelatedActivity GET an address built by UrlBuilder.showUrl, which
     * puts the search key in unencoded. Android's HttpURLConnection percent-encodes such characters
     * before sending; the JDK's sends the raw UTF-8 bytes, which the JDK server of the stand-in
     * rejects with 400. This handler encodes them as Android does, for http only.
     */
    @Before
    public void encodeUrlsLikeAndroid() throws IOException {
        synchronized (StoreTestCase.class) {
            if (urlsInstalled) {
                return;
            }
            urlsInstalled = true;
            // made before the factory is set, so it keeps the JDK's own http handler
            final URL jdkHttp = new URL("http://127.0.0.1/");
            try {
                URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                    @Override
                    public URLStreamHandler createURLStreamHandler(String protocol) {
                        if (!"http".equals(protocol)) {
                            return null;
                        }
                        return new URLStreamHandler() {
                            @Override
                            protected URLConnection openConnection(URL u) throws IOException {
                                return new URL(jdkHttp, encode(u.toExternalForm())).openConnection();
                            }

                            @Override
                            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                                return new URL(jdkHttp, encode(u.toExternalForm())).openConnection(p);
                            }
                        };
                    }
                });
            } catch (Error alreadySet) {
                // a factory is set already (JVM-wide, once only)
            }
        }
    }

    static String encode(String url) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x7e || c == ' ') {
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Like waitFor, but the main looper's clock moves on as real time passes, so the frames that
     * lay out changed lists (and delayed posts) run too.
     */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 15 s; requests: " + server.requests());
    }

    /** Row pos of the list as its adapter draws it (whether scrolled into sight or not). */
    static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /** Taps row pos of the list. */
    static void click(ListView list, int pos) {
        list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
    }

    /** The list shows at least one row of data (its header and footer rows not counted). */
    static Callable<Boolean> filled(final ListView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0;
            }
        };
    }

    /** What the app posts on the default EventBus: strings and PaySuccessBean. */
    public static class Events {
        public final List<Object> seen = Collections.synchronizedList(new ArrayList<Object>());

        @Subscribe
        public void onString(String event) {
            seen.add(event);
        }

        @Subscribe
        public void onPaySuccess(PaySuccessBean event) {
            seen.add(event);
        }

        boolean has(Object event) {
            return seen.contains(event);
        }

        boolean anyPaySuccess() {
            synchronized (seen) {
                for (Object o : seen) {
                    if (o instanceof PaySuccessBean || "pay_success_refresh".equals(o)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** Starts recording what is posted on the app's EventBus. */
    static Events events() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    /** The text is shown in the latest dialog. */
    static Callable<Boolean> dialogShows(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
            }
        };
    }

    static Callable<Boolean> shows(final View root, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        };
    }

    /** The visible TextView showing exactly this text, or null. */
    static TextView find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
