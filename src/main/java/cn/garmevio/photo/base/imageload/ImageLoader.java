/*
 * Loads images into views through two libraries: Glide for plain ImageViews and Fresco for drawee
 * views. glideLoad checks the context, rewrites the URL through getLoadUrl, and hands it to
 * loadImg, which picks one of three RequestOptions presets by a type key. The static customOptions
 * preset is shared state. setImageSize, setImagePlace and setImagePlaceAndErr act on it, and every
 * later custom_options load uses it. init must configure Fresco before srcollLoadImg or any
 * CacheUtil-backed cache method runs.
 */
package cn.garmevio.photo.base.imageload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.cache.CacheUtil;
import cn.garmevio.photo.base.imageload.conf.Const;
import cn.garmevio.photo.base.imageload.internal.ScrollPerfExecutorSupplier;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * @ClassName: ImageLoader
 * @Description: glide 封装
 */
public class ImageLoader {

    /**
     * Size keys that getLoadUrl matches by equals to choose an ImgUrlSizeUtil rewrite; W keys map
     * to the get<number> helpers, S keys to the getS<number> ones.
     */
    public static final String SIZE_W120 = "_W120";

    public static final String SIZE_W240 = "_W240";

    public static final String SIZE_W480 = "_W480";

    public static final String SIZE_W640 = "_W640";

    public static final String SIZE_W960 = "_W960";

    public static final String SIZE_W1920 = "_W1920";

    public static final String SIZE_S240 = "_S240";

    public static final String SIZE_S64 = "_S64";


    /**
     * Type keys for loadImg, which compares against the same literal strings, so these values and
     * those literals must change together.
     */
    public static final String OPTIONS_NOR = "nor_options";

    public static final String OPTIONS_HEADER = "header_options";

    public static final String OPTIONS_CUSTOM = "custom_options";

    /**
     * Content-image preset: shows pic_error_bg while loading and pic_load_fail on error.
     */
    public static RequestOptions picOptions;

    /**
     * Avatar preset: normal_head serves as both placeholder and error image, and loadImg crops the
     * result to a circle.
     */
    private static RequestOptions headerOptions;

    /**
     * Starts with only a priority; the setter methods below add size and placeholders, and those
     * settings carry over to all later custom_options loads.
     */
    public static RequestOptions customOptions;

    static {
        picOptions = new RequestOptions().placeholder(R.drawable.pic_error_bg).error(R.drawable.pic_load_fail).priority(Priority.NORMAL);
        headerOptions = new RequestOptions().placeholder(R.drawable.normal_head).error(R.drawable.normal_head).priority(Priority.NORMAL);
        customOptions = new RequestOptions().priority(Priority.NORMAL);
    }

    private static ImageLoader INSTANCE;

    private ImageLoader() {

    }

    /**
     * Lazily creates the single instance on first call; the constructor is private, so this is the
     * only way to get one.
     */
    public static ImageLoader getInstance() {
        return INSTANCE != null ? INSTANCE : (INSTANCE = new ImageLoader());
    }

    public void glideLoad(Context context, String url, String sizeStr, String type, ImageView imageView) {
        if (context == null) {
            return;
        }
        // A destroyed Activity is skipped here. loadImg checks again and also rejects a finishing
        // Activity.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        loadImg(context, type, getLoadUrl(sizeStr, url), imageView);
    }

    /**
     * Returns false for null, or for an Activity that is destroyed or finishing on API levels
     * above JELLY_BEAN; any other Context passes.
     */
    private boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void loadImg(final Context context, String type, String url, final ImageView imageView) {

        if (!isValidContextForGlide(context)) {
            return;
        }

        // A null type or an unknown key falls through to a plain crossfade load with no
        // placeholder or error image.
        if (type != null) {
            if (type.equals("nor_options")) {
                Glide.with(context)
                        .load(url)
                        .apply(picOptions)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(new DrawableImageViewTarget(imageView) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {
                                imageView.setImageDrawable(resource);
                            }
                        });
            } else if (type.equals("header_options")) {
                // asBitmap makes setResource receive a Bitmap, which is needed to build the
                // circular RoundedBitmapDrawable.
                Glide.with(context).asBitmap()
                        .load(url)
                        .apply(headerOptions)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else if (type.equals("custom_options")) {
                Glide.with(context)
                        .load(url)
                        .apply(customOptions)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(new DrawableImageViewTarget(imageView) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {
                                imageView.setImageDrawable(resource);
                            }
                        });
            } else {
                Glide.with(context)
                        .load(url)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }
        } else {
            Glide.with(context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }

    }


