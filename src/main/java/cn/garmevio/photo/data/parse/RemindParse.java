/*
 * Builds a RemindListSet by passing ParseBase.getRootData's result to ParseBase.listFromJson; a
 * null or empty input gives null, and nothing is parsed.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.message.remind.RemindListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class RemindParse {

    public static RemindListSet parseJson(String json){

        if(TextUtils.isEmpty(json)){
            return null;
        } else {
            String reslut = ParseBase.getRootData(json);
            return ParseBase.listFromJson(reslut, RemindListSet.class);
        }

    }

}
