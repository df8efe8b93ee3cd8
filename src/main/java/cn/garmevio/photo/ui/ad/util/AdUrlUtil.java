/*
 * Turns a null URL into an empty string and trims any other; "  a " becomes "a".
 */
package cn.garmevio.photo.ui.ad.util;

/**
 * 广告点击地址处理：去掉首尾空白，空地址返回空串
 */
public class AdUrlUtil {

    public static String processURL(String url) {
        if (url == null) {
            return "";
        }
        return url.trim();
    }
}
