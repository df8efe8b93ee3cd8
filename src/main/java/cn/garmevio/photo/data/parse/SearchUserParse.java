/*
 * Builds a SearchUserSet by passing ParseBase.getRootData's result to ParseBase.listFromJson; a
 * null or empty string returns null instead.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.search.SearchUserSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class SearchUserParse {

    public static SearchUserSet jsonParse(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }else {
            String data = ParseBase.getRootData(json);
            return ParseBase.listFromJson(data, SearchUserSet.class);
        }
    }

}
