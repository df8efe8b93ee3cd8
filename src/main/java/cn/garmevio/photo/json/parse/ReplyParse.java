/*
 * Turns the reply-list response into a MessageList: it reads the "data" object, maps each element
 * of its "list" array to a MessageInfomation in array order, then copies the "hasMore" flag. A
 * missing "data" or "list", or a non-object element, throws JSONException to the caller, while
 * absent fields inside an element fall back to 0, an empty string or false.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.homepage.MessageInfomation;
import cn.garmevio.photo.homepage.MessageList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我的回复解析
 * 外部输入：回复接口返回的json
 * 外部输出：MessageList
 */
public class ReplyParse {

    /**
     * 对回复接口返回的json解析
     *
     * @param rootJson 需要解析的数据
     * @return 解析出来的数据
     */
    public static MessageList parseRoot(JSONObject rootJson) throws JSONException {
        MessageList msglist = new MessageList();
        // 对json中data块进行解析
        JSONObject dataJson = rootJson.getJSONObject("data");
        JSONArray childArray = dataJson.getJSONArray("list");
        int len = childArray.length();
        ArrayList<MessageInfomation> msgArray = new ArrayList<MessageInfomation>();
        // An empty "list" still yields a MessageList, with an empty list set on it.
        for (int index = 0; index < len; index++) {
            MessageInfomation msgInfo = new MessageInfomation();
            JSONObject msgObj = childArray.getJSONObject(index);
            msgInfo.setCmtId(msgObj.optInt("cmtId"));
            msgInfo.setTopicId(msgObj.optInt("topicId"));
            msgInfo.setUserId(msgObj.optInt("userId"));
            msgInfo.setNickname(msgObj.optString("nickname"));
            msgInfo.setAvatar(msgObj.optString("avatar"));
            msgInfo.setContent(msgObj.optString("content"));
            msgInfo.setTime(msgObj.optInt("time"));
            msgInfo.setLiked(msgObj.optBoolean("isLiked"));
            msgInfo.setHasDelete(msgObj.optBoolean("hasDelete"));
            msgArray.add(msgInfo);
        }
        msglist.setList(msgArray);
        // An absent "hasMore" reads as false.
        msglist.setHasMore(dataJson.optBoolean("hasMore"));
        return msglist;
    }
}
