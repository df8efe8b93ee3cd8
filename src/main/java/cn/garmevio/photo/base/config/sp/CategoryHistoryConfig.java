/*
 * Keeps the categories chosen at the last publish as one JSON string in its own preferences file,
 * using the same constant as both file name and key. saveCategoryList stores the caller's text
 * unchanged, and getsCategoryList parses it with Gson into a list of SortItemTag.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.config.ConfigFileName;
import cn.garmevio.photo.data.model.send.SortItemTag;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 作品发布时上一次选择的分类
 */

public class CategoryHistoryConfig {

    private final String KEY = ConfigFileName.CATEGORY_HISTORY;

    // 特域方法，代表我可以用它记录
    private SharedPreferences sp;
    // 唯一可以用它到文件的记录工具。
    private SharedPreferences.Editor editor;

    public CategoryHistoryConfig() {
        sp = MyApplication.getAppContext().
                getSharedPreferences(ConfigFileName.CATEGORY_HISTORY, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void saveCategoryList(String categoryList) {
        editor.putString(KEY, categoryList);
        editor.commit();
    }


    public List<SortItemTag> getsCategoryList() {
        List<SortItemTag> sortItemTagList = null;
        String json = sp.getString(KEY, "");
        if (TextUtils.isEmpty(json)) {
            // Returns null, not an empty list, when nothing has been saved, so callers must check
            // for null.
            return null;
        }

        Type type = new TypeToken<List<SortItemTag>>() {
        }.getType();
        Gson gson = new Gson();
        // Text that is not a JSON array matching SortItemTag makes Gson throw JsonSyntaxException,
        // which is not caught here.
        sortItemTagList = gson.fromJson(json, type);
        return sortItemTagList;
    }


}
