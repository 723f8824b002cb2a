// Part of the backend stand-in (the app's REST server can't be had here): see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static server.BackendServer.findMark;
import static server.BackendServer.listData;
import static server.BackendServer.num;
import static server.BackendServer.text;

/**
 * 搜索、付费专栏、支付、购买记录、红包提现的接口。
 *
 * 搜索：按关键词在 store 的各个表里真的查（标题、名字、简介等文字里含关键词，不分大小写）：
 * 文章 article、视频 video、音频 voice、漫画 cartoon、专栏 column、健康号 mp、直播 live、
 * 百科 feature（分类里的直播搜索 search/live 在 DoctorRoutes）；相关知识在 knowledge 表（word 疾病名、title 分类、items 指向上面各表的内容）。
 * 表里缺的字段回答时给默认值，应用逐个字段读 JSON，少一个就丢掉整页。
 *
 * 付费：专题（系列）在 cartoonseries 表（漫画的表，id 就是 ColumnWebActivity 和 ComicRackActivity 的专题 id）；订单在 paidorder 表（owner、orderid、seriesid、paytype、status 0 未付 1 已付）。
 * 下单后只有支付平台通知服务端才算付了，这里没有支付平台，所以订单一直是未付（status 0），
 * 测试要看已付的分支时自己把订单的 status 改成 1（就像支付宝的异步通知那样）。
 * 鲜花兑换（paid/order/exchange）直接成交：扣用户的鲜花（wallet 表的 score），记一条已付的订单（paytype exchange）。
 * 红包余额也在 wallet 表（balance，元）；提现超过余额时拒绝，不扣钱。wallet 的初始值在 pages 的 wallet/default。
 */
final class StoreRoutes {

    /** 业务失败（未支付、鲜花不足、余额不足等）的 code */
    static final int CODE_FAIL = 1;

    private StoreRoutes() {
    }

