package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's API server: the article lists (ui/article, ui/search SearchTopicsFragment,
 * data/repository/ArticleRepository), over the seed's table "articles" (article_id, type_id, title,
 * summary, cover, create_time, click_count), newest first.
 * <ul>
 * <li>article/get_article_list (type_id, keyword, start, length): the articles of a type (all
 * types when none is sent) whose title holds the keyword; the page is given both as list and as
 * article_ids + article_info_list.</li>
 * <li>article/search_article (keyword, start, length): the articles whose title or summary holds
 * the keyword.</li>
 * <li>space/add_user_article_collect, space/cancel_user_article_collect (user_id, access_token,
 * article_id) and space/get_user_article_collect_list (visited_user_id): collected articles, in
 * the table "article_collects".</li>
 * </ul>
 * Each row has the fields of data/model/article/ArticleInfo (id, click_count, cover,
 * create_time_str, title, url).
 */
public class ArticleApi {

    @Route("article/get_article_list")
    static Object getArticleList(Call call) {
        JsonObject data = call.listData(articles(call, call.param("type_id", ""), false));
        // data/repository/ArticleRepository reads the same page as article_ids + article_info_list.
        JsonArray ids = new JsonArray();
        for (JsonElement row : data.getAsJsonArray("list")) {
            ids.add(row.getAsJsonObject().get("id"));
        }
        data.add("article_ids", ids);
        data.add("article_info_list", data.get("list"));
        return data;
    }

    @Route("article/search_article")
    static Object searchArticle(Call call) {
        return call.listData(articles(call, "", true));
    }

    @Route("space/add_user_article_collect")
    static Object addCollect(Call call) {
        WorksApi.toggle(call, "article_collects", "article_id", call.require("article_id"), Store.str(call.user(), "user_id"), true);
        return new JsonObject();
    }

    @Route("space/cancel_user_article_collect")
    static Object cancelCollect(Call call) {
        WorksApi.toggle(call, "article_collects", "article_id", call.require("article_id"), Store.str(call.user(), "user_id"), false);
        return new JsonObject();
    }

    @Route("space/get_user_article_collect_list")
    static Object collectedArticles(Call call) {
        String visited = call.param("visited_user_id", call.param("user_id", ""));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : call.store.select("article_collects", "user_id", visited)) {
            JsonObject a = call.store.find("articles", "article_id", Store.str(c, "article_id"));
            if (a != null) {
                rows.add(info(call, a));
            }
        }
        return call.listData(rows);
    }

    /** The articles of typeId (any when empty) that hold the keyword, as the app reads them. */
    static List<JsonObject> articles(Call call, String typeId, boolean inSummary) {
        String keyword = call.param("keyword", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        synchronized (call.store) {
            for (JsonObject a : call.store.table("articles")) {
                if (!typeId.isEmpty() && !typeId.equals(Store.str(a, "type_id"))) {
                    continue;
                }
                if (!keyword.isEmpty() && !Store.str(a, "title").contains(keyword)
                        && !(inSummary && Store.str(a, "summary").contains(keyword))) {
                    continue;
                }
                rows.add(info(call, a));
            }
        }
        rows.sort((x, y) -> Long.compare(y.get("create_time").getAsLong(), x.get("create_time").getAsLong()));
        return rows;
    }

    static JsonObject info(Call call, JsonObject a) {
        long time = a.has("create_time") ? a.get("create_time").getAsLong() : 0;
        JsonObject info = new JsonObject();
        info.addProperty("id", Integer.parseInt(Store.str(a, "article_id")));
        info.addProperty("article_id", Store.str(a, "article_id"));
        info.addProperty("type_id", Store.str(a, "type_id"));
        info.addProperty("title", Store.str(a, "title"));
        info.addProperty("summary", Store.str(a, "summary"));
        info.add("cover", call.out(Store.str(a, "cover")));
        info.addProperty("click_count", a.has("click_count") ? a.get("click_count").getAsLong() : 0);
        info.addProperty("create_time", time);
        info.addProperty("create_time_str", new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000)));
        info.addProperty("url", call.url("/article/detail?article_id=" + Store.str(a, "article_id")));
        return info;
    }
}
