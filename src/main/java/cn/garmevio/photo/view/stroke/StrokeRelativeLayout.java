/*
 * Clips its children to a rounded rectangle and then draws a 1px light grey border over them. Both
 * use the radius set in dp through setRadius, and the shape is rebuilt from the current size on
 * every dispatchDraw.
 */
package cn.garmevio.photo.view.stroke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角描边的 RelativeLayout：内容按圆角裁剪，外圈画 1px 描边
 */
public class StrokeRelativeLayout extends RelativeLayout {

    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Stored in pixels. The default of 0 gives square corners.
     */
    private float mRadius;

    public StrokeRelativeLayout(Context context) {
        this(context, null);
    }

    public StrokeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(1);
        mStrokePaint.setColor(Color.parseColor("#E5E5E5"));
        setWillNotDraw(false);
    }

    /**
     * 圆角半径（dp）
     */
    public void setRadius(int radiusDp) {
        // For example, 8 dp at density 2.75 gives a 22 px radius.
        mRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The save/restore pair confines the clip to the children, so the border drawn afterwards
        // is not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
        // A stroke is centred on its path. Pulling the rectangle in by half a pixel keeps the
        // whole 1px line inside the view instead of losing half of it at the edges.
        mRect.inset(0.5f, 0.5f);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mStrokePaint);
    }
}
