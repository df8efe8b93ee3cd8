/*
 * Turns a JSON response string into a BestPocoerSet by taking its root data through ParseBase and
 * mapping that onto the set class.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.discover.bestpocoer.BestPocoerSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class FamouspersonParse {

    public FamouspersonParse() {

    }

    @SuppressWarnings("unchecked")
    public static BestPocoerSet parseJson(String json) {
        // Null or empty input returns null without parsing, so callers must null-check the result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return ParseBase.listFromJson(ParseBase.getRootData(json), BestPocoerSet.class);
    }
}
