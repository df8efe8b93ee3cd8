/*
 * Maps the whole body, not its data part, onto AlbumInfoSet; null for an empty or unparsable body.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.collect.ablum.info.AlbumInfoSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 专辑信息
 */
public class PlazaAlbumDetailParse {

    public static AlbumInfoSet parseInfoJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return ParseBase.infoFromJson(json, AlbumInfoSet.class);
    }
}
