/*
 * Turns a blog-detail response string into a WorksDetailBean by reading the root's "data" object
 * field by field. The cover is built from the optional "size440" and "size750" entries through
 * getCoverSize, and the comment list comes from getCMTInfos. Absent scalar fields fall back to
 * org.json's opt defaults: 0, an empty string or false. A malformed root, a missing "data" or a
 * non-object "counts" makes parse return null. Both helpers absorb their own failures, so a bad
 * cover or comment array never aborts the whole parse.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.attention.Cover;
import cn.garmevio.photo.attention.CoverSize;
import cn.garmevio.photo.attention.WorksDetailBean;
import cn.garmevio.photo.homepage.MessageInfomation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发现博文详情解析
 */
public class BlogDetailParser {

	public static WorksDetailBean parse(String json) {

		WorksDetailBean detailBean = new WorksDetailBean();
		try {
			JSONObject obj = new JSONObject(json);
			// 获取data数据
			JSONObject dataJson = obj.getJSONObject("data");
			detailBean.setActId(dataJson.optInt("actId"));
			detailBean.setUserId(dataJson.optInt("userId"));
			detailBean.setNickname(dataJson.optString("nickname"));
			detailBean.setAvatar(dataJson.optString("avatar"));
			detailBean.setTime(dataJson.optInt("time"));
			detailBean.setTitle(dataJson.optString("title"));
			detailBean.setSummary(dataJson.optString("summary"));
			// photo多图片封面
			try {
				Cover cover = new Cover();
				JSONObject coverObj = dataJson.getJSONObject("cover");
				// A missing size key leaves that size unset on the Cover. A present key whose
				// value is not an object gets null from getCoverSize.
				if (coverObj.has("size440")) {
					cover.setSize440(getCoverSize(coverObj, "size440"));
				}
				if (coverObj.has("size750")) {
					cover.setSize750(getCoverSize(coverObj, "size750"));
				}
				detailBean.setCover(cover);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 照片数
			detailBean.setPhotoCount(dataJson.optInt("photoCount"));
            //评论数
            if(dataJson.has("counts")) {
                // If "counts" holds a non-object value, getJSONObject throws and the outer catch
                // makes parse return null.
                detailBean.setCommentCount(dataJson.getJSONObject("counts").optInt("comment"));
                detailBean.setLikeCount(dataJson.getJSONObject("counts").optInt("like"));
            }else{
                detailBean.setCommentCount(0);
                detailBean.setLikeCount(0);
            }
			detailBean.setLiked(dataJson.optBoolean("isLiked"));
			detailBean.setLink(dataJson.optString("link"));
			detailBean.setCmt_info(getCMTInfos(dataJson));

			return detailBean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Maps each element of "cmt_info" to a MessageInfomation. A missing array or a non-object
	 * element throws inside the try, so the caller gets the comments read up to that point. For
	 * example, an absent key yields an empty list, never null.
	 */
	private static ArrayList<MessageInfomation> getCMTInfos(JSONObject dataJson) {
		ArrayList<MessageInfomation> list = new ArrayList<MessageInfomation>();
		try {
			if (dataJson != null) {
				JSONArray cmt_array = dataJson.getJSONArray("cmt_info");
				int len = cmt_array.length();
				for (int i = 0; i < len; i++) {
					MessageInfomation bean = new MessageInfomation();
					JSONObject beanObj = cmt_array.getJSONObject(i);
					bean.setCmtId(beanObj.optInt("cmtId"));
					bean.setUserId(beanObj.optInt("userId"));
					bean.setTopicId(beanObj.optInt("topicId"));
					bean.setNickname(beanObj.optString("nickname"));
					bean.setAvatar(beanObj.optString("avatar"));
					bean.setContent(beanObj.optString("content"));
					bean.setTime(beanObj.optInt("time"));
					bean.setLiked(beanObj.optBoolean("isLiked"));
					bean.setHasDelete(beanObj.optBoolean("hasDelete"));
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static CoverSize getCoverSize(JSONObject coverObject, String size)
			throws JSONException {
		try {
			CoverSize coverSize = new CoverSize();
			// getJSONObject throws for an absent or non-object key, which lands in the catch below
			// and yields null. "itemId" defaults to 0 when absent.
			JSONObject objectSize = coverObject.getJSONObject(size);
			coverSize.setUrl(objectSize.optString("url"));
			coverSize.setWidth(objectSize.optInt("width"));
			coverSize.setHeight(objectSize.optInt("height"));
			try {
				coverSize.setItem_id(objectSize.optInt("itemId", 0));
			} catch (Exception e) {
				coverSize.setItem_id(0);
			}
			return coverSize;
		} catch (JSONException e) {
			// 该尺寸无法解析时返回null
		}
		return null;
	}
}
