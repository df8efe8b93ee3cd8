/*
 * Parses the response into ActGenusSet through ParseBase.infoFromJson; null or empty input gives
 * null without calling it.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.blog.genus.ActGenusSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class ClassificationParse {

    public static ActGenusSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.infoFromJson(json, ActGenusSet.class);
    }
}
