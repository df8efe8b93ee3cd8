/*
 * Converts a push payload JSON string into a NotifiMessage by reading its nested "items" object.
 * The counts come from an optional "andr_addon" object. When that object is absent, "andr_type"
 * decides whether only the system count is set. Empty input or any JSON error yields null rather
 * than a partly filled message.
 */
package cn.garmevio.photo.push.parse;

import android.text.TextUtils;

import cn.garmevio.photo.push.model.NotifiMessage;
import cn.garmevio.photo.utils.QLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MqttMsgParse {

    // 解析推送消息中的 "items" 对象：andr_content 为通知内容，andr_addon 携带各类未读数
    public static NotifiMessage parseJson(String json){
        QLog.d("whlog", json);
        // Null or empty input returns null before any parsing.
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        NotifiMessage msg = new NotifiMessage();
        try {
            JSONObject jo = new JSONObject(json);
            // getJSONObject throws when "items" is missing or not an object, and the catch below
            // turns that into null.
            jo = jo.getJSONObject("items");
            msg.content = jo.optString("andr_content", "");
            if(jo.has("andr_addon")) {
                JSONObject addon = jo.getJSONObject("andr_addon");
                // optInt gives -1 when a key is missing or not numeric, so each count is -1 or the
                // sent number.
                msg.noticeCount = addon.optInt("noticeCount", -1);
                msg.messageCount = addon.optInt("messageCount", -1);
                msg.feedCount = addon.optInt("feedCount", -1);
                msg.systemCount = addon.optInt("systemNoticeCount", -1);
                msg.title = addon.optString("title", "POCO摄影");
            } else {
                // 没有addon字段时，按andr_type判断是否为sysmsg类型的系统消息
                if(jo.has("andr_type") && "sysmsg".equals(jo.getString("andr_type"))) {
                    QLog.d("whlog", "ababab");
                    msg.noticeCount = -1;
                    msg.messageCount = -1;
                    msg.feedCount = -1;
                    msg.systemCount = 1;
                    msg.title = "POCO摄影";
                } else {
                    // 不是sysmsg类型
                    msg.noticeCount = -1;
                    msg.messageCount = -1;
                    msg.feedCount = -1;
                    msg.systemCount = -1;
                    msg.title = "POCO摄影";
                }
            }
            return msg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
