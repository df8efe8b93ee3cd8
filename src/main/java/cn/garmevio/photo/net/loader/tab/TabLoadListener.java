package cn.garmevio.photo.net.loader.tab;

/**
 * Gets the config text the tabs are read from.
 */
public interface TabLoadListener {

    void onTabsLoaded(String data);
}
