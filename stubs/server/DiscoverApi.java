package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's API server: the discover searches (ui/search).
 * <ul>
 * <li>works/get_works_tag_list (keyword, start, length): the seed's "tags" whose tag_name holds
 * the keyword, as {tag_id, tag_name}.</li>
 * <li>search/get_user_list (user_id, keyword, start, length): the users whose nickname holds the
 * keyword, with the fields of data/model/search/SearchUserItem; visitor_follow_status is 1 when
 * user_id follows them (table "follows").</li>
 * <li>works/get_works_rank_category: the seed's "rank_categories" (category, category_name, desc,
 * img), data being the list itself.</li>
 * <li>activity/get_online_activity_list (end_status, start, length): the seed's "competitions"
 * (fields of data/model/competition/list/CompInfo), those of end_status when it is sent.</li>
 * <li>activity/get_online_activity_info (id): {active_info} of that competition (act_count,
 * cover, end_time_status, summary, title, detail_link), or 404.</li>
 * <li>works/get_tag_works_list (tag_id or tag_name, type, start, length): the works tagged with that
 * tag (tag_name, else the name of the "tags" row or competition of tag_id) in the fields of WorksInfo,
 * most liked first for type hot, else newest first.</li>
 * <li>activity/get_yueyue_service_city: the seed's "service_cities" (name, location_id).</li>
 * <li>activity/get_yueyue_activity_list (status, location_id, start, length): the seed's
 * "yueyue_activities" (offline meetups, fields of data/model/yue/OfflineInfo) of that status ("1"
 * ongoing, "0" finished) held in that city ("0" or none: every city), soonest first.</li>
 * <li>works/get_works_photo_square_list (start, length): every photo of the seed's "works",
 * newest works first, with the fields of data/model/discover/PhotoPlazaInfo.</li>
 * <li>works/get_album_list (start, length): the seed's "albums" (fields of
 * data/model/collect/ablum/list/UserAlbumBean).</li>
 * <li>search/get_article_list (keyword, start, length): the articles whose title or summary holds
 * the keyword (see ArticleApi).</li>
 * </ul>
 */
public class DiscoverApi {

