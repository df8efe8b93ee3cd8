/*
 * Answers device queries from the web layer and manages the app_config preferences for run mode
 * and hardware acceleration. Each public method formats a reply string of responseId and
 * responseData, puts it in Message.obj and posts it to the handler with its own PluginManager
 * message type, using the callbackId set last. switchMode also starts an asynchronous fetch that
 * refreshes the stored entry URL for the new mode, which mode() reads afterwards.
 */
package cn.garmevio.photo.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.WebAppConfig;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.QLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lurencun.android.system.DeviceIdentify;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicePlugin {
	private static final String TAG = "DevicePlugin";

	private Context context;
	private Handler handler;
	private String callbackId;

	public DevicePlugin(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	/**
	 * net connect
	 */
	public void connect() {
		String code = "0000";
		// The network type string from NetWorkHelper is quoted as given.
		String type = NetWorkHelper.getNetworkType(context);
		String responseData = String.format(
				"{\"code\":\"%s\", \"type\":\"%s\"}", code, type);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_DEVICE_CONNECT);
		msg.obj = jsonString;
		handler.sendMessage(msg);
	}

	/**
	 * token
	 */
	public void token() {
		// Uses the IMEI as the token. The code stays "1000" when it is empty and becomes "0000"
		// otherwise.
		String token = DeviceIdentify.IMEI(context);
		String code = "1000";
		if (token.length() > 0) {
			code = "0000";
		}

		String responseData = String.format(
				"{\"code\":\"%s\", \"token\":\"%s\"}", code, token);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_DEVICE_TOKEN);
		msg.obj = jsonString;
		handler.sendMessage(msg);
	}

	/**
	 * udid
	 */
	public void udid() {
		// Same IMEI value and code rule as token(), reported under the udid key.
		String udid = DeviceIdentify.IMEI(context);
		String code = "1000";
		if (udid.length() > 0) {
			code = "0000";
		}

		String responseData = String.format(
				"{\"code\":\"%s\", \"udid\":\"%s\"}", code, udid);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_DEVICE_UDID);
		msg.obj = jsonString;
		handler.sendMessage(msg);
	}

	/**
	 * model
	 */
	public void model() {
		String code = "0000";
		String model = Build.MODEL;

		String responseData = String.format(
				"{\"code\":\"%s\", \"model\":\"%s\"}", code, model);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_DEVICE_MODEL);
		msg.obj = jsonString;
		handler.sendMessage(msg);
	}

	/**
	 * 切换模式
	 */
	public void switchMode() {
		SharedPreferences sp = context.getSharedPreferences(
				"app_config", Context.MODE_PRIVATE);
		// Mode defaults to normal when unset.
		String mode = sp.getString("mode",
				"normal");
		// mode(normal,debug,test)
		if (mode.equals("normal")) {
			mode = "debug";
		} else if (mode.equals("debug")) {
			mode = "test";
		} else if (mode.equals("test")) {
			mode = "normal";
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("mode", mode);
		// Committed synchronously so that a mode() call made right after sees the new mode.
		editor.commit();

		String code = "0000";
		String responseData = String.format(
				"{\"code\":\"%s\", \"mode\":\"%s\"}", code, mode);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_DEVICE_SWITCHMODE);
		msg.obj = jsonString;
		handler.sendMessage(msg);

		// 更新EnterUrl地址
		updateEnterUrlOnly(mode);
	}

	/**
	 * 模式mode
	 */
	public void mode() {
		String code = "0000";
		SharedPreferences sp = context.getSharedPreferences(
				"app_config", Context.MODE_PRIVATE);
		String mode = sp.getString("mode",
				"normal");
		String enterUrl = sp.getString("enterUrl",
				"http://m.photoapp.example/photo/app");
		// Each mode has its own preference key and its own default, and the first read already
		// covers normal. A stored mode outside the three reports the normal URL.
		if (mode.equals("normal")) {
			enterUrl = sp.getString("enterUrl",
					"http://m.photoapp.example/photo/app");
		} else if (mode.equals("debug")) {
			enterUrl = sp.getString("debugEnterUrl",
					"http://m.photoapp.example/photo/appdev");
		} else if (mode.equals("test")) {
			enterUrl = sp.getString("testEnterUrl",
					"http://m.photoapp.example/photo/appbeta");
		}

		String responseData = String.format(
				"{\"code\":\"%s\", \"mode\":\"%s\",\"enterUrl\":\"%s\"}",
				code, mode, enterUrl);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler.obtainMessage(PluginManager.POCOWORLD_DEVICE_MODE);
		msg.obj = jsonString;
		handler.sendMessage(msg);

	}

	/**
	 * 开启硬件加速，需要重启app生效
	 */
	public void openHardwareSpeed(JSONObject options) {
		boolean hardwareSpeed = true;
		try {
			// A missing or non-boolean hardwareSpeed key leaves the default true, so the flag is
			// turned on.
			hardwareSpeed = options.getBoolean("hardwareSpeed");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SharedPreferences sp = context.getSharedPreferences(
				"app_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hardware_speed", hardwareSpeed);
		editor.commit();
		// 通知web
		String code = "0000";
		String responseData = String.format("{\"code\":\"%s\"}", code);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_DEVICE_OPENHARDWARESPEED);
		msg.obj = jsonString;
		handler.sendMessage(msg);
	}

	/**
	 * 获取开启硬件加速的状态
	 */
	public void hardwareSpeed() {
		SharedPreferences sp = context.getSharedPreferences(
				"app_config", Context.MODE_PRIVATE);
		// Reports true until openHardwareSpeed stores a value.
		boolean hardwareSpeed = sp
				.getBoolean("hardware_speed", true);
		// 通知web
		String code = "0000";
		String responseData = String.format(
				"{\"code\":\"%s\", \"hardwareSpeed\":%b}", code, hardwareSpeed);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_DEVICE_HARDWARESPEED);
		msg.obj = jsonString;
		handler.sendMessage(msg);
	}

	// ////////////////////private////////////////////
	/**
	 * 单独更新EnterUrl，非切换mode
	 * 
	 * @param mode
	 */
	private void updateEnterUrlOnly(final String mode) {
		// Picks the info endpoint for the mode. Normal and any unknown mode use the first one.
		String updateUrl = "https://www1.photoapp.example/m_service/apps/photoapp/android_info.json";
		if (mode.equals("debug")) {
			updateUrl = "https://www1.photoapp.example/m_service/apps/photoapp/dev_info.php";
		} else if (mode.equals("test")) {
			updateUrl = "https://www1.photoapp.example/m_service/apps/photoapp/beta_info.php";
		}

		HttpUtils httpUtils = new HttpUtils();
		// The address is passed through WebAppConfig.onApiHost before the GET is sent. Failures
		// are ignored, which leaves the stored URL as it was.
		httpUtils.send(HttpRequest.HttpMethod.GET, WebAppConfig.onApiHost(updateUrl),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null
								&& responseInfo.result.length() > 0) {
							JSONObject jsonObject;
							try {
								QLog.i(TAG, responseInfo.result);
								jsonObject = new JSONObject(responseInfo.result);

								String enterUrl = jsonObject
										.getString("enterUrl");
								// An empty enterUrl leaves the preferences untouched. A missing
								// key throws JSONException, which is only logged.
								if (enterUrl.length() > 0) {
									// 保存
									SharedPreferences sp = context
											.getSharedPreferences(
													"app_config",
													Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									// Saves under the same key that mode() reads for this mode. An
									// unknown mode writes nothing, though commit still runs.
									if (mode.equals("normal")) {
										editor.putString(
												"enterUrl",
												enterUrl);
									} else if (mode
											.equals("debug")) {
										editor.putString(
												"debugEnterUrl",
												enterUrl);
									} else if (mode
											.equals("test")) {
										editor.putString(
												"testEnterUrl",
												enterUrl);
									}
									editor.commit();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}

}
