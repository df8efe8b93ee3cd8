/*
 * Reports the cached front page image metadata to the web layer and refreshes the image in the
 * background. getFrontPage posts the stored version, size and author at once, then updateFrontPage
 * fetches a remote descriptor. When the descriptor's version is newer than the stored one,
 * downloadFrontPageImage saves the image into the local web cache and only then records the new
 * version. The reply therefore describes the state before this call's refresh.
 */
package cn.garmevio.photo.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.WebAppConfig;
import cn.garmevio.photo.utils.CopyDirectory;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PocoUtils;
import cn.garmevio.photo.utils.QLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FrontPagePlugin {
	private static final String TAG = "FrontPagePlugin";
	private static final String DEFAULT_FRONT_PAGE_VER = "1.0";
	private static final int DEFAULT_FRONT_PAGE_WIDTH = 640;
	private static final int DEFAULT_FRONT_PAGE_HEIGHT = 1136;
	private static final String DEFAULT_FRONT_PAGE_AUTHOR = "Powerd by PhotoApp";

	private Context context;
	private Handler handler;
	private String callbackId;
	/**
	 * Created on the first refresh and reused by later ones.
	 */
	private HttpUtils mHttpUtils;

	public FrontPagePlugin(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public void getFrontPage() {
		
		SharedPreferences sp = context.getSharedPreferences("app_config",
				Context.MODE_PRIVATE);
		String frontPageVer = sp.getString("front_page_ver", DEFAULT_FRONT_PAGE_VER);
		// Size and author come from preferences or from the defaults 640 by 1136 and the fixed
		// author. Within this class only front_page_ver is ever written.
		int width = sp.getInt("front_page_width",DEFAULT_FRONT_PAGE_WIDTH);
		int height = sp.getInt("front_page_height",DEFAULT_FRONT_PAGE_HEIGHT);
		String author = sp.getString("front_page_author",DEFAULT_FRONT_PAGE_AUTHOR);

		// 返回给web段
		String code = "0000";
		// width and height are inserted as unquoted numbers via %d, while the strings are quoted.
		String responseData = String.format("{\"code\":\"%s\", "
				+ "\"author\":\"%s\", " + "\"width\":%d, "
				+ "\"height\":%d,  "  + "\"front_page_ver\":\"%s\"}",
				code, 
				author, 
				width,
				height, 
				frontPageVer);

		String jsonString = String.format(
				"{\"responseId\":%s, \"responseData\":%s}", callbackId,
				responseData);
		
		Message msg = handler.obtainMessage(PluginManager.POCOWORLD_FILE_FRONTPAGE);
		msg.obj = jsonString;
		handler.sendMessage(msg);
		
		//更新
		updateFrontPage();
	}

	// ////////////////////////////private methods////////////////////////////
	private void updateFrontPage() {
		if (mHttpUtils == null) {
			mHttpUtils = new HttpUtils();
		}

		mHttpUtils.send(HttpRequest.HttpMethod.GET,	WebAppConfig.onApiHost("http://www1.photoapp.example/m_service/apps/photoapp/screen_cover.json"),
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
						// Only logs which thread delivered the response; nothing depends on it.
						if (Looper.myLooper() == Looper.getMainLooper()) {
							QLog.i("jdoe","isMainThread");
						}else{
							QLog.i("jdoe","not mainThread");
						}
						
						if (responseInfo.result != null
								&& responseInfo.result.length() > 0) {
							JSONObject jsonObject;
							try {
								QLog.i(TAG, responseInfo.result);
								jsonObject = new JSONObject(responseInfo.result);

								// If any of these five keys is missing, a JSONException is thrown,
								// which aborts the update and is only logged.
								String frontPage = jsonObject.getString("front_page");
								// 仅校验字段存在，值未使用
								jsonObject.getInt("width");
								jsonObject.getInt("height");
								jsonObject.getString("author");
								String frontPageVer = jsonObject.getString("front_page_ver");
								
								// An image is fetched only when the remote version is newer and
								// the image address is not empty.
								if (canUpdate(frontPageVer) && !TextUtils.isEmpty(frontPage)) {
									downloadFrontPageImage(frontPage, frontPageVer);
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

	private boolean canUpdate(String frontPageVer) {
		//仅当新版本高于已保存的版本时才更新
		SharedPreferences sp = context.getSharedPreferences("app_config",
				Context.MODE_PRIVATE);
		String oldVer = sp.getString("front_page_ver", DEFAULT_FRONT_PAGE_VER);
		// True only when PocoUtils.compareVersion returns a positive value. With nothing saved,
		// the comparison is against "1.0".
		return PocoUtils.compareVersion(frontPageVer, oldVer) > 0? true:false;
	}

	private void downloadFrontPageImage(String image_url,final String frontPageVer) {
		// The temp file is named by the current milliseconds, so separate downloads get distinct
		// names unless they start in the same millisecond.
		String fileName = String.format("%d.jpg",
				System.currentTimeMillis());
		String tempPath = PathUtils.getDownloadPath(context)
				+File.separator
				+ fileName;

		QLog.i("jdoe","tempPath:"+tempPath);
		
		HttpUtils http = new HttpUtils();
		http.download(image_url, tempPath, new RequestCallBack<File>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				QLog.i("jdoe","onSuccess:"+responseInfo.result.getAbsolutePath());
				// The destination name is fixed, so each new image replaces the previous one in
				// the web cache.
				String destPath = PathUtils.getLocalWebCachePath(context)+File.separator+"font-page-img.jpg";
				//拷贝到webcache目录
				if(CopyDirectory.copyFile(responseInfo.result.getAbsolutePath(), destPath)){
					//保存到本地
					SharedPreferences sp = context.getSharedPreferences("app_config",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("front_page_ver", frontPageVer);
					editor.commit();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

}
