/*
 * Reads the server's reply to a comment-delete request and reports the outcome to a Handler.
 * Success needs both a top-level code of 200 and a data.ret_code of 0. The index sent back comes
 * from the task's extra under "index", so the request must be created with it. Server-side
 * failures are also logged as Baidu StatService events labelled with the code, the ret_code or
 * "json", so the three kinds of failure can be told apart in the stats.
 */
package cn.garmevio.photo.homepage.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.login.AccessTokenManager;

import com.baidu.mobstat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CODE_COMMENT_DEL_SUCCESS carries the comment index in arg1. Any failure sends CODE_COMMENT_DEL_FAIL.
 */
public class CommentDeleteCallback implements BaseNetConnectionTask.INetConResultCallBack {


    private String  TAG = this.getClass().getSimpleName();
    private Handler mHandler;

    public CommentDeleteCallback(Handler handler)
    {
        this.mHandler = handler;
    }

    @Override
    public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {

        Log.i(TAG,"result:" + result);

        try {
            JSONObject root = new JSONObject(result);
            int code = root.getInt("code");
            if (code == 200)
            {
                JSONObject dataJson = root.getJSONObject("data");
                int retCode = dataJson.getInt("ret_code");
                if (retCode == 0 )
                {
                    Message msg = mHandler.obtainMessage();
                    msg.what = CommonCanstants.CODE_COMMENT_DEL_SUCCESS;
                    msg.arg1 = connectTask.getExtra().getInt("index");
                    mHandler.sendMessage(msg);
                }else{
                    mHandler.sendEmptyMessage(CommonCanstants.CODE_COMMENT_DEL_FAIL);
                    // A 200 reply with a non-zero ret_code still counts as a failure, and the
                    // ret_code goes into the event label, for example "ret_code=3".
                    StatService.onEvent(MyApplication.getAppContext(), "err/comment/del", String.format("ret_code=%d", retCode));
                }

            }else {
                mHandler.sendEmptyMessage(CommonCanstants.CODE_COMMENT_DEL_FAIL);
                // Every non-200 code is passed to AccessTokenManager before the stats event is
                // sent.
                AccessTokenManager.sharedInstance().handleCodeErr(code);
                StatService.onEvent(MyApplication.getAppContext(), "err/comment/del", String.format("code=%d", code));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(CommonCanstants.CODE_COMMENT_DEL_FAIL);
            StatService.onEvent(MyApplication.getAppContext(), "err/comment/del", "json");
        }
    }

    @Override
    public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
        // Network-level failures only send the fail message, with no token handling and no stats
        // event.
        mHandler.sendEmptyMessage(CommonCanstants.CODE_COMMENT_DEL_FAIL);
    }

}
