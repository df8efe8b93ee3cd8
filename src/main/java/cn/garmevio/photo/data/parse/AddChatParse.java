/*
 * Parses a chat-add response into SimpleSet through ParseBase.infoFromJson, returning null for
 * null or empty input.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class AddChatParse {

    public static SimpleSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.infoFromJson(json, SimpleSet.class);
    }
}
