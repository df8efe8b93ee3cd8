/*
 * Turns a notice list response into a NoticBeanSet holding hasMore and one NoticBean for each
 * entry of data.list. Each bean gets the sender id, avatar and nickname, the time and type, and
 * optional topic, comment, act, content and quoted photo fields. The two entry points treat
 * absence and errors differently: parse returns a set in all cases, while parseRoot returns null
 * on null input or any JSONException. getCoverSize reads one size object from the quoted photo.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.attention.CoverSize;
import cn.garmevio.photo.message.NoticBean;
import cn.garmevio.photo.message.NoticBeanSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticInfoParser {

    /**
     * A null string returns an empty set on which neither hasMore nor list is set. A JSON error
     * also returns the set, carrying whatever was set before the failure, such as hasMore without
     * a list.
     */
    public static NoticBeanSet parse(String jsonStr) {

        NoticBeanSet beanSet = new NoticBeanSet();
        try {
            if (jsonStr != null) {
                JSONObject rootJson = new JSONObject(jsonStr);
                JSONObject dataJson = rootJson.getJSONObject("data");

                // optBoolean gives false when hasMore is absent, so a missing flag reads as no
                // more pages.
                beanSet.setHasMore(dataJson.optBoolean("hasMore"));
                ArrayList<NoticBean> list = new ArrayList<NoticBean>();
                JSONArray listJson = dataJson.getJSONArray("list");
                int len = listJson.length();

                for (int i = 0; i < len; i++) {
                    NoticBean bean = new NoticBean();

                    JSONObject beanJson = listJson.getJSONObject(i);
                    bean.setPid(beanJson.optInt("pid"));
                    bean.setTime(beanJson.optInt("time"));
                    bean.setType(beanJson.optString("type"));
                    bean.setUserId(beanJson.optInt("userId"));
                    bean.setAvatar(beanJson.optString("avatar"));
                    bean.setNickname(beanJson.optString("nickname"));
                    // optInt does not throw. A missing or non-numeric topicId, cmtId or actId is
                    // stored as 0, and a missing content is stored as an empty string.
                    try{
                        bean.setTopicId(beanJson.optInt("topicId"));
                    }catch (Exception e){
                        bean.setTopicId(0);

                    }

                    try{
                        bean.setCmtId(beanJson.optInt("cmtId"));
                    }catch (Exception e){
                        bean.setCmtId(-1);

                    }

                    try{
                        bean.setActId(beanJson.optInt("actId"));
                    }catch (Exception e){
                        bean.setActId(-1);

                    }
                    try{
                        bean.setContent(beanJson.optString("content"));
                    }catch(Exception e){
                        bean.setContent(null);

                    }
                    // actUserId is the only field in this method guarded by has, so without that
                    // key setActUserId is never called.
                    if (beanJson.has("actUserId")) {
                        bean.setActUserId(beanJson.optInt("actUserId"));
                    }
                    // A missing quotePhoto makes getJSONObject throw, and the catch stores null. A
                    // quotePhoto without size145 also yields null, because getCoverSize returns
                    // null in that case.
                    try{
                        JSONObject photoJSON = beanJson.getJSONObject("quotePhoto");
                        CoverSize size145 = getCoverSize(photoJSON, "size145");
                        bean.setQuotePhoto(size145);
                    }catch(Exception e){
                        bean.setQuotePhoto(null);

                    }
                    list.add(bean);
                }
                beanSet.setList(list);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return beanSet;
    }

    /**
     * Returns null when rootJson is null or when any JSONException occurs. That includes a missing
     * hasMore, which getBoolean requires, and a quotePhoto that is not an object. The set is built
     * only after every entry has been parsed, so no partial result is returned.
     */
    public static NoticBeanSet parseRoot(JSONObject rootJson) {
        NoticBeanSet beanSet = null;
        try {

            if (rootJson != null) {
                JSONObject dataJson = rootJson.getJSONObject("data");
                boolean hasMore = dataJson.getBoolean("hasMore");
                JSONArray listJson = dataJson.getJSONArray("list");
                ArrayList<NoticBean> list = new ArrayList<NoticBean>();

                int len = listJson.length();
                JSONObject beanJson = null;
                for (int i = 0; i < len; i++) {
                    NoticBean bean = new NoticBean();
                    beanJson = listJson.getJSONObject(i);
                    bean.setPid(beanJson.optInt("pid"));

                    bean.setTime(beanJson.optInt("time"));
                    bean.setType(beanJson.optString("type"));
                    bean.setUserId(beanJson.optInt("userId"));
                    bean.setAvatar(beanJson.optString("avatar"));
                    bean.setNickname(beanJson.optString("nickname"));
                    // Each optional field is set only when its key exists. An absent key therefore
                    // leaves the bean's own default, instead of the 0 or empty string that parse
                    // stores.
                    if (beanJson.has("topicId")) {
                        bean.setTopicId(beanJson.optInt("topicId"));
                    }
                    if (beanJson.has("cmtId")) {
                        bean.setCmtId(beanJson.optInt("cmtId"));
                    }
                    if (beanJson.has("actId")) {
                        bean.setActId(beanJson.optInt("actId"));
                    }
                    if (beanJson.has("content")) {
                        bean.setContent(beanJson.optString("content"));
                    }
                    if (beanJson.has("actUserId")) {
                        bean.setActUserId(beanJson.optInt("actUserId"));
                    }
                    // An existing quotePhoto without size145 is stored as null, while a missing
                    // quotePhoto leaves the field unset.
                    if (beanJson.has("quotePhoto")) {
                        JSONObject photoJson = beanJson.getJSONObject("quotePhoto");

                        CoverSize coverSize = new CoverSize();
                        if (photoJson.has("size145")) {
                            JSONObject objectSize = photoJson.getJSONObject("size145");
                            coverSize.setUrl(objectSize.optString("url"));
                            coverSize.setWidth(objectSize.optInt("width"));
                            coverSize.setHeight(objectSize.optInt("height"));
                            bean.setQuotePhoto(coverSize);
                        } else {
                            bean.setQuotePhoto(null);
                        }
                    }
                    list.add(bean);
                }
                beanSet = new NoticBeanSet();
                beanSet.setHasMore(hasMore);
                beanSet.setList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanSet;
    }


    /**
     * Returns null when coverObject has no object under the given key. Otherwise it fills url,
     * width, height and itemId, each set to 0 or empty when absent.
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
