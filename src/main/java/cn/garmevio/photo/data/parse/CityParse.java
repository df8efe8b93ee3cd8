/*
 * Reads the province array text, picks the province whose id equals provinceId, and copies the id
 * and name of each of its cities into a new CitySet.
 */
package cn.garmevio.photo.data.parse;

import cn.garmevio.photo.data.model.CityBean;
import cn.garmevio.photo.data.model.CitySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 城市列表：文本是省份数组（与 ProvinceParse 同一份），取 id 为 provinceId 的省份的 city 数组
 */
public class CityParse {

    public static CitySet JSONCityParse(String json, String provinceId) throws JSONException {
        CitySet set = new CitySet();
        // Throws JSONException when the text is not an array.
        JSONArray provinces = new JSONArray(json);
        // Starts empty, so an unmatched provinceId gives an empty city list, not null.
        JSONArray arrayJson = new JSONArray();
        for (int i = 0; i < provinces.length(); i++) {
            // No break: if several provinces match, the last one's cities are used.
            if (provinceId.equals(provinces.getJSONObject(i).optString("id"))) {
                arrayJson = provinces.getJSONObject(i).getJSONArray("city");
            }
        }
        ArrayList<CityBean> cityList = new ArrayList<CityBean>();
        for (int i = 0; i < arrayJson.length(); i++) {
            JSONObject beanJson = arrayJson.getJSONObject(i);
            CityBean bean = new CityBean();
            bean.setId(beanJson.optLong("id"));
            bean.setName(beanJson.optString("name"));
            cityList.add(bean);
        }
        set.setCityList(cityList);
        return set;
    }
}
