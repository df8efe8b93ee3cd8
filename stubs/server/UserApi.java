package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the app's API server: the follow and fans lists of a user
 * (ui/user/viewmodel/UserListViewModel, ui/user/UserListActivity), on the table "follows"
 * (user_id follows follow_user_id) that WorksApi's space/add_user_follow keeps.
 * <ul>
 * <li>space/get_user_follow_list, space/get_user_fans_list (user_id, visited_user_id, start,
 * length): the users visited_user_id follows, or its fans; visitor_follow_status tells whether
 * user_id follows each of them.</li>
 * </ul>
 */
public class UserApi {

    @Route("space/get_user_follow_list")
    static Object getFollowList(Call call) {
        return list(call, "user_id", "follow_user_id");
    }

    @Route("space/get_user_fans_list")
    static Object getFansList(Call call) {
        return list(call, "follow_user_id", "user_id");
    }

    private static Object list(Call call, String byField, String userField) {
        JsonObject viewer = call.visitor();
        String viewerId = viewer == null ? "" : Store.str(viewer, "user_id");
        List<JsonObject> rows = call.store.select("follows", byField, call.require("visited_user_id"));
        rows.sort((a, b) -> Long.compare(time(b), time(a)));
        int start = Math.max(0, call.intParam("start", 0));
        int end = Math.min(rows.size(), start + Math.max(1, call.intParam("length", 20)));
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            String id = Store.str(rows.get(i), userField);
            JsonObject user = call.store.user(id);
            JsonObject item = new JsonObject();
            item.addProperty("user_id", id);
            item.addProperty("nickname", user == null ? "" : Store.str(user, "nickname"));
            item.addProperty("avatar", user == null ? "" : call.base + Store.str(user, "avatar"));
            item.addProperty("signature", user == null ? "" : Store.str(user, "signature"));
            item.addProperty("visitor_follow_status", follows(call.store, viewerId, id) ? 1 : 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", end < rows.size());
        data.addProperty("total", rows.size());
        return data;
    }

    private static boolean follows(Store store, String userId, String followId) {
        for (JsonObject row : store.select("follows", "user_id", userId)) {
            if (followId.equals(Store.str(row, "follow_user_id"))) {
                return true;
            }
        }
        return false;
    }

    private static long time(JsonObject row) {
        return row.has("create_time") ? row.get("create_time").getAsLong() : 0;
    }
}
