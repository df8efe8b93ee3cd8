/*
 * Holds two parsers: parseJson runs the response through ParseBase.getRootData before
 * ParseBase.listFromJson builds CompetitionSet, while parseOfflineJson hands the raw response to
 * ParseBase.infoFromJson for OfflineSet. Both return null on null or empty input.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.competition.list.CompetitionSet;
import cn.garmevio.photo.data.model.yue.OfflineSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class CompParse {

    public static CompetitionSet parseJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            String data = ParseBase.getRootData(json);
            return ParseBase.listFromJson(data, CompetitionSet.class);
        }
    }

    public static OfflineSet parseOfflineJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.infoFromJson(json, OfflineSet.class);
    }
}
