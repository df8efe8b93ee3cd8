// Stand-in for the AMap location client's AMapLocation (com.amap.api.location): a fix of the device's position
// (android.location) with the city and city code the stub server's place service gives for it, its address in the
// extras under "desc"; or, with a non-zero error code, why there is no fix.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class AMapLocation extends Location {
    private String city;
    private String cityCode;
    private int errorCode;
    private String errorInfo;

    /** The device's fix; its provider is "gps" for a satellite fix, else "lbs" (located with the network's help). */
    AMapLocation(Location fix, String city, String cityCode, String address) {
        super(fix);
        setProvider(LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? "gps" : "lbs");
        this.city = city;
        this.cityCode = cityCode;
        Bundle extras = new Bundle();
        extras.putString("desc", address);
        setExtras(extras);
    }

    /** No fix. */
    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
