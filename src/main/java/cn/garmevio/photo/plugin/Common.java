package cn.garmevio.photo.plugin;

/**
 * Key names shared by the location request and its result: the action name, then the code,
 * callbackId, location, longitude and latitude fields.
 */
public class Common {
	// 定位action
	public static final String LOCATION_ACTION = "locationAction";
	// 定位结果code
	public static final String LOCATION_CODE = "code";
	// 定位结果callbackId
	public static final String LOCATION_CALLBACKID = "callbackId";
	// 定位结果位置信息
	public static final String LOCATION = "location";
	// 定位结果经度信息
	public static final String LONGITUDE = "longitude";
	// 定位结果纬度信息
	public static final String LATITUDE = "latitude";
}
