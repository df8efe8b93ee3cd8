package cn.garmevio.photo.ui.message;

import android.content.Intent;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.message.unread.MsgUnReadSet;
import cn.garmevio.photo.data.model.message.unread.UnReadInfo;
import cn.garmevio.photo.data.parse.MsgUnreadParse;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉取未读数（私信、提醒、关注动态、新粉丝）：发 NEW_MSG_RECEIVER 广播点亮主页底部的小红点，并交给
 * 登记的监听（我的空间显示未读）。
 */
public class PullMsgManager {

    private static final String TAG = "PullMsgManager";

    public interface OnUnreadListener {
        void onUnread(List<UnReadInfo> infos);
    }

    private static PullMsgManager _instance;

    private final List<OnUnreadListener> mListeners = new ArrayList<>();

    public static PullMsgManager sharedManager() {
        if (_instance == null) {
            _instance = new PullMsgManager();
        }
        return _instance;
    }

    public void addOnUnreadListener(OnUnreadListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnUnreadListener(OnUnreadListener listener) {
        mListeners.remove(listener);
    }

    /**
     * @param showFeed false when the feed has just been refreshed: its count is sent as 0
     */
    public void pullMsg(String userId, final boolean showFeed) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("access_token", LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpGet(ApiURL.MESSAGE_GET_COUNT_LIST, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String content) {
                QLog.d(TAG, content);
                MsgUnReadSet set = MsgUnreadParse.parseJson(content);
                if (set != null && set.getList() != null) {
                    onUnread(set.getList(), showFeed);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                QLog.d(TAG, "pull unread failed");
            }
        }, map);
    }

    private void onUnread(List<UnReadInfo> infos, boolean showFeed) {
        int message = 0;
        int notice = 0;
        int feed = 0;
        for (UnReadInfo info : infos) {
            if (UnReadInfo.TYPE_MESSAGE.equals(info.getType())) {
                message = info.getCount();
            } else if (UnReadInfo.TYPE_NOTICE.equals(info.getType())) {
                notice = info.getCount();
            } else if (UnReadInfo.TYPE_FEED.equals(info.getType()) && showFeed) {
                feed = info.getCount();
            }
        }
        // Action and extra keys as FragmentMainActivity's receiver reads them.
        Intent intent = new Intent("android.intent.action.NEW_MSG_RECEIVER");
        intent.putExtra("message", message);
        intent.putExtra("notice", notice);
        intent.putExtra("feed", feed);
        MyApplication.getInstances().sendBroadcast(intent);
        for (OnUnreadListener listener : new ArrayList<>(mListeners)) {
            listener.onUnread(infos);
        }
    }
}
