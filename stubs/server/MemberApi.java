package server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: the "member" endpoints of login and token upkeep
 * (ui/login/LoginManager, AccessTokenManager, ui/login/viewmodel/LoginViewModel,
 * AccessTokenViewModel, LoginBindAccountViewModel).
 * <ul>
 * <li>member/login: login_type id_or_email (id_or_email, password), mobile (area_code, mobile,
 * password), mobile_verify (mobile, password = the code member/send_verify sent, kept in the
 * table "verify_codes"; a mobile nobody has signs up a new user, new_user true, no password),
 * or no login_type (account, password). Data: the fields of
 * data/model/login/LoginData. Wrong password 45002, unknown account 45003, wrong code 45001.</li>
 * <li>member/detect_token_status (user_id, access_token): data.status 0 good, 1 expired, 2 bad.</li>
 * <li>member/refresh_token_info (user_id, refresh_token): new tokens, or 216.</li>
 * <li>member/get_user_info_status (user_id, access_token): the user's account info.</li>
 * <li>member/logout (user_id, access_token): the token stops working.</li>
 * <li>member/reset_password (user_id, access_token, old_password, password, confirm_password):
 * a wrong old password is refused (45002), a confirmation that differs too; the new password is
 * kept and the token stops working (the app asks to log in again).</li>
 * <li>member/get_user_notify_setting (user_id, access_token): data.settings, the user's push
 * switches (push_comment, push_message, push_follow, push_feeds, push_system; 1 on, 0 off; all on
 * until changed), kept in the table "notify_settings".</li>
 * <li>member/update_user_notify_setting (user_id, access_token and one of comment, notify,
 * follow, dynamic, system, pushVote set to 0 or 1): stores that switch.</li>
 * </ul>
 */
public class MemberApi {

    @Route("member/login")
    static Object login(Call call) {
        String type = call.param("login_type", "");
        String password = call.require("password");
        JsonObject user;
        if (LOGIN_TYPE_MOBILE.equals(type) || LOGIN_TYPE_MOBILE_VERIFY.equals(type)) {
            String mobile = call.require("mobile");
            if (!mobile.matches("\\d{5,15}")) {
                throw new ApiError(ApiError.PHONE_ERROR, "手机号输入错误");
            }
            user = call.store.find("users", "mobile", mobile);
            if (LOGIN_TYPE_MOBILE_VERIFY.equals(type)) {
                JsonObject code = call.store.find("verify_codes", "mobile", mobile);
                if (code == null || !password.equals(Store.str(code, "code"))) {
                    throw new ApiError(ApiError.VERIFY_CODE_ERROR, "验证码错误");
                }
                call.store.remove("verify_codes", "mobile", mobile);
                if (user == null) {
                    return LoginApi.newUser(call, mobile, "");
                }
            } else {
                if (user == null) {
                    throw new ApiError(ApiError.USER_NOT_FOUND, "账号不存在");
                }
                user = call.store.checkPassword(Store.str(user, "user_id"), password);
            }
        } else {
            String account = type.isEmpty() ? call.require("account") : call.require("id_or_email");
            user = call.store.checkPassword(account, password);
        }
        return loginData(call, user, call.store.login(Store.str(user, "user_id")));
    }

    private static final String LOGIN_TYPE_MOBILE = "mobile";
    private static final String LOGIN_TYPE_MOBILE_VERIFY = "mobile_verify";

    /** The reply of a login, in the fields of data/model/login/LoginData. */
    static JsonObject loginData(Call call, JsonObject user, Store.Token token) {
        JsonObject data = tokenData(token);
        data.addProperty("nick_name", Store.str(user, "nickname"));
        data.addProperty("avatar", Store.str(user, "avatar"));
        data.addProperty("bind_mobile", !Store.str(user, "mobile").isEmpty());
        data.addProperty("new_partner", false);
        data.addProperty("new_user", false);
        return data;
    }

