/*
 * Maps private-message conversation detail JSON into a ChartMsgSet of ChartMsgEntity items, each
 * with sender id, message id, isSelf flag, avatar, link, time and content. parser takes the object
 * that holds "list", while parseRoot takes the full response and also reads hasMore. The two
 * differ on empty and failing input, so a caller must handle null differently depending on which
 * one it uses.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.message.ChartMsgEntity;
import cn.garmevio.photo.message.ChartMsgSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信会话详情的json解析
 */
public class ChartMsgParse {

    /**
     * Returns null when "list" is an empty array, whereas parseRoot returns a set with an empty
     * list. hasMore is never set here. On a missing "list" or a non-object element, the exception
     * is logged and a non-null set with no message list is returned.
     */
    public static ChartMsgSet parser(JSONObject jasonObject) {
        ChartMsgSet set = new ChartMsgSet();
        try {
            JSONArray messageArray = jasonObject.getJSONArray("list");
            int len = messageArray.length();
            if (len > 0) {
                ArrayList<ChartMsgEntity> beanList = new ArrayList<ChartMsgEntity>();
                for (int i = 0; i < len; i++) {
                    JSONObject beanObject = messageArray.getJSONObject(i);
                    ChartMsgEntity bean = new ChartMsgEntity();
                    bean.setUserId(beanObject.optInt("userId"));
                    bean.setMessageId(beanObject.optInt("messageId"));
                    bean.setSelf(beanObject.optBoolean("isSelf"));
                    bean.setAvatar(beanObject.optString("avatar"));
                    bean.setLink(beanObject.optString("link"));
                    bean.setTime(beanObject.optInt("time"));
                    bean.setContent(beanObject.optString("content"));
                    beanList.add(bean);
                }
                set.setMessageList(beanList);
            } else {
                set = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return set;

    }

    /**
     * 传的是jsonroot
     */
    public static ChartMsgSet parseRoot(JSONObject root) {
        // Stays null for a null root or any JSONException. A non-null result therefore always
        // carries both hasMore and a complete message list.
        ChartMsgSet set = null;
        if (root != null) {
            try {
                JSONObject dataJson = root.getJSONObject("data");
                boolean hasMore = dataJson.optBoolean("hasMore");
                JSONArray messageArray = dataJson.getJSONArray("list");
                int len = messageArray.length();
                ArrayList<ChartMsgEntity> beanList = new ArrayList<ChartMsgEntity>();
                for (int i = 0; i < len; i++) {
                    JSONObject beanObject = messageArray.getJSONObject(i);
                    ChartMsgEntity bean = new ChartMsgEntity();
                    bean.setUserId(beanObject.optInt("userId"));
                    bean.setMessageId(beanObject.optInt("messageId"));
                    bean.setSelf(beanObject.optBoolean("isSelf"));
                    bean.setAvatar(beanObject.optString("avatar"));
                    bean.setLink(beanObject.optString("link"));
                    bean.setTime(beanObject.optInt("time"));
                    bean.setContent(beanObject.optString("content"));
                    beanList.add(bean);
                }
                // The set is created only after every element has parsed, so a failure part-way
                // through never produces a partial set.
                set = new ChartMsgSet();
                set.setHasMore(hasMore);
                set.setMessageList(beanList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return set;
    }
}
