/*
 * Frosted-glass overlay. On each draw it renders the part of the target view that lies under this
 * view into a bitmap one eighth the size, blurs it with two box-blur passes, scales it back up and
 * covers it with the overlay color. The bitmap is kept between draws and reallocated only when the
 * downsampled size changes.
 */
package cn.garmevio.photo.view.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 毛玻璃：把被模糊的 View 在本 View 下方的部分缩小绘制、做盒式模糊，再放大画出并盖一层半透明白色。
 * 被模糊的 View 变化后调用 invalidate 重新模糊。
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE_FACTOR = 8;
    private static final int BLUR_RADIUS = 3;
    private static final int OVERLAY_COLOR = Color.argb(0x99, 0xFF, 0xFF, 0xFF);

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View mBlurredView;
    private Bitmap mBitmap;
    private boolean mDrawing;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView != null && !mDrawing && getWidth() > 0 && getHeight() > 0) {
            // A 400×200 view gives a 50×25 bitmap; each side is at least 1, so even tiny views get
            // a bitmap.
            int width = Math.max(1, getWidth() / DOWNSAMPLE_FACTOR);
            int height = Math.max(1, getHeight() / DOWNSAMPLE_FACTOR);
            if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            // The reused bitmap is cleared so that transparent parts of the target do not show the
            // previous frame.
            mBitmap.eraseColor(Color.TRANSPARENT);
            Canvas blurCanvas = new Canvas(mBitmap);
            int[] self = new int[2];
            int[] blurred = new int[2];
            getLocationInWindow(self);
            mBlurredView.getLocationInWindow(blurred);
            blurCanvas.scale(1f / DOWNSAMPLE_FACTOR, 1f / DOWNSAMPLE_FACTOR);
            // The translation is given in full-size pixels and then shrunk by the 1/8 scale. With
            // the target at window y 0 and this view at y 300, translate(0, -300) puts the
            // target's row 300 at the top of the bitmap.
            blurCanvas.translate(blurred[0] - self[0], blurred[1] - self[1]);
            // 被模糊的 View 可能包含本 View，避免递归
            mDrawing = true;
            try {
                // finally resets the flag even if drawing throws, so later draws still blur.
                mBlurredView.draw(blurCanvas);
            } finally {
                mDrawing = false;
            }
            boxBlur(mBitmap, BLUR_RADIUS);
            canvas.save();
            // Scaling by 8 stretches the 50×25 bitmap back over 400×200, and the
            // FILTER_BITMAP_FLAG paint smooths the enlargement.
            canvas.scale(DOWNSAMPLE_FACTOR, DOWNSAMPLE_FACTOR);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            canvas.restore();
        }
        // The overlay is drawn even when no target is set and during the nested draw.
        canvas.drawColor(OVERLAY_COLOR);
    }

    /**
     * 横竖两遍盒式模糊
     */
    static void boxBlur(Bitmap bitmap, int radius) {
        // The first pass averages along rows into tmp and the second along columns back into
        // pixels. Apart from integer rounding, this equals averaging one rectangular window of up
        // to 2·radius+1 on each side.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pixels, tmp, w, h, radius, 1, w);
        blurPass(tmp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * 沿一个方向模糊：每条线 length 个像素，步长 step，线与线相隔 lineStep
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut off at the ends, and n counts only the pixels inside it. With
                // radius 3, i = 0 averages k = 0..3 with n = 4, while a middle pixel averages 7
                // pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // >>> keeps alpha unsigned; each channel is summed on its own and divided with
                    // truncation.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
