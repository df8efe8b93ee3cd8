/*
 * Creates an ImageWatcher with the given Loader, with work-info mode off so a single tap closes
 * it, and starts it hidden. The watcher is stretched over the activity's content view so it covers
 * the content once shown. Since the constructor is private, with is the way to build one;
 * setIndexProvider returns the helper so calls can be chained.
 */
package cn.garmevio.photo.ui.photo.imagewatcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把一个隐藏的 ImageWatcher 铺在 Activity 内容之上
 */
public class ImageWatcherHelper {

    private final ImageWatcher mImageWatcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        mImageWatcher = new ImageWatcher(activity);
        mImageWatcher.setLoader(loader);
        mImageWatcher.setIsWorkInfo(false);
        mImageWatcher.setVisibility(View.GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Added as the last child, so it is drawn above the content that is already there.
        content.addView(mImageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setIndexProvider(ImageWatcher.IndexProvider indexProvider) {
        mImageWatcher.setIndexProvider(indexProvider);
        return this;
    }
}
