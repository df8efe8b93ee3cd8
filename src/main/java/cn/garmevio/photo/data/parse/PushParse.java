/*
 * Maps only the envelope's data part onto PushSet; null for an empty body, or when data is missing
 * or unparsable.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.center.push.PushSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 推送设置
 */
public class PushParse {

    public static PushSet parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return ParseBase.infoFromJson(ParseBase.getRootData(json), PushSet.class);
    }
}
