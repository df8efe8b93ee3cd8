/*
 * Parses the add-reply response into AddReplySet via ParseBase.infoFromJson; null or empty input
 * yields null before any parsing.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.reply.add.AddReplySet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class AddReplyParse {

    public static AddReplySet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.infoFromJson(json, AddReplySet.class);
    }
}
