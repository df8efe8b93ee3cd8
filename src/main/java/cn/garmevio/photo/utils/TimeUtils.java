package cn.garmevio.photo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times (Unix seconds) for display.
 */
public class TimeUtils {
    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Relative time: "刚刚" under a minute, then minutes, hours, "昨天 HH:mm", days up to a week,
     * "MM-dd" within this year and "yyyy-MM-dd" before it.
     */
    public static String timeFormate(long time) {
        return timeFormate(time, System.currentTimeMillis());
    }

    /** The same for a time in seconds sent as text; text that is no number gives "". */
    public static String timeFormate(String time) {
        try {
            return timeFormate(Long.parseLong(time.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    static String timeFormate(long time, long nowMillis) {
        long diff = nowMillis / 1000 - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time * 1000);
        int days = dayCount(then, now);
        if (days == 1) {
            return "昨天 " + format("HH:mm", time);
        }
        if (days < 7) {
            return days + "天前";
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /** "yyyy-MM-dd HH:mm" of a time in seconds. */
    public static String ymdTimeFormate(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd" of a time in seconds. */
    public static String ymdFormate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** "yyyy-MM-dd" of a time in milliseconds. */
    public static String tsToDate(long millis) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** Whether the time in milliseconds falls on today. */
    public static boolean isSameDay(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** Calendar days from the time in seconds to today. */
    public static int judgmentDayCountFromNow(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time * 1000);
        return dayCount(then, Calendar.getInstance());
    }

    private static int dayCount(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) (DAY * 1000));
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
