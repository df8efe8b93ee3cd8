/*
 * Immutable width and height of one cell in pixels, produced by GreedoLayoutSizeCalculator.
 */
package cn.garmevio.photo.view.greenlayout;

/**
 * 一个格子的宽高（像素）
 */
public class Size {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
