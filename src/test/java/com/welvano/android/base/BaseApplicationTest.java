/*
 * Boots the manifest's Application under Robolectric and checks that onCreate left its singletons
 * in place, then sends a real signed POST through Volley to an HttpServer on loopback. First a
 * saved login is round-tripped through SPUtils and getUserInfo, and the access token later put
 * into the form is taken from that stored login. The server's handler decodes each posted field
 * into a shared map. The test reads that map only after a listener has fired, and recomputes the
 * sign from those fields without calling SignUtil. An @After hook stops the server whatever the
 * outcome.
 */
package com.welvano.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvano.android.AppTestCase;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The manifest's Application (BaseApplication) starts for real: every step of onCreate has run,
 * the saved login is read back, and a request made the way the screens make it reaches a local
 * server whose JSON answer comes back to the listener as the bean.
 */
public class BaseApplicationTest extends AppTestCase {

    /** A server of its own, which keeps the posted form to check its sign. */
    private HttpServer formServer;

    /**
     * Runs after every test, pass or fail, so the loopback port is released. The null check covers
     * a test that failed before the server was created.
     */
    @After
    public void stopFormServer() {
        if (formServer != null) {
            // A delay of 0 stops the server at once instead of waiting for open exchanges to
            // finish.
            formServer.stop(0);
        }
    }

    @Test
    public void onCreateWiresTheAppAndASignedRequestReachesTheServer() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        assertNotNull(BaseApplication.queue);
        // EventBus's toString reports its indexCount, so this holds only if onCreate built the
        // default bus with exactly one subscriber index.
        assertTrue(EventBus.getDefault().toString().contains("indexCount=1"));
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(app.getDaoSession().getCartoonReadDao());

        // Saved login: loginState 0 is logged out (the mobile is kept), 1 is logged in.
        RegisterItem.UserData user = new RegisterItem.UserData();
        user.mobile = "13800000000";
        user.token = new RegisterItem.Token();
        user.token.accesstoken = "token-1";
        // loginState is left unset in this first save, so getUserInfo must report logged out while
        // still keeping the mobile.
        SPUtils.saveData(app, "logininfo", new Gson().toJson(user));
        // Called again after each save, because isLogin and mobile reflect only what the last read
        // found.
        app.getUserInfo();
        assertFalse(app.isLogin());
        assertEquals("13800000000", app.mobile);
        user.loginState = 1;
        SPUtils.saveData(app, "logininfo", new Gson().toJson(user));
        app.getUserInfo();
        assertTrue(app.isLogin());

        final Map<String, String> received = new HashMap<String, String>();
        // Port 0 lets the system pick a free loopback port. The real port is read back below to
        // build the host.
        formServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        formServer.createContext("/follow/index", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Splits the form body into pairs. The limit of 2 keeps any '=' inside a value,
                // and both key and value are URL-decoded as UTF-8 before being stored.
                for (String pair : readAll(exchange.getRequestBody()).split("&")) {
                    String[] kv = pair.split("=", 2);
                    received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
                // Supplies code, message and servertime, the three BaseItem fields asserted once
                // the answer is delivered.
                byte[] body = "{\"code\":0,\"message\":\"关注列表\",\"servertime\":42}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                // Passing the exact byte length gives a fixed-length response rather than a
                // chunked one.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        formServer.start();
        // Pointing UrlBuilder's host property at this server makes makeRequest below build the URL
        // against it, so the property must be set before that call.
        System.setProperty(UrlBuilder.HOST_PROPERTY, "http://127.0.0.1:" + formServer.getAddress().getPort());

        Map<String, String> params = new HashMap<String, String>();
        // The form starts from UrlBuilder's defaults. The test itself adds only accesstoken,
        // startid and sign, so the apiversion checked later can only come from these defaults.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", app.getLogin_info().token.accesstoken);
        params.put("startid", "0");
        // The sign is computed over every other field and then added, so it is not part of its own
        // input. The check below removes it from the received map for the same reason.
        params.put("sign", SignUtil.getFialSign(params));
        // AtomicReferences let the anonymous listeners hand their result to the waiting test
        // thread.
        final AtomicReference<BaseItem> answer = new AtomicReference<BaseItem>();
        final AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
        BaseApplication.AddRequestToQueue(new GsonRequestPost<BaseItem>(
                UrlBuilder.getInstance().makeRequest("follow/index"), BaseItem.class, null,
                new Response.Listener<BaseItem>() {
                    @Override
                    public void onResponse(BaseItem response) {
                        answer.set(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        error.set(e);
                    }
                }, params));
        // Volley works on its own threads and delivers on the main looper.
        waitFor(() -> answer.get() != null || error.get() != null);
        // Either listener ends the wait. Asserting no error first makes a failed request report
        // its VolleyError, not a null answer.
        assertNull(error.get());
        assertEquals(0, answer.get().code);
        assertEquals("关注列表", answer.get().message);
        assertEquals(42L, answer.get().servertime);

        // The posted form is what was signed, and the sign is the hand-built one of the upload
        // screens: key+value in key order, salt, lower case, no spaces or %20, URL-encoded, MD5.
        assertEquals("token-1", received.get("accesstoken"));
        assertEquals("26", received.get("apiversion"));
        // remove both returns the sign and drops it, so the loop below rebuilds the text from
        // exactly the signed fields.
        String sign = received.remove("sign");
        StringBuilder plain = new StringBuilder();
        // TreeSet gives natural String order. For example, accesstoken=token-1 and startid=0
        // contribute "accesstokentoken-1" before "startid0", with the default fields in their
        // sorted places.
        for (String key : new java.util.TreeSet<String>(received.keySet())) {
            plain.append(key).append(received.get(key));
        }
        // The salt is appended before lower-casing, and spaces and "%20" are stripped before the
        // URL-encoding step.
        String text = (plain + "201510").toLowerCase(Locale.CHINA).replace(" ", "").replace("%20", "");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(URLEncoder.encode(text, "UTF-8").getBytes("UTF-8"));
        // Signum 1 makes the digest a positive number, and %032x pads to 32 hex digits, so a
        // digest with leading zero bytes still compares equal.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }

    /**
     * Reads until end of stream in 4 KB chunks and decodes to UTF-8 only once at the end, so a
     * multi-byte character split across two reads stays intact.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
