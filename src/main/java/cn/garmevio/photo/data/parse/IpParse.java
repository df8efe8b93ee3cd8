/*
 * Parses an IP response into IpSet with ParseBase.listFromJson, returning null for null or empty
 * input.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.appinfo.ip.IpSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

public class IpParse {

    public static IpSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.listFromJson(json, IpSet.class);
    }
}
