/*
 * Builds a PocoHonourSet from a honour response. It holds the nickname, one CreditBean from the
 * credits object, and one MediaBean for each entry of the medals array, in array order. The String
 * overload parses the whole response and also stores code. The JSONObject overload takes the data
 * object directly and leaves code unset.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.homepage.CreditBean;
import cn.garmevio.photo.homepage.MediaBean;
import cn.garmevio.photo.homepage.PocoHonourSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HonourParser {

    /**
     * The data object, its credits object and its medals array are all required, and any missing
     * one throws JSONException. code, nickname and every credit or medal field fall back to 0 or
     * an empty string when absent. An empty medals array gives an empty list.
     */
    public static PocoHonourSet parseHonour(String json) throws JSONException {

        PocoHonourSet pocoHonourSet =new PocoHonourSet();
        JSONObject rootObj = new JSONObject(json);
        pocoHonourSet.setCode(rootObj.optInt("code"));
        JSONObject dataObject = rootObj.getJSONObject("data");
        JSONObject creditsObj = dataObject.getJSONObject("credits");
        pocoHonourSet.setNickName(dataObject.optString("nickname"));
        CreditBean creditBean = new CreditBean();
        creditBean.setGap(creditsObj.optInt("gap"));
        creditBean.setTitle(creditsObj.optString("title"));
        creditBean.setTotal(creditsObj.optLong("total"));
        creditBean.setNext_level(creditsObj.optString("next_level"));
        pocoHonourSet.setCredits(creditBean);
        ArrayList<MediaBean> medialList = new ArrayList<MediaBean>();

        JSONArray medialsArray = dataObject.getJSONArray("medals");
        int len = medialsArray.length();
        for (int i = 0 ; i <len ; i++) {
            MediaBean bean = new MediaBean();
            JSONObject itemObj = medialsArray.getJSONObject(i);
            bean.setCount(itemObj.optInt("count"));
            bean.setName(itemObj.optString("name"));
            bean.setLogoUrl(itemObj.optString("logoUrl"));
            medialList.add(bean);
        }
        pocoHonourSet.setMedisa(medialList);

        return pocoHonourSet;
    }

    /**
     * dataJson is the data object itself, not the full response. credits and medals are required
     * here as well, and a non-object medal entry throws JSONException.
     */
    public static PocoHonourSet parseHonour(JSONObject dataJson) throws JSONException {

        PocoHonourSet pocoHonourSet =new PocoHonourSet();
        JSONObject creditsObj = dataJson.getJSONObject("credits");
        pocoHonourSet.setNickName(dataJson.optString("nickname"));
        CreditBean creditBean = new CreditBean();
        creditBean.setGap(creditsObj.optInt("gap"));
        creditBean.setTitle(creditsObj.optString("title"));
        creditBean.setTotal(creditsObj.optLong("total"));
        creditBean.setNext_level(creditsObj.optString("next_level"));
        pocoHonourSet.setCredits(creditBean);
        ArrayList<MediaBean> medialList = new ArrayList<MediaBean>();

        JSONArray medialsArray = dataJson.getJSONArray("medals");
        int len = medialsArray.length();
        for (int i = 0 ; i <len ; i++) {
            MediaBean bean = new MediaBean();
            JSONObject itemObj = medialsArray.getJSONObject(i);
            bean.setCount(itemObj.optInt("count"));
            bean.setName(itemObj.optString("name"));
            bean.setLogoUrl(itemObj.optString("logoUrl"));
            medialList.add(bean);
        }
        pocoHonourSet.setMedisa(medialList);

        return pocoHonourSet;
    }
}
