// Part of the backend stand-in (the app's REST server can't be had here): see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static server.AccountRoutes.tokenInvalid;
import static server.BackendServer.listData;
import static server.BackendServer.num;
import static server.BackendServer.text;

/**
 * 个人中心里的记录：健康档案、病历夹、消息中心和我的收藏。
 *
 * - 健康档案（healthrecord 表）和 BackendServer 里的 healthrecords/addhealthrecords 一样按 Req.owner() 存
 *   （首次打开时的问卷不登录也能填；带来的 token 没有 session 时回答 10001）；
 *   病史的可选项在 seed.json 的 pages["healthrecords/historyoptions"]。
 *   病史存的是应用提交的原样字符串："选中的项,…,补充说明"。
 * - 病历夹（dossier）、消息（message：type 1 评论、2 通知）、收藏（favorite）是登录用户的：owner 为 Req.owner()
 *   （AccountRoutes 给每个用户的 token 是固定的 "token-" + 用户 id），accesstoken 要在 session 表里，不在时回答 10001。
 *   收藏表和 ContentRoutes、MediaRoutes 共用：一项是 owner、kind（article 含视频、discussion、voice、music……）和
 *   targetid，列表里的标题、链接从内容表里取。列表按 querytype/querycount/startid 分页（BackendServer.page）。
 */
final class RecordRoutes {

    /** 病历的四种附件：文字字段 → 图片字段 */
    private static final String[][] FILE_FIELDS = {
            {"testreport", "trfiles"}, {"inspectionreport", "irfiles"},
            {"prescription", "pfiles"}, {"doctoradvice", "dafiles"}};

    /** 病历里能用 uc/dossier/edit 改的文字字段（doctordiagnodis 是应用提交的名字，存为 doctordiagnosis） */
    private static final List<String> DOSSIER_TEXT = Arrays.asList("doctordiagnodis", "hospitalname", "deptname",
            "doctorname", "visitingtime", "symptomdescription", "testreport", "inspectionreport", "prescription",
            "doctoradvice");

    private RecordRoutes() {
    }

