/*
 * Cuts text longer than max characters down to its first max characters and appends "..."; null
 * gives "".
 */
package cn.garmevio.photo.ui.utils;

/**
 * Text shortening for titles.
 */
public class TextUtil {
    public static String ellipsisText(String text, int max) {
        if (text == null) {
            return "";
        }
        return text.length() > max ? text.substring(0, max) + "..." : text;
    }
}
