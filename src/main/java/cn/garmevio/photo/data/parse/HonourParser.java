/*
 * Parses honour information into HonorSet through ParseBase.otherFromJson, returning null when the
 * string is null or empty.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.user.honor.HonorSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 解析荣誉信息
 */

public class HonourParser {

    public static HonorSet parseHonour(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.otherFromJson(json, HonorSet.class);
    }
}
