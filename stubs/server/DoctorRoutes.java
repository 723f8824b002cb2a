// Part of the backend stand-in (the app's REST server can't be had here): see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.copies;
import static server.BackendServer.first;
import static server.BackendServer.listData;
import static server.BackendServer.text;

/**
 * 健康号、关注、百科、发现、政策和直播的接口：
 * 健康号主页和它的文章/音频/漫画/视频列表（mp/index 和 mp/article/list 等），每日医观点（apiversion/dailypointlist、dailypoint/list），
 * 专栏内容（column/details），疾病百科（feature/details），发现页的工具和排行（interesting/func/details），
 * 政策解读和入驻机构（policy/index、policy/organization/list），直播（live/index、search/live、live/details、
 * live/appointment/*、live/follow/*）。关注健康号、专栏用 BackendServer 里已有的 mp/follow/*、subscript/disease/*、follow/*。
 *
 * 数据在 seed.json 的 mp、article、video、voice、cartoon、dailypoint、column、columnfeed、feature、func、policy、live 表里。
 * 内容属于哪个健康号：article/voice/cartoon 的 mpid，video 的 authorinfo.id。
 * 预约直播进 appointment 表，关注直播进 livefollow 表（owner + liveid），两者都要登录，
 * token 没有登录着的 session 时（AccountRoutes.session）回答 10001。
 */
final class DoctorRoutes {

    /** 每日医观点每页的天数 */
    private static final int DAYS_PER_PAGE = 2;

    private DoctorRoutes() {
    }

