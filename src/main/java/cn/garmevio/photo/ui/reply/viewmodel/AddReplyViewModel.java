/*
 * Posts a reply to an existing comment and reports the outcome to the handler. addComment sends
 * the form with the target comment id and keeps the text; the setters supply the author, the
 * replied-to user, the list position and whether the reply sits in the second layer, and must all
 * be called before the reply is parsed, because parseContent reads them then. On success it builds
 * a local reply item and sends it as what 1004 with the position in arg1; failures send what 1005.
 */
package cn.garmevio.photo.ui.reply.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.config.sp.UserIndentifyConfig;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.reply.add.Info;
import cn.garmevio.photo.data.model.reply.list.SecondReplyList;
import cn.garmevio.photo.data.model.user.honor.CertifyInfo;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddReplyViewModel extends BaseViewModel {
    private final String TAG = getClass().getSimpleName();
    private int mAuthorId;
    /**
     * These fields are read only when the response is parsed, so one instance serves one reply at
     * a time: a later call's setters overwrite them before an earlier reply is handled.
     */
    private int mReplyToUserId;
    private String mReplyToNickname;
    private String mContent;
    private int position;
    private boolean isReplySecondLayer;

    /**
     * Analytics key for the reply endpoint, used by each SensorTj report here.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.COMMENT_CREATE_TOPIC_COMMENT_REPLY);

    public AddReplyViewModel(Handler handler){
        super(handler);
    }

    /**
     * Transport failures send what 1005 with a fixed network notice as obj and report a network
     * problem.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Message message = mHandler.obtainMessage();
            message.what = 1005;
            message.obj = "请检查网络";
            mHandler.sendMessage(message);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    public void addComment(int topic_id,String userId,int reply_comment_id,String content,String accessToken, String topicType){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("topic_id", topic_id);
        map.put("user_id", userId);
        // reply_comment_id is the comment being answered; the rest of the form matches the
        // top-level comment request.
        map.put("reply_comment_id", reply_comment_id);
        map.put("content", content);
        map.put("access_token", accessToken);
        map.put("topic_type", topicType);
        this.mContent = content;
        VolleyManager.httpPost(ApiURL.COMMENT_CREATE_TOPIC_COMMENT_REPLY, MyApplication.getQueue(), mListener, mErrorListener, map, null, false);
    }

    public void setAuthorId(int authorId){
        this.mAuthorId = authorId;
    }

    public void setReplyToUserId(int replyToUserId){
        this.mReplyToUserId = replyToUserId;
    }

    public void setReplyToNickname(String replyToNickname){
        this.mReplyToNickname = replyToNickname;
    }

    public void setIsReplySecondLayer(boolean isReplySecondLayer){
        this.isReplySecondLayer = isReplySecondLayer;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void parseContent(String json, boolean isJsonFormCach) {
        QLog.d(TAG, json);
        BaseDataListSet<Info> dataSet = (BaseDataListSet<Info>) ParseBase.genericFromJson(json, new TypeToken<BaseDataListSet<Info>>(){}.getType());
        // A null parse result is an unreadable body: a bare 1005 plus an unknown-error report.
        if(dataSet == null){
            requestFail();
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }

        // A server error code sends its message with 1005 and goes to AccessTokenManager's shared
        // handling; no item is built.
        if(NetWarnMsg.SUCCESS != dataSet.getCode()){
            Message message = mHandler.obtainMessage();
            message.obj = dataSet.getMessage();
            message.what = 1005;
            mHandler.sendMessage(message);
            SensorTj.tjApiFail(api, dataSet.getCode(), dataSet.getMessage());
            AccessTokenManager.sharedInstance().handleCodeErr(dataSet.getCode());
            return;
        }

        Message msg = mHandler.obtainMessage();

        SecondReplyList reply = new SecondReplyList();
        reply.setFrom_user_avatar(LoginManager.sharedManager().getAvater());
        reply.setComment_id(dataSet.getData().getCmtId());
        reply.setContent(mContent);
        reply.setVisitor_delete_access(1);
        reply.setAuthor_user_id(mAuthorId);
        reply.setFrom_user_nickname(LoginManager.sharedManager().getNickName());
        reply.setFrom_user_id(Integer.valueOf(LoginManager.sharedManager().loginUid()));
        reply.setCreate_time((int)(System.currentTimeMillis() / 1000));
        // The replied-to user comes from setReplyToNickname and setReplyToUserId; if they were
        // never called, the item carries null and 0.
        reply.setTo_user_nickname(mReplyToNickname);
        reply.setTo_user_id(mReplyToUserId);
        // Only a second-layer reply gets this fixed depth value; otherwise the depth is left as
        // SecondReplyList sets it.
        if(isReplySecondLayer){
            reply.setDeth("a/a/a");
        }

        IdentityInfo identityInfo = new IdentityInfo();
        UserIndentifyConfig mIndentifyConfig = new UserIndentifyConfig(mContext);
        ArrayList<CertifyInfo> certifyInfos = new ArrayList<CertifyInfo>();
        CertifyInfo certifyInfo = new CertifyInfo();
        // Same priority as for new comments: favourite, then famous, organization, brand; one
        // entry is added even if none is set.
        if(!TextUtils.isEmpty(mIndentifyConfig.getUserFavourite())) {
            certifyInfo.setCertify_type("user_favourite");
        } else if(!TextUtils.isEmpty(mIndentifyConfig.getUserFamous())) {
            certifyInfo.setCertify_type("user_famous");
        } else if(!TextUtils.isEmpty(mIndentifyConfig.getOrganizationInfo())) {
            certifyInfo.setCertify_type("organization");
        } else if(!TextUtils.isEmpty(mIndentifyConfig.getBrandInfo())) {
            certifyInfo.setCertify_type("brand");
        }
        identityInfo.setCertify_list(certifyInfos);
        certifyInfos.add(certifyInfo);
        reply.setFrom_user_identity_info(identityInfo);
        msg.obj = reply;
        // arg1 returns the position given to setPosition, so the handler can relate the new reply
        // to that place in its list.
        msg.arg1 = this.position;
        msg.what = 1004;
        mHandler.sendMessage(msg);
    }

    /**
     * Sends a bare 1005 and records the json-error event under the same name as comment creation.
     */
    private void requestFail(){
        mHandler.sendEmptyMessage(1005);
        StatService.onEvent(MyApplication.getAppContext(),"err/comment/add","json");
    }
}
