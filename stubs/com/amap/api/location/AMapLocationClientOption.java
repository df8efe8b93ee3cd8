// Stand-in for the AMap location client's AMapLocationClientOption (com.amap.api.location): how AMapLocationClient
// locates.
package com.amap.api.location;

public class AMapLocationClientOption {
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true;
    boolean onceLocation;
    boolean mockEnable;
    long interval = 2000;

    /** Hight_Accuracy asks the network and the GPS provider; Battery_Saving the network provider alone. */
    public enum AMapLocationMode {
        Battery_Saving, Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    /** With the address, each fix carries the city, city code and address of the place service. */
    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Once: the client stops after the first fix; else it reports a fix every interval. */
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /** There is no Wi-Fi scan here: the device's providers locate. */
    public void setWifiActiveScan(boolean wifiActiveScan) {
    }

    /** Without it, a fix of a mock provider is refused. */
    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
