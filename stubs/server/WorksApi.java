package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's API server: the works a user sees and acts on in the feed and the work
 * detail (ui/feed FeedListViewModel, ui/blog BlogDetailViewModel, VoteViewModel, the collect,
 * follow, report, delete, essence, recommend and top view models, share/BlogShareViewModel).
 * Rows of the table "works" are answered in the fields of data/model/blog/WorksInfo, with the
 * visitor's like, collect and follow state read from the tables "likes", "collects" and "follows",
 * and the owner's roles (users, schools, school_students) as user_identity_info.
 * <ul>
 * <li>space/get_app_followers_works_list (user_id, start, length): the works of the users user_id
 * follows, newest first, as {type:"follow", data:works}; follower_total counts those users.</li>
 * <li>space/get_app_followers_dynamic_list (user_id, start, length): the works of the users user_id
 * follows that others liked or commented on, each with its time line of those events, newest
 * first ({data:{works_info, dynamic_time_line:[{data:{title, icon, create_time}}]}}).</li>
 * <li>space/get_user_works_list (visited_user_id, user_id, start, length): the visited user's works,
 * the top one first, then newest first; search/get_works_list (keyword, user_id): works whose
 * title, text or tags hold the keyword, newest first; works/get_works_list (type hot|newest|medal,
 * category, visited_user_id, user_id): the works of a category (empty or 0: all) and of the visited
 * user if named, most liked first for hot, else newest first, for medal only the works named in the
 * "honors" rows' medals. All in the list form of BaseDataListData.</li>
 * <li>works/get_user_recommend_list (user_id, start, length): recommended photographers, everyone but
 * the visitor, most works first ({user_id, user_nickname, user_avatar, visitor_follow_status}).</li>
 * <li>works/get_works_info (works_id, user_id): {works_info, next_works, works_page_count,
 * now_works_page_pointer}; each call counts a view.</li>
 * <li>works/works_like (works_id, type like|unlike), space/add_user_works_collect and
 * space/cancel_user_works_collect (works_id), space/get_user_works_collect_list (visited_user_id: the
 * works that user collected), space/add_user_follow and space/cancel_user_follow
 * (visited_user_id): signed in (user_id, access_token); a repeated like or follow is refused.</li>
 * <li>works/create_recommend_works, works/cancel_recommend_works (works_id, type
 * region|editor|moderator), works/create_essence_works, works/cancel_essence_works, works/works_top
 * (type top|untop): the work's flag is set or cleared; recommend and essence need the user's role
 * (is_editor, is_moderator, is_pocosite_master in "users"), top needs the owner.</li>
 * <li>works/get_user_identity_and_works_recommend_info (visited_user_id, works_id): the user's roles
 * and the work's flags, for the detail's settings menu.</li>
 * <li>works/delete_works (works_id): only the owner; its comments go too.</li>
 * <li>audit/inform_works (works_id, type_id, remark): recorded in "reports".</li>
 * <li>works/works_share (works_id): counts a share.</li>
 * </ul>
 */
public class WorksApi {

    static final int NOT_ALLOWED = 45010;
    static final int ALREADY_DONE = 45011;

