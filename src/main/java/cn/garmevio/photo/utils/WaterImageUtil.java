package cn.garmevio.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a watermark (icon and text) at the bottom left of a picture. Sizes are in dp of a
 * picture as wide as the screen, so the mark keeps its look on any picture size.
 */
public class WaterImageUtil {

    public static Bitmap drawWaterToLeftBottom(Context context, Bitmap src, String text, int textSizeDp, int color,
                                               int textLeftDp, int textBottomDp, Bitmap icon, int iconLeftDp,
                                               int iconBottomDp) {
        if (src == null) {
            return null;
        }
        float unit = src.getWidth() / (float) Screen.getWidth(context) * context.getResources().getDisplayMetrics().density;
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        int h = out.getHeight();
        if (icon != null) {
            float iconSize = textSizeDp * 1.6f * unit;
            float left = iconLeftDp * unit;
            float bottom = h - iconBottomDp * unit;
            canvas.drawBitmap(icon, null, new Rect((int) left, (int) (bottom - iconSize), (int) (left + iconSize), (int) bottom),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (text != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setTextSize(textSizeDp * unit);
            paint.setShadowLayer(unit, 0, 0, 0x80000000);
            canvas.drawText(text, textLeftDp * unit, h - textBottomDp * unit, paint);
        }
        return out;
    }
}