    static JsonObject tokenData(Store.Token token) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", token.userId);
        data.addProperty("access_token", token.accessToken);
        data.addProperty("refresh_token", token.refreshToken);
        data.addProperty("expire_time", token.expireTime);
        return data;
    }

    @Route("member/detect_token_status")
    static Object detectTokenStatus(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("status", call.store.tokenStatus(call.require("user_id"), call.require("access_token")));
        return data;
    }

    @Route("member/refresh_token_info")
    static Object refreshTokenInfo(Call call) {
        return tokenData(call.store.refresh(call.require("user_id"), call.require("refresh_token")));
    }

    @Route("member/get_user_info_status")
    static Object getUserInfoStatus(Call call) {
        JsonObject user = call.user();
        JsonObject data = new JsonObject();
        for (String f : new String[]{"user_id", "nickname", "avatar", "area_code", "mobile", "email"}) {
            data.addProperty(f, Store.str(user, f));
        }
        data.addProperty("is_bind_mobile", !Store.str(user, "mobile").isEmpty());
        data.addProperty("has_password", !Store.str(user, "password").isEmpty());
        // third-party sign-in stands in as never signed in: no account is bound to one
        for (String platform : new String[]{"qq", "weibo", "weixin"}) {
            JsonObject partner = new JsonObject();
            partner.addProperty("platform", platform);
            partner.addProperty("bind", false);
            data.add(platform, partner);
        }
        return data;
    }

    @Route("member/logout")
    static Object logout(Call call) {
        call.user();
        call.store.logout(call.require("access_token"));
        return new JsonObject();
    }

    @Route("member/reset_password")
    static Object resetPassword(Call call) {
        JsonObject user = call.user();
        if (!call.require("old_password").equals(Store.str(user, "password"))) {
            throw new ApiError(ApiError.PASSWORD_ERROR, "原密码错误");
        }
        String password = call.require("password");
        if (!password.equals(call.param("confirm_password"))) {
            throw new ApiError(ApiError.PASSWORD_ERROR, "两次输入的密码不一致");
        }
        user.addProperty("password", password);
        call.store.logout(call.require("access_token"));
        return new JsonObject();
    }

    /** The app's parameter of each push switch, and its field in the settings it reads. */
    private static final String[][] NOTIFY_FIELDS = {{"comment", "push_comment"}, {"notify", "push_message"},
            {"follow", "push_follow"}, {"dynamic", "push_feeds"}, {"system", "push_system"}, {"pushVote", "push_vote"}};

    /** The user's row of "notify_settings", made with every switch on when missing. */
    private static JsonObject notifySettings(Call call, String userId) {
        synchronized (call.store) {
            JsonObject row = call.store.find("notify_settings", "user_id", userId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("user_id", userId);
                for (String[] f : NOTIFY_FIELDS) {
                    row.addProperty(f[1], 1);
                }
                call.store.add("notify_settings", null, row);
            }
            return row;
        }
    }

    @Route("member/get_user_notify_setting")
    static Object getNotifySetting(Call call) {
        JsonObject settings = notifySettings(call, Store.str(call.user(), "user_id")).deepCopy();
        settings.remove("user_id");
        JsonObject data = new JsonObject();
        data.add("settings", settings);
        return data;
    }

    @Route("member/update_user_notify_setting")
    static Object updateNotifySetting(Call call) {
        JsonObject settings = notifySettings(call, Store.str(call.user(), "user_id"));
        boolean changed = false;
        for (String[] f : NOTIFY_FIELDS) {
            String value = call.param(f[0]);
            if (value != null) {
                if (!value.equals("0") && !value.equals("1")) {
                    throw new ApiError(ApiError.PARAM_MISSING, "开关只能为 0 或 1");
                }
                settings.addProperty(f[1], Integer.parseInt(value));
                changed = true;
            }
        }
        if (!changed) {
            throw new ApiError(ApiError.PARAM_MISSING, "缺少要修改的开关");
        }
        return new JsonObject();
    }
}
