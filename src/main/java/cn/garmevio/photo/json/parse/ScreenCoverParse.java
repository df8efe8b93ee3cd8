/*
 * Parses a cover-image response string into a ScreenCoverBean, filling it only when the top-level
 * "code" is 200 and returning null for any other code. Every field is read with a strict getter,
 * so a missing or wrongly typed field in "data" throws JSONException instead of taking a default.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.model.ScreenCoverBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：封面图解析
 * 外部输入：封面接口返回的json
 * 外部输出：ScreenCoverBean
 */
public class ScreenCoverParse {

    /**
     * 解析json，获取封面相关参数
     *
     * @param result 输入参数
     * @return 其中的data数据，code不为200时返回null
     * @throws JSONException 解析json可能遇到的异常
     */
    public static ScreenCoverBean parseScreenCover(String result) throws JSONException {
        JSONObject rootJson = new JSONObject(result);
        // A response without "code" throws here, before the null path is reached.
        final int code = rootJson.getInt("code");
        ScreenCoverBean screenCover = null;
        if (code == 200) {
            JSONObject dataObj = rootJson.getJSONObject("data");
            screenCover = new ScreenCoverBean();
            screenCover.setFrontPage(dataObj.getString("front_page"));
            screenCover.setWidth(dataObj.getInt("width"));
            screenCover.setHeight(dataObj.getInt("height"));
            screenCover.setAuthor(dataObj.getString("author"));
            screenCover.setFrontPageVer(dataObj.getInt("front_page_ver"));
        }
        return screenCover;
    }
}
