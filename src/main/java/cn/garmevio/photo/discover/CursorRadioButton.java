/*
 * Extends a RadioButton's touchable area beyond its drawn bounds. init reads per-edge pixel
 * extensions from the LargeTouchableAreaView attributes. onLayout then installs a TouchDelegate on
 * the parent covering the button's bounds grown by those amounts, and rebuilds it only when the
 * bounds change.
 */
package cn.garmevio.photo.discover;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.RadioButton;

import cn.garmevio.photo.R;

/**
 * 功能：放大RadioButton的触屏区域
 * 用法：将该CursorRadioButton放到它的触屏区域边缘，使得对齐边缘，CursorRadioButton中的整个区域就是触屏区域了。
 * 当不能对齐边缘时，或者对CursorRadioButton中的触屏区域有更高的要求时，可通过在布局文件的增加属性，来更新它的触屏区域。
 * 属性（LargeTouchableAreaView 中的下标）：
 * - 0: 四周统一放大的触屏区域。
 * - 1: 放大下边的触屏区域，向屏幕的下方。
 * - 2: 放大左边的触屏区域，向屏幕的左方。
 * - 3: 放大右边的触屏区域，向屏幕的右方。
 * - 4: 放大上边的触屏区域，向屏幕的上方。
 *
 */
public class CursorRadioButton extends RadioButton {
    /**默认扩大值*/
    private final int TOUCH_ADDITION = 0;

    /**
     * Takes no attributes and skips init, so all four extensions stay 0 and the delegate area
     * equals the button's own bounds.
     */
    public CursorRadioButton(Context context) {
        super(context);
    }

    public CursorRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public CursorRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.LargeTouchableAreaView);

        // getDimension returns pixels as a float and the cast drops the fraction. Each edge falls
        // back to the uniform value: with index 0 at 10px and index 1 at 20px, the area grows 10px
        // on the left, right and top and 20px at the bottom.
        int allAround = (int)a.getDimension(0, TOUCH_ADDITION);
        mTouchAdditionBottom
                = mTouchAdditionLeft
                = mTouchAdditionRight
                = mTouchAdditionTop
                = allAround;
        mTouchAdditionBottom = (int)a.getDimension(1, mTouchAdditionBottom);
        mTouchAdditionLeft   = (int)a.getDimension(2, mTouchAdditionLeft);
        mTouchAdditionRight  = (int)a.getDimension(3, mTouchAdditionRight);
        mTouchAdditionTop    = (int)a.getDimension(4, mTouchAdditionTop);

        a.recycle();
    }

    /**底部扩大的边长*/
    private int mTouchAdditionBottom = 0;
    /**左边扩大的边长*/
    private int mTouchAdditionLeft = 0;
    /**右边扩大的边长*/
    private int mTouchAdditionRight = 0;
    /**顶部扩大的边长*/
    private int mTouchAdditionTop = 0;

    /**
     * The -1 starting values make the first layout with real bounds count as a change, so the
     * delegate is installed then.
     */
    private int mPreviousLeft = -1;
    private int mPreviousRight = -1;
    private int mPreviousBottom = -1;
    private int mPreviousTop = -1;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (left != mPreviousLeft
                || top != mPreviousTop
                || right != mPreviousRight
                || bottom != mPreviousBottom) {
            mPreviousLeft = left;
            mPreviousTop = top;
            mPreviousRight = right;
            mPreviousBottom = bottom;

            // The layout bounds are in the parent's coordinates, which is what a delegate on the
            // parent needs. Bounds (10,20,110,60) with 5px on every edge give the area
            // (5,15,115,65). A View holds one TouchDelegate, so this replaces any delegate the
            // parent had.
            View parentView = (View) getParent();
            parentView.setTouchDelegate(new TouchDelegate(
                    new Rect(left - mTouchAdditionLeft,
                            top - mTouchAdditionTop,
                            right + mTouchAdditionRight,
                            bottom + mTouchAdditionBottom),
                    CursorRadioButton.this));

        }
    }

}
