/*
 * Requests one page of a school's works, choosing between two endpoints by the type argument, and
 * reports the result to the handler given at construction. Replies go through the inherited
 * success listener into parseContent, which sends the parsed page or a failure; network errors go
 * to requestFail directly. No state is kept between calls.
 */
package cn.garmevio.photo.ui.school.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.data.model.blog.WorksInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of a school's works: 10028 with the page, 10029 on failure.
 */
public class SchoolWorksViewModel extends BaseViewModel {

    public SchoolWorksViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void getSchoolWorks(int schoolId, int type, int start, int length) {
        Map<String, Object> params = new HashMap<>();
        params.put("school_id", schoolId);
        params.put("start", start);
        params.put("length", length);
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        // 1 = not yet commented, 2 = commented (the tutor's lists); 3 = recommended, 4 = newest.
        String url;
        // Types 1 and 2 are sent as comment_status to the comment list; every other value goes to
        // the works list, where 3 becomes "recommend" and anything else, e.g. 4 or 0, becomes
        // "new".
        if (type == 1 || type == 2) {
            params.put("comment_status", type);
            url = ApiURL.SCHOOL_GET_SCHOOL_COMMENT_WORKS_LIST;
        } else {
            params.put("type", type == 3 ? "recommend" : "new");
            url = ApiURL.WORKS_GET_SCHOOL_WORKS_LIST;
        }
        VolleyManager.httpGet(url, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestFail(10029);
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        // Empty replies, null parse results and any code other than 10000 all end in 10029, so the
        // receiver sees a single failure path.
        if (TextUtils.isEmpty(response)) {
            requestFail(10029);
            return;
        }
        BaseDataListSet<BaseDataListData<WorksInfo>> set = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<BaseDataListData<WorksInfo>>>(){}).getType());
        if (set == null || set.getCode() != 10000) {
            requestFail(10029);
            return;
        }
        // On success obj holds the page wrapper of WorksInfo returned by getData().
        Message msg = mHandler.obtainMessage();
        msg.what = 10028;
        msg.obj = set.getData();
        mHandler.sendMessage(msg);
    }
}