    @Route("works/get_works_tag_list")
    static Object getWorksTagList(Call call) {
        String keyword = call.param("keyword", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        synchronized (call.store) {
            for (JsonObject tag : call.store.table("tags")) {
                if (Store.str(tag, "tag_name").contains(keyword)) {
                    rows.add(tag.deepCopy());
                }
            }
        }
        return call.listData(rows);
    }

    @Route("works/get_works_rank_category")
    static Object getWorksRankCategory(Call call) {
        synchronized (call.store) {
            return new ArrayList<>(call.store.table("rank_categories"));
        }
    }

    @Route("activity/get_online_activity_list")
    static Object getOnlineActivityList(Call call) {
        String status = call.param("end_status", "");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (call.store) {
            for (JsonObject comp : call.store.table("competitions")) {
                if (status.isEmpty() || status.equals(Store.str(comp, "end_status"))) {
                    rows.add(comp.deepCopy());
                }
            }
        }
        return call.listData(rows);
    }

    @Route("activity/get_online_activity_info")
    static Object getOnlineActivityInfo(Call call) {
        JsonObject comp = call.store.find("competitions", "id", call.require("id"));
        if (comp == null) {
            throw new ApiError(404, "活动不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("act_count", Store.str(comp, "works_count"));
        info.addProperty("cover", Store.str(comp, "cover"));
        info.addProperty("end_time_status", Store.str(comp, "end_time_status"));
        info.addProperty("summary", Store.str(comp, "summary"));
        info.addProperty("title", Store.str(comp, "title"));
        info.addProperty("detail_link", call.url("/activity/" + Store.str(comp, "id")));
        JsonObject data = new JsonObject();
        data.add("active_info", info);
        return data;
    }

    @Route("works/get_tag_works_list")
    static Object getTagWorksList(Call call) {
        String tagId = call.param("tag_id", "");
        String tag = call.param("tag_name", "");
        if (tag.isEmpty()) {
            JsonObject row = call.store.find("tags", "tag_id", tagId);
            if (row == null) {
                row = call.store.find("competitions", "tag_id", tagId);
            }
            tag = row == null ? "" : Store.str(row, "tag_name");
        }
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject w : call.store.select("works", null, null)) {
            if (w.has("tags") && w.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))) {
                works.add(w);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject w) -> w.get("create_time").getAsLong()).reversed();
        works.sort("hot".equals(call.param("type", "")) ? Comparator.comparingInt((JsonObject w) -> w.has("like_count")
                ? w.get("like_count").getAsInt() : 0).reversed().thenComparing(newest) : newest);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : works) {
            rows.add(WorksApi.worksInfo(call, w, call.param("user_id", "")));
        }
        return call.listData(rows);
    }

    @Route("activity/get_yueyue_service_city")
    static Object getServiceCity(Call call) {
        synchronized (call.store) {
            return new ArrayList<>(call.store.table("service_cities"));
        }
    }

    @Route("activity/get_yueyue_activity_list")
    static Object getYueyueActivityList(Call call) {
        String status = call.param("status", "");
        String city = call.param("location_id", "0");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (call.store) {
            for (JsonObject a : call.store.table("yueyue_activities")) {
                if (status.equals(Store.str(a, "status"))
                        && ("0".equals(city) || city.isEmpty() || city.equals(Store.str(a, "location_id")))) {
                    JsonObject row = a.deepCopy();
                    row.addProperty("url", call.url(Store.str(a, "url")));
                    rows.add(row);
                }
            }
        }
        rows.sort((a, b) -> Long.compare(a.get("start_time").getAsLong(), b.get("start_time").getAsLong()));
        return call.listData(rows);
    }

    @Route("works/get_works_photo_square_list")
    static Object getPhotoSquareList(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (call.store) {
            List<JsonObject> works = new ArrayList<>(call.store.table("works"));
            works.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
            for (JsonObject w : works) {
                if (!w.has("photos")) {
                    continue;
                }
                JsonObject user = call.store.user(Store.str(w, "user_id"));
                for (com.google.gson.JsonElement e : w.getAsJsonArray("photos")) {
                    JsonObject photo = e.getAsJsonObject();
                    JsonObject media = new JsonObject();
                    media.addProperty("media_id", Store.str(photo, "photo_id"));
                    media.addProperty("file_url", Store.str(photo, "url"));
                    media.add("width", photo.get("width"));
                    media.add("height", photo.get("height"));
                    JsonObject item = new JsonObject();
                    item.addProperty("media_id", Integer.parseInt(Store.str(photo, "photo_id")));
                    item.add("media_info", media);
                    item.addProperty("works_id", Integer.parseInt(Store.str(w, "works_id")));
                    item.addProperty("works_url", call.url("/works/" + Store.str(w, "works_id")));
                    item.addProperty("works_title", Store.str(w, "title"));
                    item.addProperty("works_description", Store.str(w, "content"));
                    item.addProperty("user_id", Store.str(w, "user_id"));
                    item.addProperty("user_nickname", user == null ? "" : Store.str(user, "nickname"));
                    item.addProperty("user_avatar", user == null ? "" : Store.str(user, "avatar"));
                    rows.add(item);
                }
            }
        }
        return call.listData(rows);
    }

    @Route("works/get_album_list")
    static Object getAlbumList(Call call) {
        synchronized (call.store) {
            return call.listData(new ArrayList<>(call.store.table("albums")));
        }
    }

    @Route("search/get_user_list")
    static Object getUserList(Call call) {
        String keyword = call.param("keyword", "").trim();
        String visitor = call.param("user_id", "");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (call.store) {
            for (JsonObject user : call.store.table("users")) {
                if (!keyword.isEmpty() && Store.str(user, "nickname").contains(keyword)) {
                    rows.add(userItem(call, user, visitor));
                }
            }
        }
        return call.listData(rows);
    }

    @Route("search/get_article_list")
    static Object getArticleList(Call call) {
        return call.listData(ArticleApi.articles(call, "", true));
    }

    static JsonObject userItem(Call call, JsonObject user, String visitor) {
        String userId = Store.str(user, "user_id");
        int fans = 0;
        boolean followed = false;
        for (JsonObject f : call.store.select("follows", "follow_user_id", userId)) {
            fans++;
            followed |= visitor.equals(Store.str(f, "user_id"));
        }
        JsonObject item = new JsonObject();
        item.addProperty("user_id", userId);
        item.addProperty("nickname", Store.str(user, "nickname"));
        item.addProperty("avatar", call.url(Store.str(user, "avatar")));
        item.addProperty("fans_count", String.valueOf(fans));
        item.addProperty("works_count", String.valueOf(call.store.select("works", "user_id", userId).size()));
        item.addProperty("visitor_follow_status", followed ? 1 : 0);
        return item;
    }
}
