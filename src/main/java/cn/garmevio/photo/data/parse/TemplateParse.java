/*
 * Maps only the envelope's data part onto TemplateWrap; null for an empty body, or when data is
 * missing or unparsable.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.template.TemplateWrap;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 模板数据
 */
public class TemplateParse {

    public static TemplateWrap parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return ParseBase.infoFromJson(ParseBase.getRootData(json), TemplateWrap.class);
    }
}
