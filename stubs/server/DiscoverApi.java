package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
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
 * <li>activity/get_yueyue_service_city: the seed's "service_cities" (name, location_id).</li>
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

    @Route("activity/get_yueyue_service_city")
    static Object getServiceCity(Call call) {
        synchronized (call.store) {
            return new ArrayList<>(call.store.table("service_cities"));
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
