package cn.garmevio.photo.utils;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: analytics keys from request URLs, count and name shortening, lengths.
 */
public class StringUtils {
    private static final int NICK_NAME_MAX = 10;

    /**
     * The analytics key of a request: its path below the API root, without the query, e.g.
     * BASE_URL + "article/get_list?x=1" gives "article/get_list".
     */
    public static String getSensorTjApi(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String api = url;
        int query = api.indexOf('?');
        if (query >= 0) {
            api = api.substring(0, query);
        }
        if (ApiURL.BASE_URL != null && api.startsWith(ApiURL.BASE_URL)) {
            return api.substring(ApiURL.BASE_URL.length());
        }
        int scheme = api.indexOf("://");
        if (scheme >= 0) {
            int slash = api.indexOf('/', scheme + 3);
            api = slash >= 0 ? api.substring(slash + 1) : "";
        }
        return api;
    }

    /**
     * A view count for display: below 10000 as is, then in units of ten thousand with one
     * decimal, e.g. 12345 gives "1.2万".
     */
    public static String getClickCount(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        long tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    public static String getClickCount(String count) {
        try {
            return getClickCount(Long.parseLong(count.trim()));
        } catch (Exception e) {
            return TextUtils.isEmpty(count) ? "0" : count;
        }
    }

    /**
     * Appends the name to the builder, cut to max characters with an ellipsis; the name's spans
     * are kept.
     */
    public static void getSpannableString(SpannableStringBuilder builder, SpannableString name, int max) {
        if (name == null || name.length() == 0) {
            return;
        }
        if (name.length() > max) {
            builder.append(name.subSequence(0, max)).append("...");
        } else {
            builder.append(name);
        }
    }

    public static String shortNickName(String nickName) {
        return shortString(nickName, NICK_NAME_MAX);
    }

    public static String shortNickName(String nickName, Context context) {
        return shortNickName(nickName);
    }

    /**
     * Cuts the text to max characters and marks the cut with "...".
     */
    public static String shortString(String text, int max) {
        if (text == null) {
            return "";
        }
        if (text.length() > max) {
            return text.substring(0, max) + "...";
        }
        return text;
    }

    /**
     * Length in units where a Chinese (non-ASCII) character counts 2 and any other 1.
     */
    public static int getStringLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * When the text ends with an emoticon tag such as "[smile]", the tag's length, so it is
     * deleted whole; else 0.
     */
    public static int deleteLength(String text) {
        if (text == null || !text.endsWith("]")) {
            return 0;
        }
        int start = text.lastIndexOf('[');
        if (start < 0 || text.indexOf(']', start) != text.length() - 1) {
            return 0;
        }
        return text.length() - start;
    }

    /**
     * The article id in a page URL: the works_id, article_id, act_id or id parameter, else the
     * number that ends the path; 0 when there is none.
     */
    public static int getArticleId(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Uri uri = Uri.parse(url);
        for (String key : new String[]{"works_id", "article_id", "act_id", "id"}) {
            try {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    return Integer.parseInt(value.trim());
                }
            } catch (Exception ignored) {
                // not a number or not a hierarchical URI: try the next form
            }
        }
        String path = uri.getPath();
        if (path != null) {
            Matcher m = Pattern.compile("(\\d+)(\\.\\w+)?/?$").matcher(path);
            if (m.find()) {
                try {
                    return Integer.parseInt(m.group(1));
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * The video id of a Youku page URL, e.g. ".../v_show/id_XMTIz.html" gives "XMTIz".
     */
    public static String getYouKuId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Matcher m = Pattern.compile("id_([0-9A-Za-z=]+?)(==)?(\\.html|[/?&]|$)").matcher(url);
        if (m.find()) {
            return m.group(1) + (m.group(2) == null ? "" : m.group(2));
        }
        m = Pattern.compile("embed/([0-9A-Za-z=]+)").matcher(url);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    public static String join(List<String> list, String separator) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(separator, list);
    }
}
