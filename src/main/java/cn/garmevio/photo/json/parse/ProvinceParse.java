/*
 * Parses a top-level JSON array of province objects into a ProvinceSet, with one ProvinceBean per
 * element in array order. The id and name fall back to 0 and an empty string.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.homepage.ProvinceBean;
import cn.garmevio.photo.homepage.ProvinceSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceParse {

    public static ProvinceSet JSONProviceParse(String json) throws JSONException {
        ProvinceSet set = new ProvinceSet();
        // The text must be an array, not an object. An empty array gives an empty list, and a
        // non-object element throws JSONException.
        JSONArray rootObj = new JSONArray(json);
        int len = rootObj.length();
        ArrayList<ProvinceBean> provinceList = new ArrayList<ProvinceBean>();
        ProvinceBean bean;
        for(int i = 0 ; i < len ; i++){
            bean = new ProvinceBean();
            JSONObject jsonObj = rootObj.getJSONObject(i);
            bean.setId(jsonObj.optInt("id"));
            bean.setName(jsonObj.optString("name"));
            provinceList.add(bean);
        }
        set.setProvinceBeans(provinceList);

        return set;
    }
}
