/*
 * Deletes one chat thread on the server while a wait dialog is shown, then reports to a UI
 * Handler. fecth shows the dialog, stores the thread id and POSTs. Every outcome passes through
 * getDataSetMessage, which dismisses the dialog and then sends what 1208 with the thread id or
 * what 1209. parseContent maps the body to a SimpleSet, and a non-success code is also handed to
 * AccessTokenManager after the failure is reported.
 */
package cn.garmevio.photo.ui.message.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 删除聊天
 */
public class DeleteChatViewModel extends BaseNoCacheViewModel {

    private static final String TAG = DeleteChatViewModel.class.getSimpleName();

    private final String url = ApiURL.MESSAGE_DELETE_THREAD;
    private final String api = StringUtils.getSensorTjApi(url);
    private Dialog mLoadDialog;
    private String mThreadId;
    /**
     * Used only to build the wait dialog in fecth.
     */
    private Context mContext;

    public DeleteChatViewModel(Handler handler, Context context) {
        super(handler);
        mContext = context;
    }

    public void fecth(String userId, String threadId, String accessToken) {

        // The dialog is shown before the request is queued, so it is already up when any reply
        // arrives to dismiss it.
        mLoadDialog = DialogUtils.getWaitDialog(mContext, "请稍等");
        if (mLoadDialog != null && !mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }

        mThreadId = threadId;

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("thread_id", threadId);
        map.put("access_token", accessToken);

        VolleyManager.httpPost(url, MyApplication.getQueue(), mListener, mErrorListener, map);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            getDataSetMessage(false);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    /**
     * Shared exit for success and every failure, so the dialog is dismissed however the request
     * ends; the isShowing check skips a dialog that is already closed.
     */
    private void getDataSetMessage(boolean succes) {

        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }

        // Built with new Message() rather than obtained from the Handler; sendMessage sets the
        // target itself.
        Message msg = new Message();
        if (succes) {
            msg.what = 1208;
            msg.obj = mThreadId;
        } else {
            msg.what = 1209;
        }
        mHandler.sendMessage(msg);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {

        QLog.d(TAG, content);
        SimpleSet mSimpleSet = ParseBase.infoFromJson(content, SimpleSet.class);
        if (mSimpleSet == null) {
            getDataSetMessage(false);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }

        if (NetWarnMsg.SUCCESS != mSimpleSet.getCode()) {
            getDataSetMessage(false);
            SensorTj.tjApiFail(api, mSimpleSet.getCode(), mSimpleSet.getMessage());
            // Called only after the failure message has been sent and the failure recorded.
            AccessTokenManager.sharedInstance().handleCodeErr(mSimpleSet.getCode());
        } else {
            SensorTj.tjApiSuccess(api);
            getDataSetMessage(true);
        }
    }
}
