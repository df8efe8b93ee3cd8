package cn.garmevio.photo.ui.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the tag names of a work, sent as a JSON array or a comma separated text, into a list
 * without empty names.
 */
public class TagNamesParse {
    public static List<String> parse(String tagNames) {
        List<String> tags = new ArrayList<>();
        if (TextUtils.isEmpty(tagNames)) {
            return tags;
        }
        String text = tagNames.trim();
        if (text.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    add(tags, array.optString(i));
                }
                return tags;
            } catch (JSONException ignored) {
                // not an array after all: read it as text
            }
        }
        for (String name : text.split("[,，]")) {
            add(tags, name);
        }
        return tags;
    }

    public static List<String> parse(List<String> tagNames) {
        List<String> tags = new ArrayList<>();
        if (tagNames != null) {
            for (String name : tagNames) {
                add(tags, name);
            }
        }
        return tags;
    }

    private static void add(List<String> tags, String name) {
        if (name != null && !name.trim().isEmpty()) {
            tags.add(name.trim());
        }
    }
}
