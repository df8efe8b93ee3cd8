package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's API server: the Home tab's region works and page templates
 * (ui/main/fragment/StationWorksFragment, ui/template/viewmodel/ContainerViewModel).
 * <ul>
 * <li>works/get_region_works_list (site_id, type hot|newest, category, user_id, start, length):
 * the works of the station's members (the users who joined it in "site_members", else those whose
 * location_id it is), most liked first for hot, else newest first, in the fields of WorksInfo.</li>
 * <li>rank/get_app_rank_page_info (page_id): the seed's "app_pages" row of that page, {list:
 * [template blocks]} (fields of data/model/template/info/TmpInfo: style, title, exhibit
 * [{img, title, url, …}]), or 404.</li>
 * </ul>
 */
public class HomeApi {

    @Route("works/get_region_works_list")
    static Object getRegionWorksList(Call call) {
        String siteId = call.require("site_id");
        String category = call.param("category", "");
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject w : call.store.select("works", null, null)) {
            String owner = Store.str(w, "user_id");
            JsonObject joined = call.store.find("site_members", "user_id", owner);
            JsonObject user = call.store.user(owner);
            String site = joined != null ? Store.str(joined, "site_id") : user == null ? "" : Store.str(user, "location_id");
            if (siteId.equals(site) && (category.isEmpty() || "0".equals(category) || category.equals(Store.str(w, "category")))) {
                works.add(w);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject w) -> w.get("create_time").getAsLong()).reversed();
        works.sort("hot".equals(call.param("type", "hot")) ? Comparator.comparingInt((JsonObject w) -> w.has("like_count")
                ? w.get("like_count").getAsInt() : 0).reversed().thenComparing(newest) : newest);
        String uid = call.param("user_id", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : works) {
            rows.add(WorksApi.worksInfo(call, w, uid));
        }
        return call.listData(rows);
    }

    @Route("rank/get_app_rank_page_info")
    static Object getRankPageInfo(Call call) {
        JsonObject page = call.store.find("app_pages", "page_id", call.require("page_id"));
        if (page == null) {
            throw new ApiError(ApiError.NOT_FOUND, "页面不存在");
        }
        JsonObject data = new JsonObject();
        data.add("list", page.get("list").deepCopy());
        return data;
    }
}
