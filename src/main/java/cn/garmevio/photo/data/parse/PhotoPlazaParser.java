/*
 * Parses the photo plaza list response into PhotoPlazaListSet via ParseBase.listFromJson on the
 * raw string; null or empty input returns null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.discover.PhotoPlazaListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 描述：图片广场解析json
 */

public class PhotoPlazaParser {

    public static PhotoPlazaListSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.listFromJson(json, PhotoPlazaListSet.class);
    }
}
