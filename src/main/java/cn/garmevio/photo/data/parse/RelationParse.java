/*
 * Turns a JSON string into a RelationSet through ParseBase.infoFromJson; a null or empty string
 * gives null without parsing.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.center.relation.RelationSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class RelationParse {

    public static RelationSet parseJson(String json){

        if(TextUtils.isEmpty(json)){
            return null;
        } else {
            return ParseBase.infoFromJson(json, RelationSet.class);
        }

    }

}
