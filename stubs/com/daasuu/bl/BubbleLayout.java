// Stand-in for BubbleLayout (com.daasuu.bl.BubbleLayout), which no registry serves: a FrameLayout drawn as a speech
// bubble: a rounded rectangle in the bubble colour with an arrow on its left edge.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws only a left-edge arrow with no stroke, and pads only the left side by arrowWidth. The
 * library can point the arrow in other directions, draws a stroke, and reads its bl_ XML
 * attributes; this stub ignores every attribute beyond those FrameLayout reads.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float arrowWidth;
    private float arrowHeight;
    private float arrowPosition;
    private float cornersRadius;
    private int bubbleColor = 0xFFFFFFFF;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = 8 * density;
        arrowHeight = 8 * density;
        arrowPosition = 12 * density;
        cornersRadius = 0;
        setWillNotDraw(false);
        updatePadding();
    }

    public BubbleLayout setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        updatePadding();
        return this;
    }

    public BubbleLayout setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        invalidate();
        return this;
    }

    public BubbleLayout setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        invalidate();
        return this;
    }

    public BubbleLayout setCornersRadius(float cornersRadius) {
        this.cornersRadius = cornersRadius;
        invalidate();
        return this;
    }

    public BubbleLayout setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
        return this;
    }

    private void updatePadding() {
        setPadding((int) arrowWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(bubbleColor);
        rect.set(arrowWidth, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, cornersRadius, cornersRadius, Path.Direction.CW);
        if (arrowWidth > 0 && arrowHeight > 0) {
            path.moveTo(arrowWidth, arrowPosition);
            path.lineTo(0, arrowPosition + arrowHeight / 2);
            path.lineTo(arrowWidth, arrowPosition + arrowHeight);
            path.close();
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
