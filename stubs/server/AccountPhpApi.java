package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: the older *.php account endpoints (login/LoginManager,
 * login/AccessTokenManager, login/LoginDoublePageActivity); reply {"code":200,"data":{…}} with
 * ret_code 0 on success.
 * <ul>
 * <li>user/access_status.php (user_id, access_token): ret_code 0 good, 205 expired, 216 bad.</li>
 * <li>user/refresh_access.php (user_id, refresh_token): data.access_token, user_id, expire_time,
 * refresh_token; 216 for a bad refresh token.</li>
 * <li>account/login.php (platform, user_id = account, pwd): ret_data with the tokens and the user
 * in the form json/parse/HomePagerParse reads.</li>
 * </ul>
 */
public class AccountPhpApi {

    @Route("user/access_status.php")
    static Object accessStatus(Call call) {
        JsonObject data = new JsonObject();
        int status = call.store.tokenStatus(call.require("user_id"), call.require("access_token"));
        data.addProperty("ret_code", status == 0 ? 0 : status == 1 ? ApiError.TOKEN_EXPIRED : ApiError.TOKEN_INVALID);
        return data;
    }

    @Route("user/refresh_access.php")
    static Object refreshAccess(Call call) {
        JsonObject data = MemberApi.tokenData(
                call.store.refresh(call.require("user_id"), call.require("refresh_token")));
        data.addProperty("user_id", Long.parseLong(data.get("user_id").getAsString()));
        data.addProperty("ret_code", 0);
        return data;
    }

    @Route("account/login.php")
    static Object login(Call call) {
        if (!call.param("platform", "").isEmpty()) {
            // Third-party sign-in services are not to be had: not signed in.
            throw new ApiError(ApiError.USER_NOT_FOUND, "第三方账号未登录");
        }
        JsonObject user = call.store.checkPassword(call.require("user_id"), call.require("pwd"));
        Store.Token token = call.store.login(Store.str(user, "user_id"));
        JsonObject retData = MemberApi.tokenData(token);
        retData.add("user", userHead(call, user));
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("ret_data", retData);
        return data;
    }

    /** A user as json/parse/HomePagerParse reads it. */
    static JsonObject userHead(Call call, JsonObject user) {
        String uid = Store.str(user, "user_id");
        JsonObject u = new JsonObject();
        u.addProperty("userId", Long.parseLong(uid));
        u.addProperty("nickname", Store.str(user, "nickname"));
        u.addProperty("gender", Store.str(user, "gender"));
        u.addProperty("signature", Store.str(user, "signature"));
        u.addProperty("location", Store.str(user, "location"));
        JsonObject avatars = new JsonObject();
        for (String size : new String[]{"size64", "size165", "size468"}) {
            avatars.addProperty(size, Store.str(user, "avatar"));
        }
        u.add("avatars", avatars);
        u.addProperty("relation", 0);
        JsonObject counts = new JsonObject();
        counts.addProperty("act", call.store.select("works", "user_id", uid).size());
        counts.addProperty("fans", call.store.select("follows", "follow_user_id", uid).size());
        counts.addProperty("follow", call.store.select("follows", "user_id", uid).size());
        counts.addProperty("medal", 0);
        u.add("counts", counts);
        u.add("recent", new JsonArray());
        return u;
    }
}
