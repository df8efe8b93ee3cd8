/*
 * Parses an EXIF response into ExifSet with ParseBase.listFromJson; null or empty input returns
 * null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.img.exif.ExifSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class ExifParse {

    public static ExifSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.listFromJson(json, ExifSet.class);
    }
}
