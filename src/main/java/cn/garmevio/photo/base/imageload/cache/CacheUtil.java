/*
 * Configures Fresco's two disk caches and wraps cache queries and clearing for the image loader.
 * Both caches live under the app cache directory and differ only by folder name. The lookup and
 * size methods read ImagePipelineFactory, so they need Fresco to be initialized first.
 */
package cn.garmevio.photo.base.imageload.cache;

import android.content.Context;
import android.net.Uri;

import cn.garmevio.photo.MyApplication;

import com.bumptech.glide.Glide;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

public class CacheUtil {

    /**
     * Used for the small-image cache in ImageLoader.init.
     */
    public static final DiskCacheConfig getDiskSmallCacheConfig(Context context) {
        return getDiskCacheConfig(context, "ImageCacheSmall");
    }

    public static final DiskCacheConfig getMainDiskCacheConfig(Context context) {
        return getDiskCacheConfig(context, "ImageCacheDefault");
    }

    /**
     * 12582912 bytes is 12 × 1024 × 1024, so each cache is capped at 12 MB when disk space is low.
     */
    private static final DiskCacheConfig getDiskCacheConfig(Context context, String cacheDir) {
        return DiskCacheConfig.newBuilder(context)
                .setMaxCacheSizeOnLowDiskSpace(12582912L)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(cacheDir).build();
    }
    /**
     * 获取磁盘图片缓存 先查主缓存，再查小图缓存
     *
     * @param uri uri
     * @return File
     */
    public static File getCachedImageOnDisk(Uri uri) {
        // Stays null when the URI is null, the key is in neither cache, or any lookup step throws.
        File localFile = null;
        if (uri == null) {
            return null;
        }
        // Every Throwable, including a failed FileBinaryResource cast, is swallowed, so callers
        // only ever see null for a miss or an error.
        try {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
            // The main cache is checked before the small-image cache, so a key present in both
            // returns the main cache's file.
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                localFile = ((FileBinaryResource) resource).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                localFile = ((FileBinaryResource) resource).getFile();
            }
        } catch (Throwable e) {
        }
        return localFile;
    }

    /**
     * 获取本地缓存大小（字节）
     *
     * @return double
     */
    public static double getCacheSize() {
        // 获取mainFileCache
        final long mainCacheSize = ImagePipelineFactory.getInstance().getMainFileCache().getSize();
        // The small-image cache size is added to the main cache size. When the main size is
        // negative, the small-image cache size is used alone.
        double totalCacheSize = mainCacheSize;
        // Example: main -1 and small 500 gives 500; main 1000 and small 0 gives 1000; main 1000
        // and small 500 gives 1500.
        final long smallCacheSize = ImagePipelineFactory.getInstance().getSmallImageFileCache().getSize();
        if (mainCacheSize < 0) {
            totalCacheSize = smallCacheSize;
        } else if (smallCacheSize > 0) {
            totalCacheSize += smallCacheSize;
        }
        return totalCacheSize;
    }

    /**
     * 清除所有缓存
     */
    public static void clearCache(){
        // Glide's clearDiskCache must run off the main thread, so this method has to be called
        // from a background thread.
        Fresco.getImagePipeline().clearMemoryCaches();
        Fresco.getImagePipeline().clearDiskCaches();

        Glide.get(MyApplication.getAppContext()).clearDiskCache();
    }

    /**
     * Clears Fresco's memory caches only; disk caches and Glide are untouched.
     */
    public static void clearMemory(){
        Fresco.getImagePipeline().clearMemoryCaches();
    }

}
