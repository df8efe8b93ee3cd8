/*
 * Turns a login response into a LoginResulstBean holding ret_code, token expiry, the refresh and
 * access tokens and, on success, the user profile parsed by HomePagerParse.jsonParse. Both
 * overloads return null on JSON errors or when the user profile can't be parsed.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.login.LoginResulstBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSuccessParse {

    /**
     * Returns null in three cases: the text is not JSON, data.ret_data is missing, or, when
     * ret_code is 0, the user object is missing or fails to parse. In the last case the tokens
     * have already been read but are discarded. Missing token fields become 0 or "".
     */
    public static LoginResulstBean jsonParse(String json) {
        LoginResulstBean bean = new LoginResulstBean();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject dataJson = root.getJSONObject("data");
            bean.setRet_code(dataJson.optInt("ret_code"));
            JSONObject ret_dataJson = dataJson.getJSONObject("ret_data");

            bean.setExpire_time(ret_dataJson.optLong("expire_time"));

            bean.setRefresh_token(ret_dataJson.optString("refresh_token"));
            bean.setAccess_token(ret_dataJson.optString("access_token"));
            // A nonzero ret_code returns the bean with the tokens already filled in but with no
            // user.
            if (bean.getRet_code() != 0) {
                return bean;
            }
            try {
                JSONObject userJson = ret_dataJson.getJSONObject("user");
                bean.setUser(HomePagerParse.jsonParse(userJson));
            } catch (Exception e) {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    /**
     * Takes the data object rather than the whole response. It checks ret_code before touching
     * ret_data, so a nonzero code returns a bean with only ret_code set, even when ret_data is
     * absent. With ret_code 0, a missing ret_data returns null, and a missing or unparseable user
     * also returns null.
     */
    public static LoginResulstBean jsonParse(JSONObject dataJson) {
        LoginResulstBean bean = new LoginResulstBean();
        try {

            bean.setRet_code(dataJson.optInt("ret_code"));
            if (bean.getRet_code() != 0) {
                return bean;
            }
            JSONObject ret_dataJson = dataJson.getJSONObject("ret_data");

            bean.setExpire_time(ret_dataJson.optLong("expire_time"));

            bean.setRefresh_token(ret_dataJson.optString("refresh_token"));
            bean.setAccess_token(ret_dataJson.optString("access_token"));
            if (bean.getRet_code() != 0) {
                return bean;
            }
            // Any exception from the user parse, not only JSONException, yields null here.
            try {
                JSONObject userJson = ret_dataJson.getJSONObject("user");
                bean.setUser(HomePagerParse.jsonParse(userJson));
            } catch (Exception e) {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bean;

    }
}
