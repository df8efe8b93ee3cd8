package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app's API server: what the start path and the main screen's Home tab read
 * (ui/interested, ui/login/ZoneNumActivity, ui/main), and the discover pages' banners, recommended
 * works and activity tags (ui/article, ui/discover, ui/main/fragment/SortFragment).
 * <ul>
 * <li>space/get_user_interest_category_info: data {"interested":[{id,name,select}]}, the seed's
 * "tags" as interest categories, select for those the user (user_id, optional) chose.</li>
 * <li>space/add_user_interest_category (user_id, access_token, category_ids comma-joined,
 * is_follow): replaces the user's choice (table "user_interests").</li>
 * <li>member/get_area_code: data {"section_map":{letter:first row},"zone_num_item_list":[{name,
 * code,section}]}.</li>
 * <li>rank/get_homepage_recomment_banner: the seed's "banners" whose position is "home".</li>
 * <li>rank/get_homepage_recommend_issue_list (year, start, length): the recommendation issues, one
 * per week that has works, newest first: {list:[{issue_id,issue_num,year,img}],year_list,
 * has_more}.</li>
 * <li>rank/get_homepage_recommend_issue_works_list (issue_id, 0 or absent = newest):
 * {issue_info,next_issue_info,works_infos} with the works in the fields of
 * data/model/blog/WorksInfo; next is the issue before it.</li>
 * <li>works/get_works_user_rank_list: one ranking ("人气榜") of every user by the likes their
 * works got, in the fields of ui/main/bean/UserRankListBean; works/get_works_user_rank_user_info
 * (user_id): that user's place in it.</li>
 * <li>pocosite/*: a station per city of the users (site_id = location_id); the station shown is
 * the one asked for (site_id), else the one the user joined (table "site_members"), else the
 * first. Members are the users of that city and those who joined it.</li>
 * <li>rank/get_app_page_banner (page_type, trimmed): the seed's "banners" whose position is that
 * page type, as a bare list of {img, url, title}.</li>
 * <li>rank/get_app_recommend_works (start, length, time_point): with works_category (the Home
 * tab's category, 0: all), the seed's "app_recommends" whose work is of that category, newest first, as
 * {title, img, img_info, other:{works}} (an empty title, img or size leaves the work's own); with type
 * (and category, empty or 0: all), the works of that list in the fields of WorksInfo: newest
 * (newest first), week and month (made in the last 7 or 30 days, most liked first), editor and
 * region (the works recommended so by works/create_recommend_works), medal (those in the
 * "honors" rows' medals).</li>
 * <li>activity/get_online_activity_tag_list (start, length): the competitions' tags as a bare
 * list of {tag_name, tag_id, active_id}.</li>
 * </ul>
 */
public class StartApi {

    // ---- interests ----

    @Route("space/get_user_interest_category_info")
    static Object getUserInterest(Call call) {
        // the app names the user by user_id alone (no token)
        JsonObject row = call.store.find("user_interests", "user_id", call.param("user_id", ""));
        String chosen = row == null ? "" : Store.str(row, "category_ids");
        List<String> ids = List.of(chosen.split(","));
        JsonArray list = new JsonArray();
        for (JsonObject tag : call.store.select("tags", null, null)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(tag, "tag_id"));
            item.addProperty("name", Store.str(tag, "tag_name"));
            item.addProperty("select", ids.contains(Store.str(tag, "tag_id")));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("interested", list);
        return data;
    }

    @Route("space/add_user_interest_category")
    static Object addUserInterest(Call call) {
        String userId = Store.str(call.user(), "user_id");
        call.store.remove("user_interests", "user_id", userId);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("category_ids", call.param("category_ids", ""));
        row.addProperty("is_follow", call.intParam("is_follow", 0));
        call.store.add("user_interests", null, row);
        return null;
    }

    // ---- calling codes ----

    private static final String[][] ZONES = {
            {"A", "澳大利亚", "61"}, {"A", "澳门", "853"}, {"J", "加拿大", "1"}, {"M", "美国", "1"},
            {"R", "日本", "81"}, {"T", "台湾", "886"}, {"X", "香港", "852"}, {"X", "新加坡", "65"},
            {"Y", "英国", "44"}, {"Z", "中国大陆", "86"}};

    @Route("member/get_area_code")
    static Object getAreaCode(Call call) {
        JsonArray items = new JsonArray();
        JsonObject sections = new JsonObject();
        for (int i = 0; i < ZONES.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("section", ZONES[i][0]);
            item.addProperty("name", ZONES[i][1]);
            item.addProperty("code", ZONES[i][2]);
            items.add(item);
            if (!sections.has(ZONES[i][0])) {
                sections.addProperty(ZONES[i][0], i);
            }
        }
        JsonObject data = new JsonObject();
        data.add("section_map", sections);
        data.add("zone_num_item_list", items);
        return data;
    }

