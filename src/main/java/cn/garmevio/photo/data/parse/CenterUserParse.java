/*
 * Parses a following or follower list response into FriendSet with ParseBase.listFromJson,
 * returning null for null or empty input.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.center.relation.FriendSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 解析 关注列表，粉丝列表
 */
public class CenterUserParse {

    public static FriendSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.listFromJson(json, FriendSet.class);
    }
}
