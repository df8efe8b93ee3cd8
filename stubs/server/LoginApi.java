package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Stand-in for the app's API server: the "member" endpoints of registration and account upkeep
 * (ui/login/viewmodel: SendRegViewModel, SendBindViewModel, SendFindViewModel, RegisterViewModel,
 * GetBackPassWordViewModel, BindPhoneViewModel, ResetBindPhoneViewModel, BackViewModel,
 * CommonConfigViewModel, LoginViewModel's bind_user).
 * <ul>
 * <li>member/send_verify, member/send_forget_verify_app (area_code, mobile): a new 6-digit code
 * for the mobile, kept in the table "verify_codes" (no message is sent anywhere); the forget
 * variant needs a user with that mobile (45003).</li>
 * <li>member/register (area_code, mobile, verify_code, password): a new user, logged in; data as
 * member/login's with new_user true. A taken mobile is refused (45005).</li>
 * <li>member/set_forget_password_app (area_code, mobile, verify_code, password): the new
 * password.</li>
 * <li>member/bind_mobile (user_id, access_token, area_code, mobile, verify_code, password when
 * the account has none): binds the mobile to the user.</li>
 * <li>member/check_account_password (account, password): 10000 when they match.</li>
 * <li>member/bind_user (account, password, partner_type): logs the account in, data as
 * member/login's.</li>
 * <li>member/carousel_images: the login backgrounds, the photos of the seed's works.</li>
 * <li>common/get_app_common_config: the app's switches, all shown (hidden 0).</li>
 * </ul>
 */
public class LoginApi {

    static final int MOBILE_TAKEN = 45005;

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String mobile(Call call) {
        String mobile = call.require("mobile");
        if (!mobile.matches("\\d{5,15}")) {
            throw new ApiError(ApiError.PHONE_ERROR, "手机号输入错误");
        }
        return mobile;
    }

    /** Checks and uses up the code sent to the mobile. */
    private static void useCode(Call call, String mobile) {
        JsonObject code = call.store.find("verify_codes", "mobile", mobile);
        if (code == null || !call.require("verify_code").equals(Store.str(code, "code"))) {
            throw new ApiError(ApiError.VERIFY_CODE_ERROR, "验证码错误");
        }
        call.store.remove("verify_codes", "mobile", mobile);
    }

    private static Object sendCode(String mobile, Call call) {
        call.store.remove("verify_codes", "mobile", mobile);
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("area_code", call.param("area_code", "86"));
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        call.store.add("verify_codes", null, row);
        return null;
    }

    @Route("member/send_verify")
    static Object sendVerify(Call call) {
        return sendCode(mobile(call), call);
    }

    @Route("member/send_forget_verify_app")
    static Object sendForgetVerify(Call call) {
        String mobile = mobile(call);
        if (call.store.find("users", "mobile", mobile) == null) {
            throw new ApiError(ApiError.USER_NOT_FOUND, "账号不存在");
        }
        return sendCode(mobile, call);
    }

    @Route("member/register")
    static Object register(Call call) {
        String mobile = mobile(call);
        String password = call.require("password");
        if (call.store.find("users", "mobile", mobile) != null) {
            throw new ApiError(MOBILE_TAKEN, "该手机号已注册");
        }
        useCode(call, mobile);
        return newUser(call, mobile, password);
    }

    /** A new user of the mobile, logged in: data as member/login's with new_user true. */
    static JsonObject newUser(Call call, String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("password", password);
        user.addProperty("email", "");
        user.addProperty("area_code", call.param("area_code", "86"));
        user.addProperty("mobile", mobile);
        user.addProperty("avatar", "");
        user = call.store.add("users", "user_id", user);
        JsonObject data = MemberApi.loginData(call, user, call.store.login(Store.str(user, "user_id")));
        data.addProperty("new_user", true);
        return data;
    }

    @Route("member/set_forget_password_app")
    static Object setForgetPassword(Call call) {
        String mobile = mobile(call);
        String password = call.require("password");
        JsonObject user = call.store.find("users", "mobile", mobile);
        if (user == null) {
            throw new ApiError(ApiError.USER_NOT_FOUND, "账号不存在");
        }
        useCode(call, mobile);
        synchronized (call.store) {
            user.addProperty("password", password);
        }
        return null;
    }

    @Route("member/bind_mobile")
    static Object bindMobile(Call call) {
        JsonObject user = call.user();
        String mobile = mobile(call);
        JsonObject owner = call.store.find("users", "mobile", mobile);
        if (owner != null && owner != user) {
            throw new ApiError(MOBILE_TAKEN, "该手机号已绑定其他账号");
        }
        useCode(call, mobile);
        synchronized (call.store) {
            user.addProperty("mobile", mobile);
            user.addProperty("area_code", call.param("area_code", "86"));
            if (Store.str(user, "password").isEmpty()) {
                user.addProperty("password", call.require("password"));
            }
        }
        return null;
    }

    @Route("member/check_account_password")
    static Object checkAccountPassword(Call call) {
        call.store.checkPassword(call.require("account"), call.require("password"));
        return null;
    }

    @Route("member/bind_user")
    static Object bindUser(Call call) {
        JsonObject user = call.store.checkPassword(call.require("account"), call.require("password"));
        return MemberApi.loginData(call, user, call.store.login(Store.str(user, "user_id")));
    }

    @Route("member/carousel_images")
    static Object carouselImages(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject w : call.store.select("works", null, null)) {
            JsonObject user = call.store.user(Store.str(w, "user_id"));
            JsonObject item = new JsonObject();
            item.addProperty("photo", Store.str(w, "cover_image"));
            item.addProperty("user_id", Store.str(w, "user_id"));
            item.addProperty("nickname", user == null ? "" : Store.str(user, "nickname"));
            list.add(item);
        }
        return list;
    }

    @Route("common/get_app_common_config")
    static Object commonConfig(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("hidden", 0);
        data.addProperty("app_homepage_tutor_recommend_hidden", 0);
        data.addProperty("app_school_course_hidden", 0);
        data.addProperty("wechat_id", "");
        data.addProperty("wechat_qrcode_url", "");
        return data;
    }
}
