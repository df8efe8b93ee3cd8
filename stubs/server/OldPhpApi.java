package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the app's API server: the older *.php endpoints of the older native screens
 * (main/fragment, homepage/activity, discover), over the shared works, comments and users tables
 * and the gallery of seed-older.json. Items have the fields json/parse reads (camelCase ids,
 * cover sizes with url, width and height).
 * <ul>
 * <li>feed/get_feeds.php (user_id, start, length): the works, newest first.</li>
 * <li>pub/get_index.php: the discover gallery and tags.</li>
 * <li>comment/get.php (act_id, start, length) and comment/add.php (act_id, user_id, content,
 * access_token): a work's comments.</li>
 * </ul>
 */
public class OldPhpApi {

    @Route("feed/get_feeds.php")
    static Object feeds(Call call) {
        List<JsonObject> works = call.store.table("works");
        works.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        int start = call.intParam("start", 0);
        int length = call.intParam("length", 10);
        JsonArray list = new JsonArray();
        for (int i = start; i < works.size() && i < start + length; i++) {
            list.add(work(call, works.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("list", list);
        data.addProperty("hasMore", start + length < works.size());
        return data;
    }

    @Route("pub/get_index.php")
    static Object index(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("gallery", gallery(call, "older_gallery"));
        data.add("tags", gallery(call, "older_tags"));
        return data;
    }

    @Route("comment/get.php")
    static Object comments(Call call) {
        String actId = call.require("act_id");
        List<JsonObject> rows = call.store.select("comments", "works_id", actId);
        int start = call.intParam("start", 0);
        int length = call.intParam("length", 10);
        JsonArray list = new JsonArray();
        for (int i = start; i < rows.size() && i < start + length; i++) {
            list.add(comment(call, rows.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("list", list);
        data.addProperty("hasMore", start + length < rows.size());
        return data;
    }

    @Route("comment/add.php")
    static Object addComment(Call call) {
        JsonObject user = call.user();
        String actId = call.require("act_id");
        call.store.get("works", "works_id", actId, "作品不存在");
        JsonObject row = new JsonObject();
        row.addProperty("works_id", actId);
        row.addProperty("user_id", Store.str(user, "user_id"));
        row.addProperty("content", call.require("content"));
        row.addProperty("reply_to", "");
        row.addProperty("create_time", Store.now());
        call.store.add("comments", "comment_id", row);
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.addProperty("cmtId", Long.parseLong(Store.str(row, "comment_id")));
        return data;
    }

    private static JsonObject size(Call call, String url, int width, int height) {
        JsonObject size = new JsonObject();
        size.addProperty("url", call.base + url);
        size.addProperty("width", width);
        size.addProperty("height", height);
        return size;
    }

    private static JsonObject work(Call call, JsonObject w) {
        JsonObject item = new JsonObject();
        JsonObject author = call.store.user(Store.str(w, "user_id"));
        item.addProperty("actId", Long.parseLong(Store.str(w, "works_id")));
        item.addProperty("userId", Long.parseLong(Store.str(w, "user_id")));
        item.addProperty("nickname", author == null ? "" : Store.str(author, "nickname"));
        item.addProperty("avatar", author == null ? "" : call.base + Store.str(author, "avatar"));
        item.addProperty("time", w.get("create_time").getAsLong());
        item.addProperty("title", Store.str(w, "title"));
        item.addProperty("summary", Store.str(w, "content"));
        JsonObject cover = new JsonObject();
        String coverUrl = Store.str(w, "cover_image");
        for (String s : new String[]{"size145", "size440", "size750"}) {
            cover.add(s, size(call, coverUrl, 750, 500));
        }
        item.add("cover", cover);
        JsonArray photos = new JsonArray();
        for (JsonElement p : w.getAsJsonArray("photos")) {
            JsonObject photo = p.getAsJsonObject();
            JsonObject sizes = new JsonObject();
            JsonObject origin = size(call, Store.str(photo, "url"), photo.get("width").getAsInt(),
                    photo.get("height").getAsInt());
            origin.addProperty("itemId", Long.parseLong(Store.str(photo, "photo_id")));
            sizes.add("sizeOrigin", origin);
            sizes.add("size165", size(call, Store.str(photo, "url"), 165, 165));
            photos.add(sizes);
        }
        item.add("photos", photos);
        item.addProperty("photoCount", photos.size());
        item.addProperty("link", "");
        JsonObject counts = new JsonObject();
        counts.addProperty("comment", call.store.select("comments", "works_id", Store.str(w, "works_id")).size());
        counts.addProperty("like", call.store.select("likes", "works_id", Store.str(w, "works_id")).size());
        item.add("counts", counts);
        item.addProperty("isLiked", false);
        return item;
    }

    private static JsonObject comment(Call call, JsonObject c) {
        JsonObject author = call.store.user(Store.str(c, "user_id"));
        JsonObject item = new JsonObject();
        item.addProperty("cmtId", Long.parseLong(Store.str(c, "comment_id")));
        item.addProperty("topicId", Long.parseLong(Store.str(c, "works_id")));
        item.addProperty("userId", Long.parseLong(Store.str(c, "user_id")));
        item.addProperty("nickname", author == null ? "" : Store.str(author, "nickname"));
        item.addProperty("avatar", author == null ? "" : call.base + Store.str(author, "avatar"));
        item.addProperty("content", Store.str(c, "content"));
        item.addProperty("time", c.get("create_time").getAsLong());
        item.addProperty("isLiked", false);
        item.addProperty("hasDelete", false);
        return item;
    }

    private static JsonArray gallery(Call call, String table) {
        JsonArray list = new JsonArray();
        for (JsonObject g : call.store.table(table)) {
            JsonObject item = g.deepCopy();
            item.addProperty("cover", call.base + Store.str(g, "cover"));
            list.add(item);
        }
        return list;
    }
}
