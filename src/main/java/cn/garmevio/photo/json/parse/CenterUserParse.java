/*
 * Builds a PocoCenterUserSet of followed users, either from a full response string or from an
 * already extracted data object. Both overloads read "hasMore", defaulting to false, and map each
 * element of "list" to a PocoCenterUserBean with id, nickname, avatar and relation. Neither
 * overload catches JSONException, so a missing "data" or "list", or a non-object element, reaches
 * the caller.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.homepage.PocoCenterUserBean;
import cn.garmevio.photo.homepage.PocoCenterUserSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已关注接口的json数据解析
 */
public class CenterUserParse {

    /**
     * Only this overload sees the root, so only it fills "msg" and "code"; they default to an
     * empty string and 0.
     */
    public static PocoCenterUserSet ParseCenterUser(String json) throws JSONException {
        // 总JSONObject解析
        PocoCenterUserSet userSet = new PocoCenterUserSet();
        JSONObject rootObj = new JSONObject(json);
        JSONObject dataObj = rootObj.getJSONObject("data");
        userSet.setHasMore(dataObj.optBoolean("hasMore"));
        userSet.setMsg(rootObj.optString("msg"));
        userSet.setCode(rootObj.optInt("code"));
        JSONArray arrayJson = dataObj.getJSONArray("list");
        int len = arrayJson.length();
        ArrayList<PocoCenterUserBean> list = new ArrayList<PocoCenterUserBean>();
        for (int i = 0; i < len; i++) {
            JSONObject beanJson = arrayJson.getJSONObject(i);
            PocoCenterUserBean bean = new PocoCenterUserBean();
            bean.setUserId(beanJson.optInt("userId"));
            bean.setNickName(beanJson.optString("nickname"));
            bean.setAvatar(beanJson.optString("avatar"));
            bean.setRelation(beanJson.optInt("relation"));
            list.add(bean);// 存放每个用户对象的列表
        }
        userSet.setList(list);
        return userSet;
    }

    /**
     * Expects the object holding "hasMore" and "list" directly, not the full response, and leaves
     * msg and code unset.
     */
    public static PocoCenterUserSet ParseCenterUser(JSONObject dataJson) throws JSONException {
        // 列表JSONObject解析
        PocoCenterUserSet userSet = new PocoCenterUserSet();

        userSet.setHasMore(dataJson.optBoolean("hasMore"));
        JSONArray arrayJson = dataJson.getJSONArray("list");
        int len = arrayJson.length();
        ArrayList<PocoCenterUserBean> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            JSONObject beanJson = arrayJson.getJSONObject(i);
            PocoCenterUserBean bean = new PocoCenterUserBean();
            bean.setUserId(beanJson.optInt("userId"));
            bean.setNickName(beanJson.optString("nickname"));
            bean.setAvatar(beanJson.optString("avatar"));
            bean.setRelation(beanJson.optInt("relation"));
            list.add(bean);// 存放每个用户对象的列表
        }
        userSet.setList(list);
        return userSet;
    }

}
