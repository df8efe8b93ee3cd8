/*
 * Sends follow and unfollow requests for a visited user and reports each result to the caller's
 * Handler. The Message carries the visited user id in obj and the list position in arg1, so the
 * receiver can update the matching row. Following yields what 1100 on success and 1101 on failure;
 * unfollowing yields 1102 and 1103. In each overload pair, only the longer version puts user_id
 * and access_token in the body. Every outcome is also recorded with SensorTj, with separate calls
 * for network errors, unparsable replies, non-success codes and successes.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.NotifycationUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户之间关注模块
 */

public class LikeViewModel {
    private static final String TAG = LikeViewModel.class.getSimpleName();
    private final String followUrl = ApiURL.SPACE_ADD_USER_FOLLOW;
    private final String cancelUrl = ApiURL.SPACE_CANCEL_USER_FOLLOW;
    /**
     * Tracking names are derived from the URLs, so followUrl and cancelUrl must stay declared
     * above them; field initializers run in textual order.
     */
    private final String followApi = StringUtils.getSensorTjApi(followUrl);
    private final String cancelApi = StringUtils.getSensorTjApi(cancelUrl);
    /**
     * Receives every result message and also runs the delayed notification check after a follow
     * reply.
     */
    private Handler mHandler;

    public LikeViewModel(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * 增加关注
     */
    public void addFollow(String userId, final String visitedId, String accessToken, final int pos) {
        // The four-argument version sends the caller's user id and token in the POST body next to
        // the visited id.
        Map<String, Object> params = new HashMap<>();
        params.put("visited_user_id", visitedId);
        params.put("user_id", userId);
        params.put("access_token", accessToken);

        VolleyManager.httpPost(followUrl, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                addFollowParse(s, visitedId, pos);
                // Scheduled after any reply that reaches onResponse, including one whose code
                // means failure, so the check runs 300 ms later whether or not the follow
                // succeeded. A network error never schedules it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotifycationUtils.isOpenNotifycation(MyApplication.getCurrentActivity(), 1);
                    }
                }, 300);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure reports 1101 with the same visited id and position, then
                // records the problem under followApi.
                addFollowFail(visitedId, pos);
                SensorTj.tjApiNetwork(followApi, "Network Problem");
            }
        }, params);
    }

    /**
     * 增加关注
     */
    public void addFollow(final String visitedId, final int pos) {
        // Unlike the four-argument version, only visited_user_id goes into the body; the reply is
        // handled identically, including the delayed check.
        Map<String, Object> params = new HashMap<>();
        params.put("visited_user_id", visitedId);

        VolleyManager.httpPost(followUrl, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                addFollowParse(s, visitedId, pos);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotifycationUtils.isOpenNotifycation(MyApplication.getCurrentActivity(), 1);
                    }
                }, 300);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                addFollowFail(visitedId, pos);
                SensorTj.tjApiNetwork(followApi, "Network Problem");
            }
        }, params);
    }

    /**
     * 数据解析
     */
    private void addFollowParse(String content, String visitedId, int position) {
        QLog.d(TAG, content);

        // A null result means the text could not be parsed, which is tracked as an unknown error
        // rather than as a server failure.
        SimpleSet value = SimpleParse.parseJson(content);
        if (value == null) {
            addFollowFail(visitedId, position);
            SensorTj.tjApiUnkown(followApi, "Unknown Error");
        } else {
            if (value.getCode() != NetWarnMsg.SUCCESS) {
                // 处理错误码
                AccessTokenManager.sharedInstance().handleCodeErr(value.getCode());

                // Shared error-code handling runs first, then the UI is told the follow failed and
                // the server's code and message are recorded.
                addFollowFail(visitedId, position);
                SensorTj.tjApiFail(followApi, value.getCode(), value.getMessage());
            } else {
                addFollowSuccess(visitedId, position);
                SensorTj.tjApiSuccess(followApi);
            }
        }
    }

    /**
     * Failure message 1101 below has the same obj and arg1 layout, so the receiver can revert the
     * same row it changed.
     */
    private void addFollowSuccess(String visitedId, int position) {
        Message msg = new Message();
        msg.what = 1100;
        msg.obj = visitedId;
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }

    private void addFollowFail(String visitedId, int position) {
        Message msg = new Message();
        msg.what = 1101;
        msg.obj = visitedId;
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }

    /**
     * 取消关注
     */
    public void cancelFollow(String userId, final String visitedId, String accessToken, final int pos) {
        // Mirrors the four-argument addFollow: same body fields and the same split into network,
        // parse, code and success outcomes. No delayed notification check follows the reply.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("visited_user_id", visitedId);
        params.put("access_token", accessToken);

        VolleyManager.httpPost(cancelUrl, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                cancelFollowParse(s, visitedId, pos);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelFollowFail(visitedId, pos);
                SensorTj.tjApiNetwork(cancelApi, "Network Problem");
            }
        }, params);
    }

    /**
     * 取消关注
     */
    public void cancelFollow(final String visitedId, final int pos) {
        // Like the two-argument addFollow, only visited_user_id is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("visited_user_id", visitedId);

        VolleyManager.httpPost(cancelUrl, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                cancelFollowParse(s, visitedId, pos);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelFollowFail(visitedId, pos);
                SensorTj.tjApiNetwork(cancelApi, "Network Problem");
            }
        }, params);
    }

    private void cancelFollowParse(String content, String visitedId, int pos) {
        QLog.d(TAG, content);

        SimpleSet value = SimpleParse.parseJson(content);
        if (value == null) {
            cancelFollowFail(visitedId, pos);
            SensorTj.tjApiUnkown(cancelApi, "Unknown Error");
        } else {
            if (value.getCode() != NetWarnMsg.SUCCESS) {
                // 处理错误码
                AccessTokenManager.sharedInstance().handleCodeErr(value.getCode());

                cancelFollowFail(visitedId, pos);
                SensorTj.tjApiFail(cancelApi, value.getCode(), value.getMessage());
            } else {
                // On this path the success is tracked before the 1102 message is sent.
                SensorTj.tjApiSuccess(cancelApi);
                cancelFollowSuccess(visitedId, pos);
            }
        }
    }

    /**
     * 1102 and 1103 use the same obj and arg1 layout as the follow messages, so one row-update
     * routine can serve all four codes.
     */
    private void cancelFollowSuccess(String visitedId, int position) {
        Message msg = new Message();
        msg.what = 1102;
        msg.obj = visitedId;
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }

    private void cancelFollowFail(String visitedId, int position) {
        Message msg = new Message();
        msg.what = 1103;
        msg.obj = visitedId;
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }
}
