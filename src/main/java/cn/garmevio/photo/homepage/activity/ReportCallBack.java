/*
 * Turns the JSON reply to a work-report request into a success or failure message on the Handler
 * given to the constructor. The top-level code is checked first, and data.ret_code is read only
 * from a 200 reply.
 */
package cn.garmevio.photo.homepage.activity;

import android.os.Handler;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.login.AccessTokenManager;

import com.baidu.mobstat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends CODE_REPORT_WORK_SUCCESS only when code is 200 and ret_code is 0; every other outcome sends CODE_REPORT_WORK_FAIL. Server,
 * ret_code and JSON failures are also recorded as "err/act/report" events, but network failures
 * are not.
 */
public class ReportCallBack implements BaseNetConnectionTask.INetConResultCallBack {
    private Handler mHandler;

    public ReportCallBack(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
        try {
            JSONObject rootJson = new JSONObject(result);
            int code = rootJson.getInt("code");
            if (code == 200) {
                JSONObject dataJson = rootJson.getJSONObject("data");
                // Inside a 200 reply, ret_code separates an accepted report (0) from a rejected
                // one (any other value).
                int ret_code = dataJson.getInt("ret_code");
                if (ret_code == 0) {
                    mHandler.sendEmptyMessage(CommonCanstants.CODE_REPORT_WORK_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(CommonCanstants.CODE_REPORT_WORK_FAIL);
                    // The event label carries the value read; for example ret_code 2 is logged as
                    // "ret_code=2".
                    StatService.onEvent(MyApplication.getAppContext(), "err/act/report",
                                        String.format("ret_code=%d", ret_code));
                }
            } else {
                mHandler.sendEmptyMessage(CommonCanstants.CODE_REPORT_WORK_FAIL);
                // A non-200 code is also passed to AccessTokenManager.handleCodeErr before the
                // event is logged.
                AccessTokenManager.sharedInstance().handleCodeErr(code);
                StatService.onEvent(MyApplication.getAppContext(), "err/act/report",
                                    String.format("code=%d", code));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(CommonCanstants.CODE_REPORT_WORK_FAIL);
            // The fixed label "json" sets parse failures apart from the numeric code and ret_code
            // labels.
            StatService.onEvent(MyApplication.getAppContext(), "err/act/report", "json");
        }
    }

    @Override
    public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
        // errCode is ignored; only the failure message is sent.
        mHandler.sendEmptyMessage(CommonCanstants.CODE_REPORT_WORK_FAIL);
    }
}
