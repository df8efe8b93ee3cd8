/*
 * Builds Universal Image Loader display presets, one per kind of image view, each a new object
 * from its own builder chain on every call. Every preset caches in memory and on disk and follows
 * EXIF orientation. They differ in placeholder drawables, bitmap format, scaling and displayer.
 * Callers pass the returned options to the loader's display call, and the presets share no state.
 */
package cn.garmevio.photo;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class BaseImageViewOptions {
    /**
     * 头像
     */
    public static DisplayImageOptions headImageOption() {
        // RGB_565 drops alpha and uses two bytes per pixel instead of four, which halves bitmap
        // memory. IN_SAMPLE_INT decodes the image shrunk by a whole-number factor toward the view
        // size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gray_E5E5E5) // resource or drawable
                .showImageForEmptyUri(R.drawable.photo_default_white) // resource or drawable
                .showImageOnFail(R.drawable.photo_default_white) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
        return options;
    }

    /**
     * 网格图片
     */
    public static DisplayImageOptions gridImageOption() {
        // Same settings as the avatar preset except the loading placeholder, so grid cells show
        // the white default image instead of the grey fill while loading.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_default_white) // resource or drawable
                .showImageForEmptyUri(R.drawable.photo_default_white) // resource or drawable
                .showImageOnFail(R.drawable.photo_default_white) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
        return options;
    }

    public static DisplayImageOptions blogImageOption() {
        // ARGB_8888 keeps full colour and alpha at four bytes per pixel, double RGB_565. The grey
        // drawable covers loading, empty URI and failure alike.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gray_E5E5E5) // resource or drawable
                .showImageForEmptyUri(R.drawable.gray_E5E5E5) // resource or drawable
                .showImageOnFail(R.drawable.gray_E5E5E5) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
        return options;
    }


    /**
     * 圆角图片
     */
    public static DisplayImageOptions discoverRoundedImageOption(int radius) {
        // EXACTLY_STRETCHED scales the decoded bitmap to the exact target size, up or down, before
        // RoundedBitmapDisplayer clips its corners to the given radius in pixels. No empty-URI or
        // failure image is set here.
        DisplayImageOptions discoverImageOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.gray_E5E5E5).bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(radius)).build();
        return discoverImageOption;
    }


    /**
     * 初始化渐现的动画DisplayImageOption
     */
    private static DisplayImageOptions initFadeInImageOption() {
        // FadeInBitmapDisplayer fades the bitmap in over 300 milliseconds when it is shown.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_default_white) // resource or drawable
                .showImageForEmptyUri(R.drawable.photo_default_white) // resource or drawable
                .showImageOnFail(R.drawable.photo_default_white) // resource or drawable
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();
        return options;
    }


}
