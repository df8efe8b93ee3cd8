/*
 * Maps the envelope's data array onto a LoginBackBean list; the TypeToken keeps the element type
 * that a plain List class would lose.
 */
package cn.garmevio.photo.data.parse;

import cn.garmevio.photo.data.model.login.LoginBackBean;
import cn.garmevio.photo.data.parse.base.ParseBase;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录背景图：data 是图片数组；解析不出时返回空列表
 */
public class BackParse {

    public static List<LoginBackBean> parseJSON(String json) {
        List<LoginBackBean> list = ParseBase.genericFromJson(ParseBase.getRootData(json),
                new TypeToken<List<LoginBackBean>>() {
                }.getType());
        // Null arrives for an empty body, missing data or a parse error.
        return list == null ? new ArrayList<LoginBackBean>() : list;
    }
}
