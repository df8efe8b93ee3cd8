/*
 * A drawable that fills a circle centered in its bounds with one color. setColor, setAlpha and
 * setColorFilter all change the one shared paint and then ask for a redraw.
 */
package cn.garmevio.photo.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 颜色圆点：在边界内画一个实心圆
 */
public class RichColorDrawble extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RichColorDrawble() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The diameter is the shorter side: bounds of 40×20 give a circle of radius 10 centered at
        // (20, 10) from the bounds' origin.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                Math.min(bounds.width(), bounds.height()) / 2f, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent whatever the color, because the corners outside the
        // circle are never painted.
        return PixelFormat.TRANSLUCENT;
    }
}
