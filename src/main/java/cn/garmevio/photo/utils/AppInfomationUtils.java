/*
 * Supplies the values that describe the app and device: a version string, a timestamp in seconds,
 * a User-Agent line, a 1/0 flag, and the fixed system and app names. getUserAgent is the one
 * method that combines the others, calling getAppName and getVersion with the application context.
 */
package cn.garmevio.photo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;

public class AppInfomationUtils {
    private static final String SYSTEM_TYPE="android";//定义系统类型（android）
    private static final String APP_NAME ="poco_photography_android";  //定义app的名称
    /**
     * 获取app版本号
     * @param bool 为false时返回固定版本号
     */
    public static String getVersion(Context context,boolean bool) {
        // Returned as is when bool is false. When true it is replaced by the installed
        // versionName, or by a string resource if the package lookup fails.
        String strVer = "88.8.8";
        if(bool){
            PackageManager packMgr = context.getPackageManager();
            try {
                PackageInfo packInfo = packMgr.getPackageInfo(context.getPackageName(), 0);
                strVer = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                strVer = context.getString(R.string.can_not_find_version_name);
            }
            return strVer;
        }
        return strVer;
    }
    /**
     * 获取当前时间戳（秒）
     */
    public static Long getOperTime() {
        // Integer division drops the milliseconds, so 1700000000999 ms gives 1700000000.
        return System.currentTimeMillis()/1000;
    }
    /**
     * 自定义设备身份信息，user-agent
     */
    public static String getUserAgent() {
        String appNmae=getAppName();  //定义app的名称
        String appVer=getVersion(MyApplication.getAppContext(),true); //定义app的版本号
        String sysVer=android.os.Build.VERSION.RELEASE; //定义手机运行的系统的版本号
        String manufacturer=android.os.Build.MANUFACTURER;//获取手机品牌
        String model=android.os.Build.ID;//获取系统构建ID

        // The result has the shape name/version (Linux; Android release; manufacturer Build/id);
        // the last slot receives Build.ID.
        String agent = String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                appNmae,appVer,sysVer,manufacturer, model);
        return agent;
    }
    /**
     *   获取加密方式
     * @param isEncrypt 是否加密
     */
    public static   int getEncrypt(boolean isEncrypt){
        if(isEncrypt){
            return 1;
        }else{
            return 0;
        }

    }

    /**
     * 获取手机类型
     */
    public static String getPhoneType(){
        return SYSTEM_TYPE;
    }
    /**
     * 获取相应的app名称
     */
    public static String getAppName(){
        return APP_NAME;
    }
}
