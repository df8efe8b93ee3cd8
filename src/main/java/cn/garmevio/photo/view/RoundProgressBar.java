/*
 * A circular progress ring. onDraw paints a full background circle and then draws an arc over it
 * whose sweep is progress divided by max, using one stroked paint for both. Max and progress are
 * guarded by the view's lock, so progress can be set from a worker thread, which then schedules
 * the redraw with postInvalidate.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：底圈 + 按进度画的弧
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mCricleColor = Color.parseColor("#2f2f2f");
    private int mCricleProgressColor = Color.parseColor("#3BCF08");
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCricleColor(int cricleColor) {
        mCricleColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        mCricleProgressColor = cricleProgressColor;
        invalidate();
    }

    public synchronized void setMax(int max) {
        // Zero or negative values are ignored, which keeps mMax positive so the division in onDraw
        // never divides by zero. Progress that is already set is not re-clamped.
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public synchronized int getMax() {
        return mMax;
    }

    /**
     * 可在子线程调用
     */
    public synchronized void setProgress(int progress) {
        // Progress is clamped to 0..mMax: with a max of 100, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is 3 dp, and the radius is pulled in by half of it so the stroke stays inside
        // the view. For example, a view 100 px wide at density 2 gives a stroke of 6 and a radius
        // of 47.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(mCricleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mCricleProgressColor);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at -90°, which is the top, and sweeps clockwise: 25 of 100 gives 360 × 25
        // / 100 = 90°. The float multiply avoids integer truncation.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
