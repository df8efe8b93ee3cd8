/*
 * Parses the bound-accounts response into BindSet with ParseBase.listFromJson; TextUtils.isEmpty
 * sends null or empty input straight to a null result.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.more.bind.BindSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 解析 第三方绑定
 */
public class BindAppParse {

    public static BindSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.listFromJson(json, BindSet.class);
    }
}
