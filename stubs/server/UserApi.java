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
 * <li>works/get_works_user_favourite_list (category, user_id, start, length): the users of the
 * seed's best_pocoers in that category, each with visitor_follow_status and its latest works
 * (works_list, at most 3).</li>
 * <li>integral/get_user_honor (visited_user_id): the user's row of the seed's honors as
 * {identity_info, medal_info:{medal_list}}; a user without honors gets empty ones.</li>
 * <li>space/get_user_info (user_id, access_token), space/get_user_identity_info (user_id,
 * visited_user_id, or type "mobile" with area_code and mobile: then the holder's profile with
 * user_status_info, or no data when nobody holds the mobile), space/get_user_profile (user_id,
 * visited_user_id): the user's profile (nickname, avatar, cover, signature, sex, location_id and
 * location_name, counts, medal_count: the medals integral/get_user_honor lists, identity_info,
 * is_followed by user_id, share_url: the space's page); the
 * cover protocol-relative, as the user card reads it ("http:" + cover).</li>
 * <li>space/edit_user_info (user_id, access_token; nickname, signature, sex, location_id,
 * locationName, cover, associate_phone/email/qq, birth, each only when sent): stores the fields
 * on the user; a blank nickname is refused (45002).</li>
 * <li>ultra_upload_service/set_user_icon.php (avatar) and upload_service/upload_items.php
 * (cover picture): a multipart upload with user_id and access_token; the picture is kept and its
 * URL answered as new_user_icon (the avatar upload also makes it the user's avatar).</li>
 * <li>space/add_user_blacklist, space/cancel_user_blacklist (user_id, access_token,
 * blacklist_user_id): the row {user_id, blacklist_user_id} of the table "blacklists" is added or
 * removed (oneself refused, a repeat refused); blacklisting also ends the follows between the two.
 * The profile's is_user_blacklist tells whether its viewer blacklisted the user.</li>
 * <li>audit/inform_user (user_id, access_token, inform_user_id, type_id, remark): recorded in
 * "reports"; an unknown user is refused.</li>
 * <li>works/get_moderator_list (user_id, works_category, start, length): the users of the seed's
 * "moderators" rows of that category, paged, each with visitor_follow_status.</li>
 * </ul>
 */
public class UserApi {

    private static final int BEST_WORKS = 3;

    @Route("works/get_works_user_favourite_list")
    static Object getFavouriteUsers(Call call) {
        String category = call.require("category");
        String viewerId = call.param("user_id", "");
        List<JsonObject> rows = call.store.select("best_pocoers", "category", category);
        int start = Math.max(0, call.intParam("start", 0));
        int end = Math.min(rows.size(), start + Math.max(1, call.intParam("length", 20)));
        JsonArray ids = new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            String id = Store.str(rows.get(i), "user_id");
            List<JsonObject> works = call.store.select("works", "user_id", id);
            works.sort((a, b) -> Long.compare(time(b), time(a)));
            JsonArray worksList = new JsonArray();
            for (int w = 0; w < works.size() && w < BEST_WORKS; w++) {
                worksList.add(WorksApi.worksInfo(call, works.get(w), viewerId));
            }
            JsonObject item = new JsonObject();
            item.addProperty("type_id", category);
            item.addProperty("user_id", id);
            item.addProperty("visitor_follow_status", follows(call.store, viewerId, id) ? 1 : 0);
            item.add("works_list", worksList);
            ids.add(Integer.parseInt(id));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("ids", ids);
        data.add("list", list);
        data.addProperty("total", rows.size());
        data.addProperty("has_more", end < rows.size());
        return data;
    }

    @Route("integral/get_user_honor")
    static Object getUserHonor(Call call) {
        String id = call.require("visited_user_id");
        JsonObject honor = call.store.find("honors", "user_id", id);
        JsonArray medals = new JsonArray();
        if (honor != null) {
            if (honor.has("medals")) {
                for (com.google.gson.JsonElement worksId : honor.getAsJsonArray("medals")) {
                    JsonObject medal = new JsonObject();
                    medal.add("works_id", worksId);
                    medals.add(medal);
                }
            }
        }
        JsonObject medalInfo = new JsonObject();
        medalInfo.add("medal_list", medals);
        JsonObject data = new JsonObject();
        data.add("identity_info", identity(honor));
        data.add("medal_info", medalInfo);
        return data;
    }

    private static JsonObject identity(JsonObject honor) {
        JsonObject identity = new JsonObject();
        if (honor != null) {
            for (String key : honor.keySet()) {
                if (!"user_id".equals(key) && !"medals".equals(key)) {
                    identity.add(key, honor.get(key));
                }
            }
        }
        return identity;
    }

    @Route("space/get_user_info")
    static Object getUserInfo(Call call) {
        JsonObject user = call.user();
        return profile(call, user, Store.str(user, "user_id"));
    }

    @Route("space/get_user_identity_info")
    static Object getUserIdentityInfo(Call call) {
        JsonObject user = null;
        if ("mobile".equals(call.param("type"))) {
            for (JsonObject row : call.store.select("users", "mobile", call.require("mobile"))) {
                if (Store.str(row, "area_code").equals(call.param("area_code", ""))) {
                    user = row;
                }
            }
            // a number nobody holds is free to bind (ui/login/view/BindPhoneView): no user
            if (user == null) {
                return null;
            }
            JsonObject data = profile(call, user, call.param("user_id", ""));
            data.add("user_status_info", statusInfo(user));
            return data;
        } else {
            user = call.store.user(call.require("visited_user_id"));
        }
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        return profile(call, user, call.param("user_id", ""));
    }

    /** What the mobile's holder has bound, as the bind-phone views read it. */
    private static JsonObject statusInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("is_bind_email", !Store.str(user, "email").isEmpty());
        // third-party sign-in stands in as never signed in: no account is bound to one
        for (String platform : new String[]{"qq", "weibo", "weixin"}) {
            JsonObject bind = new JsonObject();
            bind.addProperty("is_bind", false);
            info.add(platform, bind);
        }
        return info;
    }

    @Route("space/get_user_profile")
    static Object getUserProfile(Call call) {
        JsonObject user = call.store.user(call.require("visited_user_id"));
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        return profile(call, user, call.param("user_id", ""));
    }

    @Route("space/edit_user_info")
    static Object editUserInfo(Call call) {
        JsonObject user = call.user();
        String nickname = call.param("nickname");
        if (nickname != null && nickname.trim().isEmpty()) {
            throw new ApiError(ApiError.PARAM_MISSING, "昵称不能为空");
        }
        String[][] fields = {{"nickname", "nickname"}, {"signature", "signature"}, {"sex", "gender"},
                {"location_id", "location_id"}, {"locationName", "location"}, {"cover", "cover"},
                {"associate_phone", "associate_phone"}, {"associate_email", "associate_email"},
                {"associate_qq", "associate_qq"}, {"birth", "birth"}};
        for (String[] f : fields) {
            if (call.param(f[0]) != null) {
                user.addProperty(f[1], call.param(f[0]));
            }
        }
        return new JsonObject();
    }

    @Route("ultra_upload_service/set_user_icon.php")
    static Object setUserIcon(Call call) {
        JsonObject data = uploadItem(call);
        call.user().addProperty("avatar", Store.str(data, "new_user_icon"));
        return data;
    }

    @Route("upload_service/upload_items.php")
    static Object uploadItems(Call call) {
        return uploadItem(call);
    }

    private static JsonObject uploadItem(Call call) {
        call.user();
        if (call.files.isEmpty()) {
            throw new ApiError(ApiError.PARAM_MISSING, "缺少图片");
        }
        String name = call.files.keySet().iterator().next();
        JsonObject data = new JsonObject();
        data.addProperty("new_user_icon", call.store.putImage(call.param(name), call.files.get(name)));
        return data;
    }

    private static JsonObject profile(Call call, JsonObject user, String viewerId) {
        String id = Store.str(user, "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("user_id", id);
        data.addProperty("visited_user_id", id);
        for (String key : new String[]{"nickname", "avatar", "cover", "signature", "location_id",
                "associate_phone", "associate_email", "associate_qq", "birth"}) {
            data.addProperty(key, Store.str(user, key));
        }
        data.addProperty("cover", call.schemeless(Store.str(user, "cover")));
        data.addProperty("share_url", call.url("/user/" + id));
        String gender = Store.str(user, "gender");
        data.addProperty("sex", "男".equals(gender) ? "1" : "女".equals(gender) ? "2" : gender);
        data.addProperty("location_name", Store.str(user, "location"));
        data.addProperty("fans_count", String.valueOf(call.store.select("follows", "follow_user_id", id).size()));
        data.addProperty("works_count", String.valueOf(call.store.select("works", "user_id", id).size()));
        data.addProperty("is_followed", follows(call.store, viewerId, id) ? 1 : 0);
        data.addProperty("is_user_blacklist", WorksApi.has(call, "blacklists", "blacklist_user_id", id, viewerId) ? 1 : 0);
        JsonObject honor = call.store.find("honors", "user_id", id);
        data.addProperty("medal_count", honor != null && honor.has("medals") ? honor.getAsJsonArray("medals").size() : 0);
        data.add("identity_info", identity(honor));
        return data;
    }

    @Route("space/add_user_blacklist")
    static Object addBlacklist(Call call) {
        String uid = Store.str(call.user(), "user_id");
        String other = blacklistUser(call, uid);
        synchronized (call.store) {
            WorksApi.toggle(call, "blacklists", "blacklist_user_id", other, uid, true);
            call.store.table("follows").removeIf(r -> uid.equals(Store.str(r, "user_id"))
                    && other.equals(Store.str(r, "follow_user_id")) || other.equals(Store.str(r, "user_id"))
                    && uid.equals(Store.str(r, "follow_user_id")));
        }
        return new JsonObject();
    }

    @Route("space/cancel_user_blacklist")
    static Object cancelBlacklist(Call call) {
        String uid = Store.str(call.user(), "user_id");
        WorksApi.toggle(call, "blacklists", "blacklist_user_id", blacklistUser(call, uid), uid, false);
        return new JsonObject();
    }

    private static String blacklistUser(Call call, String uid) {
        String other = call.require("blacklist_user_id");
        if (call.store.user(other) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        if (other.equals(uid)) {
            throw new ApiError(WorksApi.NOT_ALLOWED, "不能拉黑自己");
        }
        return other;
    }

    @Route("audit/inform_user")
    static Object informUser(Call call) {
        String uid = Store.str(call.user(), "user_id");
        String informed = call.require("inform_user_id");
        if (call.store.user(informed) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", uid);
        row.addProperty("inform_user_id", informed);
        row.addProperty("type_id", call.require("type_id"));
        row.addProperty("remark", call.param("remark", ""));
        call.store.add("reports", null, row);
        return new JsonObject();
    }

    @Route("works/get_moderator_list")
    static Object getModerators(Call call) {
        String viewerId = call.param("user_id", "");
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject m : call.store.select("moderators", "works_category", call.param("works_category", "0"))) {
            String id = Store.str(m, "user_id");
            JsonObject user = call.store.user(id);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", Integer.parseInt(id));
            row.addProperty("user_nickname", user == null ? "" : Store.str(user, "nickname"));
            row.addProperty("user_avatar", user == null ? "" : Store.str(user, "avatar"));
            row.addProperty("visitor_follow_status", follows(call.store, viewerId, id) ? 1 : 0);
            rows.add(row);
        }
        return call.listData(rows);
    }

    @Route("space/get_user_follow_list")
    static Object getFollowList(Call call) {
        return list(call, "user_id", "follow_user_id");
    }

    @Route("space/get_user_fans_list")
    static Object getFansList(Call call) {
        return list(call, "follow_user_id", "user_id");
    }

    private static Object list(Call call, String byField, String userField) {
        String viewerId = call.param("user_id", "");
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
