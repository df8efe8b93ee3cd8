/*
 * Loads the interest categories from the server, finds out after login whether the user has
 * already picked interests, and saves the user's picks. The request methods send their results to
 * the caller's Handler. fetch keeps the parsed set in mInterestedSet, and addUserInterest marks
 * the selection on that cached set before it stores it as json through InterestedConfig. So the
 * local save in addUserInterest only happens after a fetch has parsed a valid response.
 * getUserInterest parses its own response and does not touch the cache. Failures in fetch and in
 * the save request are ignored without telling the caller.
 */
package cn.garmevio.photo.ui.interested.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.sp.InterestedConfig;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.interested.InterestedItem;
import cn.garmevio.photo.data.model.interested.InterestedSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.login.LoginManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 兴趣分类：读取分类（100，obj 为 List&lt;InterestedItem&gt;），
 * 登录后检查用户是否已选兴趣（未选 7000，已选或失败 7001），保存所选兴趣。
 * 所选兴趣以 InterestedSet 的 json 存在 InterestedConfig，登录时同时提交服务器。
 */
public class InterestedViewModel {

    /**
     * Holds the application context taken in the constructor, so the InterestedConfig writes do
     * not keep a reference to the caller's context.
     */
    private Context mContext;
    private Handler mHandler;
    /**
     * Filled by fetch and read by addUserInterest; it stays null until a fetch response parses.
     */
    private InterestedSet mInterestedSet;

    public InterestedViewModel(Context context, Handler handler) {
        mContext = context.getApplicationContext();
        mHandler = handler;
    }

    /**
     * Returns a new mutable map on each call, so addUserInterest can add its own keys; user_id is
     * only included while a user is logged in.
     */
    private Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        if (LoginManager.sharedManager().isLogin()) {
            params.put("user_id", LoginManager.sharedManager().loginUid());
        }
        return params;
    }

    /**
     * Returns null when the json does not parse, when the code is not NetWarnMsg.SUCCESS, or when
     * the data or its interested list is missing. A non-null result therefore always has a
     * non-null interested list, which the loops below depend on.
     */
    private InterestedSet parse(String response) {
        BaseDataListSet<InterestedSet> set = ParseBase.genericFromJson(response,
                new TypeToken<BaseDataListSet<InterestedSet>>() {}.getType());
        if (set == null || set.getCode() != NetWarnMsg.SUCCESS || set.getData() == null
                || set.getData().getInterested() == null) {
            return null;
        }
        return set.getData();
    }

    /**
     * 读取全部兴趣分类
     */
    public void fetch() {
        VolleyManager.httpGet(ApiURL.SPACE_GET_USER_INTEREST_CATEGORY_INFO, MyApplication.getQueue(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The cache is overwritten even when parsing fails, so a bad response
                        // clears a set loaded earlier and addUserInterest then skips the local
                        // save.
                        mInterestedSet = parse(response);
                        if (mInterestedSet == null) {
                            return;
                        }
                        Message msg = mHandler.obtainMessage(CommonCanstants.MSG_REQUEST_DATA_SUCCESS);
                        // The handler receives the category list itself, not the InterestedSet
                        // wrapper.
                        msg.obj = mInterestedSet.getInterested();
                        mHandler.sendMessage(msg);
                    }
                }, mEmptyErrorListener, userParams());
    }

    /**
     * 登录后：用户已有兴趣则保存到本地并回 7001，没有则回 7000
     */
    public void getUserInterest() {
        VolleyManager.httpGet(ApiURL.SPACE_GET_USER_INTEREST_CATEGORY_INFO, MyApplication.getQueue(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        InterestedSet set = parse(response);
                        boolean hasSelect = false;
                        if (set != null) {
                            // The OR keeps hasSelect true once any item is selected. With an empty
                            // list it stays false.
                            for (InterestedItem item : set.getInterested()) {
                                hasSelect |= item.isSelect();
                            }
                        }
                        if (hasSelect) {
                            new InterestedConfig(mContext).setJsonData(new Gson().toJson(set));
                        }
                        // 7000 is sent only when the response parsed and no item is selected,
                        // which includes an empty list. A selected item or an unparsable response
                        // both give 7001.
                        mHandler.sendEmptyMessage(hasSelect || set == null ? 7001 : 7000);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is treated like "already selected", so the caller moves
                        // on and is not held on the interest picker.
                        mHandler.sendEmptyMessage(7001);
                    }
                }, userParams());
    }

    /**
     * 保存所选兴趣，ids 以逗号分隔；isFollow 为是否关注推荐的摄影师
     */
    public void addUserInterest(String ids, boolean isFollow) {
        if (mInterestedSet != null) {
            // For ids "3,5" the list is ["3","5"], and an item is selected only if its id equals
            // one of the parts exactly; the parts are not trimmed.
            List<String> selected = Arrays.asList(ids.split(","));
            for (InterestedItem item : mInterestedSet.getInterested()) {
                item.setSelect(selected.contains(item.getId()));
            }
            // The local copy is written before the login check, so a logged-out user's picks are
            // still kept on the device.
            new InterestedConfig(mContext).setJsonData(new Gson().toJson(mInterestedSet));
        }
        if (!LoginManager.sharedManager().isLogin()) {
            return;
        }
        Map<String, Object> params = userParams();
        // The save request needs the access token on top of user_id, so it is only sent while
        // logged in.
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        params.put("category_ids", ids);
        // The server gets the follow flag as 1 or 0, not as a boolean.
        params.put("is_follow", isFollow ? 1 : 0);
        VolleyManager.httpPost(ApiURL.SPACE_ADD_USER_INTEREST_CATEGORY, MyApplication.getQueue(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, mEmptyErrorListener, params);
    }

    /**
     * Shared by fetch and addUserInterest, which do nothing on a network error.
     */
    private final Response.ErrorListener mEmptyErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };
}