    static void register(final BackendServer s) {
        final BackendServer.Store store = s.store();

        // ---------------------------------------------------------------- 搜索

        // 热门搜索词（NewSearchActivity，SearchBaseBean：data 是字符串列表）
        s.fixed("search/hotwords");
        // 漫画搜索的热门词（SearchCartoonActivity，SearchBaseBean）
        s.fixed("search/comichotwords");

        // 综合搜索（SearchFragment 用 GET 取，直接读 JSON）：data {word, list:[{type, typename, count, list}]}
        s.route("search/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String key = req.str("key");
                String owner = RecordRoutes.user(store, req);
                String word = wordFor(store, key);
                JsonArray groups = new JsonArray();
                groups.add(group(1, "文章", map(store, find(store.list("article"), key), "article", owner), 2));
                groups.add(group(2, "视频", map(store, find(store.list("video"), key), "indexvideo", owner), 2));
                groups.add(group(3, "专栏", map(store, find(store.list("column"), key), "column", owner), 2));
                groups.add(group(4, "健康号", map(store, find(store.list("mp"), key), "mp", owner), 2));
                groups.add(group(5, "漫画", map(store, find(store.list("cartoon"), key), "cartoon", owner), 2));
                groups.add(group(6, "百科", map(store, find(store.list("feature"), key), "baike", owner), 2));
                JsonArray knowledge = new JsonArray();
                for (JsonObject k : store.where("knowledge", "word", word)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", k.get("id").getAsLong());
                    o.addProperty("title", text(k, "title", ""));
                    o.addProperty("count", k.has("items") ? k.getAsJsonArray("items").size() : 0);
                    knowledge.add(o);
                }
                groups.add(group(7, "相关知识", knowledge, knowledge.size()));
                groups.add(group(8, "直播", map(store, find(store.list("live"), key), "indexlive", owner), 1));
                groups.add(group(9, "音频", map(store, find(store.list("voice"), key), "audio", owner), 2));
                JsonObject data = new JsonObject();
                data.addProperty("word", word);
                data.add("list", groups);
                return BackendServer.ok(data);
            }
        });

        // 分类搜索（Search*Fragment、SearchCartoonResultActivity、LiveActivity）：pageindex/pagesize 分页，
        // data {iscontinue, datalist}
        s.route("search/article", searchHandler(store, "article", "article"));
        s.route("search/video", searchHandler(store, "video", "video"));
        s.route("search/audio", searchHandler(store, "voice", "audio"));
        s.route("search/cartoon", searchHandler(store, "cartoon", "cartoon"));
        s.route("search/column", searchHandler(store, "column", "column"));
        s.route("search/mp", searchHandler(store, "mp", "mp"));

        // 相关知识（DiseaseRelatedActivity，GET，直接读 JSON）：key 是疾病名（word），node 是分类（title）
        s.route("search/knowledge", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> items = new ArrayList<JsonObject>();
                String owner = RecordRoutes.user(store, req);
                for (JsonObject k : store.where("knowledge", "word", req.str("key"))) {
                    if (!text(k, "title", "").equals(req.str("node")) || !k.has("items")) {
                        continue;
                    }
                    for (JsonElement e : k.getAsJsonArray("items")) {
                        JsonObject ref = e.getAsJsonObject();
                        String type = text(ref, "type", "");
                        JsonObject target = store.find("audio".equals(type) ? "voice" : type, ref.get("id").getAsLong());
                        if (target != null) {
                            items.add(knowledgeItem(store, type, target, owner));
                        }
                    }
                }
                BackendServer.Page p = BackendServer.page(items, req);
                JsonObject data = new JsonObject();
                data.addProperty("iscontinue", p.more);
                data.add("datalist", p.array());
                return BackendServer.ok(data);
            }
        });

        // ---------------------------------------------------------------- 付费专题

        // 付费精选（PayListActivity，PayListBean）：需要付费的专题，ispaid 看当前用户
        s.route("paid/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> out = new ArrayList<JsonObject>();
                String owner = RecordRoutes.user(store, req);
                for (JsonObject o : store.where("cartoonseries", "needpay", "1")) {
                    out.add(paidItem(store, o, owner));
                }
                BackendServer.Page p = BackendServer.page(out, req);
                JsonObject data = new JsonObject();
                data.addProperty("iscontinue", p.more);
                data.add("datalist", p.array());
                return BackendServer.ok(data);
            }
        });

        // 全部专题（CartoonAllSubjectActivity，CartoonAllSubjectBean）：listpage/listcount 分页，data {iscontinue, list}
        s.route("cartoon/listproject", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = store.list("cartoonseries");
                long size = Math.max(1, req.num("listcount", 10));
                int from = (int) Math.min(all.size(), (Math.max(1, req.num("listpage", 1)) - 1) * size);
                int to = (int) Math.min(all.size(), from + size);
                JsonArray list = new JsonArray();
                String owner = RecordRoutes.user(store, req);
                for (JsonObject o : all.subList(from, to)) {
                    list.add(paidItem(store, o, owner));
                }
                JsonObject data = new JsonObject();
                data.addProperty("iscontinue", to < all.size());
                data.add("list", list);
                return BackendServer.ok(data);
            }
        });

        // 用鲜花兑换专题（ColumnWebActivity、CartoonAllSubjectActivity、ComicRackActivity，BaseItem）
        s.route("paid/order/exchange", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (AccountRoutes.session(store, req) == null) {
                    return BackendServer.fail(BackendServer.CODE_NEED_LOGIN, "请先登录");
                }
                JsonObject series = store.find("cartoonseries", req.num("id", -1));
                if (series == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个专题");
                }
                if (isPaid(store, req.owner(), series.get("id").getAsLong())) {
                    return BackendServer.fail(CODE_FAIL, "已经购买过了");
                }
                if (!series.has("isexchange") || !series.get("isexchange").getAsBoolean()) {
                    return BackendServer.fail(CODE_FAIL, "这个专题不能兑换");
                }
                JsonObject wallet = wallet(store, req.owner());
                long score = wallet.get("score").getAsLong();
                long cost = num(series, "exchangescore", 0);
                if (score < cost) {
                    return BackendServer.fail(CODE_FAIL, "鲜花不足");
                }
                wallet.addProperty("score", score - cost);
                JsonObject order = newOrder(store, req.owner(), series, "exchange");
                order.addProperty("status", 1);
                return BackendServer.ok("兑换成功", null);
            }
        });

        // ---------------------------------------------------------------- 支付

        // 下单（PayActivity）：paytype alipay 时 params 是给 PayTask 的订单串（OrderBean），
        // wxpay 时 params 是给微信 PayReq 的字段（OrderWeixinBean）。订单建好是未付的。
        s.route("paid/order/create", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (AccountRoutes.session(store, req) == null) {
                    return BackendServer.fail(BackendServer.CODE_NEED_LOGIN, "请先登录");
                }
                JsonObject series = store.find("cartoonseries", req.num("id", -1));
                String paytype = req.str("paytype");
                if (series == null || !("alipay".equals(paytype) || "wxpay".equals(paytype))) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "参数错误");
                }
                JsonObject order = newOrder(store, req.owner(), series, paytype);
                String orderid = order.get("orderid").getAsString();
                JsonObject data = new JsonObject();
                data.addProperty("orderid", orderid);
                if ("alipay".equals(paytype)) {
                    // The order string is built without the sign and sign_type fields and with a
                    // fixed app_id. A real Alipay app-payment order string is signed by the
                    // server, and PayTask rejects one that is not. With this string the client's
                    // payment call cannot complete.
                    data.addProperty("params", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + orderid
                            + "&total_amount=" + num(series, "price", 0) + "&subject=" + text(series, "title", ""));
                } else {
                    JsonObject params = new JsonObject();
                    // appid, partnerid and sign are fixed strings, and prepayid is made up from
                    // the order id. Real WeChat Pay needs a prepayid returned by its unified-order
                    // API and a sign computed over these fields, so the WeChat client cannot
                    // finish a payment with these values.
                    params.addProperty("appid", "stand-in");
                    params.addProperty("partnerid", "stand-in");
                    params.addProperty("prepayid", "prepay-" + orderid);
                    params.addProperty("noncestr", orderid);
                    params.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    params.addProperty("ispackage", "Sign=WXPay");
                    params.addProperty("sign", "stand-in");
                    data.add("params", params);
                }
                return BackendServer.ok("下单成功", data);
            }
        });

        // 订单状态（PayActivity，BaseItem）：id 是订单号；已付 code 0，未付 code 1
        s.route("paid/order/status", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (AccountRoutes.session(store, req) == null) {
                    return BackendServer.fail(BackendServer.CODE_NEED_LOGIN, "请先登录");
                }
                for (JsonObject o : store.where("paidorder", "orderid", req.str("id"))) {
                    if (req.owner().equals(text(o, "owner", ""))) {
                        if (num(o, "status", 0) == 1) {
                            return BackendServer.ok("支付成功", null);
                        }
                        return BackendServer.fail(CODE_FAIL, "订单未支付");
                    }
                }
                return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个订单");
            }
        });

        // 购买记录（BuyRecordActivity，BuyRecordBean）：当前用户已付的订单，新的在前
        s.route("uc/paid/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (AccountRoutes.session(store, req) == null) {
                    return BackendServer.fail(BackendServer.CODE_NEED_LOGIN, "请先登录");
                }
                List<JsonObject> paid = new ArrayList<JsonObject>();
                for (JsonObject o : store.where("paidorder", "owner", req.owner())) {
                    if (num(o, "status", 0) == 1) {
                        paid.add(record(store, o));
                    }
                }
                Collections.reverse(paid);
                BackendServer.Page p = BackendServer.page(paid, req);
                return BackendServer.ok(listData(p.array(), p.more, paid.size()));
            }
        });

        // ---------------------------------------------------------------- 红包

        // 红包页的分享信息（RedPackageActivity，ShareBean）
        s.fixed("share/redpacket");

        // 红包提现（MyBalanceActivity，BalanceItem）：data 总是一个字符串，应用直接拿它比较
        s.route("uc/redpacket/withdraw", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (AccountRoutes.session(store, req) == null) {
                    return answer(BackendServer.CODE_NEED_LOGIN, "请先登录", "Server_Error");
                }
                double amount;
                try {
                    amount = Double.parseDouble(req.str("amount").trim());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0 || req.str("alipayaccount").trim().length() == 0
                        || req.str("alipayrealname").trim().length() == 0) {
                    return answer(BackendServer.CODE_BAD_PARAM, "请填写支付宝账号、姓名和金额", "Server_Error");
                }
                JsonObject wallet = wallet(store, req.owner());
                double balance = wallet.get("balance").getAsDouble();
                if (amount > balance) {
                    return answer(CODE_FAIL, "余额不足", "Server_Error");
                }
                wallet.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
                JsonObject w = new JsonObject();
                w.addProperty("owner", req.owner());
                w.addProperty("alipayaccount", req.str("alipayaccount"));
                w.addProperty("alipayrealname", req.str("alipayrealname"));
                w.addProperty("amount", amount);
                w.addProperty("createtime", now());
                store.add("withdraw", w);
                return answer(BackendServer.CODE_OK, "提现成功", "Server_OK_Alipay_OK");
            }
        });
    }

    // -------------------------------------------------------------------- 搜索的帮助方法

    private static BackendServer.Handler searchHandler(final BackendServer.Store store, final String collection,
                                                       final String kind) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = find(store.list(collection), req.str("key"));
                BackendServer.Page p = BackendServer.page(all, req);
                JsonObject data = new JsonObject();
                data.addProperty("iscontinue", p.more);
                data.add("datalist", map(store, p.items, kind, RecordRoutes.user(store, req)));
                return BackendServer.ok(data);
            }
        };
    }

    /** 文字字段里含关键词的项（空关键词什么都不含） */
    private static List<JsonObject> find(List<JsonObject> list, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        if (k.length() == 0) {
            return out;
        }
        String[] fields = {"title", "name", "seriestitle", "description", "summary", "deptname", "hospitalname",
                "mpname", "catename", "keywords", "word"};
        for (JsonObject o : list) {
            for (String f : fields) {
                if (text(o, f, "").toLowerCase(Locale.ROOT).contains(k)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    /** 搜索结果里的"相关"词：knowledge 表里和关键词互相包含的疾病名，没有时就是关键词 */
    private static String wordFor(BackendServer.Store store, String key) {
        String k = key == null ? "" : key.trim();
        if (k.length() > 0) {
            for (JsonObject o : store.list("knowledge")) {
                String w = text(o, "word", "");
                if (w.length() > 0 && (k.contains(w) || w.contains(k))) {
                    return w;
                }
            }
        }
        return k;
    }

    private static JsonObject group(int type, String typename, JsonArray all, int shown) {
        JsonObject g = new JsonObject();
        g.addProperty("type", type);
        g.addProperty("typename", typename);
        g.addProperty("count", all.size());
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(shown, all.size()); i++) {
            list.add(all.get(i));
        }
        g.add("list", list);
        return g;
    }

    private static JsonArray map(BackendServer.Store store, List<JsonObject> items, String kind, String owner) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(item(store, o, kind, owner));
        }
        return a;
    }

    /** 按应用的 bean 的字段给出一项（字段名 = bean 的字段名） */
    private static JsonObject item(BackendServer.Store store, JsonObject o, String kind, String owner) {
        JsonObject c = new JsonObject();
        long id = o.get("id").getAsLong();
        c.addProperty("id", id);
        JsonObject mp = mpOf(store, o, "article".equals(kind));
        if ("article".equals(kind)) {
            // SearchArticleItem（SearchAllArticleActivity 的 SearchArticle 还读 readcount）
            c.addProperty("type", num(o, "type", 1));
            c.addProperty("articletype", num(o, "articletype", 1));
            c.addProperty("topicid", num(o, "topicid", 0));
            c.addProperty("title", text(o, "title", ""));
            c.addProperty("description", text(o, "description", ""));
            c.addProperty("href", text(o, "href", "{host}/h5/article/" + id));
            c.add("imageurl", images(o));
            c.addProperty("readcount", text(o, "readcount", "0"));
            c.addProperty("mpid", mp == null ? 0 : mp.get("id").getAsLong());
            c.addProperty("mptype", mp == null ? 0 : num(mp, "type", 1));
            c.addProperty("mpheadimageurl", mp == null ? "" : text(mp, "imageurl", ""));
            c.addProperty("mpname", mp == null ? text(o, "mpname", "") : text(mp, "name", ""));
            c.addProperty("mporgname", mp == null ? "" : text(mp, "hospitalname", ""));
        } else if ("indexvideo".equals(kind) || "video".equals(kind)) {
            c.addProperty("title", text(o, "title", ""));
            c.addProperty("imageurl", text(o, "imageurl", ""));
            c.addProperty("videourl", text(o, "videourl", ""));
            c.addProperty("mpname", mp == null ? text(o, "mpname", "") : text(mp, "name", ""));
            c.addProperty("mpimageurl", mp == null ? text(o, "mpimageurl", "") : text(mp, "imageurl", ""));
            if ("indexvideo".equals(kind)) {
                // SearchVideoItem
                JsonObject av = o.has("avinfo") && o.get("avinfo").isJsonObject() ? o.getAsJsonObject("avinfo") : new JsonObject();
                c.addProperty("time", num(o, "time", num(av, "time", 0)));
                c.addProperty("mpid", mp == null ? 0 : mp.get("id").getAsLong());
                JsonObject avinfo = new JsonObject();
                avinfo.addProperty("width", num(av, "width", 640));
                avinfo.addProperty("height", num(av, "height", 360));
                avinfo.addProperty("format", text(av, "format", "mp4"));
                avinfo.addProperty("size", num(av, "size", 0));
                avinfo.addProperty("time", num(av, "time", num(o, "time", 0)));
                c.add("avinfo", avinfo);
            } else {
                // SerachVideoBean.Datalist
                c.addProperty("commentcount", String.valueOf(num(o, "commentcount", 0)));
                c.addProperty("mpdeptname", mp == null ? text(o, "mpdeptname", "") : text(mp, "deptname", ""));
                JsonObject share = o.has("shareinfo") && o.get("shareinfo").isJsonObject()
                        ? o.getAsJsonObject("shareinfo").deepCopy() : new JsonObject();
                if (!share.has("title")) {
                    share.addProperty("title", text(o, "title", ""));
                    share.addProperty("description", text(o, "description", ""));
                    share.addProperty("href", "{host}/h5/video/" + id);
                    share.addProperty("imageurl", text(o, "imageurl", ""));
                }
                c.add("shareinfo", share);
            }
        } else if ("column".equals(kind)) {
            // SearchColumnItem
            c.addProperty("name", text(o, "name", ""));
            c.addProperty("isfollow", findMark(store, "follow", owner, "column", id) != null ? 1 : 0);
            c.add("article", o.has("article") ? o.get("article").deepCopy() : JsonNull.INSTANCE);
        } else if ("mp".equals(kind)) {
            // SearchHealthNumItem
            c.addProperty("type", num(o, "type", 1));
            c.addProperty("name", text(o, "name", ""));
            c.addProperty("isfollow", findMark(store, "follow", owner, "mp", id) != null ? 1 : 0);
            c.addProperty("imageurl", text(o, "imageurl", ""));
            c.addProperty("hospitalname", text(o, "hospitalname", ""));
            c.addProperty("positionaltitle", text(o, "positionaltitle", ""));
            c.addProperty("deptname", text(o, "deptname", ""));
            c.addProperty("description", text(o, "description", ""));
            c.addProperty("needpay", String.valueOf(num(o, "needpay", 0)));
        } else if ("cartoon".equals(kind)) {
            // SearchCartoonBean
            c.addProperty("title", text(o, "title", ""));
            c.addProperty("imageurl", text(o, "imageurl", ""));
            c.addProperty("href", text(o, "href", "{host}/h5/cartoon/" + id));
            c.addProperty("needpay", num(o, "needpay", 0));
            c.addProperty("ispaid", cartoonPaid(store, o, owner));
        } else if ("audio".equals(kind)) {
            // SearchAudioBean / AudioBean
            c.addProperty("title", text(o, "title", ""));
            c.addProperty("mpid", mp == null ? 0 : mp.get("id").getAsLong());
            c.addProperty("mpname", mp == null ? text(o, "mpname", "") : text(mp, "name", ""));
            c.addProperty("mpheadimageurl", mp == null ? text(o, "mpheadimageurl", "") : text(mp, "imageurl", ""));
            c.addProperty("mphospitalname", mp == null ? text(o, "mphospitalname", "") : text(mp, "hospitalname", ""));
            c.addProperty("mpdeptname", mp == null ? text(o, "mpdeptname", "") : text(mp, "deptname", ""));
        } else if ("indexlive".equals(kind)) {
            // SearchLiveBean
            c.addProperty("imageurl", text(o, "imageurl", ""));
            c.addProperty("livestatus", num(o, "livestatus", 0));
        } else if ("baike".equals(kind)) {
            // SearchBaikeBean
            c.addProperty("title", text(o, "title", text(o, "name", "")));
            c.addProperty("imageurl", text(o, "imageurl", ""));
            c.addProperty("url", text(o, "url", text(o, "href", "{host}/h5/feature/" + id)));
            c.addProperty("description", text(o, "description", ""));
        }
        return c;
    }

    /** 相关知识的一项（DiseaseRelatedItemBean）：id、type 和按 type 给的 details */
    private static JsonObject knowledgeItem(BackendServer.Store store, String type, JsonObject o, String owner) {
        long id = o.get("id").getAsLong();
        JsonObject mp = mpOf(store, o, "article".equals(type));
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("title", text(o, "title", ""));
        String mpname = mp == null ? text(o, "mpname", "") : text(mp, "name", "");
        String mphead = mp == null ? text(o, "mpheadimageurl", "") : text(mp, "imageurl", "");
        if ("article".equals(type)) {
            d.addProperty("summary", text(o, "description", ""));
            d.addProperty("url", text(o, "href", "{host}/h5/article/" + id));
            d.addProperty("mpheadimageurl", mphead);
            d.addProperty("mpname", mpname);
            d.addProperty("mporgname", mp == null ? "" : text(mp, "hospitalname", ""));
            d.addProperty("mpdeptname", mp == null ? "" : text(mp, "deptname", ""));
            d.add("imageurl", images(o));
        } else if ("video".equals(type)) {
            d.addProperty("imageurl", text(o, "imageurl", ""));
            d.addProperty("videourl", text(o, "videourl", ""));
            d.addProperty("time", num(o, "time", 0));
            d.addProperty("mpheadimageurl", mphead);
            d.addProperty("mpname", mpname);
        } else if ("audio".equals(type)) {
            d.addProperty("mpid", mp == null ? 0 : mp.get("id").getAsLong());
            d.addProperty("mpname", mpname);
            d.addProperty("mporgname", mp == null ? "" : text(mp, "hospitalname", ""));
            d.addProperty("mpdeptname", mp == null ? "" : text(mp, "deptname", ""));
            d.addProperty("mpheadimageurl", mphead);
            d.addProperty("filetime", num(o, "filetime", 0));
            d.addProperty("filepath", text(o, "filepath", ""));
        } else if ("cartoon".equals(type)) {
            d.addProperty("imageurl", text(o, "imageurl", ""));
            d.addProperty("needpay", num(o, "needpay", 0));
            d.addProperty("ispaid", cartoonPaid(store, o, owner));
            d.addProperty("url", text(o, "href", "{host}/h5/cartoon/" + id));
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("type", type);
        c.add("details", d);
        return c;
    }

    /** 内容的作者（健康号）：mpid 字段，文章没有 mpid 时找代表文章（article）是它的健康号 */
    private static JsonObject mpOf(BackendServer.Store store, JsonObject o, boolean article) {
        if (o.has("mpid") && !o.get("mpid").isJsonNull()) {
            return store.find("mp", num(o, "mpid", -1));
        }
        if (o.has("authorinfo") && o.get("authorinfo").isJsonObject()) {
            return store.find("mp", num(o.getAsJsonObject("authorinfo"), "id", -1));
        }
        if (article) {
            long id = o.get("id").getAsLong();
            for (JsonObject mp : store.list("mp")) {
                if (mp.has("article") && mp.get("article").isJsonObject()
                        && mp.getAsJsonObject("article").get("id").getAsLong() == id) {
                    return mp;
                }
            }
        }
        return null;
    }

    private static JsonArray images(JsonObject o) {
        if (o.has("imageurl") && o.get("imageurl").isJsonArray()) {
            return o.getAsJsonArray("imageurl").deepCopy();
        }
        JsonArray a = new JsonArray();
        String url = text(o, "imageurl", "");
        if (url.length() > 0) {
            a.add(url);
        }
        return a;
    }

    /** 漫画的 ispaid：它属于的付费专题（seriesid）当前用户已付时为 1 */
    private static int cartoonPaid(BackendServer.Store store, JsonObject o, String owner) {
        if (o.has("seriesid") && isPaid(store, owner, o.get("seriesid").getAsLong())) {
            return 1;
        }
        return (int) num(o, "ispaid", 0);
    }

    // -------------------------------------------------------------------- 付费的帮助方法

    /** 专题（PayListBean.Datalist 和 CartoonAllSubjectBean.ListBean 的字段），ispaid 看当前用户 */
    static JsonObject paidItem(BackendServer.Store store, JsonObject o, String owner) {
        JsonObject c = BackendServer.publicCopy(o);
        c.remove("chapters");
        c.addProperty("set", o.has("chapters") ? o.getAsJsonArray("chapters").size() : num(o, "set", 0));
        c.addProperty("updatetime", text(o, "updatetime", ""));
        c.addProperty("isupdated", num(o, "isupdated", 0));
        c.addProperty("ispaid", isPaid(store, owner, o.get("id").getAsLong()) ? 1 : 0);
        return c;
    }

    /** 这个用户买过（或用鲜花兑换过）这个专题：paidorder 里有已付（status 1）的订单 */
    static boolean isPaid(BackendServer.Store store, String owner, long seriesid) {
        for (JsonObject o : store.where("paidorder", "owner", owner)) {
            if (num(o, "seriesid", -1) == seriesid && num(o, "status", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject newOrder(BackendServer.Store store, String owner, JsonObject series, String paytype) {
        JsonObject order = new JsonObject();
        order.addProperty("owner", owner);
        order.addProperty("seriesid", series.get("id").getAsLong());
        order.addProperty("paytype", paytype);
        order.addProperty("status", 0);
        order.addProperty("createtime", now());
        store.add("paidorder", order);
        order.addProperty("orderid", "P" + (100000 + order.get("id").getAsLong()));
        return order;
    }

    /** 购买记录的一项（BuyRecordBean.DataItem）：paytype 0 花钱买的，1 鲜花兑换的 */
    private static JsonObject record(BackendServer.Store store, JsonObject order) {
        JsonObject series = store.find("cartoonseries", num(order, "seriesid", -1));
        boolean exchange = "exchange".equals(text(order, "paytype", ""));
        JsonObject c = new JsonObject();
        c.addProperty("id", order.get("id").getAsLong());
        c.addProperty("seriesid", num(order, "seriesid", 0));
        c.addProperty("title", series == null ? "" : text(series, "title", ""));
        c.addProperty("imageurl", series == null ? "" : text(series, "imageurl", ""));
        c.addProperty("paytype", exchange ? 1 : 0);
        c.addProperty("price", series == null ? 0 : num(series, exchange ? "exchangescore" : "price", 0));
        c.addProperty("pricetag", series == null ? "" : text(series, "priceunit", ""));
        c.addProperty("expirationperiods", series == null ? "" : text(series, "expirationperiods", "永久"));
        c.addProperty("createtime", text(order, "createtime", ""));
        return c;
    }

    /** 用户的鲜花和红包余额，没有时按 wallet/default 建一条 */
    static JsonObject wallet(BackendServer.Store store, String owner) {
        JsonObject w = store.ownRecord("wallet", owner);
        if (!w.has("score")) {
            JsonElement def = store.page("wallet/default");
            JsonObject d = def.isJsonObject() ? def.getAsJsonObject() : new JsonObject();
            w.addProperty("score", num(d, "score", 0));
            w.addProperty("balance", d.has("balance") ? d.get("balance").getAsDouble() : 0);
        }
        return w;
    }

    private static JsonObject answer(int code, String message, String data) {
        JsonObject o = code == BackendServer.CODE_OK ? BackendServer.ok(message, null) : BackendServer.fail(code, message);
        o.add("data", new JsonPrimitive(data));
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
