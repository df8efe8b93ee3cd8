package cn.garmevio.photo.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what users type: phone numbers, codes, passwords, e-mail addresses.
 */
public class RegUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    private static final Pattern PWD = Pattern.compile("^[0-9A-Za-z!@#$%^&*_.\\-]{6,32}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** An 11-digit mobile number starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    /** Digits only. */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /** Holds both a digit and a letter. */
    public static boolean isDL(String text) {
        return text != null && text.matches(".*\\d.*") && text.matches(".*[A-Za-z].*");
    }

    /** 6 to 32 letters, digits or common symbols. */
    public static boolean isPwd(String text) {
        return text != null && PWD.matcher(text).matches();
    }

    /** 0 for a valid address; -3 when empty, -2 when longer than 20 characters, -1 when malformed. */
    public static int isEmail(String text) {
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            return -3;
        }
        if (text.length() > 20) {
            return -2;
        }
        return EMAIL.matcher(text.trim()).matches() ? 0 : -1;
    }
}
