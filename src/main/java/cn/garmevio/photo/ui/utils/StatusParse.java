package cn.garmevio.photo.ui.utils;

/**
 * Reads a visitor status of the API (liked, collected): 1 means set.
 */
public class StatusParse {
    public static boolean parse(int status) {
        return status == 1;
    }

    public static boolean parse(String status) {
        if (status == null) {
            return false;
        }
        String s = status.trim();
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }
}
