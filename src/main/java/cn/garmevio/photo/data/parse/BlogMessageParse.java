/*
 * Parses the works-list response into WorkListSet with ParseBase.listFromJson on the raw string;
 * null or empty input returns null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.blog.list.WorkListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 解析个人主页作品列表
 */
public class BlogMessageParse {

    public static WorkListSet jsonParse(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.listFromJson(json, WorkListSet.class);
    }
}
