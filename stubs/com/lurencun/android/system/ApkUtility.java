// Stand-in for lurencun android-common's ApkUtility (com.lurencun.android.system), which no registry serves.
package com.lurencun.android.system;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtility {
    public static boolean isPackageExists(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
