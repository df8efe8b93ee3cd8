package cn.garmevio.photo.attention;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener of a feed cover: when the cover had no size in the data, the view is sized to the
 * screen width and the bitmap's ratio once it has loaded; a larger size handed in with
 * setOptionUrl is then loaded into the cache.
 */
public class ImageLoaderListener extends SimpleImageLoadingListener {

    private final float mScreenWidth;
    private final boolean mHasImageSize;
    private final ImageLoader mImageLoader;
    private String mOptionUrl;

    public ImageLoaderListener(float screenWidth, boolean hasImageSize, ImageLoader imageLoader) {
        mScreenWidth = screenWidth;
        mHasImageSize = hasImageSize;
        mImageLoader = imageLoader;
    }

    public void setOptionUrl(String optionUrl) {
        mOptionUrl = optionUrl;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (!mHasImageSize && view != null && loadedImage != null && loadedImage.getWidth() > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = (int) mScreenWidth;
                lp.height = (int) (mScreenWidth * loadedImage.getHeight() / loadedImage.getWidth());
                view.setLayoutParams(lp);
            }
        }
        if (mOptionUrl != null && mImageLoader != null) {
            mImageLoader.loadImage(mOptionUrl, null);
        }
    }
}
