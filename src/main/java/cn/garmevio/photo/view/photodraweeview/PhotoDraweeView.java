/*
 * Fresco image view that zooms and pans by applying one Matrix to the canvas in onDraw. The scale
 * and gesture detectors see every touch: pinching scales around the fingers, dragging moves the
 * image only while zoomed, double tap switches between MID_SCALE and MIN_SCALE, and a confirmed
 * single tap goes to the photo or view tap listener. After each change checkBounds shifts the
 * matrix so the image stays centred or covers the view edges. It then invalidates, so the next
 * draw uses the new matrix.
 */
package cn.garmevio.photo.view.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的图片 View：双指缩放、拖动、双击放大/还原，单击回调 OnPhotoTapListener / OnViewTapListener
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * All scaling is clamped between MIN_SCALE and MAX_SCALE; MID_SCALE is the double-tap zoom
     * level.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Holds only uniform scales and translations, so the X scale entry alone gives the zoom level.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Reused by getDisplayRect for each call, so callers must read the returned rectangle before
     * the next call.
     */
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnPhotoTapListener mOnPhotoTapListener;
    private OnViewTapListener mOnViewTapListener;
    private OnLongClickListener mOnLongClickListener;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context);
    }

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the combined zoom, then applies only the ratio to reach it. Example:
                // scale 2.5 and factor 1.5 give 3.75, clamped to 3, so the matrix is scaled by
                // 1.2.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At minimum zoom a drag does not move the image and the parent may still
                // intercept. When zoomed, the parent is told not to intercept so the drag stays
                // here until the touch ends.
                if (getScale() > MIN_SCALE) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    checkBounds();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below MID_SCALE it zooms in to MID_SCALE at the tap point; at or above it, it
                // returns to MIN_SCALE.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap timeout, so a double tap
                // never also counts as a single tap.
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(PhotoDraweeView.this);
                }
            }
        });
    }

    /**
     * 单击：落在图片内回调 OnPhotoTapListener（相对位置），否则回调 OnViewTapListener
     */
    void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (mOnPhotoTapListener != null && rect != null && rect.contains(x, y)) {
            // Example: a 400 × 300 image rectangle at left 100 and top 50, tapped at (300, 200),
            // gives (0.5, 0.5).
            mOnPhotoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            return;
        }
        if (mOnViewTapListener != null) {
            mOnViewTapListener.onViewTap(this, x, y);
        }
    }

    /**
     * 图片在 View 中的显示区域（已缩放、平移）；没有图片时按整个 View 计
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        // Assumes the image is fitted to the centre of the view; when there is no drawable or no
        // positive intrinsic size, the whole view is used.
        mRect.set(0, 0, getWidth(), getHeight());
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                    (float) getHeight() / drawable.getIntrinsicHeight());
            float w = drawable.getIntrinsicWidth() * fit;
            float h = drawable.getIntrinsicHeight() * fit;
            mRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        // Applies the current zoom and pan to the unzoomed rectangle.
        mMatrix.mapRect(mRect);
        return mRect;
    }

    /**
     * 缩放后不让图片移出 View
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        float dx = 0;
        float dy = 0;
        // A side no larger than the view is centred. A larger side is pushed so that no gap shows
        // at either edge. Example: view 1000 wide, image 1500 wide with left at 100 gives dx =
        // -100.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    public float getScale() {
        // Reads the X scale entry, which is valid because scaling is always uniform and nothing
        // rotates the matrix.
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale) {
        setScale(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void setScale(float scale, float focusX, float focusY) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // The matrix does not change between the two getScale calls, so both factors are equal.
        mMatrix.postScale(target / getScale(), target / getScale(), focusX, focusY);
        checkBounds();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The listener is kept here and called from the gesture detector's onLongPress, not passed
        // to the base view.
        mOnLongClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors get every event so that a pinch and a drag can happen in the same
        // gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // When the touch ends, the parent may intercept again.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Consuming every event keeps the later events of each gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // The matrix is applied around the base drawing, so Fresco draws unchanged and the canvas
        // handles the zoom.
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
