/*
 * Parses several small server responses that share one shape: a "data" object holding a named
 * array whose entries each become one model object. parseBaseArticleTab reads any array named by
 * its genus argument into ArticleTab items, and parseBestPoco reads the best_pocoer array into
 * BestPocoerTab items. parseWorksInform picks the works or comment report-reason array by an int
 * code. Each method builds a LinkedList, catches JSONException and prints it, then returns
 * whatever was added before the error, so a broken response yields an empty or shortened list
 * instead of an exception.
 */
package cn.garmevio.photo.data.parse;

import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.data.model.blog.workinform.WorkInform;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerTab;
import cn.garmevio.photo.utils.QLog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些写在一起的解析
 * 一样的字段解析都用这个
 *
 */

public class AllGenusParse {


    private static final String TAG = "AllGenusParse";


    /**
     * 其他解析
     */
    public static final String get_dynamic = "dynamic";
    /**
     * Array keys under "data"; passing one as genus to parseBaseArticleTab reads that array, e.g.
     * "vision" reads data.vision.
     */
    public static final String get_vision = "vision";
    public static final String get_interview = "interview";
    public static final String get_skill = "skill";
    public static final String get_extreme = "extreme";
    public static final String get_publish = "publish";

    public static List<ArticleTab> parseBaseArticleTab(String genus, String jsonData) {
        QLog.d(TAG, jsonData);
        List<ArticleTab> mArticleTabList = new LinkedList<ArticleTab>();

        JSONObject data = null;
        try {
            data = new JSONObject(jsonData)
                    .getJSONObject("data");
            JSONArray dataList = data.getJSONArray(genus);
            for (int i = 0; i < dataList.length(); i++) {
                ArticleTab articleTab = new ArticleTab();
                // optString yields an empty string for a missing name or type_id, so such items
                // are still added, with blank fields.
                articleTab.setName(dataList.getJSONObject(i).optString("name"));
                articleTab.setTypeId(dataList.getJSONObject(i).optString("type_id"));
                mArticleTabList.add(articleTab);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mArticleTabList;

    }

    /**
     * 最佳Poco
     * 即分类
     */
    public static final String get_best_pocoer = "best_pocoer";

    public static List<BestPocoerTab> parseBestPoco(String jsonData) {
        List<BestPocoerTab> mArticleTabList = new LinkedList<BestPocoerTab>();

        JSONObject data = null;
        try {
            data = new JSONObject(jsonData)
                    .getJSONObject("data");
            JSONArray dataList = data.getJSONArray(get_best_pocoer);
            for (int i = 0; i < dataList.length(); i++) {
                BestPocoerTab articleTab = new BestPocoerTab();
                // Reads category as the type id and category_name as the name, both defaulting to
                // an empty string when absent.
                articleTab.setTypeId(dataList.getJSONObject(i).optString("category", ""));
                articleTab.setTypeName(dataList.getJSONObject(i).optString("category_name", ""));
                mArticleTabList.add(articleTab);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mArticleTabList;

    }


    /**
     * 作品举报
     * 评论举报
     */
    public static final String get_works_inform = "works_inform_reason";
    public static final String get_comment_inform = "comment_inform_reason";
    public static List<WorkInform> parseWorksInform(String jsonData, int type_inform) {
        List<WorkInform> mArticleTabList = new LinkedList<WorkInform>();

        JSONObject data = null;
        try {
            data = new JSONObject(jsonData)
                    .getJSONObject("data");

            JSONArray dataList = null;
            // A code of 2 selects works_inform_reason and 1 selects comment_inform_reason.
            if (type_inform == 2) {
                dataList = data.getJSONArray(get_works_inform);
            } else if (type_inform == 1) {
                dataList = data.getJSONArray(get_comment_inform);
            }


            for (int i = 0; i < dataList.length(); i++) {
                WorkInform articleTab = new WorkInform();
                // getInt throws when type_id is missing or not a number, which ends the loop;
                // entries added before it are still returned.
                articleTab.setTypeId(dataList.getJSONObject(i).getInt("type_id"));
                articleTab.setRemark(dataList.getJSONObject(i).optString("remark", ""));
                articleTab.setValue(dataList.getJSONObject(i).optString("value", ""));
                mArticleTabList.add(articleTab);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mArticleTabList;
    }
}
