/*
 * Gets one location fix through the AMap LocationManagerProxy and reports it to a Handler. run
 * sends ACTION_LOCATION_FAIL at once when there is no network; otherwise it requests updates,
 * enables GPS and schedules a 12-second timeout on the handler. The first callback with error code
 * 0 fills placeBean, posts it as ACTION_LOCATION_SUCCESS and stops updates. The timeout stops
 * updates and sends failure only if aMapLocation is still null, the field both paths share.
 */
package cn.garmevio.photo.release;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.utils.NetWorkHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationTask implements Runnable, AMapLocationListener {

	private LocationManagerProxy mLocationManagerProxy;
	private Handler mHandler;
	private Context mContext;
	private PocoPlaceParams placeBean;
	private AMapLocation aMapLocation;
	
	public LocationTask(Context mContext, Handler handler){
		super();
		this.mHandler = handler;
		this.mContext = mContext;
		placeBean = new PocoPlaceParams();
	}
	@Override
	public void run() {
		initLoactionOper();
	}

	/**
	 * 定位操作
	 */
	private void initLoactionOper() {
		if (NetWorkHelper.checkNetState(mContext)) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
			try {
				mLocationManagerProxy.requestLocationData(
						"lbs", 60 * 1000, 15, this);
				mLocationManagerProxy.setGpsEnable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If no successful fix has arrived 12000 ms later, locationRun gives up.
			mHandler.postDelayed(locationRun, 12000);
		} else {
			mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATION_FAIL);
		}
	}
	
	// 超时仍未定位成功则停止定位
	private Runnable locationRun = new Runnable() {
		
		@Override
		public void run() {
			if(aMapLocation == null){
				stopLocation();
				mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATION_FAIL);
			}
		}
	};

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		// Nulling the proxy lets a second call, such as the timeout after a success, skip the
		// release steps.
		mLocationManagerProxy = null;
	}

	/**
	 * Plain Android listener callbacks are left empty; only the AMapLocation overload does work.
	 */
	public void onLocationChanged(Location location) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	public void onProviderEnabled(String provider) {

	}

	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null
				&& aMapLocation.getErrorCode() == 0) {
			this.aMapLocation = aMapLocation;

			Bundle locBundle = aMapLocation.getExtras();
			if(locBundle != null){
				locBundle.getString("desc");
			}

			String providerProxy = aMapLocation.getProvider();
			Log.i("aMapLocation", "aMapLocation:provicder--" + providerProxy);
			// A gps fix sets only coordinates, an lbs fix also sets the city code; any other
			// provider sets nothing, yet success is still sent with placeBean as it stands.
			if (providerProxy.equals("gps")) {
				placeBean.setLatitude(this.aMapLocation.getLatitude());
				placeBean.setLongitude(this.aMapLocation.getLongitude());
			} else if (providerProxy.equals("lbs")) {
				placeBean.setLatitude(this.aMapLocation.getLatitude());
				placeBean.setLongitude(this.aMapLocation.getLongitude());
				placeBean.setCityCode(this.aMapLocation.getCityCode());
			}
			Log.i("LocationTask", "latitude:" + placeBean.getLatitude());
			Log.i("LocationTask", "longitude:" + placeBean.getLongitude());
			Log.i("LocationTask", "cityCode:" + placeBean.getCityCode());
			Message msg = mHandler.obtainMessage();
			msg.what = CommonCanstants.ACTION_LOCATION_SUCCESS;
			msg.obj = placeBean;
			mHandler.sendMessage(msg);
			// Stopping right after the first success keeps this to one success message.
			stopLocation();
		}
	}

}