    /**
     * A null or unmatched sizeStr leaves the URL unchanged before conversion, e.g.
     * getLoadUrl("_W999", u) only converts u.
     */
    public String getLoadUrl(String sizeStr, String url) {
        String newUrl = url;
        if (sizeStr != null) {
            if (sizeStr.equals(SIZE_W120)) {
                newUrl = ImgUrlSizeUtil.get120(url);
            } else if (sizeStr.equals(SIZE_W240)) {
                newUrl = ImgUrlSizeUtil.get240(url);
            } else if (sizeStr.equals(SIZE_W480)) {
                newUrl = ImgUrlSizeUtil.get480(url);
            } else if (sizeStr.equals(SIZE_W640)) {
                newUrl = ImgUrlSizeUtil.get640(url);
            } else if (sizeStr.equals(SIZE_W960)) {
                newUrl = ImgUrlSizeUtil.get960(url);
            } else if (sizeStr.equals(SIZE_W1920)) {
                newUrl = ImgUrlSizeUtil.get1920(url);
            } else if (sizeStr.equals(SIZE_S240)) {
                newUrl = ImgUrlSizeUtil.getS240(url);
            } else if (sizeStr.equals(SIZE_S64)) {
                newUrl = ImgUrlSizeUtil.getS64(url);
            }
        }
        String loadUrl = ImgUrlSizeUtil.fileUrlFromOriginalUrl(newUrl);
        if (loadUrl.startsWith("file")) {
            loadUrl = ImgUrlSizeUtil.fileUrlFromOriginalUrl(newUrl);
        } else {
            loadUrl = "http:" + ImgUrlSizeUtil.fileUrlFromOriginalUrl(newUrl);
        }
        return loadUrl;
    }

    /**
     * 初始化 fresco
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        //降低图片质量
        //设置Downsampling,允许系统采用更快捷的方式来重新采样图像，这样解码得到的Bitmap就更小了
        ImagePipelineConfig.Builder b = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .setMemoryTrimmableRegistry(configMemoryTrimmable())
                .setMainDiskCacheConfig(CacheUtil.getMainDiskCacheConfig(context))
                .setSmallImageDiskCacheConfig(CacheUtil.getDiskSmallCacheConfig(context))
                .setExecutorSupplier(new ScrollPerfExecutorSupplier(Const.NUMBER_OF_PROCESSORS, 4));
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving decoded bitmap memory.
        // Both disk caches come from CacheUtil, so their directories and size limits are set
        // there.
        Fresco.initialize(context, b.build());
    }

    /**
     * The listener clears Fresco's memory caches only when the trim type's suggested ratio equals
     * that of one of the three low-memory types; other trim types are ignored.
     */
    private static MemoryTrimmableRegistry configMemoryTrimmable() {
        final MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        memoryTrimmableRegistry.registerMemoryTrimmable(
                new MemoryTrimmable() {
                    @Override
                    public void trim(MemoryTrimType trimType) {
                        final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                        if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                                || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio()
                                == suggestedTrimRatio
                                || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio()
                                == suggestedTrimRatio) {
                            Fresco.getImagePipeline().clearMemoryCaches();
                        }
                    }
                });
        return memoryTrimmableRegistry;
    }

    /**
     * 拼接http
     *
     * @param url url
     * @return http的地址
     */
    public static String completeHttp(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        } else {
            return url;
        }
    }

    /***
     * @return 获取缓存大小
     */
    public static double getCacheSize() {
        return CacheUtil.getCacheSize();
    }

    /**
     * 清除内存的缓存
     */
    public static void clearMemory() {
        CacheUtil.clearMemory();
    }

    /**
     * 清除所有缓存
     */
    public static void clearCache() {
        CacheUtil.clearCache();
    }

    /**
     * Clears only Glide's memory cache; clearMemory clears Fresco's memory cache instead, and
     * clearCache covers both libraries' disk caches.
     */
    public static void clearGlideCahe(){
        Glide.get(MyApplication.getAppContext()).clearMemory();
    }

    /**
     * Returns INSTANCE so the call can be chained before glideLoad with the custom_options type.
     */
    public ImageLoader setImageSize(int width, int height) {
        customOptions.override(width, height);
        return INSTANCE;
    }

    public ImageLoader setImagePlaceAndErr(int res) {
        customOptions.placeholder(res).error(res);
        return INSTANCE;
    }

    public ImageLoader setImagePlace(int res) {
        customOptions.placeholder(res);
        return INSTANCE;
    }

    /**
     * Loads into a Fresco drawee: lowUrl is shown first while url loads.
     */
    public static void srcollLoadImg(com.facebook.drawee.view.SimpleDraweeView view, String lowUrl, String url) {
        // Both URLs pass through completeHttp first, so scheme-relative URLs become http. Passing
        // the old controller lets Fresco reuse the view's existing controller.
        com.facebook.drawee.interfaces.DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(completeHttp(lowUrl)))
                .setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(completeHttp(url)))
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
