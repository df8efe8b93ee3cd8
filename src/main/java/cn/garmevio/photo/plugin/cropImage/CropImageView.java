/*
 * A cropping view: layoutRects fits the drawable so it at least covers a centered frame of the
 * requested size. onDraw shades everything outside the frame, dragging moves only the image and
 * keeps it covering the frame, and getCropImage redraws the frame's area into a bitmap.
 */
package cn.garmevio.photo.plugin.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪视图：图片按视图大小等比缩放居中显示，可拖动；中央的裁剪框（setDrawable 给出的宽高）内的部分即裁剪结果。
 */
public class CropImageView extends View {
	private Drawable mDrawable;
	private int mCropWidth;
	private int mCropHeight;
	private final Rect mImageRect = new Rect();
	private final Rect mCropRect = new Rect();
	private final Paint mShadePaint = new Paint();
	private final Paint mFramePaint = new Paint();
	private float mLastX;
	private float mLastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShadePaint.setColor(0x99000000);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2);
	}

	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		mDrawable = drawable;
		mCropWidth = cropWidth;
		mCropHeight = cropHeight;
		// Emptying the image rect makes the next layoutRects fit the new drawable afresh; while
		// the rect is non-empty, the dragged position is kept.
		mImageRect.setEmpty();
		invalidate();
	}

	/** 裁剪框内的图像 */
	public Bitmap getCropImage() {
		// Returns null before the view has been laid out.
		if (mDrawable == null || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		layoutRects();
		// Output is in view pixels, the frame's size on screen, not in the source image's pixels.
		Bitmap bitmap = Bitmap.createBitmap(mCropRect.width(), mCropRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifts the canvas so the frame's top-left corner lands at the bitmap's origin.
		canvas.translate(-mCropRect.left, -mCropRect.top);
		mDrawable.setBounds(mImageRect);
		mDrawable.draw(canvas);
		return bitmap;
	}

	private void layoutRects() {
		int w = getWidth();
		int h = getHeight();
		// A crop size larger than the view is clamped to the view.
		int cw = Math.min(mCropWidth, w);
		int ch = Math.min(mCropHeight, h);
		mCropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
		if (mImageRect.isEmpty() && mDrawable != null) {
			int dw = Math.max(1, mDrawable.getIntrinsicWidth());
			int dh = Math.max(1, mDrawable.getIntrinsicHeight());
			// 至少盖满裁剪框，不超出视图时按视图缩放
			float scale = Math.max(Math.min((float)w / dw, (float)h / dh), Math.max((float)cw / dw, (float)ch / dh));
			// Example: view 1080x1920, drawable 2000x1000, frame 600x600. Fitting gives min(0.54,
			// 1.92) = 0.54 and covering gives max(0.3, 0.6) = 0.6, so scale 0.6 makes a 1200x600
			// image at (-60,660)-(1140,1260) around a frame at (240,660)-(840,1260).
			int iw = Math.round(dw * scale);
			int ih = Math.round(dh * scale);
			mImageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable == null) {
			return;
		}
		layoutRects();
		mDrawable.setBounds(mImageRect);
		mDrawable.draw(canvas);
		canvas.drawRect(0, 0, getWidth(), mCropRect.top, mShadePaint);
		canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mShadePaint);
		canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
		canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mShadePaint);
		canvas.drawRect(mCropRect, mFramePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				// Returning true on down keeps the following move events coming to this view.
				return true;
			case MotionEvent.ACTION_MOVE:
				int dx = Math.round(event.getX() - mLastX);
				int dy = Math.round(event.getY() - mLastY);
				// 图片始终盖住裁剪框
				dx = Math.max(mCropRect.right - mImageRect.right, Math.min(mCropRect.left - mImageRect.left, dx));
				dy = Math.max(mCropRect.bottom - mImageRect.bottom, Math.min(mCropRect.top - mImageRect.top, dy));
				// In the example above, dx stays within -300..300 and dy is forced to 0, since the
				// image exactly fills the frame's height.
				mImageRect.offset(dx, dy);
				mLastX = event.getX();
				mLastY = event.getY();
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
