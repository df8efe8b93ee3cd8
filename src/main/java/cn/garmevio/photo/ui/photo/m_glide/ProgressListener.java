package cn.garmevio.photo.ui.photo.m_glide;

/**
 * 图片下载进度回调
 */
public interface ProgressListener {

    /**
     * @param progress 0..100
     */
    void onProgress(int progress);
}
