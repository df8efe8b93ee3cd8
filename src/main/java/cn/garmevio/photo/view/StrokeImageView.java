/*
 * An image view drawn inside a circle with a ring around it. The setters turn color resource ids
 * into colors and choose solid or gradient mode. onDraw clips the image to an inner circle before
 * painting the ring on top of it.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * 圆形头像加外圈描边：纯色（setBorderColor）或渐变（setGradientColor），参数是颜色资源 id
 */
public class StrokeImageView extends AppCompatImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private int mBorderColor;
    private int mGradientStart;
    private int mGradientEnd;
    private boolean mGradient;

    public StrokeImageView(Context context) {
        this(context, null);
    }

    public StrokeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Takes a color resource id, not a color value, and switches gradient mode off.
     */
    public void setBorderColor(int colorRes) {
        mBorderColor = ContextCompat.getColor(getContext(), colorRes);
        mGradient = false;
        invalidate();
    }

    public void setGradientColor(int startColorRes, int endColorRes) {
        mGradientStart = ContextCompat.getColor(getContext(), startColorRes);
        mGradientEnd = ContextCompat.getColor(getContext(), endColorRes);
        mGradient = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float borderWidth = 2 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        // The clip circle sits one full border width inside the view, so the image ends where the
        // ring's inner edge begins.
        mClipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        // save and restore confine the clip to the image, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        mBorderPaint.setStrokeWidth(borderWidth);
        if (mGradient) {
            // A diagonal gradient from the top-left corner to the bottom-right corner; a new
            // shader is built on every draw.
            mBorderPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), mGradientStart, mGradientEnd, Shader.TileMode.CLAMP));
        } else {
            // Clearing the shader is needed after a gradient has been set, or the shader would
            // still override the solid color.
            mBorderPaint.setShader(null);
            mBorderPaint.setColor(mBorderColor);
        }
        // The ring is centered half a border width in from the edge. At 100×100 and density 2 the
        // border is 4 px, the clip radius is 46, and the ring spans 46 to 50.
        canvas.drawCircle(cx, cy, radius - borderWidth / 2, mBorderPaint);
    }
}
