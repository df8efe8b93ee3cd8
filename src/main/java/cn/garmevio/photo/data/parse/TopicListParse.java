/*
 * Parses the whole JSON string into a UserAblumSet with ParseBase.listFromJson; a null or empty
 * string gives null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.collect.ablum.list.UserAblumSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class TopicListParse {

    public static UserAblumSet parseJson(String json){

        if(TextUtils.isEmpty(json)){
            return null;
        } else {
            return ParseBase.listFromJson(json, UserAblumSet.class);
        }

    }

}
