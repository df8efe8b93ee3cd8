/*
 * Paints its text through a horizontal LinearGradient shader set on its own paint. The shader is
 * built from the two colours set by resetColor and rebuilt from the width in onSizeChanged, so the
 * gradient spans the view's current width.
 */
package cn.garmevio.photo.ui.school.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import cn.garmevio.photo.view.textview.StringEscapeTextView;

/**
 * A text view whose text is painted with a left-to-right gradient between two colours.
 */
public class LinearGradientTextView extends StringEscapeTextView {
    private int mStartColor;
    private int mEndColor;

    public LinearGradientTextView(Context context) {
        super(context);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the gradient's two colours (colour resource ids) and redraws.
     */
    public void resetColor(int startColorRes, int endColorRes) {
        mStartColor = ContextCompat.getColor(getContext(), startColorRes);
        mEndColor = ContextCompat.getColor(getContext(), endColorRes);
        applyGradient(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(w);
    }

    /**
     * Skips when the view is not yet measured, as in a resetColor call before layout, where
     * onSizeChanged applies the shader later. It also skips while both colours are still the
     * default 0. Example: a width of 300 gives a gradient from x 0 to 300, and CLAMP keeps the end
     * colours beyond that.
     */
    private void applyGradient(int width) {
        if (width <= 0 || mStartColor == mEndColor && mStartColor == 0) {
            return;
        }
        getPaint().setShader(new LinearGradient(0, 0, width, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
    }
}
