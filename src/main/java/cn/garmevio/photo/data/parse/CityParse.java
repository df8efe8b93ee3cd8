package cn.garmevio.photo.data.parse;

import cn.garmevio.photo.data.model.CityBean;
import cn.garmevio.photo.data.model.CitySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 城市列表：文本是以省份 id 为键的对象
 */
public class CityParse {

    public static CitySet JSONCityParse(String json, String provinceId) throws JSONException {
        CitySet set = new CitySet();
        JSONArray arrayJson = new JSONObject(json).getJSONArray(provinceId);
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
