package cn.garmevio.photo.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.user.CameramanActivity;
import cn.garmevio.photo.ui.user.OtherSpaceActivity;
import cn.garmevio.photo.ui.web.X5WebViewActivity;
import cn.garmevio.photo.ui.web.X5WebViewArticleActivity;

import java.util.Map;

/**
 * Opens the page a link names. Links of the web site that have a page in the app open that page
 * (a work's detail, a user's space); any other web link opens in the web view.
 */
public class AppUiRouter {
    /** The skills (jiqiao) pages of the web site. */
    public static final String jiqiao = ApiURL.WEB_HOST + "/jiqiao/";
    /** A work's detail page; parameter works_id. */
    public static final String act_detail = ApiURL.WEB_HOST + "/act/detail";
    /** A user's page; parameter user_id. */
    public static final String user_detail = ApiURL.WEB_HOST + "/user/detail";

    private static final Class<?> BLOG_DETAIL = BlogDetailActivity.class;
    private static final Class<?> OTHER_SPACE = OtherSpaceActivity.class;
    private static final Class<?> WEB_VIEW = X5WebViewActivity.class;
    private static final Class<?> ARTICLE_WEB_VIEW = X5WebViewArticleActivity.class;
    private static final Class<?> CAMERAMAN_ACTIVITY = CameramanActivity.class;
    /** Extras the pages read (their IN_WORK_ID, IN_MEMBER_ID and IN_WAP_URL). */
    static final String IN_WORK_ID = "in_work_id";
    static final String IN_MEMBER_ID = "in_member_id";
    static final String IN_WAP_URL = "in_wap_url";

    public static void toStartActivity(Context context, String url) {
        toStartActivity(context, -1, url);
    }

    /**
     * @param requestCode the result comes back to the activity under this code; -1 for none
     */
    public static void toStartActivity(Context context, int requestCode, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url.trim());
        String path = url.trim();
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        Intent intent;
        if (path.equals(act_detail)) {
            intent = page(context, BLOG_DETAIL);
            intent.putExtra(IN_WORK_ID, toInt(uri.getQueryParameter("works_id")));
        } else if (path.equals(user_detail)) {
            intent = page(context, OTHER_SPACE);
            intent.putExtra(IN_MEMBER_ID, uri.getQueryParameter("user_id"));
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            intent = page(context, WEB_VIEW);
            intent.putExtra(IN_WAP_URL, url);
        } else {
            return;
        }
        start(context, intent, requestCode);
    }

    public static void toX5WebViewActivity(Activity activity, String url) {
        Intent intent = page(activity, WEB_VIEW);
        intent.putExtra(IN_WAP_URL, url);
        start(activity, intent, -1);
    }

    public static void toX5ArticleActivity(Activity activity, String url) {
        Intent intent = page(activity, ARTICLE_WEB_VIEW);
        intent.putExtra(IN_WAP_URL, url);
        start(activity, intent, -1);
    }

    /** A user's space; params holds user_id. */
    public static void toUserDetail(Activity activity, int requestCode, Map<String, String> params) {
        Intent intent = page(activity, OTHER_SPACE);
        intent.putExtra(IN_MEMBER_ID, params == null ? null : params.get("user_id"));
        start(activity, intent, requestCode);
    }

    /** The list of recommended photographers; params are handed on as extras. */
    public static void toCameraman(Activity activity, int requestCode, Map<String, String> params) {
        Intent intent = page(activity, CAMERAMAN_ACTIVITY);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        start(activity, intent, requestCode);
    }

    static Intent page(Context context, Class<?> page) {
        return new Intent(context, page);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
