/*
 * Receives the result of a send request and reports it to a handler, tagging the message with the
 * cid taken from the task's extras. The JSON reply is parsed for code and data.ret_code. Each
 * failure on the success path also records an analytics event naming its cause.
 */
package cn.garmevio.photo.personletter;

import android.os.Bundle;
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
 * Turns a send result into a handler message: CODE_ADD_DIALOGUES_SUCCESS on success, CODE_ADD_DIALOGUES_FAIL on any failure. arg1 carries
 * the cid from the task extras.
 */
public class AddMessageCallBack implements BaseNetConnectionTask.INetConResultCallBack{

    private Handler mHandler;
    private final String TAG="AddMessageCallBack";
    public AddMessageCallBack(Handler handler){
        mHandler = handler;
    }
    @Override
    public void netConResultSuccess(String resultValue, BaseNetConnectionTask connectTask) {
        Log.i(TAG, resultValue);
        Bundle bundle = connectTask.getExtra();
        // cid stays 0 when the task has no extras, and Bundle.getInt also yields 0 when the key is
        // absent.
        int cid = 0;
        if(bundle != null){
            cid = bundle.getInt("cid");
        }
        // obtainMessage takes a Message from the shared pool already targeted at this handler;
        // every path below sends it exactly once.
        Message msg = mHandler.obtainMessage();
        msg.arg1=cid;
        try {
            JSONObject json = new JSONObject(resultValue);
            int code = json.getInt("code");
            // Success needs both code 200 and data.ret_code 0. A missing field throws
            // JSONException and ends in the CODE_ADD_DIALOGUES_FAIL path.
            if (code == 200) {
                JSONObject data=json.getJSONObject("data");
                int ret_code = data.getInt("ret_code");
                if (ret_code == 0) {
                    // 发送成功
                    msg.what = CommonCanstants.CODE_ADD_DIALOGUES_SUCCESS;
                    mHandler.sendMessage(msg);
                }else{
                    // 发送失败
                    msg.what = CommonCanstants.CODE_ADD_DIALOGUES_FAIL;
                    mHandler.sendMessage(msg);
                    // The event label records the server value, e.g. ret_code 3 gives
                    // "ret_code=3".
                    StatService.onEvent(MyApplication.getAppContext(),"err/message/add", String.format("ret_code=%d", ret_code));
                }
            }else{
                msg.what = CommonCanstants.CODE_ADD_DIALOGUES_FAIL;
                mHandler.sendMessage(msg);
                StatService.onEvent(MyApplication.getAppContext(),"err/message/add", String.format("code=%d", code));
                // The non-200 code is also handed to the token manager after the failure message
                // is sent.
                AccessTokenManager.sharedInstance().handleCodeErr(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = CommonCanstants.CODE_ADD_DIALOGUES_FAIL;
            mHandler.sendMessage(msg);
            // Any missing or malformed field lands here with the fixed label "json", even when
            // code was already read as 200.
            StatService.onEvent(MyApplication.getAppContext(),"err/message/add", "json");
        }
    }

    @Override
    public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
        // Transport failures send the same fail message with the cid, but record no analytics
        // event and don't forward errCode.
        Bundle bundle = connectTask.getExtra();
        int cid = 0;
        if(bundle != null){
            cid = bundle.getInt("cid");
        }
        Message msg = mHandler.obtainMessage();
        msg.arg1=cid;
        msg.what = CommonCanstants.CODE_ADD_DIALOGUES_FAIL;
        mHandler.sendMessage(msg);
    }
}
