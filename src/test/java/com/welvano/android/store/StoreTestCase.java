package com.welvano.android.store;

import android.view.View;
import android.widget.ListView;

import com.welvano.android.AppTestCase;
import com.welvano.android.bean.PaySuccessBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Base of the store-part tests: what the pay screens post on the EventBus, and lists that fill. */
public abstract class StoreTestCase extends AppTestCase {

    /** The list shows at least one row of data (its header and footer rows not counted). */
    static Callable<Boolean> filled(final ListView list) {
        return () -> list.getVisibility() == View.VISIBLE && rows(list) > 0;
    }

    /** What the app posts on the default EventBus: strings and PaySuccessBean. */
    public static class Events {
        /**
         * With the default thread mode, EventBus delivers on the posting thread, which may be a
         * worker thread, so the list is synchronized.
         */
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
            // Iterating a synchronized list needs a lock on the list itself; the single calls like
            // contains take it on their own.
            synchronized (seen) {
                for (Object o : seen) {
                    // A pay success counts whether it comes as the bean or as the string
                    // "pay_success_refresh".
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
}
