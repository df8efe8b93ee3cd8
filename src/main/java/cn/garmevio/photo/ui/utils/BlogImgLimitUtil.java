package cn.garmevio.photo.ui.utils;

/**
 * Width to height ratio of a cover, kept between 3:4 (tall) and 16:9 (wide) so list items stay
 * within bounds; an unknown size gives 1.
 */
public class BlogImgLimitUtil {
    public static final double MIN_RATIO = 3.0 / 4.0;
    public static final double MAX_RATIO = 16.0 / 9.0;

    public static double handRatio(double width, double height) {
        if (width <= 0 || height <= 0) {
            return 1;
        }
        double ratio = width / height;
        return Math.max(MIN_RATIO, Math.min(MAX_RATIO, ratio));
    }
}
