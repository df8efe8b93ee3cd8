/*
 * Maps the whole body, not its data part, onto SimpleSet; null for an empty or unparsable body.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 只有 code 与 message 的返回
 */
public class SimpleParse {

    public static SimpleSet parseJson(String json) {
        return TextUtils.isEmpty(json) ? null : ParseBase.infoFromJson(json, SimpleSet.class);
    }
}
