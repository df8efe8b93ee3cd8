/*
 * Passes the response through ParseBase.getRootData, then maps that string into UserAblumSet with
 * ParseBase.listFromJson; null or empty input returns null before either call.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.collect.ablum.list.UserAblumSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 获取自己的相册列表
 */

public class MyAlbumParse {

    public static UserAblumSet parseJSON(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            String data = ParseBase.getRootData(json);
            return ParseBase.listFromJson(data, UserAblumSet.class);
        }
    }
}
