/*
 * Maps the raw string into UserAblumSet via ParseBase.listFromJson, skipping the getRootData step
 * MyAlbumParse uses; null or empty gives null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.collect.ablum.list.UserAblumSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class PlazaAlbumParse {

    public static UserAblumSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.listFromJson(json, UserAblumSet.class);
    }
}
