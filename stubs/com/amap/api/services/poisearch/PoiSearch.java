// Stand-in for the AMap search client's PoiSearch (com.amap.api.services.poisearch): a place search by keyword,
// kinds and city, or around a point, one page at a time. It asks the stub server's place service (PlaceService,
// stubs/server/PlaceApi) instead of the maker's host, and answers on the main looper as the real client does.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceService;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

public class PoiSearch {

    /** The result codes callers read: a page came (1000), the request was refused (1901), no network (1804). */
    static final int SUCCESS = 1000;
    static final int INVALID_PARAMS = 1901;
    static final int NETWORK_ERROR = 1804;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches on a thread of its own; the listener hears the page (or the error code) on the main looper. */
    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PoiResult result = null;
            int code;
            try {
                JSONObject data = PlaceService.get("place/search", "keywords", query.keyword, "types", query.types,
                        "city", query.city, "page_num", query.pageNum, "page_size", query.pageSize,
                        "latitude", bound == null ? "" : bound.center.getLatitude(),
                        "longitude", bound == null ? "" : bound.center.getLongitude(),
                        "radius", bound == null ? "" : bound.radius,
                        "sort_by_distance", bound != null && bound.distanceSort);
                ArrayList<PoiItem> pois = new ArrayList<>();
                JSONArray list = data.getJSONArray("pois");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    pois.add(new PoiItem(p.getString("poi_id"),
                            new LatLonPoint(p.getDouble("latitude"), p.getDouble("longitude")),
                            p.getString("title"), p.getString("address"), p.getString("type_des")));
                }
                result = new PoiResult(query, pois);
                code = SUCCESS;
            } catch (IOException e) {
                code = NETWORK_ERROR;
            } catch (JSONException e) {
                code = INVALID_PARAMS;
            }
            final PoiResult page = result;
            final int answer = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(page, answer);
                }
            });
        }, "poi-search").start();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    /** What to look for: a keyword, kinds ("050000|100000", each a category code) and a city (name or code). */
    public static class Query {
        private final String keyword;
        private final String types;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String types, String city) {
            this.keyword = keyword;
            this.types = types;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** Around a point: within radius metres of center, nearest first when distanceSort. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }
}