    // ---- home ----

    @Route("rank/get_homepage_recomment_banner")
    static Object getHomeBanner(Call call) {
        return call.store.select("banners", "position", "home");
    }

    /** Issue id (yyyyww) of a unix time, weeks as the calendar of Asia/Shanghai counts them. */
    private static int issueOf(long time) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        c.setTimeInMillis(time * 1000);
        return c.get(Calendar.YEAR) * 100 + c.get(Calendar.WEEK_OF_YEAR);
    }

    /** Works by issue, newest issue first. */
    private static Map<Integer, List<JsonObject>> issues(Call call) {
        List<JsonObject> works = call.store.select("works", null, null);
        works.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        Map<Integer, List<JsonObject>> issues = new LinkedHashMap<>();
        for (JsonObject w : works) {
            issues.computeIfAbsent(issueOf(w.get("create_time").getAsLong()), k -> new ArrayList<>()).add(w);
        }
        return issues;
    }

    private static JsonObject issueInfo(int issueId) {
        JsonObject info = new JsonObject();
        info.addProperty("issue_id", String.valueOf(issueId));
        info.addProperty("issue_num", String.valueOf(issueId % 100));
        info.addProperty("year", String.valueOf(issueId / 100));
        return info;
    }

    @Route("rank/get_homepage_recommend_issue_list")
    static Object getIssueList(Call call) {
        int year = call.intParam("year", 0);
        List<JsonElement> rows = new ArrayList<>();
        JsonArray years = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : issues(call).entrySet()) {
            String y = String.valueOf(e.getKey() / 100);
            if (!years.contains(new com.google.gson.JsonPrimitive(y))) {
                years.add(y);
            }
            if (year != 0 && year != e.getKey() / 100) {
                continue;
            }
            JsonObject item = issueInfo(e.getKey());
            item.addProperty("issue_id", e.getKey());
            item.addProperty("img", Store.str(e.getValue().get(0), "cover_image"));
            rows.add(item);
        }
        JsonObject data = call.listData(rows);
        data.add("year_list", years);
        return data;
    }

    @Route("rank/get_homepage_recommend_issue_works_list")
    static Object getIssueWorks(Call call) {
        Map<Integer, List<JsonObject>> issues = issues(call);
        List<Integer> ids = new ArrayList<>(issues.keySet());
        if (ids.isEmpty()) {
            throw new ApiError(ApiError.NOT_FOUND, "没有推荐");
        }
        int index = ids.indexOf(call.intParam("issue_id", 0));
        if (index < 0) {
            index = 0;
        }
        JsonObject data = new JsonObject();
        data.add("issue_info", issueInfo(ids.get(index)));
        if (index + 1 < ids.size()) {
            data.add("next_issue_info", issueInfo(ids.get(index + 1)));
        }
        JsonArray works = new JsonArray();
        for (JsonObject w : issues.get(ids.get(index))) {
            works.add(worksInfo(call, w));
        }
        data.add("works_infos", works);
        return data;
    }

    /** A seed work in the fields the app's WorksInfo reads. */
    static JsonObject worksInfo(Call call, JsonObject w) {
        JsonObject info = new JsonObject();
        info.addProperty("works_id", w.get("works_id").getAsInt());
        info.addProperty("works_type", 1);
        info.addProperty("user_id", Store.str(w, "user_id"));
        info.addProperty("title", Store.str(w, "title"));
        info.addProperty("description", Store.str(w, "content"));
        info.addProperty("like_count", w.has("like_count") ? w.get("like_count").getAsInt() : 0);
        info.addProperty("comment_count", w.has("comment_count") ? w.get("comment_count").getAsInt() : 0);
        info.addProperty("create_time", w.get("create_time").getAsLong());
        JsonObject cover = new JsonObject();
        cover.addProperty("file_url", Store.str(w, "cover_image"));
        if (w.has("photos") && w.getAsJsonArray("photos").size() > 0) {
            JsonObject photo = w.getAsJsonArray("photos").get(0).getAsJsonObject();
            cover.add("width", photo.get("width"));
            cover.add("height", photo.get("height"));
        }
        info.add("cover_image_info", cover);
        JsonObject user = call.store.user(Store.str(w, "user_id"));
        if (user != null) {
            info.addProperty("user_nickname", Store.str(user, "nickname"));
            info.addProperty("user_avatar", Store.str(user, "avatar"));
        }
        return info;
    }

    // ---- stations ----

    /** Stations: one per city named by the users, in the order the users come. */
    private static Map<String, String> stations(Call call) {
        Map<String, String> sites = new LinkedHashMap<>();
        for (JsonObject u : call.store.select("users", null, null)) {
            if (!Store.str(u, "location_id").isEmpty()) {
                sites.putIfAbsent(Store.str(u, "location_id"), Store.str(u, "location"));
            }
        }
        return sites;
    }

    private static List<JsonElement> members(Call call, String siteId) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject u : call.store.select("users", null, null)) {
            String userId = Store.str(u, "user_id");
            JsonObject joined = call.store.find("site_members", "user_id", userId);
            String site = joined != null ? Store.str(joined, "site_id") : Store.str(u, "location_id");
            if (!siteId.equals(site)) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("user_id", Integer.parseInt(userId));
            m.addProperty("nickname", Store.str(u, "nickname"));
            m.addProperty("avatar", Store.str(u, "avatar"));
            m.addProperty("works_count", call.store.select("works", "user_id", userId).size());
            m.addProperty("fans_count", call.store.select("follows", "follow_user_id", userId).size());
            rows.add(m);
        }
        return rows;
    }

    @Route("pocosite/get_pocosite_info")
    static Object getStationInfo(Call call) {
        Map<String, String> sites = stations(call);
        if (sites.isEmpty()) {
            throw new ApiError(ApiError.NOT_FOUND, "没有站点");
        }
        String userSite = "";
        String userId = call.param("user_id", "");
        JsonObject joined = call.store.find("site_members", "user_id", userId);
        if (joined != null) {
            userSite = Store.str(joined, "site_id");
        }
        String siteId = call.param("site_id", userSite.isEmpty() ? sites.keySet().iterator().next() : userSite);
        if (!sites.containsKey(siteId)) {
            throw new ApiError(ApiError.NOT_FOUND, "站点不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("site_id", Integer.parseInt(siteId));
        data.addProperty("site_name", sites.get(siteId));
        data.addProperty("site_domain", "site" + siteId);
        data.addProperty("cover_img", "/img/site_" + siteId + ".png");
        data.addProperty("member_count", members(call, siteId).size());
        data.addProperty("user_site_id", userSite.isEmpty() ? -1 : Integer.parseInt(userSite));
        data.addProperty("user_site_name", userSite.isEmpty() ? "" : sites.get(userSite));
        return data;
    }

    @Route("pocosite/get_pocosite_master_list")
    static Object getStationMasters(Call call) {
        List<JsonElement> rows = members(call, call.require("site_id"));
        return call.listData(rows.subList(0, Math.min(4, rows.size())));
    }

    @Route("pocosite/get_recommend_rameraman_list")
    static Object getStationRecommend(Call call) {
        List<JsonElement> rows = members(call, call.require("site_id"));
        rows.sort((a, b) -> b.getAsJsonObject().get("works_count").getAsInt()
                - a.getAsJsonObject().get("works_count").getAsInt());
        return call.listData(rows);
    }

    @Route("pocosite/get_pocosite_member_list")
    static Object getStationMembers(Call call) {
        return call.listData(members(call, call.require("site_id")));
    }

    @Route("pocosite/join_pocosite")
    static Object joinStation(Call call) {
        String userId = Store.str(call.user(), "user_id");
        String siteId = call.require("site_id");
        if (!stations(call).containsKey(siteId)) {
            throw new ApiError(ApiError.NOT_FOUND, "站点不存在");
        }
        call.store.remove("site_members", "user_id", userId);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("site_id", siteId);
        call.store.add("site_members", null, row);
        return null;
    }

    // ---- ranking ----

    private static List<JsonObject> ranking(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : call.store.select("users", null, null)) {
            String userId = Store.str(u, "user_id");
            int heat = 0;
            List<JsonObject> works = call.store.select("works", "user_id", userId);
            for (JsonObject w : works) {
                heat += w.has("like_count") ? w.get("like_count").getAsInt() : 0;
            }
            JsonObject r = new JsonObject();
            r.addProperty("user_id", Integer.parseInt(userId));
            r.addProperty("user_nickname", Store.str(u, "nickname"));
            r.addProperty("user_avatar", Store.str(u, "avatar"));
            r.addProperty("user_signature", Store.str(u, "signature"));
            r.addProperty("works_heat", heat);
            r.addProperty("works_count", works.size());
            r.addProperty("fans_count", call.store.select("follows", "follow_user_id", userId).size());
            JsonObject identity = new JsonObject();
            identity.add("certify_list", new JsonArray());
            r.add("user_identity_info", identity);
            rows.add(r);
        }
        rows.sort((a, b) -> b.get("works_heat").getAsInt() - a.get("works_heat").getAsInt());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank_num", i + 1);
        }
        return rows;
    }

    @Route("works/get_works_user_rank_list")
    static Object getRankList(Call call) {
        JsonObject rank = new JsonObject();
        rank.addProperty("type", "popularity");
        rank.addProperty("rank_name", "人气榜");
        rank.addProperty("rank_description", "作品获赞最多的摄影师");
        JsonArray list = new JsonArray();
        for (JsonObject r : ranking(call)) {
            list.add(r);
        }
        rank.add("rank_list", list);
        JsonArray data = new JsonArray();
        data.add(rank);
        return data;
    }

    @Route("works/get_works_user_rank_user_info")
    static Object getRankUserInfo(Call call) {
        String userId = call.require("user_id");
        for (JsonObject r : ranking(call)) {
            if (userId.equals(Store.str(r, "user_id"))) {
                r.addProperty("rank_name", "人气榜");
                return r;
            }
        }
        throw new ApiError(ApiError.USER_NOT_FOUND, "账号不存在");
    }

    // ---- discover pages ----

    @Route("rank/get_app_page_banner")
    static Object getPageBanner(Call call) {
        return call.store.select("banners", "position", call.require("page_type").trim());
    }

    /** The rows from start, at most length of them, as the list params ask. */
    private static JsonArray page(Call call, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        int start = Math.max(0, call.intParam("start", 0));
        for (int i = start; i < rows.size() && i < start + Math.max(1, call.intParam("length", 20)); i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    @Route("rank/get_app_recommend_works")
    static Object getAppRecommendWorks(Call call) {
        String uid = call.param("user_id", "");
        List<JsonElement> rows = new ArrayList<>();
        String worksCategory = call.param("works_category");
        if (worksCategory != null) {
            for (JsonObject r : call.store.select("app_recommends", null, null)) {
                JsonObject w = call.store.find("works", "works_id", Store.str(r, "works_id"));
                if (w == null || !"0".equals(worksCategory) && !worksCategory.equals(Store.str(w, "category"))) {
                    continue;
                }
                JsonObject works = WorksApi.worksInfo(call, w, uid);
                JsonObject item = new JsonObject();
                item.addProperty("title", Store.str(r, "title"));
                item.addProperty("img", Store.str(r, "img"));
                JsonObject size = new JsonObject();
                size.addProperty("width", r.has("width") ? r.get("width").getAsInt() : 0);
                size.addProperty("height", r.has("height") ? r.get("height").getAsInt() : 0);
                item.add("img_info", size);
                JsonObject other = new JsonObject();
                other.add("works", works);
                item.add("other", other);
                rows.add(item);
            }
            rows.sort((a, b) -> Long.compare(b.getAsJsonObject().getAsJsonObject("other").getAsJsonObject("works")
                    .get("create_time").getAsLong(), a.getAsJsonObject().getAsJsonObject("other")
                    .getAsJsonObject("works").get("create_time").getAsLong()));
            return call.listData(rows);
        }
        String type = call.require("type");
        String category = call.param("category", "0");
        List<String> medals = new ArrayList<>();
        for (JsonObject h : call.store.select("honors", null, null)) {
            if (h.has("medals")) {
                h.getAsJsonArray("medals").forEach(id -> medals.add(id.getAsString()));
            }
        }
        long since = Store.now() - ("week".equals(type) ? 7 : 30) * 24 * 3600L;
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject w : call.store.select("works", null, null)) {
            boolean inList;
            switch (type) {
                case "newest":
                    inList = true;
                    break;
                case "week":
                case "month":
                    inList = w.get("create_time").getAsLong() >= since;
                    break;
                case "editor":
                case "region":
                    inList = "1".equals(Store.str(w, "is_" + type + "_recommend"));
                    break;
                case "medal":
                    inList = medals.contains(Store.str(w, "works_id"));
                    break;
                default:
                    throw new ApiError(ApiError.PARAM_MISSING, "列表类型错误");
            }
            if (inList && ("0".equals(category) || category.equals(Store.str(w, "category")))) {
                works.add(w);
            }
        }
        works.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        if ("week".equals(type) || "month".equals(type)) {
            works.sort((a, b) -> Integer.compare(b.has("like_count") ? b.get("like_count").getAsInt() : 0,
                    a.has("like_count") ? a.get("like_count").getAsInt() : 0));
        }
        for (JsonObject w : works) {
            rows.add(WorksApi.worksInfo(call, w, uid));
        }
        return call.listData(rows);
    }

    @Route("activity/get_online_activity_tag_list")
    static Object getOnlineActivityTags(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comp : call.store.select("competitions", null, null)) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_name", Store.str(comp, "tag_name"));
            tag.addProperty("tag_id", Store.str(comp, "tag_id"));
            tag.addProperty("active_id", Store.str(comp, "id"));
            rows.add(tag);
        }
        return page(call, rows);
    }
}
