/*
 * Rewrites image URLs on the pocoimg.cn host to request a resized variant, inserting a size suffix
 * such as "_W640" or "_S64" just before the file extension. Each public getter returns "" for null
 * or empty input and returns the URL unchanged when it does not contain "pocoimg.cn". Otherwise it
 * hands the URL to deal, which finds the extension dot. fileUrlFromOriginalUrl separately strips
 * an "http:" or "https:" prefix to leave a scheme-relative address.
 */
package cn.garmevio.photo.ui.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @ClassName: ImgUrlSizeUtil
 * @Description: 图片地址大小转换
 */

public class ImgUrlSizeUtil {
    /**
     * 该级别图片为原图的等比缩小
     */

    public static String get120(@Nullable String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

        // This is a plain substring test over the whole URL, so "pocoimg.cn" appearing in the path
        // or query also passes.
        if (!urlStr.contains("pocoimg.cn")) {
            return urlStr;
        }

        return deal(urlStr, "_W120");
    }
    public static String get240(@Nullable String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

        if (!urlStr.contains("pocoimg.cn")) {
            return urlStr;
        }

        return deal(urlStr, "_W240");
    }
    public static String getS64(@Nullable String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

        if (!urlStr.contains("pocoimg.cn")) {
            return urlStr;
        }

        return deal(urlStr, "_S64");
    }

    public static String getS240(@Nullable String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

        if (!urlStr.contains("pocoimg.cn")) {
            return urlStr;
        }

        return deal(urlStr, "_S240");
    }

    /**
     * 该级别图片为原图的等比缩小
     */
    public static String get480(@Nullable String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

        if (!urlStr.contains("pocoimg.cn")) {
            return urlStr;
        }

        return deal(urlStr, "_W480");
    }

    /**
     * 该级别图片为原图的等比缩小
     */
    public static String get640(@Nullable String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

        if (!urlStr.contains("pocoimg.cn")) {
            return urlStr;
        }

        return deal(urlStr, "_W640");
    }

    /**
     * 该级别图片为原图的等比缩小
     */
    public static String get960(@Nullable String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

        if (!urlStr.contains("pocoimg.cn")) {
            return urlStr;
        }

        return deal(urlStr, "_W960");
    }

    /**
     * 该级别图片为原图的等比缩小
     */
    public static String get1920(@Nullable String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

        if (!urlStr.contains("pocoimg.cn")) {
            return urlStr;
        }

        return deal(urlStr, "_W1920");
    }

    private static String deal(@Nullable String urlStr, @NonNull String suffix) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

        // The insertion point is the last '.' in the last path segment, before any query or
        // fragment. A dot in a query string or the host does not count.
        int end = urlStr.length();
        int queryIndex = urlStr.indexOf('?');
        if (queryIndex != -1) {
            end = queryIndex;
        }
        int fragmentIndex = urlStr.indexOf('#');
        // A '#' only narrows end when it comes before the '?'; a '#' inside the query already lies
        // beyond end.
        if (fragmentIndex != -1 && fragmentIndex < end) {
            end = fragmentIndex;
        }
        int hostStart = urlStr.indexOf("//");
        int pathStart = urlStr.indexOf('/', hostStart == -1 || hostStart > end ? 0 : hostStart + 2);
        int index = urlStr.lastIndexOf(".", end - 1);
        if (index == -1 || pathStart == -1 || pathStart > end
                || index < urlStr.lastIndexOf("/", end - 1)) {
            return urlStr;
        }

        // For "//img.pocoimg.cn/a/p.png" and "_S64", this gives "//img.pocoimg.cn/a/p_S64.png".
        return urlStr.substring(0, index) + suffix + urlStr.substring(index, urlStr.length());
    }


    /**
     * 通过网络图片地址获取文件地址（去掉http或https）
     * 不支持相对地址
     *
     * @param originalUrl 原始地址
     */
    public static String fileUrlFromOriginalUrl(@NonNull String originalUrl) {
        String result;

        if (originalUrl.startsWith("http:")) {
            result = originalUrl.substring(5);
        } else if (originalUrl.startsWith("https:")) {
            result = originalUrl.substring(6);
        } else {
            result = originalUrl;
        }

        return result;
    }

}
