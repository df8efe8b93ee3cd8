/*
 * Turns a feed response into a FeedSet: paging and count fields are copied from the root object,
 * then each element of its list array becomes a FeedItem. The item's type decides the payload:
 * follow and recommend entries are read by Gson into WorksInfo, ad entries into AdData, and other
 * types keep only their type. A JSONException stops parsing, and the partly filled FeedSet is
 * returned.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.feed.AdData;
import cn.garmevio.photo.data.model.feed.FeedItem;
import cn.garmevio.photo.data.model.feed.FeedSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListParse {
    public static FeedSet parseJson(String jsonData) {
        // Null or empty input returns null instead of a FeedSet.
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        String root = ParseBase.getRootData(jsonData);
        FeedSet feedSet = new FeedSet();

        try {
            Gson gson = new Gson();
            JSONObject data = new JSONObject(root);

            // The opt* calls default to false, 0 or an empty string, so missing counters never
            // fail the parse; total fills both feedCount and total.
            feedSet.setHasMore(data.optBoolean("has_more"));
            feedSet.setFeedCount(data.optInt("total"));
            feedSet.setRecommendCount(data.optInt("recommendCount"));
            feedSet.setTimePoint(data.optString("time_point"));
            feedSet.setFollowerTotal(data.optInt("follower_total"));
            feedSet.setTotal(data.optInt("total"));

            List<FeedItem> feedItemList = new ArrayList<>();

            // Both list and each item's type are required: if either is missing, the catch below
            // is reached before setList, so the FeedSet keeps its counters but setList is never
            // called.
            JSONArray listJson = data.getJSONArray("list");
            for (int i = 0; i < listJson.length(); i++) {
                JSONObject dataJson = listJson.getJSONObject(i);

                FeedItem feedItem = new FeedItem();

                String type = dataJson.getString("type");
                feedItem.setType(type);

                if ("follow".equals(type)
                        || "recommend".equals(type)) {
                    parseAct(feedItem, dataJson, gson);
                } else if ("ad".equals(type)) {
                    parseAd(feedItem, dataJson, gson);
                }
                feedItemList.add(feedItem);
            }

            feedSet.setList(feedItemList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return feedSet;
    }

    private static void parseAd(FeedItem feedItem,
                                JSONObject dataJson,
                                Gson gson) throws JSONException {
        // Android's getString turns a nested data object into its JSON text, which Gson then
        // parses into the model.
        AdData adData = gson.fromJson(dataJson.getString("data"), AdData.class);
        feedItem.setAdData(adData);
    }

    private static void parseAct(FeedItem feedItem,
                                 JSONObject dataJson,
                                 Gson gson) throws JSONException {
        WorksInfo workDetailsInfo = gson.fromJson(dataJson.getString("data"), WorksInfo.class);
        feedItem.setActData(workDetailsInfo);
    }
}
