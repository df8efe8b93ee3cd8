/*
 * Parses the unread-count response into MsgUnReadSet, whose list comes from the data key, using
 * ParseBase.listFromJson; null or empty input returns null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.message.unread.MsgUnReadSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 未读消息数（用户私信，系统私信)
 */
public class MsgUnreadParse {

    public static MsgUnReadSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.listFromJson(json, MsgUnReadSet.class);
    }
}
