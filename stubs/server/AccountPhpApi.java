package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
 * <li>account/reg.php (user_id = e-mail, pwd): a new account, signed in: ret_data.access_info
 * with the tokens; a taken e-mail is refused.</li>
 * <li>user/update.php (user_id, access_token; nickname, signature, gender male/female,
 * locationId of the app's city list, each only when sent): ret_data.user as login gives it.</li>
 * <li>user/modify_pwd.php (user_id, access_token, old_pwd, new_pwd, new_pwd_confirm): a wrong
 * old password or a confirmation that differs is refused.</li>
 * <li>user/get_settings.php (user_id) and user/save_settings.php (user_id, access_token, push):
 * data.user.settings.push, 1 (on) until saved.</li>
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

    /** The ret_code of a taken account name. */
    static final int ACCOUNT_TAKEN = 45005;

    @Route("account/reg.php")
    static Object register(Call call) {
        String account = call.require("user_id");
        String password = call.require("pwd");
        JsonObject user;
        synchronized (call.store) {
            if (call.store.userByAccount(account) != null) {
                throw new ApiError(ACCOUNT_TAKEN, "该邮箱已注册");
            }
            user = new JsonObject();
            user.addProperty("email", account);
            user.addProperty("password", password);
            call.store.add("users", "user_id", user);
        }
        user.addProperty("nickname", "匿名用户" + Store.str(user, "user_id"));
        JsonObject retData = new JsonObject();
        retData.add("access_info", MemberApi.tokenData(call.store.login(Store.str(user, "user_id"))));
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("ret_data", retData);
        return data;
    }

    @Route("user/update.php")
    static Object update(Call call) {
        JsonObject user = call.user();
        for (String key : new String[]{"nickname", "signature"}) {
            if (!call.param(key, "").isEmpty()) {
                user.addProperty(key, call.param(key));
            }
        }
        String gender = call.param("gender", "");
        if (!gender.isEmpty()) {
            user.addProperty("gender", "male".equals(gender) ? "男" : "female".equals(gender) ? "女" : gender);
        }
        String locationId = call.param("locationId", "");
        if (!locationId.isEmpty()) {
            JsonObject city = call.store.get("cities", "id", locationId, "地区不存在");
            user.addProperty("location_id", locationId);
            user.addProperty("location", Store.str(city, "name"));
        }
        JsonObject retData = new JsonObject();
        retData.add("user", userHead(call, user));
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("ret_data", retData);
        return data;
    }

    @Route("user/modify_pwd.php")
    static Object modifyPassword(Call call) {
        JsonObject user = call.user();
        if (!call.require("old_pwd").equals(Store.str(user, "password"))) {
            throw new ApiError(ApiError.PASSWORD_ERROR, "原密码错误");
        }
        String password = call.require("new_pwd");
        if (!password.equals(call.param("new_pwd_confirm"))) {
            throw new ApiError(ApiError.PASSWORD_ERROR, "两次输入的密码不一致");
        }
        user.addProperty("password", password);
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        return data;
    }

    @Route("user/get_settings.php")
    static Object getSettings(Call call) {
        JsonObject user = call.store.get("users", "user_id", call.require("user_id"), "用户不存在");
        JsonObject settings = new JsonObject();
        settings.addProperty("push", Store.str(user, "push").isEmpty() ? 1 : user.get("push").getAsInt());
        JsonObject u = new JsonObject();
        u.add("settings", settings);
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.add("user", u);
        return data;
    }

    @Route("user/save_settings.php")
    static Object saveSettings(Call call) {
        JsonObject user = call.user();
        int push = call.intParam("push", -1);
        if (push != 0 && push != 1) {
            throw new ApiError(ApiError.PARAM_MISSING, "缺少参数 push");
        }
        user.addProperty("push", push);
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        return data;
    }

    /** A user as json/parse/HomePagerParse reads it. */
    static JsonObject userHead(Call call, JsonObject user) {
        String uid = Store.str(user, "user_id");
        JsonObject u = new JsonObject();
        u.addProperty("userId", Long.parseLong(uid));
        u.addProperty("nickname", Store.str(user, "nickname"));
        String gender = Store.str(user, "gender");
        u.addProperty("gender", "男".equals(gender) ? "male" : "女".equals(gender) ? "female" : gender);
        u.addProperty("signature", Store.str(user, "signature"));
        u.addProperty("location", Store.str(user, "location"));
        u.addProperty("locationId", Store.str(user, "location_id"));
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
        int medals = 0;
        for (JsonElement medal : OldPhpApi.medals(call, uid)) {
            medals += medal.getAsJsonObject().get("count").getAsInt();
        }
        counts.addProperty("medal", medals);
        u.add("counts", counts);
        u.add("recent", new JsonArray());
        return u;
    }
}
