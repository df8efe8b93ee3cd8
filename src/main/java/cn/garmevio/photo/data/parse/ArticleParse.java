/*
 * Maps only the envelope's data part onto ArticleSet; null for an empty body, or when data is
 * missing or unparsable.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.article.list.ArticleSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 文章列表
 */
public class ArticleParse {

    public static ArticleSet parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return ParseBase.infoFromJson(ParseBase.getRootData(json), ArticleSet.class);
    }
}
