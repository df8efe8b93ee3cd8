/*
 * Keeps the custom tags used at the last publish as one JSON string in its own preferences file,
 * using the same constant as both file name and key. saveTagList stores the caller's text
 * unchanged, and getTagList parses it with Gson into a list of strings.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.config.ConfigFileName;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 作品发布时上一次使用的自定义标签
 */

public class CustomTagListConfig {

    private final String KEY = ConfigFileName.CUSTOM_TAG_LIST;

    // 特域方法，代表我可以用它记录
    private SharedPreferences sp;
    // 唯一可以用它到文件的记录工具。
    private SharedPreferences.Editor editor;

    public CustomTagListConfig() {
        sp = MyApplication.getAppContext().
                getSharedPreferences(ConfigFileName.CUSTOM_TAG_LIST, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void saveTagList(String customTagList) {
        editor.putString(KEY, customTagList);
        editor.commit();
    }

    public List<String> getTagList() {
        List<String> stringList = null;
        String json = sp.getString(KEY, "");
        if (TextUtils.isEmpty(json)) {
            // Returns null rather than an empty list when nothing has been saved.
            return null;
        }

        Type type = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = new Gson();
        // Text that is not a JSON array of strings makes Gson throw JsonSyntaxException here.
        stringList = gson.fromJson(json, type);
        return stringList;
    }


}
