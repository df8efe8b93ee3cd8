/*
 * Builds a SearchLabelListSet by passing ParseBase.getRootData's result to ParseBase.listFromJson;
 * a null or empty string returns null before either call.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.search.label.SearchLabelListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class SearchLabelParse {

    public static SearchLabelListSet parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            String data = ParseBase.getRootData(json);
            return ParseBase.listFromJson(data, SearchLabelListSet.class);
        }
    }

}
