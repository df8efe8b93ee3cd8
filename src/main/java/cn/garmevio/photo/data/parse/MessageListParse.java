/*
 * Runs the response through ParseBase.getRootData and maps the resulting string into MsgListSet
 * with ParseBase.listFromJson; null or empty input returns null first.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.message.list.MsgListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 当前用户的通信列表
 */
public class MessageListParse {

    public static MsgListSet parseJSON(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            String data = ParseBase.getRootData(json);
            return ParseBase.listFromJson(data, MsgListSet.class);
        }
    }
}
