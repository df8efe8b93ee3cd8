package cn.garmevio.photo.data.parse.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson over the API envelope {"code","message","data"}. Each method returns null for an empty
 * or broken body.
 */
public class ParseBase {

    private static final Gson GSON = new Gson();

    /**
     * The body mapped onto a generic type, e.g. BaseDataListSet&lt;X&gt; from a TypeToken.
     */
    public static <T> T genericFromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A list set mapped from the text given.
     */
    public static <T> T listFromJson(String json, Class<T> clazz) {
        return genericFromJson(json, clazz);
    }

    /**
     * An info set mapped from the text given.
     */
    public static <T> T infoFromJson(String json, Class<T> clazz) {
        return genericFromJson(json, clazz);
    }

    /**
     * Any other set mapped from the text given.
     */
    public static <T> T otherFromJson(String json, Class<T> clazz) {
        return genericFromJson(json, clazz);
    }

    /**
     * The text of the envelope's "data", or "" when the body is broken or has no data.
     */
    public static String getRootData(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return "";
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement data = object.get("data");
            if (data == null || data.isJsonNull()) {
                return "";
            }
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return "";
        }
    }
}
