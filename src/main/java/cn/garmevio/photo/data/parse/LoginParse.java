/*
 * Parses the login response into LoginSet through ParseBase.infoFromJson, short-circuiting to null
 * for null or empty input.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.login.LoginSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 登录
 */
public class LoginParse {

    public static LoginSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.infoFromJson(json, LoginSet.class);
    }
}
