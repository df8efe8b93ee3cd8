/*
 * Requests the rank category list with an empty parameter map and parses the root data of the
 * reply into RankCategoryInfo objects. The parsed list is posted to the handler. Network errors,
 * empty bodies and data that parses to null all go through requestFail with the fail code.
 */
package cn.garmevio.photo.ui.category.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.category.RankCategoryInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * Fetches the rank categories with a GET request. It reports 1334 with an ArrayList of
 * RankCategoryInfo, or 101 with no payload.
 */
public class RankSortViewModel extends BaseViewModel {

    private static final String TAG = RankSortViewModel.class.getSimpleName();

    public RankSortViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(Context context) {
        VolleyManager.httpGet(ApiURL.WORKS_GET_WORKS_RANK_CATEGORY, MyApplication.getQueue(), mListener,
                mErrorListener, new HashMap<String, Object>(), TAG);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            requestFail(CommonCanstants.MSG_REQUEST_DATA_FAIL);
        }
    };

    @Override
    protected void parseContent(String responseStr, boolean isFromCache) {
        // list stays null for a null or empty body, so that body fails without any parsing.
        ArrayList<RankCategoryInfo> list = null;
        if (!TextUtils.isEmpty(responseStr)) {
            list = ParseBase.genericFromJson(ParseBase.getRootData(responseStr),
                    new TypeToken<ArrayList<RankCategoryInfo>>() {
                    }.getType());
        }
        // A list that is non-null but empty does not count as a failure and is posted as it is.
        if (list == null) {
            requestFail(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            return;
        }
        Message msg = mHandler.obtainMessage();
        // The handler receives 1334 with the parsed list in obj.
        msg.what = 1334;
        msg.obj = list;
        mHandler.sendMessage(msg);
    }
}
