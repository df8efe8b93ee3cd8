/*
 * Reads one province's cities from a JSON object whose keys are province ids, mapping each element
 * with "id" and "name" to a CityBean in array order.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.homepage.CityBean;
import cn.garmevio.photo.homepage.CitySet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParse {
	public static CitySet JSONCityParse(String json,int province_id) throws JSONException{
        CitySet set = new CitySet();
        JSONObject rootObj = new JSONObject(json);
        // The id is converted to its decimal string, so province 12 reads key "12". A missing key
        // or a non-object element throws JSONException to the caller.
        JSONArray arrayJson = rootObj.getJSONArray(province_id+"");
        int len = arrayJson.length();
        ArrayList<CityBean> cityList = new ArrayList<CityBean>();
        for (int i = 0; i < len; i++) {
            CityBean bean = new CityBean();
            JSONObject beanJson = arrayJson.getJSONObject(i);
            bean.setId(beanJson.optInt("id"));
            bean.setName(beanJson.optString("name"));
            cityList.add(bean);
        }
        set.setCityList(cityList);
        return set;
    }
}
