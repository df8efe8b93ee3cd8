package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.login.AccessTokenManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On code 200 it sends CODE_REQUEST_PRAISE_OK with vote_code in arg1. Any other code, a JSON error or a network
 * failure sends CODE_REQUEST_PRAISE_FAIL.
 */
public class PraiseCallBack implements BaseNetConnectionTask.INetConResultCallBack {
    private Handler mHandler;
    private Context mContext;

    public PraiseCallBack(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
        try {
            JSONObject rootJson = new JSONObject(result);
            int code = rootJson.getInt("code");

            if (code == 200) {//success
                int vote_code = rootJson.getJSONObject("data").getInt("vote_code");
                Message msg = mHandler.obtainMessage();
                msg.arg1 = vote_code;
                msg.what = CommonCanstants.CODE_REQUEST_PRAISE_OK;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(CommonCanstants.CODE_REQUEST_PRAISE_FAIL);
                AccessTokenManager.sharedInstance().handleCodeErr(code);
            }
        } catch (JSONException e) {
            // Parse errors use the same CODE_REQUEST_PRAISE_FAIL as network and server failures, so the handler sees
            // one failure code.
            e.printStackTrace();
            mHandler.sendEmptyMessage(CommonCanstants.CODE_REQUEST_PRAISE_FAIL);
        }
    }

    @Override
    public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
        mHandler.sendEmptyMessage(CommonCanstants.CODE_REQUEST_PRAISE_FAIL);
    }
}
