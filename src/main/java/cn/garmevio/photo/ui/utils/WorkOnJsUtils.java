package cn.garmevio.photo.ui.utils;

import android.app.Activity;

import cn.garmevio.photo.ui.login.LoginManager;

import org.json.JSONObject;

/**
 * Page calls that every web view of the app answers the same way: a page that asks for login
 * sends a visitor to the login page (the web view hears of the login by its event).
 */
public class WorkOnJsUtils {
    public static final String JS_LOGIN = "PocoWorld.login";

    public static void dealJs(String handlerName, JSONObject callData, String callBackID, Activity activity) {
        if (JS_LOGIN.equals(handlerName)) {
            LoginManager.checkIsLogin(activity);
        }
    }
}
