/*
 * Builds shooting-equipment lists from a response whose "data" array holds one object per brand,
 * each with Chinese and English names and a "type_name" array of model names. getShottingBrand
 * yields one entry per brand, getBrandTypeList collects the models of one Chinese brand name, and
 * the paramsSortModel overloads flatten brands and models into SortModel rows carrying the brand's
 * spelling from CharacterParser. parseSortKey splits a key on runs of CJK ideographs. Parse errors
 * are caught and printed, giving null or a partly filled list depending on the method.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.release.ShottingToolBrand;
import cn.garmevio.photo.release.ShottingToolBrandType;
import cn.garmevio.photo.release.fruzzysearch.CharacterParser;
import cn.garmevio.photo.release.fruzzysearch.SortModel;
import cn.garmevio.photo.release.fruzzysearch.SortToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：拍摄器材解析
 */
public class ShottingToolParser {

    /**
     * Matches one or more characters in the CJK unified ideograph range U+4E00 to U+9FA5;
     * parseSortKey uses it as the split pattern.
     */
    static String chReg = "[\\u4E00-\\u9FA5]+";

    /**
     * 拍摄器材品牌
     *
     * @return list的信息
     */
    public static ArrayList<ShottingToolBrand> getShottingBrand(JSONObject dataJosn) {
        // Stays null if "data" is missing; once allocated, a JSONException from a non-object
        // element returns the brands read before it.
        ArrayList<ShottingToolBrand> list = null;
        try {
            JSONArray listJson = dataJosn.getJSONArray("data");
            if (listJson != null) {
                list = new ArrayList<ShottingToolBrand>();
                ShottingToolBrand brand;
                JSONObject itemJson;
                for (int i = 0, len = listJson.length(); i < len; i++) {
                    itemJson = listJson.getJSONObject(i);
                    brand = new ShottingToolBrand();
                    brand.setBrand_cn(itemJson.optString("brand_name_cn"));
                    brand.setBrand_en(itemJson.optString("brand_name_en"));
                    brand.setLayoutType(2);
                    list.add(brand);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据brand，添加品牌详情
     *
     * @return list的信息
     */
    public static ArrayList<ShottingToolBrandType> getBrandTypeList(JSONObject rootJson, String brand_cn) {
        ArrayList<ShottingToolBrandType> list = null;
        try {
            JSONArray listJson = rootJson.getJSONArray("data");
            if (listJson != null) {
                list = new ArrayList<ShottingToolBrandType>();
                JSONObject itemJson;
                for (int i = 0, len = listJson.length(); i < len; i++) {
                    itemJson = listJson.getJSONObject(i);
                    // get throws when an element lacks "brand_name_cn", which ends the scan and
                    // returns what was gathered so far; every element with a matching name
                    // contributes its models, and a null brand_cn throws NullPointerException.
                    if (brand_cn.equals(itemJson.get("brand_name_cn"))) {
                        JSONArray typeJson = itemJson.getJSONArray("type_name");
                        if (typeJson != null) {
                            ShottingToolBrandType brand_type;
                            for (int j = 0, len1 = typeJson.length(); j < len1; j++) {
                                brand_type = new ShottingToolBrandType();
                                brand_type.setBrandType((String) typeJson.get(j));
                                // Duplicates across matching elements are skipped through
                                // contains, which depends on ShottingToolBrandType's equals.
                                if (!list.contains(brand_type)) {
                                    list.add(brand_type);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 把获取到的信息封装成需要排序集合
     *
     * @return 排序集合，解析出错时返回null
     */
    public static ArrayList<SortModel> paramsSortModel(JSONObject dataJson) {
        // Allocated up front but returned only after the whole array is read; any JSONException
        // discards it and null is returned.
        ArrayList<SortModel> list = new ArrayList<SortModel>();
        try {
            JSONArray jsonArray = dataJson.getJSONArray("data");
            if (jsonArray != null) {
                try {
                    JSONObject itemJson;
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        itemJson = jsonArray.getJSONObject(i);
                        String brand_cn = itemJson.optString("brand_name_cn");
                        String brand_cn_py = CharacterParser.getSelling(brand_cn);
                        String brand_en = itemJson.optString("brand_name_en");
                        // Every element must carry a "type_name" array, or the whole call returns
                        // null. For brand X with types ["A", "B"], two SortModel rows are added,
                        // both with X's spelling, English name and brand_cn.
                        JSONArray typeJson = itemJson.getJSONArray("type_name");
                        for (int j = 0, len1 = typeJson.length(); j < len1; j++) {
                            String type = (String) typeJson.get(j);
                            SortModel model = new SortModel(brand_cn_py, brand_en, type);
                            model.brand_cn = brand_cn;
                            list.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 只封装指定品牌的排序集合
     *
     * @return 排序集合，解析出错时返回null
     */
    @SuppressWarnings("unused")
    public static ArrayList<SortModel> paramsSortModel(JSONObject dataJson, String brandName) {
        // Same output shape and failure rule as the one-argument overload, limited to elements
        // whose brand_name_cn equals brandName.
        ArrayList<SortModel> list = new ArrayList<SortModel>();
        try {
            JSONArray jsonArray = dataJson.getJSONArray("data");
            if (jsonArray != null) {
                try {
                    JSONObject itemJson;
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        itemJson = jsonArray.getJSONObject(i);
                        String brand_cn = itemJson.optString("brand_name_cn");
                        String brand_en = itemJson.optString("brand_name_en");
                        // Only matching elements are checked for "type_name", so a non-matching
                        // element without it does not fail the call; a null brandName matches
                        // nothing and gives an empty list.
                        if (brand_cn.equals(brandName)) {
                            String brand_cn_py = CharacterParser.getSelling(brand_cn);
                            JSONArray typeJson = itemJson.getJSONArray("type_name");
                            for (int j = 0, len1 = typeJson.length(); j < len1; j++) {
                                String type = (String) typeJson.get(j);
                                SortModel model = new SortModel(brand_cn_py, brand_en, type);
                                model.brand_cn = brand_cn;
                                list.add(model);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new SortToken, left untouched for a null or empty key. Spaces are dropped first,
     * then each non-empty segment between CJK runs adds its first character to simpleSpell and
     * itself to wholeSpell: for "ab 中cd" the segments are "ab" and "cd", so "a" and "c" go to
     * simpleSpell and "ab" and "cd" to wholeSpell.
     */
    public static SortToken parseSortKey(String sortKey) {
        SortToken sortToken = new SortToken();

        // 按汉字切分，拼接各段的首字母和完整拼写
        if (sortKey != null && sortKey.length() > 0) {
            String sortStr[] = sortKey.replace(" ", "").split(chReg);
            for (int i = 0, length = sortStr.length; i < length; i++) {
                // A key starting with CJK characters yields an empty first segment, which this
                // check skips.
                if (sortStr[i].length() > 0) {
                    sortToken.simpleSpell += sortStr[i].charAt(0);
                    sortToken.wholeSpell += sortStr[i];
                }
            }
            return sortToken;
        } else {
            return sortToken;
        }
    }
}
