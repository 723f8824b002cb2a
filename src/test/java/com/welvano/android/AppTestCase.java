package com.welvano.android;

import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.fail;

/**
 * Base of the screen tests: the manifest's Application (BaseApplication) starts for real, the app's
 * host setting points at the backend stand-in on 127.0.0.1, and what the app posts stays in the
 * stand-in's store for the later answers of the same test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;

    @Before
    public void startBackend() {
        System.setProperty(UrlBuilder.HOST_PROPERTY, BackendServer.start());
        server = BackendServer.get();
    }

    @After
    public void resetProcessState() throws Exception {
        BackendServer.stop();
        System.clearProperty(UrlBuilder.HOST_PROPERTY);
        // installDefaultEventBus throws when a default bus exists, and the next test's Application
        // runs onCreate again in this same class loader.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        // ButterKnife's click guard is static too: a tap at the end of one test would swallow the
        // first ButterKnife click of the next.
        Field guard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.set(null, true);
        // Utils keeps the time of the last tap to drop double taps; Robolectric's clock starts
        // again at each test, so an old time would drop the next test's taps.
        for (String name : new String[] {"lastClickTime", "lastLongClickTime", "lastShortClickTime", "lastSpeakTime"}) {
            Field last = com.welvano.android.utils.Utils.class.getDeclaredField(name);
            last.setAccessible(true);
            last.setLong(null, 0);
        }
    }

    /** Saves a login the way LoginActivity does and reads it back into the Application. */
    protected RegisterItem.UserData login(String accesstoken, long userid) {
        String json = "{\"loginState\":1,\"mobile\":\"13800000000\",\"token\":{\"accesstoken\":\""
                + accesstoken + "\"},\"userinfo\":{\"id\":" + userid + ",\"username\":\"测试用户\"}}";
        SPUtils.saveData(BaseApplication.getInstance(), "logininfo", json);
        BaseApplication.getInstance().getUserInfo();
        return BaseApplication.getInstance().getLogin_info();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 15 s");
    }

    /** Runs the main looper for a while, for work that leaves no trace to wait on. */
    protected static void pump(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
