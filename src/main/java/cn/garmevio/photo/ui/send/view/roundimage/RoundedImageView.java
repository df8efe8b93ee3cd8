/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the view whenever a
 * positive corner radius is set.
 */
package cn.garmevio.photo.ui.send.view.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (radius in px, 0 = square).
 */
public class RoundedImageView extends AppCompatImageView {

    private float mCornerRadius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The radius is in pixels; invalidate redraws the view at once with the new clip.
     */
    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            mPath.reset();
            // The path is rebuilt on every draw from the current size, so a resized view is
            // clipped correctly.
            mRect.set(0, 0, getWidth(), getHeight());
            mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            // The clip sits between save and restore, so it covers only the image drawn by super
            // and not later drawing on the same canvas.
            canvas.save();
            canvas.clipPath(mPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
