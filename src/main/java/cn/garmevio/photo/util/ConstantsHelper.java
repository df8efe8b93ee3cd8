package cn.garmevio.photo.util;

/**
 * Makes keys that belong to this app.
 */
public class ConstantsHelper {
    public static String makeKey(String name) {
        return "cn.garmevio.photo." + name;
    }
}