    static void register(final BackendServer s) {
        final BackendServer.Store store = s.store();

        // 健康号主页（DoctorHomeActivity，DoctorHomeInfoBean）：资料、关注状态、分享信息和各类内容的前几条
        s.route("mp/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                long id = req.num("id", -1);
                JsonObject mp = store.find("mp", id);
                if (mp == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个健康号: " + id);
                }
                JsonObject data = BackendServer.publicCopy(mp);
                data.remove("article");
                data.addProperty("specialty", text(mp, "specialty", ""));
                data.addProperty("introduction", text(mp, "description", ""));
                data.addProperty("description", text(mp, "description", ""));
                data.addProperty("topdesc", "");
                data.addProperty("topbanner", "");
                data.add("articlelist", articles(first(ofMp(store, "article", id), 3), false));
                data.add("videolist", videos(first(ofMp(store, "video", id), 3)));
                data.add("audiolist", copies(first(ofMp(store, "voice", id), 3)));
                data.add("cartoonlist", copies(first(ofMp(store, "cartoon", id), 3)));
                data.addProperty("isfollow", s.findFollow(req.owner(), "mp", id) != null ? 1 : 0);
                JsonObject share = new JsonObject();
                share.addProperty("title", text(mp, "name", ""));
                share.addProperty("description", text(mp, "description", ""));
                share.addProperty("href", "{host}/h5/mp/" + id);
                share.addProperty("imageurl", text(mp, "imageurl", ""));
                data.add("shareinfo", share);
                return BackendServer.ok(data);
            }
        });

        // 健康号的文章、音频、漫画、视频（DocotorArticleListActivity、DoctorAudiolistActivity、DoctorCartoonListActivity、
        // VideoListActivity）：id 是健康号，startid/querytype 分页（视频的 querytype 2 取比 startid 新的）
        s.route("mp/article/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = ofMp(store, "article", req.num("id", -1));
                BackendServer.Page p = BackendServer.page(all, req);
                return listAnswer(articles(p.items, true), p.more, all.size());
            }
        });
        s.route("mp/audio/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = ofMp(store, "voice", req.num("id", -1));
                BackendServer.Page p = BackendServer.page(all, req);
                return listAnswer(p.array(), p.more, all.size());
            }
        });
        s.route("mp/cartoon/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = ofMp(store, "cartoon", req.num("id", -1));
                BackendServer.Page p = BackendServer.page(all, req);
                return listAnswer(p.array(), p.more, all.size());
            }
        });
        s.route("mp/video/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = ofMp(store, "video", req.num("id", -1));
                if (req.num("querytype", 0) == 2) {
                    // 下拉刷新：startid 之前（更新）的那些
                    List<JsonObject> newer = new ArrayList<JsonObject>();
                    for (JsonObject o : all) {
                        if (o.get("id").getAsString().equals(req.str("startid"))) {
                            break;
                        }
                        newer.add(o);
                    }
                    return listAnswer(videos(newer), true, all.size());
                }
                BackendServer.Page p = BackendServer.page(all, req);
                return listAnswer(videos(p.items), p.more, all.size());
            }
        });

        // 每日医观点（NewDoctorOptionActivity 用 apiversion/dailypointlist，DoctorOptionActivity 用 dailypoint/list，
        // DoctorOptionOtherBean）：按天分组，querytype 0 从最新一天起，1 从 startid（某天的 dailyindex）之后起，空表示没有了
        BackendServer.Handler daily = new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> days = new ArrayList<JsonObject>();
                for (JsonObject item : store.list("dailypoint")) {
                    String index = text(item, "dailyindex", "");
                    JsonObject day = days.isEmpty() ? null : days.get(days.size() - 1);
                    if (day == null || !index.equals(day.get("dailyindex").getAsString())) {
                        day = new JsonObject();
                        day.addProperty("date", text(item, "date", ""));
                        day.addProperty("weekday", text(item, "weekday", ""));
                        day.addProperty("dailyindex", index);
                        day.add("list", new JsonArray());
                        days.add(day);
                    }
                    day.getAsJsonArray("list").add(BackendServer.publicCopy(item));
                }
                int from = 0;
                if (req.num("querytype", 0) == 1) {
                    from = days.size();
                    for (int i = 0; i < days.size(); i++) {
                        if (days.get(i).get("dailyindex").getAsString().equals(req.str("startid"))) {
                            from = i + 1;
                            break;
                        }
                    }
                }
                JsonArray data = new JsonArray();
                for (int i = from; i < Math.min(days.size(), from + DAYS_PER_PAGE); i++) {
                    data.add(days.get(i));
                }
                return BackendServer.ok(data);
            }
        };
        s.route("apiversion/dailypointlist", daily);
        s.route("dailypoint/list", daily);

        // 专栏内容（ColumnArticleListActivity 用 GET 取，直接读 JSON）：columninfo 带当前用户的 isfollow，
        // list 按 sortindex 游标分页
        s.route("column/details", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                long id = req.num("id", -1);
                JsonObject column = store.find("column", id);
                if (column == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个专栏: " + id);
                }
                JsonObject info = BackendServer.publicCopy(column);
                info.remove("article");
                info.addProperty("isfollow", s.findFollow(req.owner(), "column", id) != null ? 1 : 0);
                BackendServer.Page p = BackendServer.page(store.where("columnfeed", "columnid", String.valueOf(id)), req);
                JsonArray items = p.array();
                for (JsonElement e : items) {
                    e.getAsJsonObject().remove("columnid");
                }
                JsonObject list = new JsonObject();
                list.addProperty("iscontinue", p.more);
                list.add("datalist", items);
                JsonObject data = new JsonObject();
                data.add("columninfo", info);
                data.add("list", list);
                return BackendServer.ok(data);
            }
        });

        // 疾病百科的 H5 专题页（DiseaseWebActivity，ShareSubjectBean）：标题和分享信息
        s.route("feature/details", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject feature = store.find("feature", req.num("id", -1));
                if (feature == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个专题: " + req.str("id"));
                }
                JsonObject data = new JsonObject();
                data.add("id", feature.get("id"));
                data.addProperty("title", text(feature, "title", ""));
                data.addProperty("href", text(feature, "href", ""));
                data.add("shareinfo", share(feature));
                return BackendServer.ok(data);
            }
        });

        // 发现页的工具和排行的分享信息（VisionTestActivity 用 ShareAppBean，RankingDetailActivity 用 ShareBean）
        s.route("interesting/func/details", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject func = store.find("func", req.num("id", -1));
                if (func == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这一项: " + req.str("id"));
                }
                return BackendServer.ok(share(func));
            }
        });

        // 政策解读（PolicyActivity，PolicyBean）：政策按 pageindex/pagesize 分页，入驻机构（mp 里的医院）每页都带
        s.route("policy/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonArray orgs = new JsonArray();
                for (JsonObject mp : s.mps(2)) {
                    JsonObject org = new JsonObject();
                    org.add("id", mp.get("id"));
                    org.addProperty("name", text(mp, "name", ""));
                    org.addProperty("imageurl", text(mp, "imageurl", ""));
                    orgs.add(org);
                }
                BackendServer.Page p = BackendServer.page(store.list("policy"), req);
                JsonObject policies = new JsonObject();
                policies.addProperty("iscontinue", p.more);
                policies.add("datalist", p.array());
                JsonObject data = new JsonObject();
                data.add("organizationlist", orgs);
                data.add("policylist", policies);
                return BackendServer.ok(data);
            }
        });

        // 入驻机构（OrganizationComeActivity，OrganComeBean）：mp 里的医院，带当前用户的 isfollow
        s.route("policy/organization/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                BackendServer.Page p = BackendServer.page(s.mps(2), req);
                JsonObject data = new JsonObject();
                data.addProperty("iscontinue", p.more);
                data.add("datalist", s.withFollow(p.items, "mp", req.owner()));
                return BackendServer.ok(data);
            }
        });

        // 直播列表和直播搜索（LiveActivity，LiveBean）：pageindex/pagesize 分页，search/live 按 key 找标题和主播
        s.route("live/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                return liveList(store.list("live"), req);
            }
        });
        s.route("search/live", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String key = req.str("key").trim();
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject live : store.list("live")) {
                    if (key.length() > 0 && (text(live, "title", "").contains(key) || text(live, "anchorname", "").contains(key))) {
                        found.add(live);
                    }
                }
                return liveList(found, req);
            }
        });

        // 直播详情（LiveDetailActivity、ReviewActivity，LiveMessageBean）：直播间、聊天室和当前用户的信息（名字和头像取自登录用户的记录，没有登录着的用户时是游客）。
        // 未开始的直播在 startsin 秒后开始；聊天室的 usertoken 给登录用户或这台设备（融云替身把它当作用户 id）
        s.route("live/details", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                long id = req.num("id", -1);
                JsonObject live = store.find("live", id);
                if (live == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个直播: " + id);
                }
                JsonObject data = BackendServer.publicCopy(live);
                data.remove("startsin");
                long now = System.currentTimeMillis();
                long startsin = live.has("startsin") ? live.get("startsin").getAsLong() : -3600;
                data.addProperty("livestarttime", now + startsin * 1000L);
                data.addProperty("onlineusercount", live.get("usercount").getAsLong());
                String owner = req.owner();
                JsonObject user = AccountRoutes.user(store, req);
                data.addProperty("userid", owner);
                data.addProperty("username", user != null ? user.get("username").getAsString() : "游客");
                data.addProperty("usertoken", owner);
                data.addProperty("userheadimageurl", user != null ? user.get("avatar").getAsString() : "{host}/img/user.png");
                data.addProperty("userstatus", 1);
                data.addProperty("isfollow", mine(store, "livefollow", owner, id) != null ? 1 : 0);
                data.addProperty("appointmentstatus", mine(store, "appointment", owner, id) != null ? 1 : 0);
                data.add("shareinfo", share(live));
                return BackendServer.ok(data);
            }
        });

        // 预约/取消预约直播（LiveDetailActivity，BaseItem）和关注/取消关注直播间（LiveDetailActivity、ChatFragment，BaseStringBean）
        s.route("live/appointment/add", liveToggle(store, "appointment", true, "预约成功"));
        s.route("live/appointment/cancel", liveToggle(store, "appointment", false, "已取消预约"));
        s.route("live/follow/add", liveToggle(store, "livefollow", true, "关注成功"));
        s.route("live/follow/cancel", liveToggle(store, "livefollow", false, "已取消关注"));
    }

    private static BackendServer.Handler liveToggle(final BackendServer.Store store, final String table,
                                                    final boolean add, final String message) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (AccountRoutes.session(store, req) == null) {
                    return BackendServer.fail(BackendServer.CODE_NEED_LOGIN, "请先登录");
                }
                long id = req.num("id", -1);
                if (store.find("live", id) == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个直播: " + id);
                }
                JsonObject existing = mine(store, table, req.owner(), id);
                if (add && existing == null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("owner", req.owner());
                    o.addProperty("liveid", id);
                    store.add(table, o);
                } else if (!add && existing != null) {
                    store.remove(table, existing);
                }
                return BackendServer.ok(message, new JsonPrimitive(0));
            }
        };
    }

    private static JsonObject mine(BackendServer.Store store, String table, String owner, long liveid) {
        for (JsonObject o : store.where(table, "owner", owner)) {
            if (o.get("liveid").getAsLong() == liveid) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject liveList(List<JsonObject> all, BackendServer.Req req) {
        BackendServer.Page p = BackendServer.page(all, req);
        JsonArray items = new JsonArray();
        for (JsonObject live : p.items) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "title", "imageurl", "livestatus", "allowvisitor", "usercount"}) {
                o.add(f, live.get(f));
            }
            items.add(o);
        }
        return listAnswer(items, p.more, all.size());
    }

    /** 列表回答：{iscontinue, currentcount, totalcount, datalist} */
    private static JsonObject listAnswer(JsonArray items, boolean more, int total) {
        return BackendServer.ok(listData(items, more, total));
    }

    /** 某个健康号的内容：mpid，视频是 authorinfo.id */
    private static List<JsonObject> ofMp(BackendServer.Store store, String table, long mpid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : store.list(table)) {
            JsonElement owner = o.get("mpid");
            if (owner == null && o.has("authorinfo") && o.get("authorinfo").isJsonObject()) {
                owner = o.getAsJsonObject("authorinfo").get("id");
            }
            if (owner != null && !owner.isJsonNull() && owner.getAsLong() == mpid) {
                out.add(o);
            }
        }
        return out;
    }

    /** 文章：列表页（CommonArticle）的 imageurl 是图片数组，主页（ArticlelistBean）只要标题和链接 */
    private static JsonArray articles(List<JsonObject> items, boolean withImages) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            JsonObject c = new JsonObject();
            c.add("id", o.get("id"));
            c.addProperty("title", text(o, "title", ""));
            c.addProperty("href", text(o, "href", ""));
            c.addProperty("createtime", text(o, "createtime", ""));
            if (withImages) {
                c.addProperty("articletype", 1);
                c.addProperty("description", text(o, "description", ""));
                JsonArray images = new JsonArray();
                if (o.has("imageurl") && !o.get("imageurl").isJsonNull()) {
                    images.add(o.get("imageurl"));
                }
                c.add("imageurl", images);
            }
            a.add(c);
        }
        return a;
    }

    /** 视频（VideolistBean、VideoDoctorListBean.Datalist）：时长在 avinfo.time，发布日期在 pubdate */
    private static JsonArray videos(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            JsonObject c = new JsonObject();
            c.add("id", o.get("id"));
            c.addProperty("title", text(o, "title", ""));
            c.addProperty("imageurl", text(o, "imageurl", ""));
            long time = 0;
            if (o.has("avinfo") && o.get("avinfo").isJsonObject() && o.getAsJsonObject("avinfo").has("time")) {
                time = o.getAsJsonObject("avinfo").get("time").getAsLong();
            }
            c.addProperty("time", time);
            c.addProperty("createtime", text(o, "pubdate", text(o, "createtime", "")));
            a.add(c);
        }
        return a;
    }

    /** 分享信息 {title, description, href, imageurl}，取自这一项本身 */
    private static JsonObject share(JsonObject o) {
        JsonObject share = new JsonObject();
        share.addProperty("title", text(o, "title", ""));
        share.addProperty("description", text(o, "description", text(o, "anchordescription", "")));
        share.addProperty("href", text(o, "href", "{host}/h5/live/" + o.get("id").getAsString()));
        share.addProperty("imageurl", text(o, "imageurl", ""));
        return share;
    }
}
