/*
 * Builds a TokenBean from a token response, either from a raw string whose "data" object holds the
 * fields or from an object that already is that data. Absent fields become an empty string or 0.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.base.common.TokenBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：token解析
 * 外部输入：登录以及获得token返回的json
 * 外部输出：TokenBean
 */
public class TokenParse {
    /**
     * 解析json，获取token相关参数
     *
     * @param json 输入参数
     * @return 其中的data数据
     */
    public static TokenBean getTokenInfo(String json) {
        TokenBean tokenBean = new TokenBean();
        // A malformed string or missing "data" is caught and printed, returning a TokenBean on
        // which no setter was called.
        try {
            JSONObject dataJson = new JSONObject(json).getJSONObject("data");
            tokenBean.setAccess_token(dataJson.optString("access_token"));
            tokenBean.setUser_id(dataJson.optInt("user_id"));
            tokenBean.setExpire_time(dataJson.optInt("expire_time"));
            tokenBean.setRefresh_token(dataJson.optString("refresh_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tokenBean;
    }

    public static TokenBean getTokenInfo(JSONObject jsonData) {
        TokenBean tokenBean = new TokenBean();
        tokenBean.setAccess_token(jsonData.optString("access_token"));
        tokenBean.setUser_id(jsonData.optInt("user_id"));
        tokenBean.setExpire_time(jsonData.optInt("expire_time"));
        tokenBean.setRefresh_token(jsonData.optString("refresh_token"));
        return tokenBean;
    }
}
