package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;

import java.util.List;

/**
 * Stand-in for the app's API server: the older *.php endpoints of the older native screens
 * (main/fragment, homepage/activity, discover), over the shared works, comments and users tables
 * and the gallery of seed-older.json. Items have the fields json/parse reads (camelCase ids,
 * cover sizes with url, width and height).
 * <ul>
 * <li>feed/get_feeds.php (user_id, start, length): the works, newest first.</li>
 * <li>pub/get_index.php: the discover gallery and tags.</li>
 * <li>common/screen_cover.php: the older login screen's cover (record "older_screen_cover":
 * front_page under this server, width, height, author, front_page_ver).</li>
 * <li>comment/get.php (act_id, start, length) and comment/add.php (act_id, user_id, member_id,
 * text, access_token, and cmt_id for a reply): a work's comments.</li>
 * <li>act/get_info.php (user_id, member_id, act_id, is_get_cmt): one work, with its comments.</li>
 * <li>act/praise.php (act_id, user_id, member_id, act): a like; vote_code 1 liked, 2 liked before.</li>
 * <li>user/profile.php (user_id, member_id): the member with counts and recent works.</li>
 * <li>user/myfollow.php and user/myfans.php (user_id, member_id, start, length): whom the member
 * follows, and the fans; relation 0 none, 1 the viewer follows, 2 both ways.</li>
 * <li>notice/get.php (user_id, start, length): the user's reminders ("reminds"), newest first;
 * those listed are marked read. A reminder with a comment_id is of that comment (type "comment",
 * with the comment's text, its work, the work's author and cover); any other is a "relation".</li>
 * <li>remind/push_count.php (user_id): the unread counts: message (letters from others not yet
 * opened), notice (reminders not yet listed), feed (works of followed members newer than the
 * user's last feed/get_feeds.php).</li>
 * <li>message/get_conversation.php (user_id, start, length), message/get_dialogues.php (user_id,
 * member_id, start, length) and message/add.php (user_id, member_id, text, access_token): private
 * letters over the "chat_threads" and "chat_messages" tables of MessageApi.</li>
 * <li>pub/get_list.php (user_id, type, genus, start, length): the works whose tags, category
 * (work_categories) or text name the genus ("全部" or none: every work); type "hot" puts the most
 * liked first, any other type the newest.</li>
 * <li>act/get.php (user_id, member_id, start, length): the member's works, newest first.</li>
 * <li>act/get_item_list.php (act_id, member_id): a work's photos.</li>
 * <li>act/delete.php (user_id, act_id, access_token): the user's own work, with its comments and
 * likes.</li>
 * <li>act/report.php (act_id, user_id, member_id, type_word): recorded in "reports".</li>
 * <li>comment/del.php (topic_id, user_id, cmt_id, access_token): a comment of the user's, or one
 * on the user's work.</li>
 * <li>user/relation.php (act follow or unfollow, user_id, member_id, access_token): the new
 * relation.</li>
 * <li>user/honors.php (member_id): the member's credits (the "older_credits" row, levelled by
 * "older_levels") and medals (from the member's "honors" row).</li>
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
        JsonObject user = call.store.user(call.param("user_id", ""));
        if (user != null) {
            user.addProperty("feed_seen", Store.now());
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
        row.addProperty("content", call.require("text"));
        row.addProperty("reply_to", call.param("cmt_id", ""));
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
        item.addProperty("isLiked", liked(call, Store.str(w, "works_id"), call.param("user_id", "")));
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

    @Route("act/get_info.php")
    static Object info(Call call) {
        JsonObject w = call.store.get("works", "works_id", call.require("act_id"), "作品不存在");
        JsonObject data = work(call, w);
        data.addProperty("ret_code", 0);
        JsonArray comments = new JsonArray();
        if (!"false".equals(call.param("is_get_cmt", "false"))) {
            for (JsonObject c : call.store.select("comments", "works_id", Store.str(w, "works_id"))) {
                comments.add(comment(call, c));
            }
        }
        data.add("cmt_info", comments);
        return data;
    }

    @Route("act/praise.php")
    static Object praise(Call call) {
        String uid = call.require("user_id");
        String actId = call.require("act_id");
        call.store.get("works", "works_id", actId, "作品不存在");
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        if (liked(call, actId, uid)) {
            data.addProperty("vote_code", 2);
            return data;
        }
        JsonObject like = new JsonObject();
        like.addProperty("works_id", actId);
        like.addProperty("user_id", uid);
        call.store.add("likes", null, like);
        data.addProperty("vote_code", 1);
        return data;
    }

    private static boolean liked(Call call, String worksId, String uid) {
        for (JsonObject l : call.store.select("likes", "works_id", worksId)) {
            if (Store.str(l, "user_id").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    @Route("user/profile.php")
    static Object profile(Call call) {
        JsonObject user = call.store.get("users", "user_id", call.require("member_id"), "用户不存在");
        JsonObject u = AccountPhpApi.userHead(call, user);
        JsonArray recent = new JsonArray();
        for (JsonObject w : call.store.select("works", "user_id", Store.str(user, "user_id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("actId", Long.parseLong(Store.str(w, "works_id")));
            item.addProperty("title", Store.str(w, "title"));
            item.addProperty("summary", Store.str(w, "content"));
            JsonObject cover = new JsonObject();
            cover.add("size145", size(call, Store.str(w, "cover_image"), 145, 145));
            item.add("cover", cover);
            recent.add(item);
        }
        u.add("recent", recent);
        u.addProperty("relation", relation(call, call.param("user_id", ""), Store.str(user, "user_id")));
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("user", u);
        return data;
    }

    @Route("user/myfollow.php")
    static Object follows(Call call) {
        return users(call, "user_id", "follow_user_id");
    }

    @Route("user/myfans.php")
    static Object fans(Call call) {
        return users(call, "follow_user_id", "user_id");
    }

    /** The users on the other side of the member's follows, with the viewer's relation to each. */
    private static Object users(Call call, String memberField, String otherField) {
        String viewer = call.param("user_id", "");
        List<JsonObject> rows = call.store.select("follows", memberField, call.require("member_id"));
        JsonArray list = new JsonArray();
        for (JsonObject f : page(call, rows)) {
            String other = Store.str(f, otherField);
            JsonObject user = call.store.user(other);
            JsonObject item = new JsonObject();
            item.addProperty("userId", Long.parseLong(other));
            item.addProperty("nickname", user == null ? "" : Store.str(user, "nickname"));
            item.addProperty("avatar", user == null ? "" : call.base + Store.str(user, "avatar"));
            item.addProperty("relation", relation(call, viewer, other));
            list.add(item);
        }
        return pageData(call, list, rows.size());
    }

    /** 0 the viewer does not follow the other, 1 follows, 2 both ways. */
    private static int relation(Call call, String viewer, String other) {
        return follows(call, viewer, other) ? (follows(call, other, viewer) ? 2 : 1) : 0;
    }

    private static boolean follows(Call call, String userId, String followed) {
        for (JsonObject f : call.store.select("follows", "user_id", userId)) {
            if (Store.str(f, "follow_user_id").equals(followed)) {
                return true;
            }
        }
        return false;
    }

    @Route("common/screen_cover.php")
    static Object screenCover(Call call) {
        JsonObject cover = call.store.record("older_screen_cover").deepCopy();
        cover.addProperty("front_page", call.base + Store.str(cover, "front_page"));
        return cover;
    }

    @Route("notice/get.php")
    static Object notices(Call call) {
        String uid = call.require("user_id");
        List<JsonObject> rows = call.store.select("reminds", "user_id", uid);
        rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject r : page(call, rows)) {
            JsonObject from = call.store.user(Store.str(r, "from_user_id"));
            JsonObject c = call.store.find("comments", "comment_id", r.has("comment_id") ? Store.str(r, "comment_id") : null);
            JsonObject w = c == null ? null : call.store.find("works", "works_id", Store.str(c, "works_id"));
            JsonObject item = new JsonObject();
            item.addProperty("pid", rows.indexOf(r) + 1);
            item.addProperty("time", r.get("time").getAsLong());
            item.addProperty("type", r.has("comment_id") ? "comment" : "relation");
            item.addProperty("userId", Long.parseLong(Store.str(r, "from_user_id")));
            item.addProperty("nickname", from == null ? "" : Store.str(from, "nickname"));
            item.addProperty("avatar", from == null ? "" : call.base + Store.str(from, "avatar"));
            item.addProperty("content", Store.str(c != null ? c : r, "content"));
            if (r.has("comment_id")) {
                // A deleted comment or work answers 0, which the message tab shows as deleted.
                item.addProperty("cmtId", c == null ? 0 : Long.parseLong(Store.str(c, "comment_id")));
                item.addProperty("topicId", w == null ? 0 : Long.parseLong(Store.str(w, "works_id")));
                item.addProperty("actId", w == null ? 0 : Long.parseLong(Store.str(w, "works_id")));
                item.addProperty("actUserId", w == null ? 0 : Long.parseLong(Store.str(w, "user_id")));
                JsonObject quote = new JsonObject();
                quote.add("size145", size(call, w == null ? "" : Store.str(w, "cover_image"), 145, 145));
                item.add("quotePhoto", quote);
            }
            list.add(item);
            r.addProperty("read", true);
        }
        return pageData(call, list, rows.size());
    }

    @Route("remind/push_count.php")
    static Object pushCount(Call call) {
        String uid = call.require("user_id");
        int notice = 0;
        for (JsonObject r : call.store.select("reminds", "user_id", uid)) {
            notice += r.has("read") ? 0 : 1;
        }
        int message = 0;
        for (JsonObject thread : call.store.table("chat_threads")) {
            if (thread.getAsJsonArray("users").contains(new JsonPrimitive(uid))) {
                for (JsonObject m : call.store.select("chat_messages", "thread_id", Store.str(thread, "thread_id"))) {
                    message += uid.equals(Store.str(m, "user_id")) || m.has("read") ? 0 : 1;
                }
            }
        }
        JsonObject user = call.store.user(uid);
        long seen = user != null && user.has("feed_seen") ? user.get("feed_seen").getAsLong() : 0;
        int feed = 0;
        for (JsonObject w : call.store.table("works")) {
            feed += follows(call, uid, Store.str(w, "user_id")) && w.get("create_time").getAsLong() > seen ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.addProperty("message", message);
        data.addProperty("notice", notice);
        data.addProperty("feed", feed);
        return data;
    }

    @Route("message/get_conversation.php")
    static Object conversations(Call call) {
        String uid = call.require("user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject thread : call.store.table("chat_threads")) {
            if (thread.getAsJsonArray("users").contains(new JsonPrimitive(uid))) {
                rows.add(thread);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject thread : page(call, rows)) {
            String other = otherUser(thread, uid);
            JsonObject user = call.store.user(other);
            List<JsonObject> msgs = call.store.select("chat_messages", "thread_id", Store.str(thread, "thread_id"));
            msgs.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
            int unread = 0;
            for (JsonObject m : msgs) {
                if (!uid.equals(Store.str(m, "user_id")) && !m.has("read")) {
                    unread++;
                }
            }
            JsonObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
            JsonObject item = new JsonObject();
            item.addProperty("userId", Long.parseLong(other));
            item.addProperty("nickname", user == null ? "" : Store.str(user, "nickname"));
            item.addProperty("avatar", user == null ? "" : call.base + Store.str(user, "avatar"));
            item.addProperty("time", last == null ? 0 : last.get("time").getAsLong());
            item.addProperty("repliedLast", last == null ? "" : Store.str(last, "content"));
            item.addProperty("unread", unread);
            list.add(item);
        }
        return pageData(call, list, rows.size());
    }

    @Route("message/get_dialogues.php")
    static Object dialogues(Call call) {
        String uid = call.require("user_id");
        JsonObject thread = thread(call, uid, call.require("member_id"), false);
        List<JsonObject> msgs = thread == null ? new ArrayList<>()
                : call.store.select("chat_messages", "thread_id", Store.str(thread, "thread_id"));
        msgs.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject m : page(call, msgs)) {
            String from = Store.str(m, "user_id");
            JsonObject user = call.store.user(from);
            if (!uid.equals(from)) {
                m.addProperty("read", true);
            }
            JsonObject item = new JsonObject();
            item.addProperty("userId", Long.parseLong(from));
            item.addProperty("messageId", Long.parseLong(Store.str(m, "message_id")));
            item.addProperty("isSelf", uid.equals(from));
            item.addProperty("avatar", user == null ? "" : call.base + Store.str(user, "avatar"));
            item.addProperty("link", "");
            item.addProperty("time", m.get("time").getAsLong());
            item.addProperty("content", Store.str(m, "content"));
            list.add(item);
        }
        return pageData(call, list, msgs.size());
    }

    @Route("message/add.php")
    static Object addMessage(Call call) {
        String uid = Store.str(call.user(), "user_id");
        String text = call.param("text", "").trim();
        if (text.isEmpty()) {
            throw new ApiError(ApiError.PARAM_MISSING, "内容不能为空");
        }
        String member = call.require("member_id");
        call.store.get("users", "user_id", member, "用户不存在");
        JsonObject m = new JsonObject();
        m.addProperty("thread_id", Store.str(thread(call, uid, member, true), "thread_id"));
        m.addProperty("user_id", uid);
        m.addProperty("content", text);
        m.addProperty("time", Store.now());
        call.store.add("chat_messages", "message_id", m);
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.addProperty("messageId", Long.parseLong(Store.str(m, "message_id")));
        return data;
    }

    /** The chat thread of the two users; made when create is set and they have none. */
    private static JsonObject thread(Call call, String uid, String member, boolean create) {
        for (JsonObject thread : call.store.table("chat_threads")) {
            JsonArray users = thread.getAsJsonArray("users");
            if (users.contains(new JsonPrimitive(uid)) && users.contains(new JsonPrimitive(member))) {
                return thread;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject thread = new JsonObject();
        JsonArray users = new JsonArray();
        users.add(uid);
        users.add(member);
        thread.add("users", users);
        return call.store.add("chat_threads", "thread_id", thread);
    }

    private static String otherUser(JsonObject thread, String uid) {
        for (JsonElement u : thread.getAsJsonArray("users")) {
            if (!uid.equals(u.getAsString())) {
                return u.getAsString();
            }
        }
        return uid;
    }

    @Route("pub/get_list.php")
    static Object publicList(Call call) {
        String genus = call.param("genus", "全部");
        String category = "";
        for (JsonObject c : call.store.table("work_categories")) {
            if (genus.equals(Store.str(c, "title"))) {
                category = Store.str(c, "type_id");
            }
        }
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject w : call.store.select("works", null, null)) {
            if ("全部".equals(genus) || w.getAsJsonArray("tags").contains(new JsonPrimitive(genus))
                    || category.equals(Store.str(w, "category")) || Store.str(w, "title").contains(genus)
                    || Store.str(w, "content").contains(genus)) {
                works.add(w);
            }
        }
        works.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        if ("hot".equals(call.param("type", ""))) {
            works.sort((a, b) -> call.store.select("likes", "works_id", Store.str(b, "works_id")).size()
                    - call.store.select("likes", "works_id", Store.str(a, "works_id")).size());
        }
        return worksPage(call, works);
    }

    @Route("act/get.php")
    static Object memberWorks(Call call) {
        List<JsonObject> works = call.store.select("works", "user_id", call.require("member_id"));
        works.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return worksPage(call, works);
    }

    private static JsonObject worksPage(Call call, List<JsonObject> works) {
        JsonArray list = new JsonArray();
        for (JsonObject w : page(call, works)) {
            list.add(work(call, w));
        }
        return pageData(call, list, works.size());
    }

    @Route("act/get_item_list.php")
    static Object items(Call call) {
        JsonObject w = call.store.get("works", "works_id", call.require("act_id"), "作品不存在");
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("photos", work(call, w).get("photos"));
        return data;
    }

    @Route("act/delete.php")
    static Object deleteWork(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject w = call.store.get("works", "works_id", call.require("act_id"), "作品不存在");
        if (!uid.equals(Store.str(w, "user_id"))) {
            throw new ApiError(WorksApi.NOT_ALLOWED, "只能删除自己的作品");
        }
        String id = Store.str(w, "works_id");
        call.store.remove("works", "works_id", id);
        call.store.remove("comments", "works_id", id);
        call.store.remove("likes", "works_id", id);
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        return data;
    }

    @Route("act/report.php")
    static Object report(Call call) {
        JsonObject w = call.store.get("works", "works_id", call.require("act_id"), "作品不存在");
        JsonObject row = new JsonObject();
        row.addProperty("user_id", call.param("user_id", ""));
        row.addProperty("works_id", Store.str(w, "works_id"));
        row.addProperty("remark", call.require("type_word"));
        call.store.add("reports", null, row);
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        return data;
    }

    @Route("comment/del.php")
    static Object deleteComment(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject c = call.store.get("comments", "comment_id", call.require("cmt_id"), "评论不存在");
        JsonObject w = call.store.find("works", "works_id", Store.str(c, "works_id"));
        if (!Store.str(c, "works_id").equals(call.param("topic_id", ""))) {
            throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
        }
        if (!uid.equals(Store.str(c, "user_id")) && (w == null || !uid.equals(Store.str(w, "user_id")))) {
            throw new ApiError(WorksApi.NOT_ALLOWED, "不能删除别人的评论");
        }
        call.store.remove("comments", "comment_id", Store.str(c, "comment_id"));
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        return data;
    }

    @Route("user/relation.php")
    static Object relation(Call call) {
        String uid = Store.str(call.user(), "user_id");
        String member = call.require("member_id");
        call.store.get("users", "user_id", member, "用户不存在");
        String act = call.param("act", "");
        if (uid.equals(member)) {
            throw new ApiError(WorksApi.NOT_ALLOWED, "不能关注自己");
        }
        if ("follow".equals(act) && !follows(call, uid, member)) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", uid);
            f.addProperty("follow_user_id", member);
            f.addProperty("create_time", Store.now());
            call.store.add("follows", null, f);
        } else if ("unfollow".equals(act)) {
            synchronized (call.store) {
                call.store.table("follows").removeIf(f -> uid.equals(Store.str(f, "user_id"))
                        && member.equals(Store.str(f, "follow_user_id")));
            }
        } else if (!"follow".equals(act)) {
            throw new ApiError(ApiError.PARAM_MISSING, "缺少参数 act");
        }
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.addProperty("relation", relation(call, uid, member));
        return data;
    }

    @Route("user/honors.php")
    static Object honors(Call call) {
        JsonObject user = call.store.get("users", "user_id", call.require("member_id"), "用户不存在");
        String uid = Store.str(user, "user_id");
        JsonObject row = call.store.find("older_credits", "user_id", uid);
        long total = row == null ? 0 : row.get("total").getAsLong();
        JsonObject credits = new JsonObject();
        credits.addProperty("total", total);
        for (JsonObject level : call.store.table("older_levels")) {
            long min = level.get("min").getAsLong();
            if (min <= total) {
                credits.addProperty("title", Store.str(level, "title"));
            } else if (!credits.has("next_level")) {
                credits.addProperty("next_level", Store.str(level, "title"));
                credits.addProperty("gap", min - total);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.addProperty("nickname", Store.str(user, "nickname"));
        data.add("credits", credits);
        data.add("medals", medals(call, uid));
        return data;
    }

    /** The medals of the user's "honors" row, each with its count (also counted in the profile's counts.medal). */
    static JsonArray medals(Call call, String uid) {
        JsonArray medals = new JsonArray();
        JsonObject honor = call.store.find("honors", "user_id", uid);
        if (honor != null) {
            if (honor.has("medals") && honor.getAsJsonArray("medals").size() > 0) {
                medals.add(medal(call, "works", "作品勋章", honor.getAsJsonArray("medals").size()));
            }
            if (honor.has("is_moderator") && honor.get("is_moderator").getAsInt() == 1) {
                medals.add(medal(call, "moderator", Store.str(honor, "moderator_str"), 1));
            }
            if (honor.has("is_user_favourite") && honor.get("is_user_favourite").getAsInt() == 1) {
                medals.add(medal(call, "favourite", Store.str(honor, "user_favourite_str"), 1));
            }
        }
        return medals;
    }

    private static JsonObject medal(Call call, String key, String name, int count) {
        JsonObject medal = new JsonObject();
        medal.addProperty("name", name);
        medal.addProperty("count", count);
        medal.addProperty("logoUrl", call.base + "/img/older_medal_" + key + ".png");
        return medal;
    }

    /** The rows of the page the start and length parameters ask for. */
    private static List<JsonObject> page(Call call, List<JsonObject> rows) {
        int start = Math.max(0, call.intParam("start", 0));
        int end = Math.min(rows.size(), start + Math.max(1, call.intParam("length", 10)));
        return start >= end ? new ArrayList<>() : rows.subList(start, end);
    }

    private static JsonObject pageData(Call call, JsonArray list, int total) {
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("list", list);
        data.addProperty("hasMore", call.intParam("start", 0) + list.size() < total);
        return data;
    }
}