    static void register(BackendServer s) {
        final BackendServer.Store store = s.store();

        // ------------------------------------------------------------ 健康档案

        // 健康档案的基本信息（NewHealthRecordActivity，HealthRecordInfoBean）；没填过的：sex 2、age 0、marriage 2、fertility 2
        s.route("HealthRecords/GetHealthRecords", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (req.loggedIn() && user(store, req) == null) {
                    return tokenInvalid();
                }
                JsonObject record = store.ownRecord("healthrecord", req.owner());
                JsonObject data = new JsonObject();
                data.addProperty("name", text(record, "name"));
                data.addProperty("phone", text(record, "phone"));
                data.addProperty("sex", num(record, "sex", 2));
                data.addProperty("age", num(record, "age", 0));
                data.addProperty("marriage", num(record, "marriage", 2));
                data.addProperty("fertility", num(record, "fertility", 2));
                data.addProperty("careabouthistory", text(record, "careabouthistory"));
                return BackendServer.ok(data);
            }
        });

        // 疾病史、过敏史、家族史（PersonHistoryActivity，PersonHistoryBean：remark 和可选项 datalist）
        s.route("HealthRecords/GetDiseaseHistory", historyHandler(store, "disease", "diseasehistory"));
        s.route("HealthRecords/GetAllergyHistory", historyHandler(store, "allergy", "allergyhistory"));
        s.route("HealthRecords/GetFamilyHistory", historyHandler(store, "family", "familyhistory"));

        // ------------------------------------------------------------ 病历夹

        // 病历列表（FolderActivity，FolderBean）：新建的在前，date 为 "yyyy.MM.dd"
        s.route("uc/dossier/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String owner = user(store, req);
                if (owner == null) {
                    return tokenInvalid();
                }
                List<JsonObject> all = store.where("dossier", "owner", owner);
                Collections.reverse(all);
                BackendServer.Page p = BackendServer.page(all, req);
                JsonArray list = new JsonArray();
                for (JsonObject d : p.items) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", d.get("id").getAsLong());
                    item.addProperty("hospitalname", text(d, "hospitalname"));
                    item.addProperty("deptname", text(d, "deptname"));
                    String t = text(d, "visitingtime");
                    item.addProperty("date", t.length() == 8
                            ? t.substring(0, 4) + "." + t.substring(4, 6) + "." + t.substring(6) : t);
                    list.add(item);
                }
                return BackendServer.ok(listData(list, p.more, all.size()));
            }
        });

        // 新增病历（AddFolderActivity）：诊断、就诊时间（yyyyMMdd）、医院、科室必填；图片字段是逗号分隔的上传路径
        s.route("uc/dossier/add", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String owner = user(store, req);
                if (owner == null) {
                    return tokenInvalid();
                }
                for (String f : new String[]{"doctordiagnodis", "visitingtime", "hospitalname", "deptname"}) {
                    if (req.str(f).trim().length() == 0) {
                        return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "请填写" + f);
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("owner", owner);
                for (String f : DOSSIER_TEXT) {
                    d.addProperty(storedName(f), req.str(f));
                }
                for (String[] pair : FILE_FIELDS) {
                    d.add(pair[1], files(store, req.str(pair[1])));
                }
                store.add("dossier", d);
                return BackendServer.ok("添加成功", null);
            }
        });

        // 病历详情（EditFolderActivity，EditFolderBean）
        s.route("uc/dossier/details", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String owner = user(store, req);
                if (owner == null) {
                    return tokenInvalid();
                }
                JsonObject d = own(store, "dossier", owner, req.num("id", -1));
                if (d == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个病历");
                }
                JsonObject data = BackendServer.publicCopy(d);
                for (String[] pair : FILE_FIELDS) {
                    if (!data.has(pair[1])) {
                        data.add(pair[1], new JsonArray());
                    }
                }
                return BackendServer.ok(data);
            }
        });

        // 修改病历的一项（EditdiseaseNameActivity、EditFolderActivity 的就诊时间、EditFolderPicActivity）：
        // field 为字段名，值在同名参数里；附件的文字字段同时带图片字段（逗号分隔的路径，整组替换）
        s.route("uc/dossier/edit", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String owner = user(store, req);
                if (owner == null) {
                    return tokenInvalid();
                }
                JsonObject d = own(store, "dossier", owner, req.num("id", -1));
                if (d == null) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这个病历");
                }
                String field = req.str("field");
                if (!DOSSIER_TEXT.contains(field)) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "未知的 field: " + field);
                }
                d.addProperty(storedName(field), req.str(field));
                for (String[] pair : FILE_FIELDS) {
                    if (pair[0].equals(field) && req.params.containsKey(pair[1])) {
                        d.add(pair[1], files(store, req.str(pair[1])));
                    }
                }
                return BackendServer.ok("修改成功", null);
            }
        });

        // 删除病历（FolderActivity 长按）
        s.route("uc/dossier/delete", removeHandler(store, "dossier", null, "删除成功"));

        // ------------------------------------------------------------ 消息中心

        // 评论（type 1，CommentFragment）和通知（type 2，NotificationFragment），NotiCommentBean
        s.route("uc/message/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String owner = user(store, req);
                if (owner == null) {
                    return tokenInvalid();
                }
                BackendServer.Page p = BackendServer.page(messages(store, owner, req.str("type")), req);
                return BackendServer.ok(listData(p.array(), p.more, -1));
            }
        });

        // 标为已读：带 id 时是那一条，不带时是这一类的全部；type 0 为全部消息（NotificationActivity 的“全部已读”）
        s.route("uc/message/setreaded", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String owner = user(store, req);
                if (owner == null) {
                    return tokenInvalid();
                }
                String type = req.str("type");
                long id = req.num("id", -1);
                for (JsonObject m : messages(store, owner, "0".equals(type) ? "" : type)) {
                    if (id < 0 || m.get("id").getAsLong() == id) {
                        m.addProperty("isreaded", 1);
                    }
                }
                return BackendServer.ok("已标记为已读", null);
            }
        });

        // 删除一条消息（长按）
        s.route("uc/message/delete", removeHandler(store, "message", "type", "删除成功"));

        // ------------------------------------------------------------ 我的收藏

        // 收藏列表（CollectionActivity，CollectionBean；id 是收藏的 id，dataid 是内容的 id），新收藏的在前
        s.route("uc/favorite/list", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String owner = user(store, req);
                if (owner == null) {
                    return tokenInvalid();
                }
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject f : store.where("favorite", "owner", owner)) {
                    JsonObject item = favoriteItem(store, f);
                    if (item != null) {
                        all.add(0, item);
                    }
                }
                BackendServer.Page p = BackendServer.page(all, req);
                return BackendServer.ok(listData(p.array(), p.more, all.size()));
            }
        });

        // 取消收藏（长按），id 为收藏的 id
        s.route("uc/favorite/cancel", removeHandler(store, "favorite", null, "已取消收藏"));
    }

    // ------------------------------------------------------------ 辅助

    /** 登录着的用户的 owner；没带 token，或 token 不在 session 表里（已退出、已失效）时为 null */
    static String user(BackendServer.Store store, BackendServer.Req req) {
        return AccountRoutes.session(store, req) == null ? null : req.owner();
    }

    private static JsonObject own(BackendServer.Store store, String name, String owner, long id) {
        JsonObject o = store.find(name, id);
        return o != null && owner.equals(text(o, "owner")) ? o : null;
    }

    /** 某个用户的消息；type 为空时是全部 */
    private static List<JsonObject> messages(BackendServer.Store store, String owner, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : store.where("message", "owner", owner)) {
            if (type.length() == 0 || type.equals(text(m, "type"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** 按 id 删除用户自己的一项；typeField 不为 null 时还要和请求的同名参数对上 */
    private static BackendServer.Handler removeHandler(final BackendServer.Store store, final String name,
                                                       final String typeField, final String message) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                String owner = user(store, req);
                if (owner == null) {
                    return tokenInvalid();
                }
                JsonObject o = own(store, name, owner, req.num("id", -1));
                if (o == null || (typeField != null && !req.str(typeField).equals(text(o, typeField)))) {
                    return BackendServer.fail(BackendServer.CODE_BAD_PARAM, "没有这一项: " + req.str("id"));
                }
                store.remove(name, o);
                return BackendServer.ok(message, null);
            }
        };
    }

    /** 病史：可选项里存过的标为 check，其余文字是 remark */
    private static BackendServer.Handler historyHandler(final BackendServer.Store store, final String kind,
                                                        final String field) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Req req) {
                if (req.loggedIn() && user(store, req) == null) {
                    return tokenInvalid();
                }
                JsonObject record = store.ownRecord("healthrecord", req.owner());
                List<String> saved = new ArrayList<String>();
                for (String part : text(record, field).split(",")) {
                    if (part.trim().length() > 0) {
                        saved.add(part.trim());
                    }
                }
                JsonArray list = new JsonArray();
                JsonElement options = store.page("healthrecords/historyoptions");
                if (options.isJsonObject() && options.getAsJsonObject().has(kind)) {
                    for (JsonElement e : options.getAsJsonObject().getAsJsonArray(kind)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("name", e.getAsString());
                        item.addProperty("check", saved.remove(e.getAsString()));
                        list.add(item);
                    }
                }
                StringBuilder remark = new StringBuilder();
                for (String part : saved) {
                    remark.append(remark.length() > 0 ? "," : "").append(part);
                }
                JsonObject data = new JsonObject();
                data.addProperty("remark", remark.toString());
                data.add("datalist", list);
                return BackendServer.ok(data);
            }
        };
    }

    /**
     * 收藏 → CollectionActivity 的一行：type 97 话题、85 音频、86 音乐，subtype 9 视频，其余（1）是文章；
     * 这个列表打不开的种类（漫画等）和已不存在的内容不列出
     */
    private static JsonObject favoriteItem(BackendServer.Store store, JsonObject f) {
        String kind = text(f, "kind");
        long id = num(f, "targetid", -1);
        int type = 1;
        int subtype = 1;
        JsonObject target = null;
        if ("article".equals(kind)) {
            target = store.find("article", id);
            if (target == null) {
                target = store.find("video", id);
                subtype = 9;
            }
        } else if ("discussion".equals(kind)) {
            target = store.find("discussion", id);
            type = 97;
        } else if ("voice".equals(kind)) {
            target = store.find("voice", id);
            type = 85;
        } else if ("music".equals(kind)) {
            target = store.find("music", id);
            type = 86;
        }
        if (target == null) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", f.get("id").getAsLong());
        item.addProperty("createtime", num(f, "createtime", 0));
        item.addProperty("title", text(target, "title"));
        item.addProperty("type", type);
        item.addProperty("subtype", subtype);
        item.addProperty("dataid", id);
        item.addProperty("href", text(target, "href"));
        return item;
    }

    /** 逗号分隔的上传路径 → EditFolderBean 的附件项（缩略图和原图都是这张图） */
    private static JsonArray files(BackendServer.Store store, String paths) {
        JsonArray out = new JsonArray();
        for (String path : paths.split(",")) {
            if (path.trim().length() == 0) {
                continue;
            }
            JsonObject file = store.add("dossierfile", new JsonObject());
            file.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
            file.addProperty("path", path);
            file.addProperty("thumbnailimgurl", path);
            file.addProperty("originalimgurl", path);
            out.add(file.deepCopy());
        }
        return out;
    }

    private static String storedName(String field) {
        return "doctordiagnodis".equals(field) ? "doctordiagnosis" : field;
    }
}
