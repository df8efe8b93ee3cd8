/*
 * Maps only the envelope's data part onto CompDetailSet; null for an empty body, or when data is
 * missing or unparsable.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.competition.detail.CompDetailSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 比赛详情
 */
public class CompDetailParse {

    public static CompDetailSet parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return ParseBase.infoFromJson(ParseBase.getRootData(json), CompDetailSet.class);
    }
}
