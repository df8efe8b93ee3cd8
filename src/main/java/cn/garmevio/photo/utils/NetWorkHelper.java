/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, which
 * each query reads again through activeInfo. checkNetState adds a short toast when nothing is
 * connected. getNetworkType tells Wi-Fi from mobile and sorts a mobile connection into a
 * generation by its radio subtype.
 */
package cn.garmevio.photo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state checks.
 */
public class NetWorkHelper {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null, whether from a missing service or from no active network, is read by every caller
        // as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Whether a network is connected; tells the user when there is none.
     */
    public static boolean checkNetState(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        ToastUtil.getInstance().showShort("网络不可用，请检查网络！");
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Here a null context means no network.
        if (context == null) {
            return false;
        }
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** Whether the connected network is Wi-Fi. */
    public static boolean isWifiDataEnable(Context context) {
        NetworkInfo info = activeInfo(context);
        // The connected check comes first, so a Wi-Fi network that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, also gets the
        // label "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // The subtype is a TelephonyManager network type: EDGE gives "2g", HSPA "3g", LTE "4g", NR
        // "5g", and any subtype not listed falls back to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }
}
