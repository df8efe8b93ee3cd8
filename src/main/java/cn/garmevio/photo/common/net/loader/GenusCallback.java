package cn.garmevio.photo.common.net.loader;

/**
 * Receives the category (genus) configuration text that GenusLoader read.
 */
public interface GenusCallback {
    void onGenusLoaded(String result);
}
