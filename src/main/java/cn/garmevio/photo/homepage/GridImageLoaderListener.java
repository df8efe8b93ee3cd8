package cn.garmevio.photo.homepage;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener of a grid thumbnail: once it has loaded, the larger size handed in with setOptionUrl
 * is loaded into the cache with the same options.
 */
public class GridImageLoaderListener extends SimpleImageLoadingListener {

    private final ImageLoader mImageLoader;
    private final DisplayImageOptions mOptions;
    private String mOptionUrl;

    public GridImageLoaderListener(ImageLoader imageLoader, DisplayImageOptions options) {
        mImageLoader = imageLoader;
        mOptions = options;
    }

    public void setOptionUrl(String optionUrl) {
        mOptionUrl = optionUrl;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (mOptionUrl != null && mImageLoader != null) {
            mImageLoader.loadImage(mOptionUrl, mOptions, null);
        }
    }
}