    @Route("space/get_app_followers_works_list")
    static Object followersWorks(Call call) {
        String uid = call.param("user_id", "");
        List<String> followed = new ArrayList<>();
        for (JsonObject f : call.store.select("follows", "user_id", uid)) {
            followed.add(Store.str(f, "follow_user_id"));
        }
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject w : call.store.select("works", null, null)) {
            if (followed.contains(Store.str(w, "user_id"))) {
                works.add(w);
            }
        }
        works.sort(Comparator.comparingLong((JsonObject w) -> w.get("create_time").getAsLong()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : works) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "follow");
            item.add("data", worksInfo(call, w, uid));
            rows.add(item);
        }
        JsonObject data = call.listData(rows);
        data.addProperty("follower_total", followed.size());
        data.addProperty("recommendCount", 0);
        return data;
    }

    @Route("space/get_app_followers_dynamic_list")
    static Object followersDynamics(Call call) {
        String uid = call.param("user_id", "");
        List<String> followed = new ArrayList<>();
        for (JsonObject f : call.store.select("follows", "user_id", uid)) {
            followed.add(Store.str(f, "follow_user_id"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : call.store.select("works", null, null)) {
            if (!followed.contains(Store.str(w, "user_id"))) {
                continue;
            }
            String id = Store.str(w, "works_id");
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject l : call.store.select("likes", "works_id", id)) {
                events.add(event(call, l, "赞了这个作品"));
            }
            for (JsonObject c : call.store.select("comments", "works_id", id)) {
                events.add(event(call, c, "评论了这个作品"));
            }
            if (events.isEmpty()) {
                continue;
            }
            events.sort(Comparator.comparingLong((JsonObject e) -> e.getAsJsonObject("data").get("create_time").getAsLong()).reversed());
            JsonArray line = new JsonArray();
            events.forEach(line::add);
            JsonObject info = worksInfo(call, w, uid);
            JsonObject item = new JsonObject();
            item.add("works_info", info);
            item.add("dynamic_time_line", line);
            JsonObject row = new JsonObject();
            row.add("data", item);
            row.addProperty("time", events.get(0).getAsJsonObject("data").get("create_time").getAsLong());
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
        JsonObject data = call.listData(rows);
        data.addProperty("follower_total", String.valueOf(followed.size()));
        return data;
    }

    private static JsonObject event(Call call, JsonObject row, String what) {
        JsonObject user = call.store.user(Store.str(row, "user_id"));
        JsonObject d = new JsonObject();
        d.addProperty("title", (user == null ? "" : Store.str(user, "nickname")) + " " + what);
        d.addProperty("icon", user == null ? "" : Store.str(user, "avatar"));
        d.addProperty("create_time", row.has("create_time") ? row.get("create_time").getAsLong() : 0);
        JsonObject e = new JsonObject();
        e.add("data", d);
        return e;
    }

    @Route("space/get_user_works_list")
    static Object userWorks(Call call) {
        List<JsonObject> works = call.store.select("works", "user_id", call.require("visited_user_id"));
        works.sort(Comparator.comparingInt((JsonObject w) -> w.has("is_top") ? w.get("is_top").getAsInt() : 0).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject w) -> w.get("create_time").getAsLong()).reversed()));
        return worksList(call, works);
    }

    @Route("search/get_works_list")
    static Object search(Call call) {
        String keyword = call.require("keyword");
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject w : call.store.select("works", null, null)) {
            if ((Store.str(w, "title") + " " + Store.str(w, "content") + " " + Store.str(w, "tags")).contains(keyword)) {
                works.add(w);
            }
        }
        works.sort(Comparator.comparingLong((JsonObject w) -> w.get("create_time").getAsLong()).reversed());
        return worksList(call, works);
    }

    @Route("works/get_works_list")
    static Object typeWorks(Call call) {
        String type = call.param("type", "hot");
        String visited = call.param("visited_user_id", "");
        String category = call.param("category", "");
        List<String> medals = new ArrayList<>();
        for (JsonObject h : call.store.select("honors", null, null)) {
            if (h.has("medals")) {
                h.getAsJsonArray("medals").forEach(id -> medals.add(id.getAsString()));
            }
        }
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject w : call.store.select("works", null, null)) {
            if ((visited.isEmpty() || visited.equals(Store.str(w, "user_id")))
                    && (category.isEmpty() || "0".equals(category) || category.equals(Store.str(w, "category")))
                    && (!"medal".equals(type) || medals.contains(Store.str(w, "works_id")))) {
                works.add(w);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject w) -> w.get("create_time").getAsLong()).reversed();
        works.sort("hot".equals(type) ? Comparator.comparingInt((JsonObject w) -> w.has("like_count") ? w.get("like_count").getAsInt() : 0)
                .reversed().thenComparing(newest) : newest);
        return worksList(call, works);
    }

    private static JsonObject worksList(Call call, List<JsonObject> works) {
        String uid = call.param("user_id", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : works) {
            rows.add(worksInfo(call, w, uid));
        }
        return call.listData(rows);
    }

    @Route("works/get_user_recommend_list")
    static Object recommendedUsers(Call call) {
        String uid = call.param("user_id", "");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : call.store.select("users", null, null)) {
            if (!uid.equals(Store.str(u, "user_id"))) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingInt((JsonObject u) -> -call.store.select("works", "user_id", Store.str(u, "user_id")).size()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users) {
            JsonObject row = new JsonObject();
            String id = Store.str(u, "user_id");
            row.addProperty("user_id", Integer.parseInt(id));
            row.addProperty("user_nickname", Store.str(u, "nickname"));
            row.addProperty("user_avatar", Store.str(u, "avatar"));
            row.addProperty("visitor_follow_status", has(call, "follows", "follow_user_id", id, uid) ? 1 : 0);
            rows.add(row);
        }
        return call.listData(rows);
    }

    @Route("works/get_works_info")
    static Object worksInfo(Call call) {
        JsonObject w = work(call);
        synchronized (call.store) {
            w.addProperty("click_count", w.has("click_count") ? w.get("click_count").getAsInt() + 1 : 1);
        }
        JsonObject data = new JsonObject();
        data.add("works_info", worksInfo(call, w, call.param("user_id", "")));
        JsonObject next = new JsonObject();
        next.addProperty("works_id", 0);
        data.add("next_works", next);
        data.addProperty("works_page_count", 1);
        data.addProperty("now_works_page_pointer", 0);
        return data;
    }

    @Route("works/works_like")
    static Object like(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject w = work(call);
        boolean like = !"unlike".equals(call.param("type", "like"));
        toggle(call, "likes", "works_id", Store.str(w, "works_id"), uid, like);
        count(call, w, "like_count", like ? 1 : -1);
        return new JsonObject();
    }

    @Route("space/add_user_works_collect")
    static Object addCollect(Call call) {
        return collect(call, true);
    }

    @Route("space/cancel_user_works_collect")
    static Object cancelCollect(Call call) {
        return collect(call, false);
    }

    private static Object collect(Call call, boolean add) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject w = work(call);
        toggle(call, "collects", "works_id", Store.str(w, "works_id"), uid, add);
        count(call, w, "collect_count", add ? 1 : -1);
        return new JsonObject();
    }

    @Route("space/get_user_works_collect_list")
    static Object collectedWorks(Call call) {
        String visited = call.param("visited_user_id", call.param("user_id", ""));
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject c : call.store.select("collects", "user_id", visited)) {
            JsonObject w = call.store.find("works", "works_id", Store.str(c, "works_id"));
            if (w != null) {
                works.add(w);
            }
        }
        return worksList(call, works);
    }

    @Route("space/add_user_follow")
    static Object addFollow(Call call) {
        return follow(call, true);
    }

    @Route("space/cancel_user_follow")
    static Object cancelFollow(Call call) {
        return follow(call, false);
    }

    private static Object follow(Call call, boolean add) {
        String uid = Store.str(call.user(), "user_id");
        String visited = call.require("visited_user_id");
        if (call.store.user(visited) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        if (visited.equals(uid)) {
            throw new ApiError(NOT_ALLOWED, "不能关注自己");
        }
        toggle(call, "follows", "follow_user_id", visited, uid, add);
        return new JsonObject();
    }

    @Route("works/create_recommend_works")
    static Object createRecommend(Call call) {
        return flag(call, recommendField(call), 1);
    }

    @Route("works/cancel_recommend_works")
    static Object cancelRecommend(Call call) {
        return flag(call, recommendField(call), 0);
    }

    private static String recommendField(Call call) {
        String type = call.require("type");
        if (!type.matches("region|editor|moderator")) {
            throw new ApiError(ApiError.PARAM_MISSING, "推荐类型错误");
        }
        requireRole(call, "region".equals(type) ? "is_pocosite_master" : "is_" + type);
        return "is_" + type + "_recommend";
    }

    private static void requireRole(Call call, String... roles) {
        JsonObject user = call.user();
        for (String role : roles) {
            if ("1".equals(Store.str(user, role))) {
                return;
            }
        }
        throw new ApiError(NOT_ALLOWED, "没有操作权限");
    }

    @Route("works/get_user_identity_and_works_recommend_info")
    static Object identityAndRecommendInfo(Call call) {
        JsonObject user = call.store.user(call.require("visited_user_id"));
        JsonObject w = work(call);
        JsonObject data = new JsonObject();
        for (String role : new String[]{"is_editor", "is_moderator", "is_pocosite_master"}) {
            data.addProperty(role, user != null && "1".equals(Store.str(user, role)) ? 1 : 0);
        }
        for (String f : new String[]{"is_essence", "is_top", "is_editor_recommend", "is_moderator_recommend", "is_region_recommend", "category"}) {
            data.addProperty(f, w.has(f) ? w.get(f).getAsInt() : 0);
        }
        return data;
    }

    @Route("works/create_essence_works")
    static Object createEssence(Call call) {
        requireRole(call, "is_editor", "is_moderator");
        return flag(call, "is_essence", 1);
    }

    @Route("works/cancel_essence_works")
    static Object cancelEssence(Call call) {
        requireRole(call, "is_editor", "is_moderator");
        return flag(call, "is_essence", 0);
    }

    @Route("works/works_top")
    static Object top(Call call) {
        String uid = Store.str(call.user(), "user_id");
        if (!uid.equals(Store.str(work(call), "user_id"))) {
            throw new ApiError(NOT_ALLOWED, "只能置顶自己的作品");
        }
        return flag(call, "is_top", "top".equals(call.require("type")) ? 1 : 0);
    }

    private static Object flag(Call call, String field, int value) {
        call.user();
        JsonObject w = work(call);
        synchronized (call.store) {
            w.addProperty(field, value);
        }
        return new JsonObject();
    }

    @Route("works/delete_works")
    static Object delete(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject w = work(call);
        if (!uid.equals(Store.str(w, "user_id"))) {
            throw new ApiError(NOT_ALLOWED, "只能删除自己的作品");
        }
        String id = Store.str(w, "works_id");
        call.store.remove("works", "works_id", id);
        call.store.remove("comments", "works_id", id);
        return new JsonObject();
    }

    @Route("audit/inform_works")
    static Object informWorks(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject w = work(call);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", uid);
        row.addProperty("works_id", Store.str(w, "works_id"));
        row.addProperty("type_id", call.param("type_id", ""));
        row.addProperty("remark", call.param("remark", ""));
        call.store.add("reports", null, row);
        return new JsonObject();
    }

    @Route("works/works_share")
    static Object share(Call call) {
        count(call, work(call), "share_count", 1);
        return new JsonObject();
    }

    // ---- shared with CommentApi ----

    static JsonObject work(Call call) {
        return call.store.get("works", "works_id", call.require("works_id"), "作品不存在");
    }

    static boolean has(Call call, String table, String field, String value, String uid) {
        for (JsonObject r : call.store.select(table, field, value)) {
            if (uid.equals(Store.str(r, "user_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes the row {field: value, user_id: uid}; doing what is already so is refused. */
    static void toggle(Call call, String table, String field, String value, String uid, boolean add) {
        synchronized (call.store) {
            if (add == has(call, table, field, value, uid)) {
                throw new ApiError(ALREADY_DONE, add ? "已经操作过了" : "还没有操作过");
            }
            if (add) {
                JsonObject row = new JsonObject();
                row.addProperty(field, value);
                row.addProperty("user_id", uid);
                row.addProperty("create_time", Store.now());
                call.store.add(table, null, row);
            } else {
                call.store.table(table).removeIf(r -> value.equals(Store.str(r, field)) && uid.equals(Store.str(r, "user_id")));
            }
        }
    }

    static void count(Call call, JsonObject row, String field, int delta) {
        synchronized (call.store) {
            int now = row.has(field) ? row.get(field).getAsInt() : 0;
            row.addProperty(field, Math.max(0, now + delta));
        }
    }

    /** The roles of a user in the fields of IdentityInfo: editor, moderator, site master, school tutor or student. */
    static JsonObject identity(Call call, JsonObject user, String userId) {
        JsonObject o = new JsonObject();
        for (String role : new String[]{"is_editor", "is_moderator", "is_pocosite_master"}) {
            o.addProperty(role, user != null && "1".equals(Store.str(user, role)) ? 1 : 0);
        }
        JsonObject school = call.store.find("schools", "tutor_user_id", userId);
        o.addProperty("is_school_tutor", school == null ? 0 : 1);
        if (school != null) {
            o.addProperty("tutor_school_id", Integer.parseInt(Store.str(school, "school_id")));
            o.addProperty("tutor_school_name", Store.str(school, "school_name"));
        }
        o.addProperty("is_school_student", call.store.find("school_students", "student_user_id", userId) == null ? 0 : 1);
        return o;
    }

    /** A row of "works" in the fields of WorksInfo, as the visitor uid sees it. */
    static JsonObject worksInfo(Call call, JsonObject w, String uid) {
        String id = Store.str(w, "works_id");
        String owner = Store.str(w, "user_id");
        JsonObject user = call.store.user(owner);
        JsonObject o = new JsonObject();
        o.addProperty("works_id", Integer.parseInt(id));
        o.addProperty("works_type", w.has("works_type") ? w.get("works_type").getAsInt() : 1);
        o.addProperty("user_id", owner);
        o.addProperty("user_nickname", user == null ? "" : Store.str(user, "nickname"));
        o.addProperty("user_avatar", user == null ? "" : Store.str(user, "avatar"));
        o.addProperty("user_signature", user == null ? "" : Store.str(user, "signature"));
        o.add("user_identity_info", identity(call, user, owner));
        o.addProperty("title", Store.str(w, "title"));
        o.addProperty("description", Store.str(w, "content"));
        o.addProperty("category", w.has("category") ? w.get("category").getAsInt() : 0);
        o.addProperty("create_time", w.get("create_time").getAsLong());
        o.addProperty("create_time_str", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new java.util.Date(w.get("create_time").getAsLong() * 1000)));
        for (String f : new String[]{"like_count", "comment_count", "collect_count", "click_count", "share_count",
                "is_essence", "is_top", "is_editor_recommend", "is_moderator_recommend", "is_region_recommend"}) {
            o.addProperty(f, w.has(f) ? w.get(f).getAsInt() : 0);
        }
        StringBuilder tags = new StringBuilder();
        if (w.has("tags")) {
            for (JsonElement t : w.getAsJsonArray("tags")) {
                tags.append(tags.length() > 0 ? "," : "").append(t.getAsString());
            }
        }
        o.addProperty("tag_names", tags.toString());
        JsonArray photos = w.has("photos") ? w.getAsJsonArray("photos") : new JsonArray();
        JsonArray photoData = new JsonArray();
        for (JsonElement p : photos) {
            JsonObject photo = p.getAsJsonObject();
            JsonObject media = new JsonObject();
            media.addProperty("media_id", photo.get("photo_id").getAsInt());
            media.addProperty("file_url", Store.str(photo, "url"));
            media.addProperty("width", photo.get("width").getAsInt());
            media.addProperty("height", photo.get("height").getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("media_id", photo.get("photo_id").getAsInt());
            item.add("media_info", media);
            item.addProperty("description", Store.str(photo, "description"));
            photoData.add(item);
        }
        o.add("works_photo_data", photoData);
        o.addProperty("works_photo_count", photos.size());
        if (photos.size() > 0) {
            JsonObject first = photos.get(0).getAsJsonObject();
            JsonObject cover = new JsonObject();
            cover.addProperty("file_url", Store.str(first, "url"));
            cover.addProperty("width", first.get("width").getAsInt());
            cover.addProperty("height", first.get("height").getAsInt());
            cover.addProperty("user_id", owner);
            o.add("cover_image_info", cover);
        }
        o.addProperty("link", call.base + "/works/" + id);
        o.addProperty("works_comment_access", 1);
        o.addProperty("visitor_like_status", has(call, "likes", "works_id", id, uid) ? 1 : 0);
        o.addProperty("visitor_collect_status", has(call, "collects", "works_id", id, uid) ? 1 : 0);
        o.addProperty("visitor_follow_status", has(call, "follows", "follow_user_id", owner, uid) ? 1 : 0);
        return o;
    }
}
