/*
 * A mutable description of how one tab is shown: its text, an optional icon, text colour, text
 * size in pixels, padding, and whether the indicator matches the text width. TryPagerIndicator
 * builds a fresh Tab for each tab on every update and passes it to TabView.update.
 */
package cn.garmevio.photo.view.trypagerindicatoe;

import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * TabView 显示的一个标签：文字、图标、文字样式和内边距
 */
public class Tab {
    /**
     * Fixed at construction; there is no setter.
     */
    private CharSequence text;
    private Drawable icon;
    private int textColor;
    private float textSize;
    private boolean textAllCaps;
    /**
     * Captured when the Tab is created.
     */
    private Locale locale = Locale.getDefault();
    /**
     * Defaults to true, the text-width case described on isSame.
     */
    private boolean same = true;
    /**
     * TryPagerIndicator passes pixel values here. All four paddings default to 0.
     */
    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;

    /**
     * Only the text is set here. The icon starts null, and the colour and size start at 0 until
     * their setters run.
     */
    public Tab(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 文字大小（像素）
     */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * true：指示条与文字同宽；false：与整个标签同宽
     */
    public boolean isSame() {
        return same;
    }

    public void setSame(boolean same) {
        this.same = same;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        leftPadding = left;
        topPadding = top;
        rightPadding = right;
        bottomPadding = bottom;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }
}
