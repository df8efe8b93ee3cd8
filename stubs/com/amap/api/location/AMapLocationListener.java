// Stand-in for the AMap location client's AMapLocationListener (com.amap.api.location): hears each fix of an
// AMapLocationClient, on the main looper.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
