/*
 * Parses the linked-tag response into TagSet via ParseBase.listFromJson; a null or empty string
 * returns null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.competition.tag.TagSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 关联标签
 */
public class LinkLabelParse {

    public static TagSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.listFromJson(json, TagSet.class);
    }
}
