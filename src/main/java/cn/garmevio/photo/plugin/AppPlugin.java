/*
 * Answers app-level queries from the web layer. Each public method builds a reply string of the
 * form responseId plus responseData with code "0000", stores it in Message.obj and posts it to the
 * handler under its own PluginManager message type. callbackId is shared state, so it must be set
 * before each query or the reply carries the previous id.
 */
package cn.garmevio.photo.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.utils.PocoUtils;

public class AppPlugin {
	private static final String TAG = "AppPlugin";

	private Context context;
	private Handler handler;
	private String callbackId;

	public AppPlugin(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;

	}

	/**
	 * 版本号，指app的版本名
	 */
	public void version() {
		String code = "0000";
		String version = PocoUtils.getAppVersionName(context);
		String responseData = String.format(
				"{\"code\":\"%s\", \"version\":\"%s\"}", code, version);

		// callbackId is inserted unquoted, so it must already be a valid JSON value such as a
		// number. The version name is placed inside quotes.
		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_APP_VERSION);
		msg.obj = jsonString;
		handler.sendMessage(msg);
	}

	/**
	 * web包的的版本号
	 */
	public void packageVer() {
		String code = "0000";
		SharedPreferences sp = context.getSharedPreferences(
				"app_config", Context.MODE_PRIVATE);
		// Falls back to "1.0.33" when no web package version has been saved in app_config.
		String packageVer = sp
				.getString("packageVer", "1.0.33");
		String responseData = String
				.format("{\"code\":\"%s\", \"packageVer\":\"%s\"}", code,
						packageVer);
		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);
		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_APP_PACKAGEVER);
		msg.obj = jsonString;
		handler.sendMessage(msg);

	}

	/**
	 * 系统
	 */
	public void system() {
		String code = "0000";
		String system = "android";
		String responseData = String.format(
				"{\"code\":\"%s\", \"system\":\"%s\"}", code, system);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_APP_SYSTEM);
		msg.obj = jsonString;
		handler.sendMessage(msg);

	}

	/**
	 * 系统版本
	 */
	public void systemVer() {
		String code = "0000";
		// The release string of the Android version the app is running on.
		String systemVer = Build.VERSION.RELEASE;
		String responseData = String.format(
				"{\"code\":\"%s\", \"systemVer\":\"%s\"}", code, systemVer);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);

		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_APP_SYSTEMVER);
		msg.obj = jsonString;
		handler.sendMessage(msg);

	}

	public void vote() {

	}

	public void update() {

	}

}
