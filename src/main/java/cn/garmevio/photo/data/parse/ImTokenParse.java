/*
 * Parses the IM token response into ImTokenSet using ParseBase.otherFromJson; null or empty input
 * returns null unparsed.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.im.ImTokenSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * IM
 */
public class ImTokenParse {

    public static ImTokenSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.otherFromJson(json, ImTokenSet.class);
    }
}
