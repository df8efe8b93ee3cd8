/*
 * A Drawable, not a View, that fills its bounds with a pill shape in one fixed gold color; alpha
 * and color filter go to its single Paint.
 */
package cn.garmevio.photo.ui.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 旅拍状态标签的背景：圆角金色底
 */
public class TraveStatusView extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public TraveStatusView(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFECC889);
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        // Using half the height as corner radius makes both short ends full semicircles; for 80 by
        // 20 pixel bounds the radius is 10.
        float radius = mRect.height() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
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
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // This is 20 dp in pixels, e.g. 60 at density 3.0. No intrinsic width is given, so the
        // width follows the bounds.
        return (int) (20 * mDensity);
    }
}
