/*
 * Runs the response through ParseBase.getRootData, then maps that string, not the raw input, into
 * CompDetailActSet with ParseBase.listFromJson; null or empty input returns null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.competition.detail.CompDetailActSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class CompDetailActParse {

    public static CompDetailActSet parseJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            String data = ParseBase.getRootData(json);
            return ParseBase.listFromJson(data, CompDetailActSet.class);
        }
    }
}
