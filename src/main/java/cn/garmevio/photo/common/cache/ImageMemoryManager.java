package cn.garmevio.photo.common.cache;

import com.bumptech.glide.Glide;

import cn.garmevio.photo.MyApplication;

/**
 * Frees the images held in memory.
 */
public class ImageMemoryManager {
    public static void clearMemory() {
        Glide.get(MyApplication.getAppContext()).clearMemory();
    }
}
