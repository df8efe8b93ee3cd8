/*
 * Maps only the envelope's data part onto ListChatSet; null for an empty body, or when data is
 * missing or unparsable.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.chat.list.ListChatSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 私信聊天记录
 */
public class ChatParse {

    public static ListChatSet parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return ParseBase.infoFromJson(ParseBase.getRootData(json), ListChatSet.class);
    }
}
