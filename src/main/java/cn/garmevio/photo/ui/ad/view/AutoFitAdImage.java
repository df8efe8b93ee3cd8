/*
 * Shows an ad bitmap at the full available width, with the height scaled to keep the bitmap's
 * aspect ratio. setData stores the bitmap and requests a new layout so that the height follows it.
 */
package cn.garmevio.photo.ui.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 广告图：宽度铺满，高度按图片比例
 */
public class AutoFitAdImage extends AppCompatImageView {

    private Bitmap mBitmap;

    public AutoFitAdImage(Context context) {
        super(context);
    }

    public AutoFitAdImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitAdImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a bitmap, or with a zero bitmap width that would divide by zero, the normal
        // ImageView measure applies.
        if (mBitmap == null || mBitmap.getWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates: a width of 1080 with a 750×1334 bitmap gives 1080*1334/750 =
        // 1920. The height spec is not consulted.
        int height = width * mBitmap.getHeight() / mBitmap.getWidth();
        setMeasuredDimension(width, height);
    }
}
