package cn.garmevio.photo.data.system;

import android.content.Context;
import android.os.Build;

import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.utils.AppInfomationUtils;
import cn.garmevio.photo.utils.NetWorkHelper;

/**
 * The app and device facts handed to the feedback page (as JSON): version, phone model, system
 * and network.
 */
public class SystemInfo {

    private String app_version;
    private String phone_model;
    private String os;
    private String os_version;
    private String network;

    public SystemInfo(Context context) {
        app_version = AppInfomationUtils.getVersion(context, new AppStandModelConfig().isStandModel());
        phone_model = Build.MODEL;
        os = "Android";
        os_version = Build.VERSION.RELEASE;
        network = NetWorkHelper.getNetworkType(context);
    }
}
