/*
 * Parses the whole JSON string into a RootReply with ParseBase.listFromJson, returning null for
 * null or empty input.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.reply.list.RootReply;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class ReplyParse {

    public static RootReply parseJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return ParseBase.listFromJson(json, RootReply.class);
        }

    }

}
