/*
 * Sets up Universal Image Loader once for the app and hands back its shared loader. Each call
 * resolves the cache folder. The configuration is built and installed only while the loader is not
 * yet initialized, so later calls return the existing instance unchanged. The disk cache comes
 * from createLimitedDiskCache, which uses that folder.
 */
package cn.garmevio.photo.base.common;

import android.content.Context;

import cn.garmevio.photo.utils.StorageUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

public class ImageLoaderImageConfigUtils {
    private static ImageLoaderConfiguration config;
    private static File cacheDir;

    /**
     * 配置 imageLoder Loading图片配置文件
     */
    public static ImageLoader initLoadImageConfig(Context context) {

		// This runs on every call, even when the loader is already set up and the folder goes
		// unused.
		cacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(),
                "imageloader/Cache");

		if(!ImageLoader.getInstance().isInited()){
			// Three download threads below normal priority, 15% of app memory for decoded images,
			// 30 * 1000 = 30000 ms connect and read timeouts, and tasks processed in arrival
			// order.
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSizePercentage(15) //根据应用内存设置
                .diskCacheSize(10 * 1024 * 1024) // 10 Mb
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCacheFileCount(100)
                .diskCache(createLimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 30 * 1000, 30 * 1000));

            builder.writeDebugLogs();

            config = builder .build();

			ImageLoader.getInstance().init(config);
		}

		return ImageLoader.getInstance();
	}

    /**
     * Builds an LRU disk cache capped at 10 * 1024 * 1024 = 10485760 bytes and 100 files, naming
     * entries by MD5 with no reserve folder. Returns null if the cache cannot be opened.
     */
    private static DiskCache createLimitedDiskCache(File dir) {
        try {
            return new LruDiscCache(dir, null, new Md5FileNameGenerator(), 10 * 1024 * 1024, 100);
        } catch (IOException e) {
            return null;
        }
    }

}
