/*
 * Turns a JSON response into a list of AdBean, one per entry in its boot_screen array. Each bean
 * gets the entry's fields plus the url from the top-level ad_common object. Missing optional
 * fields become empty strings or zero. A missing ad_common, boot_screen or img, or an element that
 * is not an object, throws JSONException, and then the whole call returns null instead of a
 * partial list.
 */
package cn.garmevio.photo.data.parse;

import cn.garmevio.photo.data.model.ad.AdBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParse {
	/**
	 * 将字符串解析为AdBean列表
	 */
	public static List<AdBean> parseJSON(String str) {
		List<AdBean> result = new ArrayList<AdBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject ad_common = jsonObject.getJSONObject("ad_common");
			JSONArray jsonArray = jsonObject.getJSONArray("boot_screen");
			for (int i = 0; i < jsonArray.length(); i++) {
				AdBean mAd = new AdBean();
				JSONObject object = jsonArray.getJSONObject(i);
				// optInt gives 0 when id is absent or not numeric, and the value is widened to the
				// long field.
				mAd.setId(object.optInt("id"));
				mAd.setTjUrl(object.optString("tj_url", ""));
				mAd.setClickUrl(object.optString("click_url", ""));
				mAd.setQidaoUrl(object.optString("qidao_url", ""));
				// The android weight is stored in the probabilityIphone field.
				mAd.setProbabilityIphone(object.optInt("probability_android"));
				mAd.setShowTime(object.optLong("show_time"));
				mAd.setBeginTime(object.optString("begin_time", ""));
				mAd.setEndTime(object.optString("end_time", ""));
				List<String> pics = new ArrayList<String>();
				parseIMG(pics, object.getJSONArray("img"));
				// Only the first picture is kept. An empty "img" array gives an empty url.
				mAd.setImgUrl(pics.isEmpty() ? "" : pics.get(0));
				mAd.setAdCommonUrl(ad_common.optString("url", ""));
				mAd.setExpired(false);   
				result.add(mAd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers must tell the cases apart: an empty boot_screen gives an empty list, while
			// any parse error gives null.
			result = null;
		}
		return result;
	}

	private static void parseIMG(List<String> pics, JSONArray jarry)
			throws JSONException {
		for (int i = 0; i < jarry.length(); i++) {
			JSONObject obj = jarry.getJSONObject(i);
			// An img entry without pic adds an empty string, so the first picture's url can be
			// empty even when img has entries.
			pics.add(obj.optString("pic", ""));
		}
	}

}
