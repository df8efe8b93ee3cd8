/*
 * Starts AMap location updates when a network is available and reports the first successful fix,
 * or a failure, to a handler using POISearchActivity's LOCATION_SUCCESS and LOCATION_FAIL codes.
 * run creates and starts the client and schedules a 12-second watchdog. onLocationChanged stores
 * any fix with error code 0, fills placeBean and stops the client. The watchdog stops the client
 * and reports failure only if no such fix has arrived, so aMapLocation is the state these two
 * share.
 */
package cn.garmevio.photo.ui.send.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.data.model.send.PocoPlaceParams;
import cn.garmevio.photo.ui.send.POISearchActivity;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.QLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationTask implements Runnable, AMapLocationListener {

    private Context mContext;
    private Handler mHandler;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * One instance per task; the success message carries this object itself.
     */
    private PocoPlaceParams placeBean;
    private AMapLocation aMapLocation;

    public LocationTask(Context context, Handler handler) {
        mHandler = handler;
        mContext = context;
        placeBean = new PocoPlaceParams();
    }

    @Override
    public void run() {
        // Without a network the client is never created, and failure is reported at once.
        if (NetWorkHelper.checkNetState(mContext)) {
            try {
                mLocationClient = new AMapLocationClient(mContext);
                mLocationClient.setLocationListener(this);//设置定位回调监听

                //初始化定位参数
                mLocationOption = new AMapLocationClientOption();
                //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //返回地址信息
                mLocationOption.setNeedAddress(true);
                //持续定位
                mLocationOption.setOnceLocation(false);
                //主动刷新WiFi扫描
                mLocationOption.setWifiActiveScan(true);
                //设置是否允许模拟位置,默认为false，不允许模拟位置
                mLocationOption.setMockEnable(false);
                //设置定位间隔
                mLocationOption.setInterval(1000);
                //给定位客户端对象设置定位参数
                mLocationClient.setLocationOption(mLocationOption);
                // With setOnceLocation(false) and a 1000 ms interval, updates keep arriving every
                // second until stopLocation runs.
                mLocationClient.startLocation();
                QLog.i("LocationTask", "satrt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Scheduled even when client setup throws, so a failed start still ends in
            // LOCATION_FAIL after 12,000 ms.
            mHandler.postDelayed(locationRun, 12 * 1000);
        } else {
            mHandler.sendEmptyMessage(POISearchActivity.LOCATION_FAIL);
        }
    }

    private Runnable locationRun = new Runnable() {
        @Override
        public void run() {
            // Only null is checked. A successful fix before the deadline suppresses the failure,
            // and fixes with a nonzero error code never set this field.
            if (aMapLocation == null) {
                stopLocation();
                mHandler.sendEmptyMessage(POISearchActivity.LOCATION_FAIL);
            }
        }
    };

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
            //销毁定位客户端。
            mLocationClient.onDestroy();
        }
        // Cleared so that later calls skip the stop and destroy calls.
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.i("LocationTask", "changed");
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation = amapLocation;//定位成功
                Bundle b = amapLocation.getExtras();
                if (b != null) {
                    String desc = b.getString("desc");
                }

                // GPS fixes set latitude, longitude and city, and lbs fixes also set the city
                // code. For any other provider placeBean keeps its earlier values, but the success
                // message is still sent.
                String provider = amapLocation.getProvider();
                if (provider.equals("gps")) {
                    placeBean.setLatitude(aMapLocation.getLatitude());
                    placeBean.setLongitude(aMapLocation.getLongitude());
                    placeBean.setCity(amapLocation.getCity());
                } else if (provider.equals("lbs")) {
                    placeBean.setLatitude(aMapLocation.getLatitude());
                    placeBean.setLongitude(aMapLocation.getLongitude());
                    placeBean.setCityCode(aMapLocation.getCityCode());
                    placeBean.setCity(amapLocation.getCity());
                }
                Message msg = mHandler.obtainMessage();
                msg.what = POISearchActivity.LOCATION_SUCCESS;
                msg.obj = placeBean;
                mHandler.sendMessage(msg);
                // Stopping here ends the one-second updates after the first good fix.
                stopLocation();  //定位成功时关闭服务
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("LocationTask", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
