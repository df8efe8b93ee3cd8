/*
 * Fetches a user's honor data, then chains a second GET for the first page of that user's medal
 * works from parseContent. Both are merged into one JSON object, which is parsed as
 * HonorDetailSet. fecth stores the two ids because the works request is built only after the honor
 * response arrives. Every failure goes out through requestFail with the data-fail code.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.user.honor.HonorDetailSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a user's honors (integral/get_user_honor) and then the user's medal works
 * (works/get_works_list, type medal), and sends 100 with both in one HonorDetailSet, or 101 when
 * the honors cannot be had. A failed works list still sends the honors.
 */
public class HonorDetailViewModel extends BaseViewModel {
    /**
     * Size of the single works page requested. start is always 0, so later pages are never
     * fetched.
     */
    private static final int WORKS_LENGTH = 20;

    private String mUserId;
    private String mVisitedId;

    public HonorDetailViewModel(Handler handler) {
        super(handler);
    }

    /**
     * The ids are kept in fields. A second call before the first chain finishes overwrites them,
     * so the chained works request uses the latest ids.
     */
    public void fecth(String userId, String visitedId) {
        mUserId = userId;
        mVisitedId = visitedId;
        Map<String, Object> params = new HashMap<>();
        params.put("visited_user_id", visitedId);
        // The honor request carries only the visited user's id; the viewer's id goes into the
        // works request.
        VolleyManager.httpGet(ApiURL.INTEGRAL_GET_USER_HONOR, MyApplication.getQueue(), mListener, mErrorListener, params);
    }

    @Override
    protected void parseContent(String json, boolean isFromCache) {
        final String honor = ParseBase.getRootData(json);
        // Empty root data fails at once, and no works request is made.
        if (TextUtils.isEmpty(honor)) {
            requestFail(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", mUserId);
        params.put("visited_user_id", mVisitedId);
        params.put("type", "medal");
        params.put("category", "");
        params.put("start", 0);
        params.put("length", WORKS_LENGTH);
        VolleyManager.httpGet(ApiURL.WORKS_GET_WORKS_LIST, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String works) {
                // The works root data is passed unchecked. If it is null or empty, the merged
                // detail simply has no info_data.
                sendDetail(honor, ParseBase.getRootData(works));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed works request is not treated as a failure: the honors are still sent,
                // without works.
                sendDetail(honor, null);
            }
        }, params);
    }

    private void sendDetail(String honor, String works) {
        // Builds {"honor_data": honor, "info_data": works}, leaving out the second key when there
        // are no works.
        JsonObject detail = new JsonObject();
        try {
            detail.add("honor_data", JsonParser.parseString(honor));
            if (!TextUtils.isEmpty(works)) {
                detail.add("info_data", JsonParser.parseString(works));
            }
        } catch (RuntimeException e) {
            requestFail(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            return;
        }
        HonorDetailSet set = ParseBase.otherFromJson(detail.toString(), HonorDetailSet.class);
        if (set == null) {
            requestFail(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
        message.obj = set;
        mHandler.sendMessage(message);
    }

    /**
     * A network error on the honor request sends the fail code, and the works request is never
     * made.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            requestFail(CommonCanstants.MSG_REQUEST_DATA_FAIL);
        }
    };
}
