/*
 * Turns the province array text into a ProvinceSet holding one ProvinceBean per element, in array
 * order.
 */
package cn.garmevio.photo.data.parse;

import cn.garmevio.photo.data.model.ProvinceBean;
import cn.garmevio.photo.data.model.ProvinceSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 省份列表：文本是一个数组
 */
public class ProvinceParse {

    public static ProvinceSet JSONProviceParse(String json) throws JSONException {
        ProvinceSet set = new ProvinceSet();
        // Throws JSONException when the text is not an array, as getJSONObject does for a
        // non-object element.
        JSONArray rootObj = new JSONArray(json);
        ArrayList<ProvinceBean> provinceList = new ArrayList<ProvinceBean>();
        for (int i = 0; i < rootObj.length(); i++) {
            JSONObject jsonObj = rootObj.getJSONObject(i);
            ProvinceBean bean = new ProvinceBean();
            // Missing keys fall back to optInt's and optString's defaults instead of throwing.
            bean.setId(jsonObj.optInt("id"));
            bean.setName(jsonObj.optString("name"));
            provinceList.add(bean);
        }
        set.setProvinceBeans(provinceList);
        return set;
    }
}
