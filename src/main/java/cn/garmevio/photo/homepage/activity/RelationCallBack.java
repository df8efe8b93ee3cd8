/*
 * Parses the server reply to a follow-author request and reports the outcome as a message to the
 * Handler given to the constructor. A code other than 200 is also passed to
 * AccessTokenManager.handleCodeErr after the failure message is sent, and JSON errors and network
 * failures send the same RELATION_JSON_FAIL message, so the receiver sees one failure code.
 */
package cn.garmevio.photo.homepage.activity;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.login.AccessTokenManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * propose:关注作者回调处理
 */
public class RelationCallBack implements BaseNetConnectionTask.INetConResultCallBack {
    private Handler mHandler;

    public RelationCallBack(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
        try {
            JSONObject rootJson = new JSONObject(result);
            int code = rootJson.getInt("code");
            // On success it sends RELATION_JSON_SUCCESS with relation in arg1 and the list position in arg2; every
            // other outcome sends RELATION_JSON_FAIL.
            if (code == 200) {//success
                JSONObject dataJson = rootJson.getJSONObject("data");
                int relation = dataJson.getInt("relation");
                // The position is taken from the task's extra Bundle under "position"; with no
                // Bundle or no such key it stays -1, so -1 in arg2 means no row was given.
                int position = -1;
                if (connectTask.getExtra() != null) {
                    position = connectTask.getExtra().getInt("position", -1);
                }
                Message msg = mHandler.obtainMessage();
                msg.arg1 = relation;
                msg.arg2 = position;
                msg.what = CommonCanstants.RELATION_JSON_SUCCESS;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(CommonCanstants.RELATION_JSON_FAIL);
                AccessTokenManager.sharedInstance().handleCodeErr(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(CommonCanstants.RELATION_JSON_FAIL);
        }
    }

    @Override
    public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
        mHandler.sendEmptyMessage(CommonCanstants.RELATION_JSON_FAIL);
    }
}
