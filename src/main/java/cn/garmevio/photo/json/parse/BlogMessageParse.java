/*
 * Converts a feed response string into a BlogList. Each element of data.list becomes a
 * BlogNetInfomation carrying author, title, cover sizes, photo lists and counts, and data.hasMore
 * tells whether more pages follow. Cover and photo sizes go through getCoverSize, which returns
 * null for a size key that is absent or not an object. Cover and photo failures are caught per
 * entry. A missing "data", "list" or "hasMore", or a non-object "counts", makes BlogJSONAnalysis
 * return null.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.attention.BlogList;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.attention.BlogPhoto;
import cn.garmevio.photo.attention.Cover;
import cn.garmevio.photo.attention.CoverSize;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发现JSON解析
 */
public class BlogMessageParse {

	/**
	 * 解析BlogMessage数据
	 *
	 * @param result json格式字符串
	 * @return 解析后的BlogList
	 */
	public static BlogList BlogJSONAnalysis(String result){
		BlogList blog = new BlogList();
		try {
			JSONObject rootObject = new JSONObject(result);
			JSONObject child1 = rootObject.getJSONObject("data");
			ArrayList<BlogNetInfomation> list = new ArrayList<BlogNetInfomation>();
			JSONArray array = child1.getJSONArray("list");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject object1 = (JSONObject) array.get(i);
				BlogNetInfomation blogInfo = new BlogNetInfomation();
				blogInfo.setActId(object1.optInt("actId"));
				blogInfo.setUserId(object1.optInt("userId"));
				blogInfo.setNickname(object1.optString("nickname"));
				blogInfo.setAvatar(object1.optString("avatar"));
				blogInfo.setTime(object1.optInt("time"));
				blogInfo.setTitle(object1.optString("title"));
				// photo多图片封面
				try {
					// Any exception while reading the cover, including a missing "cover" key, is
					// logged and leaves this entry without a cover.
					Cover cover = new Cover();
					JSONObject object2 = object1.getJSONObject("cover");
					// Only the size keys actually present are set. "size145" exists here but not
					// in the detail parser.
					if (object2.has("size145")) {
						cover.setSize145(getCoverSize(object2, "size145"));
					}
					if (object2.has("size440")) {
						cover.setSize440(getCoverSize(object2, "size440"));
					}
					if (object2.has("size750")) {
						cover.setSize750(getCoverSize(object2, "size750"));
					}
					blogInfo.setCover(cover);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 获取photos
                ArrayList<BlogPhoto> photos = new ArrayList<BlogPhoto>();
				// These three lists run parallel to photos: index k of originUrls, thumsUrls and
				// photosItemIdArr all describe photos.get(k).
				ArrayList<String> originUrls = new ArrayList<String>();
				ArrayList<String> thumsUrls = new ArrayList<String>();
				ArrayList<Integer> photosItemIdArr = new ArrayList<Integer>();
                if (object1.has("photos")) {
                    try {
                        JSONArray photosJsonArray = object1.getJSONArray("photos");
                        int len = photosJsonArray.length();
                        for (int j = 0; j < len; j++) {
                            BlogPhoto photo = new BlogPhoto();
                            JSONObject photosJsonObj = photosJsonArray.getJSONObject(j);
                            photo.setSize165(getCoverSize(photosJsonObj, "size165"));
                            photo.setSizeOrigin(getCoverSize(photosJsonObj, "sizeOrigin"));
                            // A photo lacking either size is left out of all four lists. For three
                            // photos where the second has no "sizeOrigin", each list ends with two
                            // entries, taken from the first and the third.
                            if (photo.getSize165() == null || photo.getSizeOrigin() == null) {
                                continue;
                            }
                            photos.add(photo);
							originUrls.add(photo.getSizeOrigin().getUrl());
							thumsUrls.add(photo.getSize165().getUrl());
							// The item id comes from the original-size entry, not the thumbnail,
							// and is 0 when "itemId" is absent.
							photosItemIdArr.add(photo.getSizeOrigin().getItem_id());
                        }
                        // These setters run only after the whole array is read. If an element is
                        // not an object, the JSONException skips all four and the entry keeps its
                        // default photo fields. The same holds when "photos" is absent.
                        blogInfo.setPhotos(photos);
						blogInfo.setPhotosOriginUrls(originUrls);
						blogInfo.setPhotosThumsUrls(thumsUrls);
						blogInfo.setPhotosItemIdArr(photosItemIdArr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
				blogInfo.setSummary(object1.optString("summary"));
				blogInfo.setPhotoCount(object1.optInt("photoCount"));
                blogInfo.setLink(object1.optString("link"));
                if(object1.has("counts")){
                    // A non-object "counts" throws here, and that exception escapes to the outer
                    // catch, so the whole BlogList becomes null.
                    blogInfo.setCommentCount(object1.getJSONObject("counts").optInt("comment"));
                    blogInfo.setLikeCount(object1.getJSONObject("counts").optInt("like"));
                }else{
                    blogInfo.setCommentCount(0);
                    blogInfo.setLikeCount(0);
                }
				blogInfo.setLiked(object1.optBoolean("isLiked"));
				list.add(blogInfo);
			}
			blog.setList(list);
			// getBoolean requires "hasMore" to be present and boolean. Otherwise the entire result
			// is null even if every entry parsed.
			blog.setHasMore(child1.getBoolean("hasMore"));
			return blog;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * 获取图片大小URL
     *
     * @param coverObject
     * @param size
     *            图片大小 eg:size750 size440
     * @return 图片信息封装成CoverSize
     * @throws JSONException
     */
    private static CoverSize getCoverSize(JSONObject coverObject, String size)
            throws JSONException {
        try {
            CoverSize coverSize = new CoverSize();
            // Throws for an absent or non-object key. The catch then turns that into a null
            // return, which the photo loop treats as a missing size.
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
