package cn.garmevio.photo.utils;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * HTML entity escaping of text the server sends (nicknames, titles, descriptions).
 */
public class StringEscapeUtil {
    public static String unescapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return StringEscapeUtils.unescapeHtml4(text);
    }

    public static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return StringEscapeUtils.escapeHtml4(text);
    }
}
