// Stand-in for lurencun android-common's ActivityUtility (com.lurencun.android.system), which no registry serves.
package com.lurencun.android.system;

import android.content.Context;

public class ActivityUtility {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
