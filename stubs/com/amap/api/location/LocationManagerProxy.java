// Stand-in for the legacy AMap location API's LocationManagerProxy (com.amap.api.location): hands on to the
// stand-in AMapLocationClient (this folder), which does the locating.
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {
    private final AMapLocationClient client;
    private final AMapLocationClientOption option = new AMapLocationClientOption();

    private LocationManagerProxy(Context context) {
        client = new AMapLocationClient(context);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Locates every minTime ms and reports each fix to the listener. */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        option.setOnceLocation(false);
        option.setNeedAddress(true);
        if (minTime > 0) option.setInterval(minTime);
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
    }

    public void setGpsEnable(boolean enable) {
        option.setLocationMode(enable ? AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                : AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        client.setLocationOption(option);
    }

    public void removeUpdates(AMapLocationListener listener) {
        client.unRegisterLocationListener(listener);
        client.stopLocation();
    }

    public void destory() {
        client.onDestroy();
    }
}
