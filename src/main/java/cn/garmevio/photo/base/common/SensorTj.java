/*
 * Static tracking calls that each build one event name and a space-separated key=value text and
 * pass them to track, which writes a single info line under the tag SensorTj.
 */
package cn.garmevio.photo.base.common;

import android.util.Log;

/**
 * Tracking of API results, pages, clicks and image steps. The analytics service (SensorsData)
 * can't be had here: this is a plain stand-in that writes each event to the log.
 */
public class SensorTj {

    private static final String TAG = "SensorTj";

    /**
     * Private constructor, since only the static methods are used.
     */
    private SensorTj() {
    }

    public static void tjApiSuccess(String api) {
        track("api_success", "api=" + api);
    }

    /**
     * Example: tjApiSuccess("login", "home", "wx") logs "api_success api=login from=home type=wx".
     */
    public static void tjApiSuccess(String api, String from, String type) {
        track("api_success", "api=" + api + " from=" + from + " type=" + type);
    }

    /**
     * Null arguments print as "null" through string concatenation rather than failing.
     */
    public static void tjApiFail(String api, int code, String message) {
        track("api_fail", "api=" + api + " code=" + code + " message=" + message);
    }

    public static void tjApiNetwork(String api, String message) {
        track("api_network", "api=" + api + " message=" + message);
    }

    public static void tjApiUnkown(String api, String message) {
        track("api_unknown", "api=" + api + " message=" + message);
    }

    /**
     * The exception prints through its toString, class name and message, without the stack trace.
     */
    public static void tjApiException(String api, Exception e) {
        track("api_exception", "api=" + api + " exception=" + e);
    }

    public static void tjFragmentPage(String page, String title) {
        track("page_view", "page=" + page + " title=" + title);
    }

    public static void tjMainContainer(String id, String event, String url) {
        track("main_container_click", "id=" + id + " event=" + event + " url=" + url);
    }

    public static void tjHandImageSuccess(String function) {
        track("hand_image_success", "function=" + function);
    }

    public static void tjHandImageFail(String function, String fileName) {
        track("hand_image_fail", "function=" + function + " file=" + fileName);
    }

    public static void tjCallFunctionSuccess(String function) {
        track("call_function_success", "function=" + function);
    }

    public static void tjCallFunctionFail(String function) {
        track("call_function_fail", "function=" + function);
    }

    /**
     * Unlike the other methods, the text is "name: message" rather than key=value pairs.
     */
    public static void log(String name, String message) {
        track("log", name + ": " + message);
    }

    /**
     * Every event passes through this one method, so changing where events go needs a change here
     * only.
     */
    private static void track(String event, String properties) {
        Log.i(TAG, event + " " + properties);
    }
}
