/*
 * Polls the server for a user's counts of messages, notices and feed updates, and announces
 * non-zero results as a NEW_MSG_RECEIVER broadcast. pullMsg starts a network task on a new thread.
 * Its callback parses the JSON and, when any count is above 0, sends the data object to mHandler,
 * which copies the three counts into the broadcast extras. Failures and non-200 codes send
 * MSG_REQUEST_DATA_FAIL, which the handler ignores.
 */
package cn.garmevio.photo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮询 赞 评 好友 消息 获取
 */
public class PullMsgManager {

    public final String TAG = this.getClass().getSimpleName();
    private static PullMsgManager _instance = null;
    private static final int CONNECT_TIMEOUT = 15000;
    private BaseNetConnectionTask getMsgTask;
    private Thread currentTask;
    private Context mContext;

    public PullMsgManager(Context context) {
        this.mContext = context;
    }

    /**
     * 获取实例
     */
    public static PullMsgManager sharedManager(Context context) {
        // The first context passed is kept for the life of the process and later contexts are
        // ignored, so the first caller should pass a long-lived one such as the application
        // context.
        if (_instance == null) {
        	_instance = new PullMsgManager(context);
        }
        return _instance;
    }

    /**
     * Created without a Looper argument, the handler binds to the thread that constructs the
     * singleton. Callbacks from the worker thread post here, so the broadcast is sent from that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject data;
            switch (msg.what) {
            case CommonCanstants.MSG_REQUEST_DATA_SUCCESS: // 获取信息成功
                data = (JSONObject)msg.obj;
                if (null != data) {
                	int message = data.optInt("message");
                	int notice = data.optInt("notice");
                	int feed = data.optInt("feed");
                	Intent intent = new Intent("android.intent.action.NEW_MSG_RECEIVER");
                	intent.putExtra("message", message);
                	intent.putExtra("notice", notice);
                	intent.putExtra("feed", feed);
                	mContext.sendBroadcast(intent);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Each call builds a new task and thread and overwrites both fields; an earlier poll still
     * running is not stopped and may also broadcast.
     */
    public void pullMsg(int user_id) {
		String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "remind/push_count.php", "user_id", user_id);
        getMsgTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, URL);
        getMsgTask.setResultCallBack(mGetMsgCallBack);
        currentTask = new Thread(getMsgTask);
        currentTask.start();
    }

    // 获取 赞评好友消息的回调
    private BaseNetConnectionTask.INetConResultCallBack mGetMsgCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            final String rootJson = result;
            try {
            	Log.i(TAG, "url:" + connectTask.getUrl());
    			JSONObject obj = new JSONObject(rootJson);
    			int errcode = obj.getInt("code");
    			// Only code 200 is read further. A missing "data" or count key throws
    			// JSONException and is handled as a failure. For example, data {message 0, notice
    			// 1, feed 0} is forwarded because notice is above 0, while all zeros send nothing.
    			if (errcode == 200) {
    				JSONObject dataObj = obj.getJSONObject("data");
    				int messageCount = dataObj.getInt("message");
    				int noticeCount = dataObj.getInt("notice");
    				int feedCount = dataObj.getInt("feed");
					if (messageCount > 0 || noticeCount > 0 || feedCount > 0) { // 有消息要更新
						Message msg = mHandler.obtainMessage();
						msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
						msg.obj = dataObj;
						mHandler.sendMessage(msg);
					}
    			} else {
    				mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
    			}
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }
        }
        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
        }
    };
}
