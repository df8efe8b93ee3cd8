/*
 * Keeps the last parsed camera config in one static JSONObject that the brand, model and search
 * code share. parseCameraJson must have run with valid text before getCameraJson or the SortModel
 * loaders return anything. The two lookups reparse the given text, scan the brands in file order,
 * and post the first match (or null) to a Handler instead of returning it.
 */
package cn.garmevio.photo.ui.send.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.ui.send.fruzzysearch.CharacterParser;
import cn.garmevio.photo.ui.send.fruzzysearch.SortModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The camera config file (ConfigFileFactory.WHICH_CAMERA, from space/get_equipment_list):
 * {"data":[{"brand_id","brand_name_cn","brand_name_en","type_name":[…],"type_id":[…]}]}.
 * The last text read is kept in memory for the brand, model and search screens.
 */
public class ShottingToolManager {

    /**
     * What of the message that carries a looked-up CameraBean (or null) to the caller's handler.
     */
    public static final int MSG_CAMERA_INFO = 1318;

    /**
     * Shared by every caller and thread without locking; it is only replaced when a text parses.
     */
    private static JSONObject cameraJson;

    public static JSONObject getCameraJson() {
        return cameraJson;
    }

    /**
     * Keeps the text of the camera config file; a text that is no JSON keeps the one before.
     */
    public static JSONObject parseCameraJson(String text) {
        // Empty or null text leaves the cached object as it was; a parse error also keeps the old
        // one and only logs.
        if (!TextUtils.isEmpty(text)) {
            try {
                cameraJson = new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cameraJson;
    }

    /**
     * type_name and type_id are parallel arrays, so the index of the matching id picks the model
     * name. For example, brand 3 with type_id [10, 11] and typeId 11 gives index 1, and the bean
     * takes type_name[1].
     */
    public static void getCameraBeanById(String text, int brandId, int typeId, Handler handler) {
        JSONArray brands = brands(parseCameraJson(text));
        CameraBean bean = null;
        // The bean == null test stops the outer loop after the first match.
        for (int i = 0; bean == null && i < brands.length(); i++) {
            JSONObject brand = brands.optJSONObject(i);
            if (brand == null || brand.optInt("brand_id") != brandId) {
                continue;
            }
            JSONArray ids = brand.optJSONArray("type_id");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                if (ids.optInt(j) == typeId) {
                    bean = toBean(brand, j);
                    break;
                }
            }
        }
        send(handler, bean);
    }

    /**
     * Matches the EXIF maker against either brand name and the EXIF model against a type,
     * ignoring case.
     */
    public static void getCameraBeanByName(String text, String brandName, String modelName, Handler handler) {
        // brandName and modelName must be non-null because equalsIgnoreCase is called on them; a
        // brand matches on either its English or its Chinese name.
        JSONArray brands = brands(parseCameraJson(text));
        CameraBean bean = null;
        for (int i = 0; bean == null && i < brands.length(); i++) {
            JSONObject brand = brands.optJSONObject(i);
            if (brand == null || !(brandName.equalsIgnoreCase(brand.optString("brand_name_en"))
                    || brandName.equalsIgnoreCase(brand.optString("brand_name_cn")))) {
                continue;
            }
            JSONArray types = brand.optJSONArray("type_name");
            for (int j = 0; types != null && j < types.length(); j++) {
                if (modelName.equalsIgnoreCase(types.optString(j))) {
                    bean = toBean(brand, j);
                    break;
                }
            }
        }
        send(handler, bean);
    }

    public static ArrayList<SortModel> loadAllSortModel() {
        return sortModels(null);
    }

    /**
     * A null brand gives null.
     */
    public static ArrayList<SortModel> loadSingleBrandSortModel(String brand_cn) {
        return brand_cn == null ? null : sortModels(brand_cn);
    }

    /**
     * A null brand_cn keeps every brand; otherwise only brands whose Chinese name is exactly equal
     * are kept. Reads the cached object and does not parse again.
     */
    private static ArrayList<SortModel> sortModels(String brand_cn) {
        ArrayList<SortModel> list = new ArrayList<>();
        JSONArray brands = brands(cameraJson);
        for (int i = 0; i < brands.length(); i++) {
            JSONObject brand = brands.optJSONObject(i);
            if (brand == null || (brand_cn != null && !brand_cn.equals(brand.optString("brand_name_cn")))) {
                continue;
            }
            String cn = brand.optString("brand_name_cn");
            String py = CharacterParser.getSelling(cn);
            // The English name is lowercased so search input can be matched against it without
            // case.
            String en = brand.optString("brand_name_en").toLowerCase();
            JSONArray types = brand.optJSONArray("type_name");
            JSONArray ids = brand.optJSONArray("type_id");
            for (int j = 0; types != null && j < types.length(); j++) {
                SortModel model = new SortModel(cn, py, en, types.optString(j));
                model.brand_id = brand.optInt("brand_id");
                // A missing type_id array gives 0 for each model.
                model.type_id = ids == null ? 0 : ids.optInt(j);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Returns an empty array for a null root or a missing "data", so callers can loop without null
     * checks.
     */
    private static JSONArray brands(JSONObject root) {
        JSONArray array = root == null ? null : root.optJSONArray("data");
        return array == null ? new JSONArray() : array;
    }

    private static CameraBean toBean(JSONObject brand, int typeIndex) {
        CameraBean bean = new CameraBean();
        bean.setBrand_id(brand.optInt("brand_id"));
        bean.setBrand_cn(brand.optString("brand_name_cn"));
        bean.setBrand_en(brand.optString("brand_name_en"));
        bean.setType(brand.optJSONArray("type_name").optString(typeIndex));
        JSONArray ids = brand.optJSONArray("type_id");
        bean.setType_id(ids == null ? 0 : ids.optInt(typeIndex));
        return bean;
    }

    private static void send(Handler handler, CameraBean bean) {
        if (handler != null) {
            // The bean, or null when nothing matched, goes in obj under MSG_CAMERA_INFO; a null
            // handler means the result is dropped.
            Message message = handler.obtainMessage(MSG_CAMERA_INFO, bean);
            handler.sendMessage(message);
        }
    }
}
