// Part of the backend stand-in (the app's REST server can't be had here): see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.BackendServer.copies;
import static server.BackendServer.findMark;
import static server.BackendServer.first;
import static server.BackendServer.listData;
import static server.BackendServer.mark;
import static server.BackendServer.text;

/**
 * 内容类接口：文章详情、科普文章和视频列表、视频详情、评论/点赞/收藏、话题（discussion）和专题（topic），首页和发现页。
 *
 * 数据在 seed.json 的 article、video、articlecomment、discussion、discussioncomment、topic 表里，
 * 分类在 pages 的 article/categorylist、video/categorylist、video/catelist，疾病专题的横幅在 topic/diseasebanner。
 * 应用提交的评论进 articlecomment / discussioncomment，点赞进 digg，收藏进 favorite
 * （kind 为 article 或 discussion，targetid 为文章、视频或话题的 id；视频的 id 和文章的不重叠，所以视频也用 article/favorite）。
 * 评论、点赞、收藏都是写操作，要一个登录着的 token（AccountRoutes.user），否则回答 10001；评论的昵称和头像取自那个用户。
 */
final class ContentRoutes {

    /** 首页各块（百科、漫画、漫画分类）的条数 */
    private static final int HOME_COUNT = 4;

    private ContentRoutes() {
    }

