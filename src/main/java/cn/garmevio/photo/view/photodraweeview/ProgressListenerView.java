/*
 * Drawable meant for Fresco's progress-bar slot: it draws nothing and passes each level change, 0
 * to 10000, to the ProgressListener if one is set.
 */
package cn.garmevio.photo.view.photodraweeview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 作为 Fresco 的进度条 Drawable：不绘制，只把加载进度（level 0~10000）转给 ProgressListener
 */
public class ProgressListenerView extends Drawable {

    public interface ProgressListener {
        void onLevelChange(int level);
    }

    private ProgressListener mProgressListener;

    public void setProgressListen(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    @Override
    protected boolean onLevelChange(int level) {
        if (mProgressListener != null) {
            mProgressListener.onLevelChange(level);
        }
        // Reports that the level change was handled, even when no listener is set.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // The drawable declares itself transparent, which matches draw doing nothing.
        return PixelFormat.TRANSPARENT;
    }
}
