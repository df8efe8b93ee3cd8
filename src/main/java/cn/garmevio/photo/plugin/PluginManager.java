/*
 * Routes named calls from the web page's script bridge to native plugin objects and turns their
 * results back into JSON strings for the page. callHandler matches the handler name, creates the
 * plugin it needs on first use, gives it the callback id and the shared handler, and starts the
 * work. The handler's cases expect Messages whose what is one of the integer codes declared below.
 * It builds a response of the form {responseId, responseData} and passes it to the PluginListener.
 * Results that return as activity results reach the plugins through onActivityResult, and location
 * results arrive by a broadcast receiver that handles one result. The Context is cast to Activity,
 * and on the send-result and init-finish paths to MainActivity, so it must be one.
 */
package cn.garmevio.photo.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import cn.garmevio.photo.JavascriptWebViewBridge;
import cn.garmevio.photo.MainActivity;
import cn.garmevio.photo.R;
import cn.garmevio.photo.pickPhoto.ImageData;
import cn.garmevio.photo.pickPhoto.PickEntryActivity;
import cn.garmevio.photo.sendPhoto.upload.UploadManager;
import cn.garmevio.photo.sendPhoto.upload.UploadTask;
import cn.garmevio.photo.utils.QLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds one lazily built plugin per call kind plus a single handler through which the plugins'
 * results are turned into page responses.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    private Context context;
    /**
     * Gets every formatted response and the progress-text and toast requests; it stays null until
     * setPluginListener is called, and each use checks for null, so results that arrive before
     * that are dropped.
     */
    private PluginListener listener; //结果回调监听器
    private HashMap<String, Object> mParas = new HashMap<String, Object>(10);
    private HashMap<String, String> mCallbackIds = new HashMap<String, String>(10);

    /**
     * Bridge and WebView are used only by getPocoId and getMmk to read values from the page's
     * localStorage.
     */
    private JavascriptWebViewBridge mBridge;
    private WebView mWebView;

    /**
     * One DevicePlugin per device call, each created on its first request and reused afterwards;
     * setCallbackId is called again before every request, so each instance holds the id of its
     * latest call.
     */
    private DevicePlugin mDeviceConnectPlugin;
    private DevicePlugin mDeviceTokenPlugin;
    private DevicePlugin mDeviceUdidPlugin;
    private DevicePlugin mDeviceSwitchModePlugin;
    private DevicePlugin mDeviceModePlugin;
    private DevicePlugin mDeviceModelPlugin;
    private DevicePlugin mDeviceOpenHardwareSpeedPlugin;
    private DevicePlugin mDeviceHardwareSpeedPlugin;

    /**
     * Same lazy one-per-call pattern as the device plugins, for the app information calls.
     */
    private AppPlugin mAppPackageVerPlugin;
    private AppPlugin mAppSystemPlugin;
    private AppPlugin mAppSystemVerPlugin;
    private AppPlugin mAppVersionPlugin;

    private TakeAndPickPhotoPlugin mTakeAndPickPhotoPlugin;
    private SaveImagePlugin mSaveImagePlugin;
    private FrontPagePlugin mFrontPagePlugin;

    /**
     * A single instance is shared by every share target and by login; it is created by whichever
     * of those calls comes first.
     */
    private ShareSdkPlugin mSharePlugin;

    private SendPlugin mSendPlugin;
    private AlbumPlugin mAlbumPlugin;


    /**
     * Message.what values that the handler switches on. They are grouped by thousand: device, app,
     * partner, file, then the camera, location, send, album and page-init range.
     */
    public static final int POCOWORLD_DEVICE_CONNECT = 1000; //设备连接
    public static final int POCOWORLD_DEVICE_TOKEN = 1001; //设备TOKEN
    public static final int POCOWORLD_DEVICE_UDID = 1002; //设备UDID
    public static final int POCOWORLD_DEVICE_MODEL = 1003; //设备型号
    public static final int POCOWORLD_DEVICE_SWITCHMODE = 1004; //开关模式
    public static final int POCOWORLD_DEVICE_MODE = 1005; //模式
    public static final int POCOWORLD_DEVICE_HARDWARESPEED = 1006; //硬件加速
    public static final int POCOWORLD_DEVICE_OPENHARDWARESPEED = 1007; //开启硬件加速

    public static final int POCOWORLD_APP_VERSION = 2000; //APP版本
    public static final int POCOWORLD_APP_PACKAGEVER = 2001; //APP包版本
    public static final int POCOWORLD_APP_SYSTEM = 2002; //APP系统
    public static final int POCOWORLD_APP_SYSTEMVER = 2003; //APP系统版本
    public static final int POCOWORLD_APP_UPDATE = 2004; //APP更新

    public static final int POCOWORLD_PARTNER_SHARE = 3000;
    public static final int POCOWORLD_PARTNER_SHARE_SET = 3001;
    public static final int POCOWORLD_PARTNER_SHARE_WEIBO = 3002;
    public static final int POCOWORLD_PARTNER_SHARE_TENCENT = 3003;
    public static final int POCOWORLD_PARTNER_SHARE_QZONE = 3004;
    public static final int POCOWORLD_PARTNER_SHARE_QQ_FRIEND = 3005;
    public static final int POCOWORLD_PARTNER_SHARE_WEIXIN = 3006;
    public static final int POCOWORLD_PARTNER_SHARE_WEIXIN_FRIEND = 3007;
    public static final int POCOWORLD_PARTNER_SHARE_COPY = 3008;
    public static final int POCOWORLD_PARTNER_LOGIN = 3009;

    public static final int POCOWORLD_FILE_DOWNLOAD = 4000; //下载
    public static final int POCOWORLD_FILE_FRONTPAGE = 4001;

    public static final int POCOWORLD_CAMERA_GETPICTURE = 5000; //拍照
    public static final int POCOWORLD_LOCATION_COORDINATE = 5001; //定位
    public static final int POCOWORLD_SEND = 5002; //发布照片
    public static final int POCOWORLD_ALBUM = 5003; //活动展示

    public static final int POCOWORLD_WEBVIEW_INITFINISH = 5004;//H5页面初始化完毕,此消息由JS触发

    /**
     * Implemented by the host: pluginCallback receives a complete JSON response string, and the
     * other three drive the progress text and short messages shown during download and share.
     */
    public interface PluginListener {
        void pluginCallback(String response); //最终返回数据的回调接口
        void pluginShowText(String text);
        void pluginHideText();
        void pluginToast(String text);
    }

    /**
     * Only stores references; no plugin exists until callHandler asks for one. bridge and webView
     * are needed later by getPocoId and getMmk.
     */
    public PluginManager(Context ctx, JavascriptWebViewBridge bridge, WebView webView) {
        context = ctx;
        mBridge = bridge;
        mWebView = webView;
    }

    public void setPluginListener(PluginListener obj) {
        listener = obj;
    }

    /**
     * Dispatches on the exact handler name through a chain of equals checks, so handlerName must
     * be non-null. For plugin-backed names the order is always create-if-null, setCallbackId, then
     * the action, so the id is in place before the plugin can report back. A name that matches
     * nothing gets the string code 1000 sent to the page, but only when both a callbackId and a
     * listener exist.
     */
    public void callHandler(String handlerName, JSONObject data, String callbackId) {
        if (handlerName.equals("PocoWorld.device.connect")) {
            if (mDeviceConnectPlugin == null) {
                mDeviceConnectPlugin = new DevicePlugin(context, handler);
            }
            mDeviceConnectPlugin.setCallbackId(callbackId);
            mDeviceConnectPlugin.connect();
        }
        else if (handlerName.equals("PocoWorld.device.token")) {
            if (mDeviceTokenPlugin == null) {
                mDeviceTokenPlugin = new DevicePlugin(context, handler);
            }
            mDeviceTokenPlugin.setCallbackId(callbackId);
            mDeviceTokenPlugin.token();
        }
        else if (handlerName.equals("PocoWorld.device.udid")) {
            if (mDeviceUdidPlugin == null) {
                mDeviceUdidPlugin = new DevicePlugin(context, handler);
            }
            mDeviceUdidPlugin.setCallbackId(callbackId);
            mDeviceUdidPlugin.udid();
        }
        else if (handlerName.equals("PocoWorld.device.switchMode")) {
            if (mDeviceSwitchModePlugin == null) {
                mDeviceSwitchModePlugin = new DevicePlugin(context, handler);
            }
            mDeviceSwitchModePlugin.setCallbackId(callbackId);
            mDeviceSwitchModePlugin.switchMode();
        }
        else if (handlerName.equals("PocoWorld.device.mode")) {
            if (mDeviceModePlugin == null) {
                mDeviceModePlugin = new DevicePlugin(context, handler);
            }
            mDeviceModePlugin.setCallbackId(callbackId);
            mDeviceModePlugin.mode();
        }
        else if (handlerName.equals("PocoWorld.device.model")) {
            if (mDeviceModelPlugin == null) {
                mDeviceModelPlugin = new DevicePlugin(context, handler);
            }
            mDeviceModelPlugin.setCallbackId(callbackId);
            mDeviceModelPlugin.model();
        }
        else if (handlerName.equals("PocoWorld.device.openHardwareSpeed")) {
            if (mDeviceOpenHardwareSpeedPlugin == null) {
                mDeviceOpenHardwareSpeedPlugin = new DevicePlugin(context, handler);
            }
            mDeviceOpenHardwareSpeedPlugin.setCallbackId(callbackId);
            // The only device call that passes the request's JSON arguments on to the plugin.
            mDeviceOpenHardwareSpeedPlugin.openHardwareSpeed(data);
        }
        else if (handlerName.equals("PocoWorld.device.hardwareSpeed")) {
            if (mDeviceHardwareSpeedPlugin == null) {
                mDeviceHardwareSpeedPlugin = new DevicePlugin(context, handler);
            }
            mDeviceHardwareSpeedPlugin.setCallbackId(callbackId);
            mDeviceHardwareSpeedPlugin.hardwareSpeed();
        }
        else if (handlerName.equals("PocoWorld.app.version")) {
            if (mAppVersionPlugin == null) {
                mAppVersionPlugin = new AppPlugin(context, handler);
            }
            mAppVersionPlugin.setCallbackId(callbackId);
            mAppVersionPlugin.version();
        }
        else if (handlerName.equals("PocoWorld.app.packageVer")) {
            if (mAppPackageVerPlugin == null) {
                mAppPackageVerPlugin = new AppPlugin(context, handler);
            }
            mAppPackageVerPlugin.setCallbackId(callbackId);
            mAppPackageVerPlugin.packageVer();
        }
        else if (handlerName.equals("PocoWorld.app.system")) {
            if (mAppSystemPlugin == null) {
                mAppSystemPlugin = new AppPlugin(context, handler);
            }
            mAppSystemPlugin.setCallbackId(callbackId);
            mAppSystemPlugin.system();
        }
        else if (handlerName.equals("PocoWorld.app.systemVer")) {
            if (mAppSystemVerPlugin == null) {
                mAppSystemVerPlugin = new AppPlugin(context, handler);
            }
            mAppSystemVerPlugin.setCallbackId(callbackId);
            mAppSystemVerPlugin.systemVer();
        }
        else if (handlerName.equals("PocoWorld.location.coordinate")) {
            //启动一个广播接收器等待接收获取位置服务返回的消息
            IntentFilter itFilter = new IntentFilter();
            // Each coordinate request registers a new receiver bound to its own callbackId instead
            // of reusing one.
            itFilter.addAction("locationAction");
            context.registerReceiver(new LocationBroadcastReceiver(callbackId), itFilter);

            //建立获取位置服务，其结果由广播接收器返回
            Intent it = new Intent();
            // Registering before starting the service means a reply broadcast that follows quickly
            // still finds the receiver.
            it.setClass(context, LocationSvc.class);
            // The service gets the callbackId as an extra so its broadcast can be matched to the
            // receiver registered above.
            it.putExtra("callbackId", callbackId);
            context.startService(it);


        }
        else if (handlerName.equals("PocoWorld.camera.getPicture")) {
            if (mTakeAndPickPhotoPlugin == null) {
                mTakeAndPickPhotoPlugin = new TakeAndPickPhotoPlugin(context, handler);
            }
            mTakeAndPickPhotoPlugin.setCallbackId(callbackId);
            // The request arguments are set before doPickPhotoAction so the action can read them.
            mTakeAndPickPhotoPlugin.setPara(data);
            mTakeAndPickPhotoPlugin.doPickPhotoAction();
        }
        else if (handlerName.equals("PocoWorld.file.download")) {
            if (listener != null) {
                // The downloading text shown here is hidden again by the download case in the
                // handler.
                listener.pluginShowText(context.getResources().getString(R.string.plugin_downloading));
            }
            if (mSaveImagePlugin == null) {
                mSaveImagePlugin = new SaveImagePlugin(context, handler);
            }
            mSaveImagePlugin.setCallbackId(callbackId);
            mSaveImagePlugin.download(data);
        }
        else if (handlerName.equals("PocoWorld.file.frontPage")) {
            if (mFrontPagePlugin == null) {
                mFrontPagePlugin = new FrontPagePlugin(context, handler);
            }
            mFrontPagePlugin.setCallbackId(callbackId);
            mFrontPagePlugin.getFrontPage();
        }
        else if (handlerName.equals("PocoWorld.partner.share.weibo")) {
            if (mSharePlugin == null) {
                // Unlike the other plugins this one also receives the listener.
                mSharePlugin = new ShareSdkPlugin(context, handler, listener); //新浪微博
            }
            mSharePlugin.setCallbackId(callbackId);
            // The share branches differ only in this platform key string passed with the request
            // data.
            mSharePlugin.share(data, "SinaWeibo");
        }
        else if (handlerName.equals("PocoWorld.partner.share.tencent")) {
            if (mSharePlugin == null) {
                mSharePlugin = new ShareSdkPlugin(context, handler, listener); //腾讯微博
            }
            mSharePlugin.setCallbackId(callbackId);
            mSharePlugin.share(data, "TencentWeibo");
        }
        else if (handlerName.equals("PocoWorld.partner.share.qzone")) {
            if (mSharePlugin == null) {
                mSharePlugin = new ShareSdkPlugin(context, handler, listener); //QQ空间
            }
            mSharePlugin.setCallbackId(callbackId);
            mSharePlugin.share(data, "QZone");
        }
        else if (handlerName.equals("PocoWorld.partner.share.qqFriend")) {
            if (mSharePlugin == null) {
                mSharePlugin = new ShareSdkPlugin(context, handler, listener); //QQ好友
            }
            mSharePlugin.setCallbackId(callbackId);
            mSharePlugin.share(data, "QQ");
        }
        else if (handlerName.equals("PocoWorld.partner.share.weixin")) {
            if (mSharePlugin == null) {
                mSharePlugin = new ShareSdkPlugin(context, handler, listener); //微信朋友圈
            }
            mSharePlugin.setCallbackId(callbackId);
            mSharePlugin.share(data, "WechatMoments");
        }
        else if (handlerName.equals("PocoWorld.partner.share.weixinFriend")) {
            if (mSharePlugin == null) {
                mSharePlugin = new ShareSdkPlugin(context, handler, listener); //微信好友
            }
            mSharePlugin.setCallbackId(callbackId);
            mSharePlugin.share(data, "Wechat");
        }
        else if (handlerName.equals("PocoWorld.partner.share.copy")) {
            //无需调用
        }
        else if (handlerName.equals("PocoWorld.partner.share.set")) {
            Intent intent = new Intent(context, ShareSetActivity.class);
            // Opens the settings screen and sends no reply, so the page gets no callback for this
            // name.
            context.startActivity(intent);
        }
        else if (handlerName.equals("PocoWorld.partner.login")) {
            if (mSharePlugin == null) {
                mSharePlugin = new ShareSdkPlugin(context, handler, listener);
            }
            mSharePlugin.setCallbackId(callbackId);
            mSharePlugin.login(data);
        }
        else if (handlerName.equals("PocoWorld.send")) {
            if (mSendPlugin == null) {
                // No callback id is given here; the send flow continues through the pick-entry and
                // pick-image cases of onActivityResult.
                mSendPlugin = new SendPlugin(context, handler, listener);
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //检测pocoId和mmk
                    String pocoid = getPocoId();
                    // Both values are read inside the Runnable, which runs on the Activity's UI
                    // thread.
                    QLog.i(TAG, "pocoId:" + pocoid);
                    String mmk = getMmk();
                    QLog.i(TAG, "mmk length:" + (mmk == null ? 0 : mmk.length()));
                    // The entry screen opens only when the id has at least 3 characters and mmk is
                    // non-empty; otherwise nothing happens and no reply is sent. For example an id
                    // of "12" is ignored whatever mmk holds.
                    if (pocoid != null && pocoid.length() >= 3 && mmk != null && mmk.length() > 0) {
                        mSendPlugin.showPickEntry();
                    }
                }
            });
        }
        else if (handlerName.equals("PocoWorld.album")) {
            if (mAlbumPlugin == null) {
                mAlbumPlugin = new AlbumPlugin(context, handler);
            }
            mAlbumPlugin.setCallbackId(callbackId);
            QLog.i(TAG, handlerName);
            QLog.i(TAG, data.toString());

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //获取pocoId和mmk
                    String pocoid = getPocoId();
                    QLog.i(TAG, "pocoId:" + pocoid);
                    String mmk = getMmk();
                    QLog.i(TAG, "mmk length:" + (mmk == null ? 0 : mmk.length()));
                    // Unlike send, the album is shown whatever the id and mmk are, including null;
                    // they reach the plugin as read.
                    mAlbumPlugin.showAlbum(data, pocoid, mmk);
                }
            });
        }
        else if (handlerName.equals("PocoWorld.webView.initFinish")) {
            // Goes through the handler instead of calling the activity directly, so
            // onWebViewInitFinish runs later on the handler's looper thread, after this call
            // returns.
            Message m = handler.obtainMessage(POCOWORLD_WEBVIEW_INITFINISH);
            handler.sendMessage(m);
        }
        else if (callbackId != null && listener != null) {
            //未知命令
            listener.pluginCallback(String.format("{\"responseId\":%s, \"responseData\":{\"code\":\"1000\"}}", callbackId));
        }
    }

    /**
     * Routes results by request code: the pick-image, pick-entry, send-image and album codes go to
     * the send or album plugin or start an upload, and every other code goes to the photo plugin.
     * A plugin that was never created turns its result into a no-op.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MainActivity.RequestCodePickImage) { //发布消息
            QLog.i(TAG, "onActivityResult requestCodePickImage");
            if (resultCode == Activity.RESULT_OK) {
                if (mSendPlugin != null) {
                    // The chosen images come as a serializable list under selectedList, so on
                    // RESULT_OK data and its extras must be non-null.
                    ArrayList<ImageData> imgArr = (ArrayList<ImageData>)(data.getExtras().getSerializable("selectedList"));
                    String pocoId = getPocoId();
                    String mmk = getMmk();
                    String keyword = "";
                    // Sent with an empty keyword and a 990 max width; the send-image branch below
                    // uses the same 990 as its default.
                    int maxWidth = 990;
                    mSendPlugin.sendImage(imgArr, pocoId, mmk, keyword, maxWidth); //发送图片
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (mSendPlugin != null) {
                    mSendPlugin.cancelPickImage();
                }
            }
        } else if (requestCode == MainActivity.RequestCodePickEntry) { //获取发布消息类型
            // Here resultCode carries the user's choice from the entry screen rather than the
            // usual OK or canceled value.
            if (resultCode == PickEntryActivity.ResultCodePickEntryAlbum) {
                if (mSendPlugin != null) {
                    mSendPlugin.pickAlbum();
                }
            } else if (resultCode == PickEntryActivity.ResultCodePickEntryCamera) {
                if (mSendPlugin != null) {
                    mSendPlugin.takeCamera();
                }
            } else if (resultCode == PickEntryActivity.ResultCodePickEntryCancel) {
                if (mSendPlugin != null) {
                    mSendPlugin.cancelPickEntry();
                }
            }
        } else if (requestCode == MainActivity.RequestCodeSendImage) {
            // No plugin is needed: the compose screen's extras become one UploadTask queued in the
            // shared UploadManager.
            if (resultCode == Activity.RESULT_OK) {
                String cid = data.getStringExtra("cid");
                ArrayList<String> selectedImgArr = data.getStringArrayListExtra("selectedImgArr");
                String text = data.getStringExtra("text");
                String xcoordinate = data.getStringExtra("xcoordinate");
                String ycoordinate = data.getStringExtra("ycoordinate");
                String uid = data.getStringExtra("uid");
                String mmk = data.getStringExtra("mmk");
                String atUids = data.getStringExtra("atUids");
                String atNames = data.getStringExtra("atNames");
                // Falls back to 990 when the screen put no maxWidth extra.
                int maxWidth = data.getIntExtra("maxWidth", 990);
                //添加发送任务
                UploadTask task = new UploadTask(context, cid, selectedImgArr, text, xcoordinate, ycoordinate,
                        uid, mmk, atNames, atUids);
                task.setMaxWidth(maxWidth);
                // The observer is set before addTask so the activity is registered by the time the
                // task is queued; context must be a MainActivity here.
                UploadManager.getInstance(context).setObserver((MainActivity)context);
                UploadManager.getInstance(context).addTask(task);
            }
        } else if (requestCode == MainActivity.RequestCodeAlbum) { //图片展示
            if (mAlbumPlugin != null) {
                // Passed on whatever resultCode is, so the album plugin also sees canceled
                // results, for which data may be null.
                mAlbumPlugin.callback(data);
            }
        } else {
            if (mTakeAndPickPhotoPlugin != null) {
                // Any request code not matched above is offered to the photo plugin, which must
                // decide whether the code is its own.
                mTakeAndPickPhotoPlugin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private String getPocoId() {
        // Reads poco_id from the page's localStorage through the bridge; getItem gives null in the
        // page when the key is absent.
        return mBridge.getJSValue(mWebView, "window.localStorage.getItem('poco_id')");
    }

    private String getMmk() {
        return mBridge.getJSValue(mWebView, "window.localStorage.getItem('mmk')");
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this PluginManager and every case runs there. Cases either forward a ready
     * string from msg.obj or build the JSON from the message's Bundle; any code not listed is
     * ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case POCOWORLD_DEVICE_CONNECT:
                case POCOWORLD_DEVICE_TOKEN:
                case POCOWORLD_DEVICE_UDID:
                case POCOWORLD_DEVICE_MODEL:
                case POCOWORLD_DEVICE_SWITCHMODE:
                case POCOWORLD_DEVICE_MODE:
                case POCOWORLD_DEVICE_HARDWARESPEED:
                case POCOWORLD_DEVICE_OPENHARDWARESPEED:
                case POCOWORLD_APP_VERSION:
                case POCOWORLD_APP_PACKAGEVER:
                case POCOWORLD_APP_SYSTEM:
                case POCOWORLD_APP_SYSTEMVER:
                case POCOWORLD_FILE_FRONTPAGE: {
                    // For these codes the plugin has already built the full response, so msg.obj
                    // is forwarded unchanged.
                    String data = (String) msg.obj;
                    if (listener != null) {
                        listener.pluginCallback(data);
                    }
                }
                    break;
                case POCOWORLD_LOCATION_COORDINATE: {
                    Bundle bundle = msg.getData();
                    String callbackId = bundle.getString("callbackId");
                    String code = bundle.getString("code");
                    String latitude = bundle.getString("latitude");
                    String longitude = bundle.getString("longitude");
                    // jsonString quotes and escapes each field and turns null into the string null
                    // in quotes; for example latitude 31.2 becomes "31.2", and a missing code
                    // becomes "null".
                    String responseData = String.format("{\"code\":%s, \"latitude\":%s, \"longitude\":%s}", jsonString(code), jsonString(latitude), jsonString(longitude));
                    // callbackId is inserted without quotes, so it must already be a valid JSON
                    // value such as a number.
                    String data = String.format("{\"responseId\":%s, \"responseData\":%s}", callbackId, responseData);
                    if (listener != null) {
                        listener.pluginCallback(data);
                    }

                }
                break;
                case POCOWORLD_CAMERA_GETPICTURE: {
                    //回传图片数据
                    Bundle bundle = msg.getData();
                    String callbackId = bundle.getString("callbackId");
                    String code = bundle.getString("code");
                    String image = bundle.getString("image");
                    String source = bundle.getString("source");
                    // Each field is copied between quotes as it is; a missing field prints as the
                    // text null inside its quotes.
                    String responseData = String.format("{\"code\":\"%s\", \"image\":\"%s\", \"source\":\"%s\"}", code, image, source);
                    String data = String.format("{\"responseId\":%s, \"responseData\":%s}", callbackId, responseData);
                    if (listener != null) {
                        listener.pluginCallback(data);
                    }
                }
                break;
                case POCOWORLD_ALBUM: {
                    Bundle bundle = msg.getData();
                    String callbackId = bundle.getString("callbackId");
                    String code = bundle.getString("code");
                    int actId = bundle.getInt("actId");
                    boolean hasVote = bundle.getBoolean("hasVote");
                    boolean hasComment = bundle.getBoolean("hasComment");
                    // actId is written as a number and the booleans without quotes, so actId 12
                    // with a vote gives "actId":12,"hasVote":true; absent keys read as 0 and
                    // false.
                    String responseData = String.format("{\"code\":\"%s\", \"actId\":%d,\"hasVote\":%s,\"hasComment\":%s}", code, actId, String.valueOf(hasVote), String.valueOf(hasComment));
                    String data = String.format("{\"responseId\":%s, \"responseData\":%s}", callbackId, responseData);
                    if (listener != null) {
                        listener.pluginCallback(data);
                    }
                }
                break;
                case POCOWORLD_FILE_DOWNLOAD: {
                    Bundle bundle = msg.getData();
                    String callbackId = bundle.getString("callbackId");
                    String code = bundle.getString("code");
                    String responseData = String.format("{\"code\":\"%s\"}", code);
                    String data = String.format("{\"responseId\":%s, \"responseData\":%s}", callbackId, responseData);
                    if (listener != null) {
                        listener.pluginCallback(data);
                        // Closes the downloading text shown in callHandler before the completion
                        // toast.
                        listener.pluginHideText();
                        listener.pluginToast(context.getResources().getString(R.string.plugin_download_ok));
                    }
                }
                break;
                case POCOWORLD_PARTNER_LOGIN: {
                    Bundle bundle = msg.getData();
                    String code = bundle.getString("code");
                    String callbackId = bundle.getString("callbackId");
                    String platform = bundle.getString("platform");
                    String uid = bundle.getString("uid");
                    String token = bundle.getString("token");
                    String secret = bundle.getString("secret");
                    String expired = bundle.getString("expired");
                    // Same response shape as the other cases, carrying the login fields from the
                    // bundle as quoted strings.
                    String responseData = String.format("{\"code\":\"%s\", \"platform\":\"%s\", \"uid\":\"%s\", \"token\":\"%s\", \"secret\":\"%s\", \"expired\":\"%s\"}", code, platform, uid, token, secret, expired);
                    String data = String.format("{\"responseId\":%s, \"responseData\":%s}", callbackId, responseData);
                    if (listener != null) {
                        listener.pluginCallback(data);
                    }
                }
                break;
                case POCOWORLD_PARTNER_SHARE_WEIBO:
                case POCOWORLD_PARTNER_SHARE_TENCENT:
                case POCOWORLD_PARTNER_SHARE_QZONE:
                case POCOWORLD_PARTNER_SHARE_QQ_FRIEND:
                case POCOWORLD_PARTNER_SHARE_WEIXIN:
                case POCOWORLD_PARTNER_SHARE_WEIXIN_FRIEND: {
                    Bundle bundle = msg.getData();
                    String code = bundle.getString("code");
                    String callbackId = bundle.getString("callbackId");
                    String platform = bundle.getString("platform");
                    String responseData = String.format("{\"code\":\"%s\", \"platform\":\"%s\"}", code, platform);
                    String data = String.format("{\"responseId\":%s, \"responseData\":%s}", callbackId, responseData);
                    if (listener != null) {
                        listener.pluginCallback(data);
                        listener.pluginHideText();
                        // Code "0000" gets the success toast, "0001" gets none, and any other code
                        // the failure toast; code must be non-null or equals throws.
                        if (code.equals("0000")) {
                            listener.pluginToast(context.getResources().getString(R.string.plugin_share_ok));
                        } else if (code.equals("0001")) {
                            ; //取消分享无需提示
                        } else {
                            listener.pluginToast(context.getResources().getString(R.string.plugin_share_fail));
                        }
                    }
                }
                break;
                // Posted by callHandler when the page reports it has finished initialising;
                // context must be a MainActivity.
                case POCOWORLD_WEBVIEW_INITFINISH:
                    ((MainActivity)context).onWebViewInitFinish();
                    break;
            }
        }
    };

    /**
     * Gives a quoted, escaped JSON string, so the field is always a string: null gives "null", and
     * a"b gives "a\"b".
     */
    private static String jsonString(String value) {
        return value == null ? "\"null\"" : JSONObject.quote(value);
    }

    /**
     * One receiver per location request. It keeps its callbackId so that a broadcast for another
     * pending request is skipped, and that request's receiver keeps waiting.
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {
        private final String expectedCallbackId;

        LocationBroadcastReceiver(String callbackId) {
            expectedCallbackId = callbackId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("locationAction".equals(intent.getAction())) {
                String receivedCallbackId = intent.getStringExtra("callbackId");
                // Ids must match exactly, and two nulls count as a match; on a mismatch it returns
                // without unregistering.
                if (expectedCallbackId == null ? receivedCallbackId != null : !expectedCallbackId.equals(receivedCallbackId)) {
                    return;
                }
                String locationInfo = intent.getStringExtra("location");
                String latitude = intent.getStringExtra("latitude");
                String longitude = intent.getStringExtra("longitude");
                String code = intent.getStringExtra("code");
                // The stored id is used, which equals the received one after the check above.
                String callbackId = expectedCallbackId;
                Log.i(TAG, "receive locationInfo:" + locationInfo);
                // The result is handed to the handler rather than straight to the listener, so
                // formatting stays in one place on the handler's thread.
                Message msg = handler.obtainMessage(POCOWORLD_LOCATION_COORDINATE);
                Bundle bundle = new Bundle();
                bundle.putString("callbackId", callbackId);
                bundle.putString("code", code);
                bundle.putString("latitude", latitude);
                bundle.putString("longitude", longitude);
                msg.setData(bundle);
                handler.sendMessage(msg);
                // Unregistering here means each receiver delivers one result at most.
                context.unregisterReceiver(this);
            }
        }
    }
}
