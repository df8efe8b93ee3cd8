/*
 * Turns the photos array of a data object into a PhotosBeanSet holding the BlogPhoto list plus
 * three parallel lists: origin URLs, size165 thumbnail URLs and origin item ids. Entries keep
 * their array order. A photo lacking either size is left out of all four lists, so index i refers
 * to the same photo in each.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.attention.BlogPhoto;
import cn.garmevio.photo.attention.CoverSize;
import cn.garmevio.photo.homepage.PhotosBeanSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotosParser {

    /**
     * Returns null when photos is missing or when an entry is not an object. An empty array gives
     * a set with four empty lists.
     */
    public static PhotosBeanSet parse(JSONObject dataJson) {
        PhotosBeanSet beanSet = null;
        try {
            JSONArray photosArray = dataJson.getJSONArray("photos");
            ArrayList<BlogPhoto> photos = new ArrayList<BlogPhoto>();
            ArrayList<String> originUrls = new ArrayList<String>();
            ArrayList<String> thumsUrls = new ArrayList<String>();
            ArrayList<Integer> photosItemIdArr = new ArrayList<Integer>();
            int len = photosArray.length();

            for (int i = 0; i < len; i++) {
                BlogPhoto photo = new BlogPhoto();
                JSONObject photosJsonObj = photosArray.getJSONObject(i);
                // Each photo needs both size165 and sizeOrigin objects. getCoverSize returns null
                // for a missing one, and such a photo is skipped.
                CoverSize size165 = getCoverSize(photosJsonObj, "size165");
                photo.setSize165(size165);
                CoverSize sizeOrigin = getCoverSize(photosJsonObj, "sizeOrigin");
                photo.setSizeOrigin(sizeOrigin);
                if (size165 == null || sizeOrigin == null) {
                    continue;
                }
                photos.add(photo);

                originUrls.add(photo.getSizeOrigin().getUrl());
                thumsUrls.add(photo.getSize165().getUrl());
                // The item id is taken from sizeOrigin, not size165, and a missing itemId becomes
                // 0 through optInt.
                photosItemIdArr.add(photo.getSizeOrigin().getItem_id());
            }

            beanSet = new PhotosBeanSet();
            beanSet.setOrg_paths(originUrls);
            beanSet.setPhotoItemIdArr(photosItemIdArr);
            beanSet.setPhotos(photos);
            beanSet.setThumb_paths(thumsUrls);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return beanSet;
    }



    /**
     * Reads url, width, height and itemId from the object under the size key, each set to 0 or
     * empty when absent. Returns null when that key holds no object.
     */
    private static CoverSize getCoverSize(JSONObject coverObject, String size) throws JSONException {
        CoverSize coverSize = new CoverSize();
        try {
            JSONObject objectSize = coverObject.getJSONObject(size);
            coverSize.setUrl(objectSize.optString("url"));
            coverSize.setWidth(objectSize.optInt("width"));
            coverSize.setHeight(objectSize.optInt("height"));
            try {
                coverSize.setItem_id(objectSize.optInt("itemId"));
            } catch (Exception e) {
                coverSize.setItem_id(-1);
            }
        } catch (JSONException e) {
            return null;
        }
        return coverSize;
    }
}
