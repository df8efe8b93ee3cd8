/*
 * Writes login cookies for a URL into the platform WebView cookie store, choosing the path by
 * whether LoginManager reports a logged-in user. update is the only public entry. Both private
 * paths create the sync manager from the given context before touching CookieManager. Each then
 * writes the same two framing cookies, then user, token and app-name cookies, and syncs. On logout
 * the three identity cookies are written with empty values rather than removed, so a page still
 * sees the names but with blank values.
 */
package cn.garmevio.photo.ui.web.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.AppInfomationUtils;

@Deprecated
public class CookieUtil {

    private final static String TAG = "CookieUtil";
    public final static String TEST_LINK = "http://test.example/pc/app/test?topic_id=54";

    /**
     * Call this before loading webUrl so the page sees the current login state. Each call rewrites
     * the same cookie names, so repeated calls only overwrite earlier values.
     */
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
        // A null or empty uid becomes "", so the cookie reads "user_id=" and never contains the
        // text "null". The token on the next line is handled the same way.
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
        // Sync pushes the cookie writes to persistent storage. getInstance depends on the
        // createInstance call at the top of the method having run first.
        CookieSyncManager.getInstance().sync();
    }

    private static void clearLoginInfo(Context context, String webUrl) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // The empty values overwrite cookies of the same names set earlier for this URL. Other
        // cookies for the URL are kept, and unlike the login path no version cookie is written.
        String browserCookie = "user_id=";
        String pocWebCookie = "access_token=";
        String appCookie = "app_name=";
        cookieManager.setCookie(webUrl, "cok_framename=1");
        cookieManager.setCookie(webUrl, "cok_nativelogin=true");
        cookieManager.setCookie(webUrl, browserCookie);
        cookieManager.setCookie(webUrl, pocWebCookie);
        cookieManager.setCookie(webUrl, appCookie);
        CookieSyncManager.getInstance().sync();
    }

}
