/*
 * Turns conversation-list JSON into a ConversationSet. Each element of data.list becomes a
 * LetterMessageBean with the peer's user id, nickname, avatar, time, last reply text and unread
 * count. jsonParase starts from a response string and parseRoot from a parsed root object. The two
 * handle failure differently, so only parseRoot's result can be null.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.message.ConversationSet;
import cn.garmevio.photo.message.LetterMessageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表的json解析
 */
public class ConversationParse {

    /**
     * Never returns null. On failure the set keeps whatever was already assigned: a malformed
     * string gives an empty set, and a missing "list" gives hasMore with no list.
     */
    public static ConversationSet jsonParase(String json) {
        ConversationSet set = new ConversationSet();
        try {
            JSONObject jobj = new JSONObject(json);
            JSONObject data = jobj.getJSONObject("data");

            set.setHasMore(data.optBoolean("hasMore"));
            ArrayList<LetterMessageBean> messageList = new ArrayList<LetterMessageBean>();// 消息列表
            JSONArray dataArray = data.getJSONArray("list");
            int len = dataArray.length();

            for (int i = 0; i < len; i++) {
                LetterMessageBean message = new LetterMessageBean();// 一条消息
                JSONObject oneMessage = dataArray.getJSONObject(i);
                message.setUser_id(oneMessage.optInt("userId"));
                message.setNickname(oneMessage.optString("nickname"));
                message.setAvatar(oneMessage.optString("avatar"));
                message.setTime(oneMessage.optInt("time"));
                // repliedLast is read as a string and becomes an empty string when absent.
                message.setRepliedLast(oneMessage.optString("repliedLast"));
                // 未读消息数
                message.setUnread(oneMessage.optInt("unread"));

                messageList.add(message);
            }
            set.setList(messageList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * Returns null for a null root or any JSONException. The set is built only after the loop, so
     * a non-null result always has both hasMore and a complete list.
     */
    public static ConversationSet parseRoot(JSONObject rootJson) {
        ConversationSet set = null;
        if (rootJson != null) {
            try {
                JSONObject data = rootJson.getJSONObject("data");
                boolean hasMore = data.optBoolean("hasMore");
                ArrayList<LetterMessageBean> messageList = new ArrayList<LetterMessageBean>();// 消息列表
                JSONArray dataArray = data.getJSONArray("list");
                int len = dataArray.length();

                for (int i = 0; i < len; i++) {
                    LetterMessageBean message = new LetterMessageBean();// 一条消息
                    JSONObject oneMessage = dataArray.getJSONObject(i);
                    message.setUser_id(oneMessage.optInt("userId"));
                    message.setNickname(oneMessage.optString("nickname"));
                    message.setAvatar(oneMessage.optString("avatar"));
                    message.setTime(oneMessage.optInt("time"));
                    message.setRepliedLast(oneMessage.optString("repliedLast"));
                    // 未读消息数
                    message.setUnread(oneMessage.optInt("unread"));

                    messageList.add(message);
                }
                set = new ConversationSet();
                set.setHasMore(hasMore);
                set.setList(messageList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return set;
    }
}
