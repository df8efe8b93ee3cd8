/*
 * Turns an account-settings response into AccountSettingSet with ParseBase.otherFromJson; a null
 * or empty string returns null without parsing.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.login.setting.AccountSettingSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

/**
 * 账号信息 接口
 */
public class AccountSettingsParse {

    public static AccountSettingSet parseJson(String json) {

        return TextUtils.isEmpty(json) ? null : ParseBase.otherFromJson(json, AccountSettingSet.class);
    }
}
