package cn.garmevio.photo.ui.ad.pocoad;

import cn.garmevio.photo.ui.ad.model.boot.AdsItem;

import java.util.List;

/**
 * Stand-in for the ad union's boot-screen ad manager. The ad union's host cannot be had, so no
 * boot ad is ever fetched: there is never an ad to display and the count calls report nothing.
 * The app's own start-screen ad comes from its server through StartAdActivityUtil.
 */
public class BootAdManager {

    public void updateBootAd() {
    }

    public AdsItem getTheDisplayAd() {
        return null;
    }

    public void tjAppOpen() {
    }

    public void tjShowCount(List<String> urls) {
    }

    public void tjClickCount(List<String> urls) {
    }
}
