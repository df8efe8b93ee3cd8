/*
 * Parses the discover page's topic data into a DiscoverTopicBean. The "gallery" and "tags" arrays
 * inside "data" are mapped through getGalleryList, and the root "code" is copied, defaulting to 0.
 * TopicParse starts from a string and topicParseRoot from a parsed root. A missing "data",
 * "gallery" or "tags" throws JSONException to the caller.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.discover.DiscoverTopicBean;
import cn.garmevio.photo.discover.Gallery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现首页主题专辑的json解析
 *
 */
public class DiscoverTopicParse {

	public static DiscoverTopicBean TopicParse(String json) throws JSONException{
		JSONObject rootObj = new JSONObject(json);
		JSONObject dataObj = rootObj.getJSONObject("data");

		DiscoverTopicBean bean = new DiscoverTopicBean();

		// Both arrays are required. An absent "gallery" throws before "tags" is read, so no
		// partial bean is returned.
		ArrayList<Gallery> garreyList = getGalleryList(dataObj.getJSONArray("gallery"));
		bean.setGalleryList(garreyList);

		ArrayList<Gallery> tagsList = getGalleryList(dataObj.getJSONArray("tags"));
		bean.setTagsList(tagsList);

		bean.setCode(rootObj.optInt("code"));

		return bean;
	}

	public static DiscoverTopicBean topicParseRoot(JSONObject rootObj) throws JSONException{
		JSONObject dataObj = rootObj.getJSONObject("data");
		DiscoverTopicBean bean = new DiscoverTopicBean();

		ArrayList<Gallery> garreyList = getGalleryList(dataObj.getJSONArray("gallery"));
		bean.setGalleryList(garreyList);

		ArrayList<Gallery> tagsList = getGalleryList(dataObj.getJSONArray("tags"));
		bean.setTagsList(tagsList);

		bean.setCode(rootObj.optInt("code"));
		return bean;

	}

	/**
	 * 获取gallery,tags数组的一系列属性
	 *
	 * @param jsonArray
	 *            gallery或tags的对象数组
	 * @return 一个列表
	 */
	private static ArrayList<Gallery> getGalleryList(JSONArray jsonArray) {
		// Maps each element to a Gallery with link, title, type, genus id and cover string. If any
		// element is not an object, the method returns null and drops the entries already read, so
		// the bean's list can be null rather than empty.
		int len = jsonArray.length();
		ArrayList<Gallery> garrayList = new ArrayList<Gallery>();
		for (int i = 0; i < len; i++) {
			Gallery gallery = new Gallery();
			try {
				JSONObject galleryJSON = jsonArray.getJSONObject(i);
				gallery.setLink(galleryJSON.optString("link"));
				gallery.setTitle(galleryJSON.optString("title"));
				gallery.setType(galleryJSON.optString("type"));
				// The key is snake_case, unlike the camelCase keys elsewhere, and reads 0 when
				// absent.
				gallery.setGenus_id(galleryJSON.optInt("genus_id"));
				gallery.setCover(galleryJSON.optString("cover"));
				garrayList.add(gallery);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return garrayList;
	}
}
