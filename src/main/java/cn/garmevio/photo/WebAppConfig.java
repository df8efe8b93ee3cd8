package cn.garmevio.photo;

import android.text.TextUtils;

import cn.garmevio.photo.base.config.sp.ApiConfig;

public class WebAppConfig {
    //正式环境
    public static final String NormalEnterUrl = "http://m.photoapp.example/photo/app";
    public static final String NormalConfigUrl = "https://www1.photoapp.example/m_service/apps/photoapp/android_info.json";
    //测试环境
    public static final String TestEnterUrl = "http://m.photoapp.example/photo/appbeta";
    public static final String TestConfigUrl = "https://www1.photoapp.example/m_service/apps/photoapp/beta_info.php";
	//开发环境
    public static final String DebugEnterUrl = "http://m.photoapp.example/photo/appdev";
    public static final String DebugConfigUrl = "https://www1.photoapp.example/m_service/apps/photoapp/dev_info.php";
	//本地压缩包
	public static final String LocalCacheDefaultVersion = "1.0.31";//android端本地缓存的压缩包的默认版本
	public static final String LocalCacheZipName = "photoapp.zip";//压缩包的名称


	/**
	 * The web app's config and cover addresses go to the API host set in ApiConfig (key_api_url,
	 * as ApiURL reads it) when one is set; else to their own host.
	 */
	public static String onApiHost(String url) {
		String host = new ApiConfig().getApiUrl();
		if (TextUtils.isEmpty(host)) {
			return url;
		}
		return host + url.substring(url.indexOf('/', url.indexOf("://") + 3));
	}
}
