// Part of the backend stand-in (the app's REST server can't be had here): see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.BackendServer.copies;
import static server.BackendServer.findMark;
import static server.BackendServer.listData;
import static server.BackendServer.mark;
import static server.BackendServer.num;
import static server.BackendServer.text;
import static server.StoreRoutes.isPaid;

/**
 * 音频、科普漫画和下载用的接口。
 *
 * 数据在 seed.json 的 voice（优质音频，top 为 1 的置顶）、music（助眠音乐）、cartoon（单篇漫画，cartoontype 是分类，
 * needpay 为 1 的属于 seriesid 那个系列）、cartoonseries（付费/连载系列，chapters 是章节，章节 needpay 为 1 的要购买）
 * 和 cartooncategory（漫画分类）表里。
 * 应用提交的：收藏进 favorite（kind 为 voice、music、cartoon，cartoon 的 targetid 是系列 id），关注的漫画分类进
 * cartoonfollow。买没买看 paidorder 表里已付的订单（下单、鲜花兑换 paid/order/exchange 在 StoreRoutes）。
 * 系列没买时，付费章节不给图片和压缩包，付费单篇 showbottom 为 1（显示购买栏）。
 * 文件：media/… 是 store 里哪一项（音频、音乐、每日医观点、视频、直播和回放……）的地址，就有一小段内容：.mp3 音频，
 * .mp4 视频，.m3u8 直播的播放列表（只有一段，同名的 .ts）；comiczip/系列id/章节id.zip 是章节的压缩包（里面是章节的图片）。
 */
final class MediaRoutes {

    /** 音视频文件的长度（字节） */
    static final int MEDIA_SIZE = 64 * 1024;

    private MediaRoutes() {
    }

