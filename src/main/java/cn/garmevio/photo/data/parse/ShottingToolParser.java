/*
 * Collects the distinct types of one brand from a parsed response, pairing each type name with the
 * id at the same index of the parallel type_id array.
 */
package cn.garmevio.photo.data.parse;

import cn.garmevio.photo.data.model.send.ShottingToolBrandType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 拍摄器材
 */
public class ShottingToolParser {

    /**
     * The types of one brand with their ids (type_id, beside type_name), each once; an empty list when the text has none of them.
     */
    public static ArrayList<ShottingToolBrandType> getBrandTypeList(JSONObject rootJson, String brand_cn) {
        ArrayList<ShottingToolBrandType> list = new ArrayList<ShottingToolBrandType>();
        if (rootJson == null) {
            return list;
        }
        // A JSONException from a missing data array or a non-object element is logged, and the
        // list built so far is returned.
        try {
            JSONArray listJson = rootJson.getJSONArray("data");
            for (int i = 0; i < listJson.length(); i++) {
                JSONObject itemJson = listJson.getJSONObject(i);
                // Every item whose brand_name_cn matches is merged, not only the first.
                if (!brand_cn.equals(itemJson.optString("brand_name_cn"))) {
                    continue;
                }
                JSONArray typeJson = itemJson.optJSONArray("type_name");
                JSONArray idJson = itemJson.optJSONArray("type_id");
                for (int j = 0; typeJson != null && j < typeJson.length(); j++) {
                    ShottingToolBrandType brandType = new ShottingToolBrandType();
                    brandType.setBrandType(typeJson.optString(j));
                    // A missing type_id array, or an index past its end, gives id 0 via optInt.
                    brandType.setBrandTypeId(idJson == null ? 0 : idJson.optInt(j));
                    // contains compares with ShottingToolBrandType.equals and scans the whole list
                    // for each type.
                    if (!list.contains(brandType)) {
                        list.add(brandType);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
