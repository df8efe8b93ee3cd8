// Stand-in for lurencun android-common's DeviceIdentify (com.lurencun.android.system), which no registry serves:
// the device's id (ANDROID_ID) and a pseudo-unique id made from the build's fields.
package com.lurencun.android.system;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceIdentify {
    public static String IMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : PUID();
    }

    public static String PUID() {
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
    }
}