    static void register(final BackendServer s) {
        final BackendServer.Store store = s.store();

        // ------------------------------------------------------------------ 音频

        // 优质音频（QualityMedicalActivity，QualityMedicalBean）：置顶的只在第一页，其余按 startid（sortindex）分页
        s.route("voice/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> top = new ArrayList<JsonObject>();
                List<JsonObject> rest = new ArrayList<JsonObject>();
                for (JsonObject v : store.list("voice")) {
                    (num(v, "top") == 1 ? top : rest).add(v);
                }
                BackendServer.Page p = BackendServer.page(rest, req);
                JsonObject list = new JsonObject();
                list.addProperty("iscontinue", p.more);
                list.add("datalist", p.array());
                JsonObject data = new JsonObject();
                data.add("top", req.num("querytype", 0) == 0 ? copies(top) : new JsonArray());
                data.add("list", list);
                return BackendServer.ok(data);
            }
        });
        // 音频详情（AudioPlayActivity，AudioPlayBean）
        s.route("voice/details", detailsHandler(store, "voice"));
        s.route("voice/favorite/add", favoriteHandler(store, "voice", true));
        s.route("voice/favorite/cancel", favoriteHandler(store, "voice", false));

        // 助眠音乐（MusicSleepActivity，MusicSleepBean）：startid 是上一页最后一首的 id
        s.route("music/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = store.list("music");
                BackendServer.Page p = BackendServer.page(all, req);
                return BackendServer.ok(listData(p.array(), p.more, all.size()));
            }
        });
        // 音乐详情（MusicPlayActivity，AudioPlayBean）
        s.route("music/details", detailsHandler(store, "music"));
        s.route("music/favorite/add", favoriteHandler(store, "music", true));
        s.route("music/favorite/cancel", favoriteHandler(store, "music", false));

        // 音视频文件：store 里登记过的地址才有内容；直播的一段（.ts）看同名的播放列表（.m3u8）登记过没有
        s.route("media/*", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String name = req.path.substring("media/".length());
                String stem = name.substring(0, name.lastIndexOf('.') + 1);
                if (!store.mentions("{host}/media/" + (name.endsWith(".ts") ? stem + "m3u8" : name))) {
                    return new BackendServer.Resp(404, "text/plain", "not found".getBytes());
                }
                if (name.endsWith(".m3u8")) {
                    // 直播中：没有结束标记
                    String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\n" + stem + "ts\n";
                    return new BackendServer.Resp(200, "application/vnd.apple.mpegurl", list.getBytes());
                }
                byte[] body = new byte[MEDIA_SIZE];
                String type = "audio/mpeg";
                String head = "ID3";
                if (name.endsWith(".mp4")) {
                    type = "video/mp4";
                    head = "\0\0\0\u0010ftypisom";
                } else if (name.endsWith(".ts")) {
                    // MPEG-TS：每 188 字节一个包，以 0x47 开头
                    type = "video/mp2t";
                    for (int i = 0; i < body.length; i += 188) {
                        body[i] = 0x47;
                    }
                    head = "";
                }
                System.arraycopy(head.getBytes(), 0, body, 0, head.length());
                return new BackendServer.Resp(200, type, body);
            }
        });

        // ------------------------------------------------------------------ 科普漫画

        // 漫画首页（NewScienceCartoonActivity，SeriseCartoon）：轮播、系列（listcount 条）、最新漫画的第一页（10 条）
        s.route("cartoon/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String owner = RecordRoutes.user(store, req);
                JsonArray slider = new JsonArray();
                for (JsonObject c : store.list("cartoon")) {
                    if (num(c, "slider") == 1) {
                        JsonObject ad = new JsonObject();
                        for (String f : new String[]{"id", "title", "imageurl", "href", "needpay"}) {
                            ad.add(f, c.get(f));
                        }
                        ad.addProperty("ispaid", isPaid(store, owner, num(c, "seriesid")) ? 1 : 0);
                        slider.add(ad);
                    }
                }
                JsonArray series = new JsonArray();
                List<JsonObject> all = store.list("cartoonseries");
                long count = req.num("listcount", all.size());
                for (int i = 0; i < all.size() && i < count; i++) {
                    JsonObject c = BackendServer.publicCopy(all.get(i));
                    c.remove("chapters");
                    c.addProperty("ispaid", isPaid(store, owner, num(c, "id")) ? 1 : 0);
                    c.addProperty("isupdated", 0);
                    series.add(c);
                }
                List<JsonObject> news = newest(store);
                JsonObject data = new JsonObject();
                data.add("slider", slider);
                data.add("list", series);
                data.addProperty("iscontinue", news.size() > 10);
                data.add("listnew", cartoons(store, owner, news.subList(0, Math.min(10, news.size()))));
                return BackendServer.ok(data);
            }
        });
        // 最新漫画的下一页（CartoonMore）：listnewpage 从 1 开始，每页 listnewcount 条
        s.route("cartoon/indexlocal", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> news = newest(store);
                long size = Math.max(1, req.num("listnewcount", 10));
                int from = (int) Math.min(news.size(), (Math.max(1, req.num("listnewpage", 1)) - 1) * size);
                int to = (int) Math.min(news.size(), from + size);
                JsonObject data = new JsonObject();
                data.addProperty("iscontinue", to < news.size());
                data.add("listnew", cartoons(store, RecordRoutes.user(store, req), news.subList(from, to)));
                return BackendServer.ok(data);
            }
        });
        // 全部分类（CartoonAllSortActivity）和可关注的分类（CartoonSortActivity），CartoonAllSortItem
        BackendServer.Handler categories = new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonArray a = new JsonArray();
                for (JsonObject c : store.list("cartooncategory")) {
                    JsonObject o = BackendServer.publicCopy(c);
                    o.addProperty("isfollow", findMark(store, "cartoonfollow", req.owner(), "cartooncategory", num(c, "id")) != null ? 1 : 0);
                    a.add(o);
                }
                return BackendServer.ok(a);
            }
        };
        s.route("CartoonClass/GetCartoonClass", categories);
        s.route("cartoon/category/list", categories);
        s.route("cartoon/category/follow/add", markHandler(store, "cartoonfollow", "cartooncategory", "cartooncategory", true, "关注成功", "已取消关注"));
        s.route("cartoon/category/follow/cancel", markHandler(store, "cartoonfollow", "cartooncategory", "cartooncategory", false, "关注成功", "已取消关注"));

        // 分类里的漫画（CartoonNewListFragment ordertype 1 最新、CartoonHotListFragment ordertype 2 最热）和热门榜
        // （CartoonPopularListActivity，ishot 1，不分分类），pageindex/pagesize 分页，CartoonSingleSubjectBean
        s.route("cartoonclass/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String type = req.str("cartoontype");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject c : store.list("cartoon")) {
                    if (req.num("ishot", 0) == 1 || type.length() == 0 || text(c, "cartoontype").equals(type)) {
                        list.add(c);
                    }
                }
                if (req.num("ordertype", 1) == 2) {
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return Long.compare(num(b, "viewcount"), num(a, "viewcount"));
                        }
                    });
                } else {
                    list = newest(list);
                }
                BackendServer.Page p = BackendServer.page(list, req);
                JsonObject data = new JsonObject();
                data.addProperty("iscontinue", p.more);
                data.addProperty("currentcount", p.items.size());
                data.add("datalist", cartoons(store, RecordRoutes.user(store, req), p.items));
                return BackendServer.ok(data);
            }
        });
        // 每日一看（LookEverydayActivity，LookEverydayBean）：三篇免费漫画，按日期轮换
        s.route("cartoon/everydaylook", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> free = new ArrayList<JsonObject>();
                for (JsonObject c : store.list("cartoon")) {
                    if (num(c, "needpay") == 0) {
                        free.add(c);
                    }
                }
                JsonArray a = new JsonArray();
                long day = System.currentTimeMillis() / (24L * 3600 * 1000);
                for (int i = 0; i < 3 && i < free.size(); i++) {
                    JsonObject c = free.get((int) ((day + i) % free.size()));
                    JsonObject o = new JsonObject();
                    o.add("id", c.get("id"));
                    o.add("href", c.get("href"));
                    o.add("imageurl", c.get("imageurl"));
                    a.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("list", a);
                return BackendServer.ok(data);
            }
        });

        // ------------------------------------------------------------------ 看漫画

        // 系列的章节（ComicRackActivity、DownLoadCenterActivity，ChapterBean）：没买时付费章节没有图片和压缩包
        s.route("paid/chapter/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject series = store.find("cartoonseries", req.num("healthyid", -1));
                if (series == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个漫画");
                }
                long id = num(series, "id");
                boolean open = num(series, "needpay") == 0 || isPaid(store, RecordRoutes.user(store, req), id);
                JsonArray free = new JsonArray();
                JsonArray paid = new JsonArray();
                int total = 0;
                for (JsonElement e : series.getAsJsonArray("chapters")) {
                    JsonObject ch = e.getAsJsonObject();
                    boolean locked = !open && num(ch, "needpay") == 1;
                    JsonObject o = new JsonObject();
                    o.add("id", ch.get("id"));
                    o.add("title", ch.get("title"));
                    o.add("fewwords", ch.get("fewwords"));
                    o.add("needpay", ch.get("needpay"));
                    o.addProperty("coverimageurl", "{host}/img/comic/" + ch.get("id").getAsString() + "/cover.png");
                    JsonArray images = new JsonArray();
                    if (!locked) {
                        for (int i = 1; i <= num(ch, "pages"); i++) {
                            images.add("{host}/img/comic/" + ch.get("id").getAsString() + "/" + i + ".png");
                        }
                        o.addProperty("zippath", "{host}/comiczip/" + id + "/" + ch.get("id").getAsString() + ".zip");
                    }
                    o.add("imagelist", images);
                    (locked ? paid : free).add(o);
                    total++;
                }
                JsonObject base = new JsonObject();
                base.addProperty("basecartoonid", id);
                base.add("basecoverimage", series.get("imageurl"));
                base.add("basetitle", series.get("title"));
                base.addProperty("totalnumber", total);
                base.addProperty("isfavourite", AccountRoutes.session(store, req) != null && findMark(store, "favorite", req.owner(), "cartoon", id) != null ? 1 : 0);
                base.add("price", series.get("price"));
                base.add("priceunit", series.get("priceunit"));
                base.add("freecartoonlist", free);
                base.add("paidcartoonlist", paid);
                base.add("shareinfo", shareinfo(series));
                base.add("isexchange", series.get("isexchange"));
                base.add("exchangescore", series.get("exchangescore"));
                JsonArray data = new JsonArray();
                data.add(base);
                return BackendServer.ok(data);
            }
        });
        // 收藏漫画系列（ComicRackActivity 返回时），BaseItem
        s.route("Cartoon/Favourite/add", markHandler(store, "favorite", "cartoon", "cartoonseries", true, "收藏成功", "已取消收藏"));

        // 付费单篇（CartoonActivity，CartoonItem）：系列没买时 showbottom 为 1
        s.route("paid/content/details", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject c = store.find("cartoon", req.num("id", -1));
                if (c == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "内容不存在");
                }
                JsonObject series = store.find("cartoonseries", num(c, "seriesid"));
                JsonObject data = new JsonObject();
                data.add("id", c.get("id"));
                data.add("title", c.get("title"));
                data.addProperty("seriesid", num(c, "seriesid"));
                data.add("contenturl", c.get("href"));
                boolean locked = num(c, "needpay") == 1 && !isPaid(store, RecordRoutes.user(store, req), num(c, "seriesid"));
                data.addProperty("showbottom", locked ? 1 : 0);
                data.add("price", series == null ? new JsonPrimitive(0) : series.get("price"));
                data.add("priceunit", series == null ? new JsonPrimitive("") : series.get("priceunit"));
                data.add("isexchange", series == null ? new JsonPrimitive(false) : series.get("isexchange"));
                data.add("exchangescore", series == null ? new JsonPrimitive(0) : series.get("exchangescore"));
                return BackendServer.ok(data);
            }
        });

        // 章节压缩包：comiczip/系列id/章节id.zip，没买的付费章节没有
        s.route("comiczip/*", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String[] parts = req.path.split("/");
                if (parts.length == 3 && parts[2].endsWith(".zip")) {
                    try {
                        JsonObject series = store.find("cartoonseries", Long.parseLong(parts[1]));
                        long chapterId = Long.parseLong(parts[2].substring(0, parts[2].length() - 4));
                        if (series != null) {
                            for (JsonElement e : series.getAsJsonArray("chapters")) {
                                JsonObject ch = e.getAsJsonObject();
                                if (num(ch, "id") == chapterId && (num(ch, "needpay") == 0 || num(series, "needpay") == 0
                                        || isPaid(store, RecordRoutes.user(store, req), num(series, "id")))) {
                                    return new BackendServer.Resp(200, "application/zip", zip(chapterId, (int) num(ch, "pages")));
                                }
                            }
                        }
                    } catch (NumberFormatException ignored) {
                        // 不是 id 的路径没有内容
                    }
                }
                return new BackendServer.Resp(404, "text/plain", "not found".getBytes());
            }
        });
    }

    // ------------------------------------------------------------------ 帮助

    /** 音频/音乐详情：加上当前用户的收藏、关注，文稿是本服务的 H5 页 */
    private static BackendServer.Handler detailsHandler(final BackendServer.Store store, final String table) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject v = store.find(table, req.num("id", -1));
                if (v == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "音频不存在");
                }
                JsonObject data = BackendServer.publicCopy(v);
                long id = num(v, "id");
                data.addProperty("transcript", "{host}/h5/" + table + "/" + id);
                data.addProperty("isdigg", 0);
                data.addProperty("isfollow", findMark(store, "follow", req.owner(), "mp", num(v, "mpid")) != null ? 1 : 0);
                data.addProperty("isaddtofavorite", AccountRoutes.session(store, req) != null && findMark(store, "favorite", req.owner(), table, id) != null ? 1 : 0);
                data.add("shareinfo", shareinfo(v));
                data.addProperty("href", "{host}/h5/" + table + "/" + id);
                return BackendServer.ok(data);
            }
        };
    }

    private static BackendServer.Handler favoriteHandler(BackendServer.Store store, String kind, boolean add) {
        return markHandler(store, "favorite", kind, kind, add, "收藏成功", "已取消收藏");
    }

    /** 收藏、关注这类开关：要登录；targetTable 里要有这个 id */
    private static BackendServer.Handler markHandler(final BackendServer.Store store, final String markTable, final String kind,
                                                     final String targetTable, final boolean add, final String addText, final String cancelText) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (AccountRoutes.session(store, req) == null) {
                    return BackendServer.fail(BackendServer.CODE_NEED_LOGIN, "请先登录");
                }
                long id = req.num("id", -1);
                if (store.find(targetTable, id) == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这一项: " + id);
                }
                JsonObject existing = findMark(store, markTable, req.owner(), kind, id);
                if (add) {
                    if (existing == null) {
                        store.add(markTable, mark(req.owner(), kind, id));
                    }
                    return BackendServer.ok(addText, new JsonPrimitive(addText));
                }
                if (existing != null) {
                    store.remove(markTable, existing);
                }
                return BackendServer.ok(cancelText, new JsonPrimitive(cancelText));
            }
        };
    }

    /** 漫画按 id 从新到旧 */
    static List<JsonObject> newest(BackendServer.Store store) {
        return newest(store.list("cartoon"));
    }

    private static List<JsonObject> newest(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<JsonObject>(list);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, "id"), num(a, "id"));
            }
        });
        return out;
    }

    /** 漫画列表的条目，加上当前用户是否已买（付费的按系列算） */
    private static JsonArray cartoons(BackendServer.Store store, String owner, List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject c : items) {
            JsonObject o = BackendServer.publicCopy(c);
            o.addProperty("ispaid", num(c, "needpay") == 1 && isPaid(store, owner, num(c, "seriesid")) ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    private static JsonObject shareinfo(JsonObject item) {
        JsonObject share = new JsonObject();
        share.add("title", item.get("title"));
        share.addProperty("description", text(item, "description"));
        share.addProperty("href", text(item, "href").length() > 0 ? text(item, "href") : "{host}/h5/share");
        share.add("imageurl", item.get("imageurl"));
        return share;
    }

    /** 一个章节的压缩包：1.png … pages.png */
    private static byte[] zip(long chapterId, int pages) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream out = new ZipOutputStream(bytes);
            for (int i = 1; i <= pages; i++) {
                out.putNextEntry(new ZipEntry(chapterId + "/" + i + ".png"));
                out.write(BackendServer.PNG);
                out.closeEntry();
            }
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
