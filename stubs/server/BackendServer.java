// Backend stand-in: the app's REST server can't be had here, so this small server on 127.0.0.1 answers its endpoints.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后端替身（stand-in for the app's REST backend, which can't be had here）。
 *
 * 一个只监听 127.0.0.1 的小 HTTP 服务（JDK 的 com.sun.net.httpserver），测试和启动命令在同一进程里启动它，
 * 也可以单独运行（main）。应用的接口主机是 UrlBuilder 的一个设置（系统属性 welvano.api.host），
 * 把它设成 {@link #start()} 返回的地址即可：
 *
 *     System.setProperty("welvano.api.host", BackendServer.start());
 *
 * 约定：
 * - 路径 → 处理器 的表（{@link #routes}），路径不分大小写，前后的 / 和重复的 / 去掉（"/indexpage" 与 "indexpage" 相同）。
 * - 参数来自查询串、表单（application/x-www-form-urlencoded）和 multipart 的文本部分，三者合在一起。
 * - 回答的形状和 com.welvano.android.bean 里的 bean 一样：{"code":0,"message":"…","servertime":毫秒,"data":…}。
 * - 数据在内存里，启动时读 stubs/server/seed.json（一份数据文件：collections 是可按 id 取、可分页的对象表，
 *   pages 是整页的回答或版面，首页和发现页只从 pages 取版面，各块的内容从表里取）；应用提交的东西（关注、健康档案、
 *   推送绑定、上传的图片……）存进同一个 store，之后的回答里能看到。
 * - 字符串里的 {host} 在回答时换成本服务的地址，图片（img/…）、音视频（media/…）和 H5 页（h5/…）也由本服务给出，不访问别的主机。
 * - 用户：带 accesstoken 的请求属于这个 token 的用户，不带的属于这台设备（deviceid）。写操作（关注等）要登录，
 *   token 没有登录着的 session 时（AccountRoutes.session）回答 10001，和应用里 code == 10001 || code == 10002 的处理对上；
 *   读操作不带 token 时按未登录回答。
 *   签名（sign）等应用自己不核对的东西这里也不核对。
 * - 未知路径回答 HTTP 404 和 {"code":404,"message":"…"}。
 */
public class BackendServer {

    /** 种子数据文件的路径设置名（不设时先找类路径上的 server/seed.json，再找 stubs/server/seed.json） */
    public static final String SEED_PROPERTY = "welvano.server.seed";

    public static final int CODE_OK = 0;
    public static final int CODE_NEED_LOGIN = 10001;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_BAD_PARAM = -1;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** 1x1 的灰色 PNG：种子里的图片没有内容，img/… 里除了上传的都回答它 */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AwAAzgDN1GaQsAAAAABJRU5ErkJggg==");

    private static BackendServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String host;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());

    // ------------------------------------------------------------------ 启动和停止

    /** 在空闲端口上启动（已在运行时直接返回它的地址），返回接口主机，例如 http://127.0.0.1:40123 */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (running == null) {
            try {
                running = new BackendServer(port, Store.load());
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
        }
        return running.host;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** 正在运行的服务（没有启动时为 null） */
    public static synchronized BackendServer get() {
        return running;
    }

    public String host() {
        return host;
    }

    public Store store() {
        return store;
    }

    /** 收到过的请求，"POST follow/index" 这样的形式，按到达顺序 */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    /** 单独运行：java -cp gson.jar:. server.BackendServer [端口]，打印地址后一直运行到进程被结束 */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println(start(port));
        System.out.flush();
        Thread.currentThread().join();
    }

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        // 工作线程是守护线程；HttpServer 自己的分发线程不是，用完要 stop()
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        registerRoutes();
    }

    // ------------------------------------------------------------------ 请求和回答

    /** 一次请求：路径（已规范化）和全部参数 */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        /** multipart 里的文件部分：参数名 → 内容 */
        public final Map<String, byte[]> files;

        Req(String method, String path, Map<String, String> params, Map<String, byte[]> files) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.files = files;
        }

        public String str(String name) {
            return str(name, "");
        }

        public String str(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public long num(String name, long def) {
            try {
                return Long.parseLong(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean loggedIn() {
            return str("accesstoken").length() > 0;
        }

        /** 数据的主人：登录用户的 token，未登录时是设备 */
        public String owner() {
            return loggedIn() ? "token:" + str("accesstoken") : "device:" + str("deviceid");
        }
    }

    /** 回答：HTTP 状态、类型和内容 */
    public static class Resp {
        final int status;
        final String contentType;
        final byte[] body;

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** 一个接口；返回 JsonObject（整个回答，通常用 ok()/fail() 做）或 Resp（非 JSON 内容） */
    public interface Handler {
        Object handle(Req req);
    }

    public static JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject o = envelope(CODE_OK, message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject o = envelope(code, message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject envelope(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("servertime", System.currentTimeMillis());
        return o;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Resp resp;
        try {
            Req req = readRequest(exchange);
            requestLog.add(req.method + " " + req.path);
            resp = dispatch(req);
        } catch (Exception e) {
            resp = json(500, fail(500, "服务异常: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", resp.contentType);
        exchange.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(resp.body);
        out.close();
    }

    private Resp dispatch(Req req) {
        Handler handler = routes.get(req.path);
        if (handler == null) {
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                // "img/*" 这样的前缀路由
                String key = e.getKey();
                if (key.endsWith("/*") && req.path.startsWith(key.substring(0, key.length() - 1))) {
                    handler = e.getValue();
                    break;
                }
            }
        }
        if (handler == null) {
            return json(404, fail(CODE_NOT_FOUND, "未知接口: " + req.path));
        }
        Object result;
        synchronized (store) {
            result = handler.handle(req);
        }
        if (result instanceof Resp) {
            return (Resp) result;
        }
        return json(200, (JsonElement) result);
    }

    private Resp json(int status, JsonElement body) {
        String text = GSON.toJson(body).replace("{host}", host);
        return new Resp(status, "application/json; charset=UTF-8", text.getBytes(UTF8));
    }

    static String normalize(String rawPath) {
        StringBuilder sb = new StringBuilder();
        for (String part : rawPath.split("/")) {
            if (part.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString().toLowerCase();
    }

    private static Req readRequest(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            type = "";
        }
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, params, files);
        } else if (body.length > 0) {
            parseQuery(new String(body, UTF8), params);
        }
        return new Req(exchange.getRequestMethod(), normalize(exchange.getRequestURI().getRawPath()), params, files);
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.length() == 0) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // 旧版 v1/v2 地址（makeRequest(params)、makeRequestV2）的值按原样拼接，解不开时按原样用
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        // ISO-8859-1 一字节一字符，便于按位置切出二进制内容
        String all = new String(body, Charset.forName("ISO-8859-1"));
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf(delimiter, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            if (part.startsWith("\r\n")) {
                part = part.substring(2);
            }
            if (part.endsWith("\r\n")) {
                part = part.substring(0, part.length() - 2);
            }
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                String name = headerParam(head, "name");
                if (name != null) {
                    byte[] bytes = content.getBytes(Charset.forName("ISO-8859-1"));
                    if (headerParam(head, "filename") != null) {
                        files.put(name, bytes);
                    } else {
                        params.put(name, new String(bytes, UTF8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        String marker = key + "=\"";
        int i = head.indexOf("; " + marker);
        if (i < 0) {
            i = head.indexOf(";" + marker);
            if (i < 0) {
                return null;
            }
            i += 1;
        } else {
            i += 2;
        }
        int from = i + marker.length();
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ 数据

    /**
     * 内存里的数据：collections（名字 → 对象表，每个对象有 id）和 pages（路径 → 固定的 data）。
     * 应用提交的东西也放在 collections 里（带 owner 字段的是某个用户的）。
     */
    public static class Store {
        private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
        private final JsonObject pages;

        Store(JsonObject seed) {
            JsonObject cols = seed.has("collections") ? seed.getAsJsonObject("collections") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : cols.entrySet()) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    list.add(item.getAsJsonObject());
                }
                collections.put(e.getKey(), list);
            }
            pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
        }

        static Store load() throws IOException {
            Reader reader = null;
            try {
                String path = System.getProperty(SEED_PROPERTY);
                InputStream in = null;
                if (path != null) {
                    in = new FileInputStream(path);
                } else {
                    in = BackendServer.class.getResourceAsStream("/server/seed.json");
                    if (in == null) {
                        File f = new File("stubs/server/seed.json");
                        if (!f.exists()) {
                            throw new IOException("seed.json not found (set -D" + SEED_PROPERTY + "=path)");
                        }
                        in = new FileInputStream(f);
                    }
                }
                reader = new InputStreamReader(in, UTF8);
                return new Store(new JsonParser().parse(reader).getAsJsonObject());
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }

        /** 某个表（没有时建一个空的） */
        public List<JsonObject> list(String name) {
            List<JsonObject> list = collections.get(name);
            if (list == null) {
                list = new ArrayList<JsonObject>();
                collections.put(name, list);
            }
            return list;
        }

        /** 表里 field == value 的对象 */
        public List<JsonObject> where(String name, String field, String value) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject o : list(name)) {
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                    out.add(o);
                }
            }
            return out;
        }

        public JsonObject find(String name, long id) {
            for (JsonObject o : list(name)) {
                if (o.has("id") && o.get("id").getAsLong() == id) {
                    return o;
                }
            }
            return null;
        }

        /** 加进表里；没有 id 时给下一个 id */
        public JsonObject add(String name, JsonObject o) {
            if (!o.has("id")) {
                long max = 0;
                for (JsonObject e : list(name)) {
                    if (e.has("id")) {
                        max = Math.max(max, e.get("id").getAsLong());
                    }
                }
                o.addProperty("id", max + 1);
            }
            list(name).add(o);
            return o;
        }

        public boolean remove(String name, JsonObject o) {
            return list(name).remove(o);
        }

        /** 表里有没有一项（含嵌套的对象和数组）的某个字符串字段是 text，例如一个文件的地址 */
        public boolean mentions(String text) {
            for (List<JsonObject> list : collections.values()) {
                for (JsonObject o : list) {
                    if (mentions(o, text)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private static boolean mentions(JsonElement e, String text) {
            if (e.isJsonPrimitive()) {
                return e.getAsString().equalsIgnoreCase(text);
            }
            if (e.isJsonArray()) {
                for (JsonElement c : e.getAsJsonArray()) {
                    if (mentions(c, text)) {
                        return true;
                    }
                }
            } else if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                    if (mentions(c.getValue(), text)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** pages 里的固定回答（深拷贝，处理器可以改） */
        public JsonElement page(String key) {
            JsonElement e = pages.get(key);
            return e == null ? JsonNull.INSTANCE : e.deepCopy();
        }

        /** 某个用户在某个表里的唯一一条记录（例如健康档案），没有时建一条 */
        public JsonObject ownRecord(String name, String owner) {
            List<JsonObject> mine = where(name, "owner", owner);
            if (!mine.isEmpty()) {
                return mine.get(0);
            }
            JsonObject o = new JsonObject();
            o.addProperty("owner", owner);
            return add(name, o);
        }
    }

    /** 去掉内部字段（owner）的拷贝，用于回答 */
    public static JsonObject publicCopy(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("owner");
        return c;
    }

    /**
     * 分页：按调用方送来的参数取一页。
     * - querypage/pageindex/page（从 1 开始）加 querycount/pagesize：第几页；
     * - startid（加 querytype：0 第一页，1 加载更多）：从 id（或 sortindex）等于 startid 的那一条之后开始
     *   （querytype 2 的下拉刷新取它前面的，见 newer）；
     * 每页条数默认 10。
     */
    public static class Page {
        public final List<JsonObject> items;
        public final boolean more;

        Page(List<JsonObject> items, boolean more) {
            this.items = items;
            this.more = more;
        }

        public JsonArray array() {
            return copies(items);
        }
    }

    /** 每一项的 publicCopy */
    static JsonArray copies(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(publicCopy(o));
        }
        return a;
    }

    /** 列表块：iscontinue、currentcount、totalcount（total 小于 0 时不给）、datalist */
    static JsonObject listData(JsonArray items, boolean more, int total) {
        JsonObject data = new JsonObject();
        data.addProperty("iscontinue", more);
        data.addProperty("currentcount", items.size());
        if (total >= 0) {
            data.addProperty("totalcount", total);
        }
        data.add("datalist", items);
        return data;
    }

    public static Page page(List<JsonObject> all, Req req) {
        long size = req.num("querycount", req.num("pagesize", 10));
        if (size <= 0) {
            size = 10;
        }
        int from = 0;
        String pageParam = req.params.containsKey("querypage") ? "querypage"
                : req.params.containsKey("pageindex") ? "pageindex"
                : req.params.containsKey("page") ? "page" : null;
        if (pageParam != null) {
            long p = Math.max(1, req.num(pageParam, 1));
            from = (int) Math.min(all.size(), (p - 1) * size);
        } else if (req.params.containsKey("startid") && req.num("querytype", 1) != 0) {
            String cursor = req.str("startid");
            if (!"0".equals(cursor) && cursor.length() > 0) {
                for (int i = 0; i < all.size(); i++) {
                    JsonObject o = all.get(i);
                    if (matches(o, "id", cursor) || matches(o, "sortindex", cursor)) {
                        from = i + 1;
                        break;
                    }
                }
            }
        }
        int to = (int) Math.min(all.size(), from + size);
        return new Page(new ArrayList<JsonObject>(all.subList(from, to)), to < all.size());
    }

    /**
     * 下拉刷新（querytype 2）：表从新到旧排，排在 startid（id 或 sortindex）那一条前面的就是比它新的，取
     * 最多一页，离它最近的那些；表里没有这一条（例如列表还空着时的 0）时是第一页。
     */
    public static Page newer(List<JsonObject> all, Req req) {
        long size = req.num("querycount", 10);
        int to = (int) Math.min(all.size(), size);
        for (int i = 0; i < all.size(); i++) {
            if (matches(all.get(i), "id", req.str("startid")) || matches(all.get(i), "sortindex", req.str("startid"))) {
                to = i;
                break;
            }
        }
        int from = (int) Math.max(0, to - size);
        return new Page(new ArrayList<JsonObject>(all.subList(from, to)), from > 0);
    }

    private static boolean matches(JsonObject o, String field, String value) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value);
    }

    // ------------------------------------------------------------------ 接口表

    void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** 固定回答：data 是 pages 里同名的一项 */
    void fixed(final String path) {
        route(path, new Handler() {
            @Override
            public Object handle(Req req) {
                return ok(store.page(normalize(path)));
            }
        });
    }

    private void registerRoutes() {
        // 启动页广告（LogoActivity.imageLoaderAds，LoadImageBean）
        fixed("ads/index");
        // 应用分享信息（MainActivity、设置页等，ShareAppBean）
        fixed("share/getappshareinfo");
        // 全部分类（ModuleActivity，ModuleBean）
        fixed("module/list");

        // 推送绑定（MainActivity.notifyServer，BaseItem）
        route("push/bind", new Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject o = store.ownRecord("pushbind", "device:" + req.str("deviceid"));
                o.addProperty("baid", req.str("baid"));
                o.addProperty("buid", req.str("buid"));
                o.addProperty("bcid", req.str("bcid"));
                return ok("绑定成功", null);
            }
        });

        // 首次打开时的健康问卷（MainActivity：field=basis 带 sex/age，field=careabouthistory 带关注的疾病）；
        // 健康档案（RecordRoutes）：basis 还带 name/marriage/fertility/phone，病史是 diseasehistory/allergyhistory/familyhistory
        route("healthrecords/addhealthrecords", new Handler() {
            @Override
            public Object handle(Req req) {
                if (req.loggedIn() && AccountRoutes.session(store, req) == null) {
                    return AccountRoutes.tokenInvalid();
                }
                JsonObject record = store.ownRecord("healthrecord", req.owner());
                String field = req.str("field");
                if ("basis".equals(field)) {
                    record.addProperty("sex", req.num("sex", 0));
                    record.addProperty("age", req.num("age", 0));
                    if (req.params.containsKey("name")) {
                        record.addProperty("name", req.str("name"));
                        record.addProperty("marriage", req.num("marriage", 2));
                        record.addProperty("fertility", req.num("fertility", 2));
                        record.addProperty("phone", req.str("phone"));
                    }
                } else if (java.util.Arrays.asList("careabouthistory", "diseasehistory", "allergyhistory",
                        "familyhistory").contains(field)) {
                    record.addProperty(field, req.str(field));
                } else {
                    return fail(CODE_BAD_PARAM, "未知的 field: " + field);
                }
                return ok("保存成功", null);
            }
        });

        // 关注页：关注总数和推荐的专栏、医生、医院（ContainFragment、AttentionRecommendFragment，AttentionRecommendBean）
        route("follow/index", new Handler() {
            @Override
            public Object handle(Req req) {
                String owner = req.owner();
                JsonObject data = new JsonObject();
                data.addProperty("focusallcount", store.where("follow", "owner", owner).size());
                data.add("doctorlist", withFollow(first(mps(1), 3), "mp", owner));
                data.add("hospitallist", withFollow(first(mps(2), 3), "mp", owner));
                data.add("columnlist", withFollow(first(store.list("column"), 3), "column", owner));
                return ok(data);
            }
        });

        // 更多推荐（Recommend*ListActivity：querytype 0 专栏、1 医生、2 医院，querypage/querycount 分页）
        route("follow/recommend", new Handler() {
            @Override
            public Object handle(Req req) {
                long type = req.num("querytype", 0);
                List<JsonObject> all = type == 0 ? store.list("column") : mps(type);
                Page p = page(all, req);
                JsonObject data = new JsonObject();
                data.addProperty("iscontinue", p.more);
                data.add("datalist", withFollow(p.items, type == 0 ? "column" : "mp", req.owner()));
                return ok(data);
            }
        });

        // 我的关注（Attention*ListFragment：querytype 0 专栏、1 医生、2 医院；data 是列表）
        route("follow/myfollow", new Handler() {
            @Override
            public Object handle(Req req) {
                long type = req.num("querytype", 0);
                String kind = type == 0 ? "column" : "mp";
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject f : store.where("follow", "owner", req.owner())) {
                    if (!kind.equals(f.get("kind").getAsString())) {
                        continue;
                    }
                    JsonObject item = store.find(kind, f.get("targetid").getAsLong());
                    if (item != null && (type == 0 || matches(item, "type", String.valueOf(type)))) {
                        out.add(item);
                    }
                }
                return ok(withFollow(out, kind, req.owner()));
            }
        });

        // 关注/取消关注医生、医院（mp）和疾病专栏（column）：BaseStringBean，H5 页的桥读 BaseIntBean，data 是得到的积分（这里总是 0）
        route("mp/follow/add", followHandler("mp", true));
        route("mp/follow/cancel", followHandler("mp", false));
        route("subscript/disease/add", followHandler("column", true));
        route("subscript/disease/cancel", followHandler("column", false));

        // 图片：上传的（img/upload/<id>.png，AccountRoutes.saveUpload）是收到的那些字节，种子里的都是同一张小 PNG
        route("img/*", new Handler() {
            @Override
            public Object handle(Req req) {
                if (!req.path.startsWith("img/upload/")) {
                    return new Resp(200, "image/png", PNG);
                }
                JsonObject upload = null;
                try {
                    upload = store.find("upload", Long.parseLong(req.path.substring("img/upload/".length()).replace(".png", "")));
                } catch (NumberFormatException ignored) {
                    // 不是上传的地址
                }
                if (upload == null || !upload.has("bytes")) {
                    return new Resp(404, "text/plain", "not found".getBytes(UTF8));
                }
                byte[] bytes = java.util.Base64.getDecoder().decode(upload.get("bytes").getAsString());
                String type = null;
                try {
                    type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(bytes));
                } catch (IOException ignored) {
                    // 读内存里的字节不会出错
                }
                return new Resp(200, type == null ? "application/octet-stream" : type, bytes);
            }
        });

        // H5 页：h5/<表名>/<id> 显示那一项的标题和简介，其他 h5/… 显示一个空页
        route("h5/*", new Handler() {
            @Override
            public Object handle(Req req) {
                String[] parts = req.path.split("/");
                String title = "页面";
                String text = "";
                if (parts.length >= 3) {
                    try {
                        JsonObject item = store.find(parts[1], Long.parseLong(parts[2]));
                        if (item != null) {
                            title = text(item, "title", text(item, "name", title));
                            text = text(item, "description", "");
                        }
                    } catch (NumberFormatException ignored) {
                        // 不是 id 的路径显示空页
                    }
                }
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                        + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
                return new Resp(200, "text/html; charset=UTF-8", html.getBytes(UTF8));
            }
        });
        AccountRoutes.register(this);
        RecordRoutes.register(this);
        ContentRoutes.register(this);
        DoctorRoutes.register(this);
        StoreRoutes.register(this);
        MediaRoutes.register(this);
    }

    private Handler followHandler(final String kind, final boolean add) {
        return new Handler() {
            @Override
            public Object handle(Req req) {
                if (AccountRoutes.session(store, req) == null) {
                    return fail(CODE_NEED_LOGIN, "请先登录");
                }
                long id = req.num("id", -1);
                if (store.find(kind, id) == null) {
                    return fail(CODE_BAD_PARAM, "没有这一项: " + id);
                }
                JsonObject existing = findFollow(req.owner(), kind, id);
                if (add) {
                    if (existing == null) {
                        store.add("follow", mark(req.owner(), kind, id));
                    }
                    return ok("关注成功", new JsonPrimitive(0));
                }
                if (existing != null) {
                    store.remove("follow", existing);
                }
                return ok("已取消关注", new JsonPrimitive(0));
            }
        };
    }

    JsonObject findFollow(String owner, String kind, long id) {
        return findMark(store, "follow", owner, kind, id);
    }

    /** 关注、收藏、点赞这类记录：{owner, kind, targetid} */
    static JsonObject mark(String owner, String kind, long id) {
        JsonObject m = new JsonObject();
        m.addProperty("owner", owner);
        m.addProperty("kind", kind);
        m.addProperty("targetid", id);
        return m;
    }

    /** table 里这个用户对 kind 的这一项的记录，没有时为 null */
    static JsonObject findMark(Store store, String table, String owner, String kind, long id) {
        for (JsonObject m : store.where(table, "owner", owner)) {
            if (kind.equals(text(m, "kind")) && num(m, "targetid") == id) {
                return m;
            }
        }
        return null;
    }

    /** 健康号（mp）里 type 为 1（医生）或 2（医院）的 */
    List<JsonObject> mps(long type) {
        return store.where("mp", "type", String.valueOf(type));
    }

    static List<JsonObject> first(List<JsonObject> list, int n) {
        return new ArrayList<JsonObject>(list.subList(0, Math.min(n, list.size())));
    }

    /** 拷贝并加上当前用户的 isfollow（1 已关注，0 未关注） */
    JsonArray withFollow(List<JsonObject> items, String kind, String owner) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            JsonObject c = publicCopy(o);
            c.addProperty("isfollow", findFollow(owner, kind, o.get("id").getAsLong()) != null ? 1 : 0);
            a.add(c);
        }
        return a;
    }

    static String text(JsonObject o, String field) {
        return text(o, field, "");
    }

    static String text(JsonObject o, String field, String def) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : def;
    }

    static long num(JsonObject o, String field) {
        return num(o, field, 0);
    }

    /** 数字字段；没有、为 null 或不是数（例如 "2.5万"）时是 def */
    static long num(JsonObject o, String field, long def) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return def;
        }
        try {
            return o.get(field).getAsLong();
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
