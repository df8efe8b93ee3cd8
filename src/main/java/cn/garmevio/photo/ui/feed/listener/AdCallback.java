package cn.garmevio.photo.ui.feed.listener;

/**
 * 广告点击回调
 */
public interface AdCallback {

    /**
     * @param adUrl    广告链接
     * @param isClosed 是否外部网页打开
     */
    void onAdClick(String adUrl, boolean isClosed);
}