    static void register(final BackendServer s) {
        final BackendServer.Store store = s.store();

        // 文章详情（NewArticleDetailsActivity，ArticleDetailBean）：href 是本服务的 H5 页
        s.route("article/details", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject a = store.find("article", req.num("id", -1));
                if (a == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "文章不存在");
                }
                JsonObject data = new JsonObject();
                for (String f : new String[]{"id", "title", "description", "imageurl", "href", "readcount", "diggcount"}) {
                    data.add(f, a.get(f));
                }
                data.addProperty("commentcount", String.valueOf(store.where("articlecomment", "targetid", a.get("id").getAsString()).size()));
                int favourites = 0;
                for (JsonObject f : store.where("favorite", "targetid", a.get("id").getAsString())) {
                    favourites += "article".equals(text(f, "kind")) ? 1 : 0;
                }
                data.addProperty("favouritecount", String.valueOf(favourites));
                data.addProperty("isdigg", findMark(store, "digg", req.owner(), "article", a.get("id").getAsLong()) != null ? 1 : 0);
                data.addProperty("isaddtofavorite", favorite(store, req, "article", a.get("id").getAsLong()));
                return BackendServer.ok(data);
            }
        });

        // 科普文章（PopularScienceArticleActivity 用 categoryid 0 只取分类；ScienceArticleFragment 按 pageindex/pagesize 取一页）
        s.route("article/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = inCategory(store.list("article"), req.num("categoryid", 0));
                BackendServer.Page p = BackendServer.page(all, req);
                JsonArray items = new JsonArray();
                for (JsonObject a : p.items) {
                    JsonObject o = new JsonObject();
                    o.add("id", a.get("id"));
                    o.add("title", a.get("title"));
                    o.add("summary", a.get("description"));
                    o.add("imageurl", a.get("imageurl"));
                    o.add("href", a.get("href"));
                    o.add("mpname", a.get("mpname"));
                    o.add("pubdate", a.get("createtime"));
                    o.add("tag", a.get("catename"));
                    o.add("diggcount", a.get("diggcount"));
                    o.addProperty("commentcount", String.valueOf(store.where("articlecomment", "targetid", a.get("id").getAsString()).size()));
                    items.add(o);
                }
                return BackendServer.ok(categoryPage(store.page("article/categorylist"), p.more, items));
            }
        });

        // 视频列表，三种调用：
        // - categoryid（PopularScienceVideoActivity/ScienceVideoFragment）：分类加一页内容，按 pageindex 分页；
        // - cateid（fragment.VideoFragment）：videolist，按 startid（sortindex）分页，querytype 2 取比 startid 新的；
        // - 都没有（VideoPageActivity）：catelist 栏目。
        s.route("video/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (req.params.containsKey("categoryid")) {
                    List<JsonObject> all = inCategory(store.list("video"), req.num("categoryid", 0));
                    BackendServer.Page p = BackendServer.page(all, req);
                    JsonArray items = new JsonArray();
                    for (JsonObject v : p.items) {
                        JsonObject o = new JsonObject();
                        for (String f : new String[]{"id", "title", "imageurl", "videourl", "href", "mpname", "pubdate", "tag", "diggcount"}) {
                            o.add(f, v.get(f));
                        }
                        o.addProperty("commentcount", String.valueOf(store.where("articlecomment", "targetid", v.get("id").getAsString()).size()));
                        items.add(o);
                    }
                    return BackendServer.ok(categoryPage(store.page("video/categorylist"), p.more, items));
                }
                JsonObject data = new JsonObject();
                if (req.params.containsKey("cateid")) {
                    List<JsonObject> all = inCategory(store.list("video"), req.num("cateid", 0));
                    BackendServer.Page p = req.num("querytype", 0) == 2
                            ? BackendServer.newer(all, req) : BackendServer.page(all, req);
                    JsonArray items = new JsonArray();
                    for (JsonObject v : p.items) {
                        JsonObject o = new JsonObject();
                        for (String f : new String[]{"id", "title", "imageurl", "videourl", "sortindex", "authorinfo", "avinfo", "shareinfo"}) {
                            o.add(f, v.get(f));
                        }
                        o.addProperty("commentcount", String.valueOf(store.where("articlecomment", "targetid", v.get("id").getAsString()).size()));
                        items.add(o);
                    }
                    data.add("videolist", listData(items, p.more, all.size()));
                } else {
                    data.add("catelist", store.page("video/catelist"));
                }
                return BackendServer.ok(data);
            }
        });

        // 视频详情（NewVideoDetailsActivity，VideoDetailsBean）：评论是这个视频的，新的在前
        s.route("video/details", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject v = store.find("video", req.num("id", -1));
                if (v == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "视频不存在");
                }
                JsonObject data = new JsonObject();
                for (String f : new String[]{"id", "title", "href", "videourl", "imageurl", "authorinfo", "avinfo", "shareinfo"}) {
                    data.add(f, v.get(f));
                }
                data.addProperty("isaddtofavorite", favorite(store, req, "article", v.get("id").getAsLong()));
                List<JsonObject> comments = newestFirst(store.where("articlecomment", "targetid", v.get("id").getAsString()));
                data.add("commentlist", listData(comments(store, comments, req), false, comments.size()));
                data.add("recommend", new JsonArray());
                return BackendServer.ok(data);
            }
        });

        // 文章/视频评论的一页（CommentListActivity 用 startid 游标，ArticleCommentListActivity 用 pageindex）：这一篇的评论，新的在前
        s.route("article/comment/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = newestFirst(store.where("articlecomment", "targetid", req.str("id")));
                BackendServer.Page p = BackendServer.page(all, req);
                return BackendServer.ok(listData(comments(store, p.items, req), p.more, all.size()));
            }
        });

        // 文章/视频评论（AddArticleComment：data.comment 是新评论）；content 是应用先 URL 编码过的
        s.route("article/comment/add", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = AccountRoutes.user(store, req);
                if (user == null) {
                    return needLogin(req);
                }
                long id = req.num("id", -1);
                if (store.find("article", id) == null && store.find("video", id) == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "内容不存在");
                }
                JsonObject c = newComment(store, "articlecomment", req, user);
                c.addProperty("targetid", id);
                JsonObject data = new JsonObject();
                data.addProperty("integralcount", 0);
                data.addProperty("score", 0);
                data.addProperty("popup", 0);
                data.add("comment", comment(c, req));
                return BackendServer.ok("评论成功", data);
            }
        });

        // 点赞视频（NewVideoDetailsActivity 送视频 id）或文章/视频的评论（VideoDetailsActivity、ArticleCommentListActivity
        // 送评论 id）：不是视频的 id 是评论的；那一项的 diggcount 加一，BaseStringBean
        s.route("article/comment/digg", diggHandler(store, "article", "video"));
        s.route("article/favorite/add", favoriteHandler(store, "article", true));
        s.route("article/favorite/cancel", favoriteHandler(store, "article", false));

        // 话题列表（TopicListActivity，TopicListBean）：startid 游标，querytype 2 取比 startid 新的
        s.route("discussion/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                List<JsonObject> all = store.list("discussion");
                BackendServer.Page p = req.num("querytype", 0) == 2
                        ? BackendServer.newer(all, req) : BackendServer.page(all, req);
                JsonArray items = new JsonArray();
                for (JsonObject d : p.items) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"id", "title", "imageurl", "comment", "diggcount", "createtime"}) {
                        o.add(f, d.get(f));
                    }
                    o.addProperty("commentcount", String.valueOf(store.where("discussioncomment", "discussionid", d.get("id").getAsString()).size()));
                    items.add(o);
                }
                return BackendServer.ok(listData(items, p.more, all.size()));
            }
        });

        // 话题详情（TopicActivity，TopicBean）：带评论的第一页（10 条，新的在前）
        s.route("discussion/details", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject d = store.find("discussion", req.num("id", -1));
                if (d == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "话题不存在");
                }
                List<JsonObject> comments = discussionComments(store, d.get("id").getAsString());
                int to = Math.min(10, comments.size());
                JsonObject commentlist = new JsonObject();
                commentlist.addProperty("iscontinue", to < comments.size());
                commentlist.add("datalist", comments(store, comments.subList(0, to), req));
                JsonObject data = new JsonObject();
                data.add("title", d.get("title"));
                data.add("content", d.get("content"));
                data.addProperty("commentcount", String.valueOf(comments.size()));
                data.add("diggcount", d.get("diggcount"));
                data.addProperty("isaddtofavorite", favorite(store, req, "discussion", d.get("id").getAsLong()));
                data.add("commentlist", commentlist);
                data.add("shareinfo", d.get("shareinfo"));
                return BackendServer.ok(data);
            }
        });

        // 话题评论的后面几页（LoadMoreCommentBean）：pageindex/pagesize
        s.route("discussion/comment/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                BackendServer.Page p = BackendServer.page(discussionComments(store, req.str("id")), req);
                JsonObject data = new JsonObject();
                data.addProperty("iscontinue", p.more);
                data.add("datalist", comments(store, p.items, req));
                return BackendServer.ok(data);
            }
        });

        // 发表话题评论（AddCommentlistBean：data 是新评论）
        s.route("discussion/comment/add", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = AccountRoutes.user(store, req);
                if (user == null) {
                    return needLogin(req);
                }
                long id = req.num("id", -1);
                if (store.find("discussion", id) == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "话题不存在");
                }
                JsonObject c = newComment(store, "discussioncomment", req, user);
                c.addProperty("discussionid", id);
                JsonObject data = comment(c, req);
                data.addProperty("popup", 0);
                data.addProperty("integralcount", 0);
                return BackendServer.ok("评论成功", data);
            }
        });

        // 删除自己的话题评论
        s.route("discussion/comment/delete", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = AccountRoutes.user(store, req);
                if (user == null) {
                    return needLogin(req);
                }
                JsonObject c = store.find("discussioncomment", req.num("id", -1));
                if (c == null || !req.owner().equals(text(c, "owner"))) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "不能删除这条评论");
                }
                store.remove("discussioncomment", c);
                return BackendServer.ok("删除成功", new JsonPrimitive("删除成功"));
            }
        });

        // 给话题评论点赞：评论的 diggcount 加一
        s.route("discussion/comment/digg", diggHandler(store, "discussioncomment", "discussioncomment"));
        s.route("discussion/favorite/add", favoriteHandler(store, "discussion", true));
        s.route("discussion/favorite/cancel", favoriteHandler(store, "discussion", false));

        // 专题列表：topictype 100 疾病专题（DiseaseSubjectBean：banner + list），其他是文章专题（ArticleSubjectBean/SubjectList）
        s.route("topic/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                boolean disease = req.num("topictype", 99) == 100;
                List<JsonObject> all = store.where("topic", "topictype", disease ? "100" : "99");
                BackendServer.Page p = req.num("querytype", 0) == 2
                        ? BackendServer.newer(all, req) : BackendServer.page(all, req);
                JsonArray items = new JsonArray();
                for (JsonObject t : p.items) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"id", "title", "imageurl", "href", "createtime"}) {
                        o.add(f, t.get(f));
                    }
                    items.add(o);
                }
                JsonObject list = listData(items, p.more, all.size());
                if (!disease) {
                    return BackendServer.ok(list);
                }
                JsonObject data = new JsonObject();
                data.add("banner", store.page("topic/diseasebanner"));
                data.add("list", list);
                return BackendServer.ok(data);
            }
        });

        // 专题里的文章（ArticleSubjectActivity，TopicIndexBean）：startid 是上一页最后一条的 sortindex
        s.route("topic/article/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject t = store.find("topic", req.num("topicid", -1));
                if (t == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "专题不存在");
                }
                List<JsonObject> all = new ArrayList<JsonObject>();
                int sortindex = 0;
                for (JsonElement e : t.getAsJsonArray("items")) {
                    JsonObject ref = e.getAsJsonObject();
                    int type = ref.get("articletype").getAsInt();
                    JsonObject a = store.find(type == 9 ? "video" : "article", ref.get("articleid").getAsLong());
                    if (a == null) {
                        continue;
                    }
                    sortindex++;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", sortindex);
                    o.addProperty("sortindex", sortindex);
                    o.addProperty("articletype", type);
                    o.add("articleid", a.get("id"));
                    o.add("title", a.get("title"));
                    o.add("href", a.get("href"));
                    o.add("imageurl", a.get("imageurl"));
                    o.add("mpname", a.get("mpname"));
                    o.add("description", a.get("description"));
                    o.addProperty("readcount", a.has("readcount") ? a.get("readcount").getAsString() : "0");
                    o.addProperty("commentcount", String.valueOf(store.where("articlecomment", "targetid", a.get("id").getAsString()).size()));
                    all.add(o);
                }
                BackendServer.Page p = BackendServer.page(all, req);
                JsonObject data = new JsonObject();
                data.add("title", t.get("title"));
                data.add("description", t.get("description"));
                data.add("shareinfo", t.get("shareinfo"));
                data.add("pagedata", listData(p.array(), p.more, all.size()));
                return BackendServer.ok(data);
            }
        });

        // 首页（NewHomePageFragment 用 GET 取，直接读 JSON）：版面（轮播、快讯、焦点、各块的标题）是 pages 里的 indexpage，
        // 各块的内容从表里取：最新一天的每日医观点，前几项百科、最新的几篇漫画和前几个漫画分类，付费专题（ispaid 看当前用户）
        s.route("indexpage", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject data = store.page("indexpage").getAsJsonObject();
                String today = "";
                for (JsonObject d : store.list("dailypoint")) {
                    today = text(d, "dailyindex").compareTo(today) > 0 ? text(d, "dailyindex") : today;
                }
                data.getAsJsonObject("dailypoint").add("list", copies(store.where("dailypoint", "dailyindex", today)));
                data.getAsJsonObject("baike").add("list", copies(first(store.list("feature"), HOME_COUNT)));
                data.getAsJsonObject("cartoon").add("list", copies(first(MediaRoutes.newest(store), HOME_COUNT)));
                data.getAsJsonObject("cartoon").add("categorylist", copies(first(store.list("cartooncategory"), HOME_COUNT)));
                JsonArray paid = new JsonArray();
                String owner = RecordRoutes.user(store, req);
                for (JsonObject o : store.where("cartoonseries", "needpay", "1")) {
                    JsonObject item = StoreRoutes.paidItem(store, o, owner);
                    item.add("updateflag", item.get("isupdated"));
                    paid.add(item);
                }
                data.getAsJsonObject("paid").add("list", paid);
                return BackendServer.ok(data);
            }
        });

        // 发现页（FindFragment，NewFindBean）：版面（轮播、工具、服务）是 pages 里的 interesting/index，
        // 热门话题是话题表的前三个（发现页画三个），commentcount 是评论表里它的条数
        s.route("interesting/index", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject data = store.page("interesting/index").getAsJsonObject();
                JsonArray hot = copies(first(store.list("discussion"), 3));
                for (JsonElement e : hot) {
                    JsonObject d = e.getAsJsonObject();
                    d.addProperty("commentcount", String.valueOf(store.where("discussioncomment", "discussionid", d.get("id").getAsString()).size()));
                }
                data.add("hotlist", hot);
                return BackendServer.ok(data);
            }
        });
    }

    // ------------------------------------------------------------------ 写操作

    /** 点赞：要登录；同一个人对同一项只能赞一次，那一项（counted 表里的；counted 为 video 时不是视频的 id 是文章/视频评论的）的 diggcount 加一 */
    private static BackendServer.Handler diggHandler(final BackendServer.Store store, final String kind, final String counted) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = AccountRoutes.user(store, req);
                if (user == null) {
                    return needLogin(req);
                }
                long id = req.num("id", -1);
                String table = "video".equals(counted) && store.find("video", id) == null ? "articlecomment" : counted;
                String marked = "articlecomment".equals(table) ? table : kind;
                if (findMark(store, "digg", req.owner(), marked, id) != null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "你已经赞过啦~");
                }
                JsonObject item = store.find(table, id);
                if (item == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这一项: " + id);
                }
                item.addProperty("diggcount", String.valueOf(Long.parseLong(text(item, "diggcount", "0")) + 1));
                store.add("digg", mark(req.owner(), marked, id));
                return BackendServer.ok("点赞成功", new JsonPrimitive("点赞成功"));
            }
        };
    }

    /** 收藏/取消收藏：要登录；kind 为 article（文章和视频）或 discussion */
    private static BackendServer.Handler favoriteHandler(final BackendServer.Store store, final String kind, final boolean add) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                JsonObject user = AccountRoutes.user(store, req);
                if (user == null) {
                    return needLogin(req);
                }
                long id = req.num("id", -1);
                boolean exists = "discussion".equals(kind) ? store.find("discussion", id) != null
                        : store.find("article", id) != null || store.find("video", id) != null;
                if (!exists) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这一项: " + id);
                }
                JsonObject existing = findMark(store, "favorite", req.owner(), kind, id);
                if (add) {
                    if (existing == null) {
                        store.add("favorite", mark(req.owner(), kind, id));
                    }
                    return BackendServer.ok("收藏成功", new JsonPrimitive("收藏成功"));
                }
                if (existing != null) {
                    store.remove("favorite", existing);
                }
                return BackendServer.ok("已取消收藏", new JsonPrimitive("已取消收藏"));
            }
        };
    }

    /** 没带 token 是未登录，带了但不在登录记录里（已退出或失效）是登录失效，都回答 10001 */
    private static JsonObject needLogin(BackendServer.Req req) {
        return BackendServer.fail(BackendServer.CODE_NEED_LOGIN, req.loggedIn() ? "登录信息已失效，请重新登录" : "请先登录");
    }

    private static int favorite(BackendServer.Store store, BackendServer.Req req, String kind, long id) {
        return AccountRoutes.session(store, req) != null && findMark(store, "favorite", req.owner(), kind, id) != null ? 1 : 0;
    }

    /** 新评论：应用把内容 URL 编码后再作为表单提交，这里解开那一层 */
    private static JsonObject newComment(BackendServer.Store store, String table, BackendServer.Req req, JsonObject user) {
        String content = req.str("content");
        try {
            content = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 总是有的
        } catch (IllegalArgumentException e) {
            // 不是编码过的内容，按原样存
        }
        JsonObject c = new JsonObject();
        c.addProperty("text", content);
        c.add("username", user.get("username"));
        c.add("userheadimageurl", user.get("avatar"));
        c.addProperty("diggcount", "0");
        c.addProperty("owner", req.owner());
        return store.add(table, c);
    }

    // ------------------------------------------------------------------ 回答的形状

    /** CommentListBean 的形状：isdigg/ismine 按当前用户 */
    private static JsonObject comment(JsonObject c, BackendServer.Req req) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("text", c.get("text"));
        o.add("username", c.get("username"));
        o.add("userheadimageurl", c.get("userheadimageurl"));
        o.add("diggcount", c.get("diggcount"));
        o.addProperty("ismine", req.loggedIn() && req.owner().equals(text(c, "owner")) ? 1 : 0);
        return o;
    }

    private static JsonArray comments(BackendServer.Store store, List<JsonObject> list, BackendServer.Req req) {
        JsonArray a = new JsonArray();
        for (JsonObject c : list) {
            JsonObject o = comment(c, req);
            String kind = c.has("discussionid") ? "discussioncomment" : "articlecomment";
            o.addProperty("isdigg", req.loggedIn() && findMark(store, "digg", req.owner(), kind, c.get("id").getAsLong()) != null ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    private static List<JsonObject> discussionComments(BackendServer.Store store, String discussionId) {
        return newestFirst(store.where("discussioncomment", "discussionid", discussionId));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<JsonObject>(list);
        Collections.reverse(out);
        return out;
    }

    /** 科普文章/视频的回答：categorylist 加 contentlist */
    private static JsonObject categoryPage(JsonElement categories, boolean more, JsonArray items) {
        JsonObject content = new JsonObject();
        content.addProperty("iscontinue", more);
        content.add("datalist", items);
        JsonObject data = new JsonObject();
        data.add("categorylist", categories);
        data.add("contentlist", content);
        return data;
    }

    /** categoryids 里有这个分类的项；分类 0 是全部 */
    private static List<JsonObject> inCategory(List<JsonObject> all, long category) {
        if (category == 0) {
            return all;
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : all) {
            if (o.has("categoryids")) {
                for (JsonElement e : o.getAsJsonArray("categoryids")) {
                    if (e.getAsLong() == category) {
                        out.add(o);
                        break;
                    }
                }
            }
        }
        return out;
    }
}
