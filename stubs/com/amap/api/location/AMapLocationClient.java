// Stand-in for the AMap location client's AMapLocationClient (com.amap.api.location): locates with the device's
// own providers (android.location.LocationManager) and, when the option asks for the address, asks the stub
// server's place service (PlaceService, stubs/server/PlaceApi) for the city of the fix. The listener hears each fix
// on the main looper, as with the real client.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient implements LocationListener {

    /** Error codes of a failed fix: no provider on, no permission to locate, no city for it, a mock fix refused. */
    static final int NO_PROVIDER = 1;
    static final int NO_PERMISSION = 2;
    static final int NO_ADDRESS = 3;
    static final int MOCK_REFUSED = 4;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        main.post(this::request);
    }

    public void stopLocation() {
        started = false;
        locationManager().removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void request() {
        if (!started) {
            return;
        }
        LocationManager manager = locationManager();
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        // Only Hight_Accuracy adds GPS here, so Device_Sensors mode, which in AMap locates by GPS
        // alone, uses the network provider instead.
        if (option.mode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        Location last = null;
        boolean any = false;
        try {
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider)) {
                    any = true;
                    manager.requestLocationUpdates(provider, option.interval, 0, this, Looper.getMainLooper());
                    last = last != null ? last : manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(NO_PERMISSION, "缺少定位权限"));
            return;
        }
        if (!any) {
            deliver(new AMapLocation(NO_PROVIDER, "定位服务未开启"));
        } else if (last != null) {
            onLocationChanged(last);
        }
    }

    @Override
    public void onLocationChanged(final Location fix) {
        if (!started) {
            return;
        }
        if (fix.isMock() && !option.mockEnable) {
            deliver(new AMapLocation(MOCK_REFUSED, "模拟位置不可用"));
        } else if (!option.needAddress) {
            deliver(new AMapLocation(fix, null, null, null));
        } else {
            new Thread(() -> {
                AMapLocation located;
                try {
                    JSONObject city = PlaceService.get("place/regeo", "latitude", fix.getLatitude(),
                            "longitude", fix.getLongitude());
                    located = new AMapLocation(fix, city.optString("city"), city.optString("city_code"),
                            city.optString("address"));
                } catch (Exception e) {
                    located = new AMapLocation(NO_ADDRESS, "地址解析失败: " + e.getMessage());
                }
                final AMapLocation answer = located;
                main.post(() -> deliver(answer));
            }, "amap-location").start();
        }
    }

    private void deliver(AMapLocation location) {
        if (started && listener != null) {
            listener.onLocationChanged(location);
            if (option.onceLocation) {
                stopLocation();
            }
        }
    }
}
