/*
 * Parses an article detail response into BlogDetailSet using ParseBase.otherFromJson,
 * short-circuiting to null when the input is null or empty.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.blog.detail.BlogDetailSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 个人主页文章详情
 */
public class BlogDetailParser {

    public static BlogDetailSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.otherFromJson(json, BlogDetailSet.class);
    }
}
