/*
 * Decides at launch whether an ad screen opens. It reads the ad list cached in SharedPreferences
 * and fires a request that refreshes the cache for the next start. If the first cached ad has an
 * image, NewAdActivity opens with that ad; otherwise it falls back to the AdSDK boot ad and
 * AdActivity. When neither source has an ad, nothing is scheduled. The refresh stores the server's
 * data array as JSON and preloads the ads' images.
 */
package cn.garmevio.photo.ui.ad.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.service.LocalCacheManageService;
import cn.garmevio.photo.ui.ad.AdActivity;
import cn.garmevio.photo.ui.ad.AdSDK;
import cn.garmevio.photo.ui.ad.NewAdActivity;
import cn.garmevio.photo.ui.ad.model.NewAdBean;
import cn.garmevio.photo.ui.ad.model.boot.AdsItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 启动页打开开机广告。广告列表在每次启动时向服务器更新并预加载图片，供下一次启动展示。
 */
public class StartAdActivityUtil {

    private static final String SP_NAME = "start_screen_ad";
    private static final String KEY_ADS = "ads";

    /**
     * 有可展示的广告时，delay 毫秒后以 requestCode 打开广告页并返回 true；没有时返回 false
     */
    public static boolean delayStartActivityForResult(long delay, final Activity activity, Handler handler,
                                                      final int requestCode) {
        // The cache and the refresh use the application context, so the pending request holds no
        // reference to the activity.
        final Context context = activity.getApplicationContext();
        // Read before updateAds, so this start shows the list saved by an earlier start, not the
        // one being fetched now.
        List<NewAdBean> ads = readAds(context);
        updateAds(context);

        final Intent intent;
        // Only the first cached ad is ever shown, and only if it has an image.
        if (!ads.isEmpty() && !TextUtils.isEmpty(ads.get(0).getImg())) {
            intent = new Intent(activity, NewAdActivity.class);
            intent.putExtra(NewAdActivity.IN_AD_DATA, ads.get(0));
        } else {
            AdsItem bootAd = new AdSDK().getBootDisplayAd(context);
            if (bootAd == null) {
                // false means nothing was posted to the handler.
                return false;
            }
            intent = new Intent(activity, AdActivity.class);
            intent.putExtra(AdActivity.IN_AD_DATA, bootAd);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(0, 0);
            }
        }, delay);
        return true;
    }

    private static List<NewAdBean> readAds(Context context) {
        // Malformed JSON makes Gson throw, and that case yields an empty list, as do a missing key
        // and a JSON null; callers never get null.
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ADS, "");
        List<NewAdBean> ads = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                ads = new Gson().fromJson(json, new TypeToken<ArrayList<NewAdBean>>() {}.getType());
            } catch (RuntimeException e) {
                ads = null;
            }
        }
        return ads == null ? new ArrayList<NewAdBean>() : ads;
    }

    private static void updateAds(final Context context) {
        VolleyManager.httpPost(ApiURL.NEW_AD_URL, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject root = new JSONObject(response);
                    // A non-success code keeps the old cache.
                    if (root.optInt("code") != NetWarnMsg.SUCCESS) {
                        return;
                    }
                    // A reply without a data array stores "[]", which empties the cache for the
                    // next start.
                    String data = root.optJSONArray("data") == null ? "[]" : root.optJSONArray("data").toString();
                    SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
                    editor.putString(KEY_ADS, data);
                    editor.apply();
                    // Parsed back from the preferences, which apply has already updated in memory,
                    // so the preloaded images match what the next start reads.
                    List<NewAdBean> ads = readAds(context);
                    if (!ads.isEmpty()) {
                        LocalCacheManageService.preloadAdImg(context, ads);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, and the cache stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new HashMap<String, Object>());
    }
}
