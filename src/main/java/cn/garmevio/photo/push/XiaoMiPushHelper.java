package cn.garmevio.photo.push;

import android.content.Context;
import android.util.Log;

import cn.garmevio.photo.base.push.XiaoMiPushConfig;
import cn.garmevio.photo.ui.login.LoginManager;

/**
 * Registration with XiaoMi push under the signed-in user's alias. The XiaoMi push service can't be
 * had here: this plain stand-in only logs what it would register, and no push arrives through it.
 */
public class XiaoMiPushHelper {

    private static final String TAG = "XiaoMiPushHelper";

    public static void register(Context context) {
        Log.i(TAG, "register app " + XiaoMiPushConfig.XIAO_MI_PUSH_APP_ID + " alias " + getAlias()
                + " topic " + XiaoMiPushConfig.RELEASE_TOPIC_2);
    }

    public static void unregister(Context context) {
        Log.i(TAG, "unregister alias " + getAlias());
    }

    private static String getAlias() {
        return XiaoMiPushConfig.RELEASE_ALIAS_PREFIX + LoginManager.sharedManager().loginUid();
    }
}
