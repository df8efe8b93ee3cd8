/*
 * Runs the response through ParseBase.getRootData, then maps that string into PocoMsgSet with
 * ParseBase.listFromJson; null or empty input returns null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.message.poco.PocoMsgSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 通信
 */
public class PocoMsgParse {

    public static PocoMsgSet parseJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            String data = ParseBase.getRootData(json);
            return ParseBase.listFromJson(data, PocoMsgSet.class);
        }
    }
}
