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
        // Empty or null input gives "". URLs without pocoimg.cn come back unchanged, so only that
        // host gets a size variant.
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }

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

        // The insertion point is the last '.' anywhere in the string, not only in the path. A dot
        // in a query string or the host also counts.
        int index = urlStr.lastIndexOf(".");
        if (index == -1) {
            return urlStr;
        }

        // For "p.png" and "_S64", index is 1, giving "p" + "_S64" + ".png".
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
