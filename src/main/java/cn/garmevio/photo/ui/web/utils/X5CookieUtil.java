/*
 * Does the same login-cookie sync as the platform variant, but against the X5 WebView cookie store
 * from com.tencent.smtt.sdk. Both paths first remove every cookie in that store, so afterwards it
 * holds only the cookies written here for webUrl. On logout the user and token cookies are
 * blanked, but the app-name cookie keeps its real value. Writes are persisted with sync below
 * Lollipop and with flush from Lollipop on.
 */
package cn.garmevio.photo.ui.web.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.AppInfomationUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class X5CookieUtil {

    private final static String TAG = "X5CookieUtil";
    public final static String TEST_LINK = "http://test.example/pc/app/test?topic_id=54";

    public static void update(Context context, String webUrl) {
        if (LoginManager.sharedManager().isLogin()) {
            setLoginInfo(context, webUrl);
        } else {
            clearLoginInfo(context, webUrl);
        }
    }

    private static void setLoginInfo(Context context, String webUrl) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The wipe must come before the setCookie calls, since calling it afterwards would erase
        // the cookies just written. Cookies that pages set for any other site are lost as well.
        cookieManager.removeAllCookie();
        // A null or empty uid or token falls back to "", so the cookies read "user_id=" and
        // "access_token=" instead of carrying "null".
        String uid = TextUtils.isEmpty(LoginManager.sharedManager().loginUid()) ? "" : LoginManager.sharedManager().loginUid();
        String token = !TextUtils.isEmpty(LoginManager.sharedManager().getAccessToken()) ? LoginManager.sharedManager().getAccessToken() : "";

        String browserCookie = "user_id=" + uid;
        String pocWebCookie = "access_token=" + token;
        String appCookie = "app_name=" + AppInfomationUtils.getAppName();
        cookieManager.setCookie(webUrl, "cok_framename=1");
        cookieManager.setCookie(webUrl, "cok_nativelogin=true");
        cookieManager.setCookie(webUrl, browserCookie);
        cookieManager.setCookie(webUrl, pocWebCookie);
        cookieManager.setCookie(webUrl, appCookie);
        cookieManager.setCookie(webUrl, "version=3.3.3");

        // Before Lollipop cookies are synced manually, afterwards flushed
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    private static void clearLoginInfo(Context context, String webUrl) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // This is the same full wipe as on login, so the blank identity cookies written next are
        // the only user cookies left in the store.
        cookieManager.removeAllCookie();

        String browserCookie = "user_id=";
        String pocWebCookie = "access_token=";
        // app_name keeps its real value here, unlike in the platform variant, so a page can still
        // read the app name after logout.
        String appCookie = "app_name=" + AppInfomationUtils.getAppName();
        cookieManager.setCookie(webUrl, "cok_framename=1");
        cookieManager.setCookie(webUrl, "cok_nativelogin=true");
        cookieManager.setCookie(webUrl, browserCookie);
        cookieManager.setCookie(webUrl, pocWebCookie);
        cookieManager.setCookie(webUrl, appCookie);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

}
