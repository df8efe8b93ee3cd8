/*
 * Gets one location fix for the app, reports it by broadcast and then stops the service. On start
 * it reads a callback id from the intent and prefers the network provider over GPS. It uses the
 * last known fix if that fix is under two minutes old; otherwise it registers itself for updates
 * and posts a ten-second timeout on its handler. Whichever comes first, an update or the timeout,
 * ends the request. Both the success and failure paths cancel the timeout, unregister updates,
 * broadcast a result with the shared callbackId and call stopSelf.
 */
package cn.garmevio.photo.plugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public class LocationSvc extends Service implements LocationListener {

    private LocationManager locationManager;
    private static final String TAG = "LocationSvc";
    /**
     * Two minutes in milliseconds (1000 * 60 * 2 = 120000), the age limit applied by
     * isLocationExpired.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Set on each onStart and copied into the result broadcast only when non-null and non-empty,
     * so a receiver can match the result to its request.
     */
    private String callbackId;
    /**
     * These codes only choose the toast text in getLocationFail; the broadcast itself carries
     * "1000" for both.
     */
    private static final int ERR_LOCATE_UNABLE = 1000;
    private static final int ERR_LOCATE_TIMEOUT = 1001;

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
        }
    };
    /**
     * Posted ten seconds after an update request; if no fix arrives first, it reports a timeout
     * failure, which also unregisters the listener and stops the service.
     */
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            Log.i(TAG, "timeOut");
            getLocationFail(ERR_LOCATE_TIMEOUT);

        }
    };

    @Override
    public IBinder onBind(Intent intent) {

        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {

        // Obtained once here and reused by onStart and by both result paths to remove the update
        // registration.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

    }

    @Override
    public void onStart(Intent intent, int startId) {

        // A null start intent leaves callbackId null, so the result broadcast then carries no
        // callbackId extra.
        callbackId = intent == null ? null : intent.getStringExtra("callbackId");
        Log.i(TAG, "callbackId:" + callbackId);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.d(TAG, "不是主线程");
        } else {
            Log.d(TAG, "主线程");
        }

        // Network is tried first, and GPS only when network is absent or disabled; getProvider
        // returning null means the device has no such provider at all.
        if (((locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null)) && (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            Log.i(TAG, "network provider");
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null || isLocationExpired(location)) {
                // A minimum time and distance of zero asks for updates as often as the provider
                // sends them; the first one finishes the service.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                handler.postDelayed(timeoutRunnable, 1000 * 10);
            } else {
                Log.i(TAG, "getLastKnownLocation " + "\n" + location);
                getLocationSuccess(location);
            }
        } else if (((locationManager.getProvider(LocationManager.GPS_PROVIDER) != null)) && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            Log.i(TAG, "gps provider");
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null || isLocationExpired(location)) {
                // GPS updates are requested at least 2000 ms and 50 m apart, but as with network
                // only the first delivered fix is used.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 50, this);
                handler.postDelayed(timeoutRunnable, 1000 * 10);
            } else {
                Log.i(TAG, "getLastKnownLocation " + "\n" + location);
                getLocationSuccess(location);
            }
        } else {
            // With no usable provider the failure is reported at once, so no timeout is posted
            // here.
            getLocationFail(ERR_LOCATE_UNABLE);
        }
    }

    @Override
    public boolean stopService(Intent name) {

        return super.stopService(name);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Get the current position " + "\n" + location);
        // Any fix delivered here is accepted without comparison; getLocationSuccess then
        // unregisters, so later callbacks should not arrive.
        getLocationSuccess(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(TAG, "onProviderDisabled " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.i(TAG, "onProviderEnabled " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, "onStatusChanged " + provider);
    }

    private void getLocationSuccess(Location location) {

        // Cancelling the pending timeout first keeps a second, failing broadcast from following
        // this success.
        handler.removeCallbacks(timeoutRunnable);
        Intent intent = new Intent();
        intent.setAction("locationAction");
        intent.putExtra("location", location.toString());
        // %f uses six decimals and the default locale, e.g. latitude 31.2304 becomes "31.230400",
        // and some locales write a decimal comma.
        intent.putExtra("latitude", String.format("%f", location.getLatitude()));
        intent.putExtra("longitude", String.format("%f", location.getLongitude()));
        if (null != callbackId && !callbackId.equals("")) {
            intent.putExtra("callbackId", callbackId);
        }
        intent.putExtra("code", "0000");
        // Limiting the broadcast to this app's package means only receivers inside the app get the
        // coordinates.
        intent.setPackage(getPackageName());

        sendBroadcast(intent);
        // 当成功获取到新位置信息时、移除定位请求
        locationManager.removeUpdates(this);
        stopSelf();
    }


    /**
     * Codes other than the two known ones show no toast; every failure broadcast carries code
     * "1000" and no coordinates.
     */
    private void getLocationFail(int errCode) {
        handler.removeCallbacks(timeoutRunnable);
        if (errCode == ERR_LOCATE_UNABLE) {
            Toast.makeText(this, "无法定位,请先打开GPS或网络", Toast.LENGTH_SHORT).show();
        } else if (errCode == ERR_LOCATE_TIMEOUT) {
            Toast.makeText(this, "超时无法定位", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent();
        intent.setAction("locationAction");
        if (null != callbackId && !callbackId.equals("")) {
            intent.putExtra("callbackId", callbackId);
        }
        intent.putExtra("code", "1000");
        sendBroadcast(intent);
        // 移除定位请求
        locationManager.removeUpdates(this);
        stopSelf();
    }

    /**
     * 判断是否是更好的地址
     *
     * @param location           新的地址信息
     * @param currentBestLocation 当前地址信息
     */
    private boolean isBetterLocation(Location location,
                                     Location currentBestLocation) {
        boolean betterLocation;
        // A new location is always better than no location
        if (currentBestLocation == null) {
            betterLocation = true;
        } else {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location,
            // use the new location.
            // because a user has likely moved.
            if (isSignificantlyNewer) {
                betterLocation = true;
                // If the new location is more than two minutes older, it must be
                // worse
            } else if (isSignificantlyOlder) {
                betterLocation = false;
            } else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
                        .getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(),
                        currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness
                // and accuracy
                if (isMoreAccurate) {
                    betterLocation = true;
                } else if (isNewer && !isLessAccurate) {
                    betterLocation = true;
                } else if (isNewer && !isSignificantlyLessAccurate
                        && isFromSameProvider) {
                    betterLocation = true;
                } else {
                    betterLocation = false;
                }
            }
        }
        return betterLocation;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * 判断是否是过期的定位信息
     */
    private boolean isLocationExpired(Location location) {

        // Age of the fix by the device's wall clock; a fix 150000 ms old exceeds 120000 and counts
        // as expired, and a negative age, from a fix stamped ahead of the clock, also counts as
        // expired.
        long timeDelta = System.currentTimeMillis() - location.getTime();
        return timeDelta < 0 || timeDelta > TWO_MINUTES;
    }
}
