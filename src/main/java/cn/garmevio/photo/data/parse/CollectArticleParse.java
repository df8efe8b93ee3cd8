/*
 * Passes the full response through ParseBase.getRootData, then maps that result, not the raw
 * input, into ArticleData with ParseBase.listFromJson; null or empty input returns null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.collect.space.article.ArticleData;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 解析美篇
 */
public class CollectArticleParse {

    public static ArticleData parseJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            String data = ParseBase.getRootData(json);
            return ParseBase.listFromJson(data, ArticleData.class);
        }
    }
}
