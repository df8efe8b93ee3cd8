/*
 * Posts a new top-level comment and turns the reply into handler messages. addComment sends the
 * form and keeps the text; on success parseContent builds a local comment item from that text, the
 * returned comment id and the logged-in user's profile, and sends it as what 1004, while each
 * failure path sends what 1005. setAuthorId must be called before the reply is parsed, since its
 * value goes into that item.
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
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.data.model.user.honor.CertifyInfo;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.NotifycationUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCommentViewModel extends BaseViewModel {
    private final String TAG = getClass().getSimpleName();
    private int mAuthorId;
    private String mContent;

    /**
     * Analytics key derived from the endpoint URL; every SensorTj report in this class uses it, so
     * results are grouped per endpoint.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.COMMENT_CREATE_TOPIC_COMMENT);

    public AddCommentViewModel(Handler handler){
        super(handler);
    }

    /**
     * Handles transport failures such as no connection or a timeout: sends what 1005 with a fixed
     * check-the-network notice as obj and reports a network problem to analytics.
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

    /**
     * @param topic_id 主题id
     * @param userId 用户id
     * @param content 内容
     */
    public void addComment(int topic_id,String userId,String content,String accessToken, String topicType){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("topic_id", topic_id);
        map.put("user_id", userId);
        map.put("content", content);
        map.put("access_token", accessToken);
        map.put("topic_type", topicType);
        // The text is kept because the success reply carries only the new comment id; it is reused
        // when building the local item, so a second call before the first reply arrives overwrites
        // it.
        this.mContent = content;
        VolleyManager.httpPost(ApiURL.COMMENT_CREATE_TOPIC_COMMENT, MyApplication.getQueue(), mListener, mErrorListener, map, null, false);
    }

    public void setAuthorId(int authorId){
        this.mAuthorId = authorId;
    }

    @Override
    protected void parseContent(String json, boolean isJsonFormCach) {
        QLog.d(TAG, json);
        // A null result means the body could not be read as this shape, and it is handled as an
        // unknown error.
        BaseDataListSet<Info> dataSet = (BaseDataListSet<Info>) ParseBase.genericFromJson(json, new TypeToken<BaseDataListSet<Info>>(){}.getType());
        if(dataSet == null){
            requestFail();
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }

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
        msg.what = 1004;

        FirstLayerReplyList reply = new FirstLayerReplyList();
        reply.setFrom_user_avatar(LoginManager.sharedManager().getAvater());
        reply.setComment_id(dataSet.getData().getCmtId());
        reply.setContent(mContent);
        reply.setVisitor_delete_access(1);
        reply.setAuthor_user_id(mAuthorId);
        reply.setFrom_user_nickname(LoginManager.sharedManager().getNickName());
        // loginUid is a String parsed to int here; a non-numeric value throws
        // NumberFormatException.
        reply.setFrom_user_id(Integer.valueOf(LoginManager.sharedManager().loginUid()));
        // Milliseconds become whole seconds, e.g. 1,500,000,000,750 ms gives 1,500,000,000, which
        // fits in an int.
        reply.setCreate_time((int)(System.currentTimeMillis() / 1000));

        IdentityInfo identityInfo = new IdentityInfo();
        UserIndentifyConfig mIndentifyConfig = new UserIndentifyConfig(mContext);
        ArrayList<CertifyInfo> certifyInfos = new ArrayList<CertifyInfo>();
        CertifyInfo certifyInfo = new CertifyInfo();
        // Only one certification type is set, in priority order favourite, famous, organization,
        // brand; the first non-empty stored value wins, and if all are empty the entry is still
        // added with no type, so the list always holds exactly one item.
        if(!TextUtils.isEmpty(mIndentifyConfig.getUserFavourite())) {
            certifyInfo.setCertify_type("user_favourite");
        } else if(!TextUtils.isEmpty(mIndentifyConfig.getUserFamous())) {
            certifyInfo.setCertify_type("user_famous");
        } else if(!TextUtils.isEmpty(mIndentifyConfig.getOrganizationInfo())) {
            certifyInfo.setCertify_type("organization");
        } else if(!TextUtils.isEmpty(mIndentifyConfig.getBrandInfo())) {
            certifyInfo.setCertify_type("brand");
        }
        certifyInfos.add(certifyInfo);
        identityInfo.setCertify_list(certifyInfos);
        reply.setFrom_user_identity_info(identityInfo);
        msg.obj = reply;
        mHandler.sendMessage(msg);

        /*发布回复相应成功后，判断是否开启推送*/
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotifycationUtils.isOpenNotifycation(MyApplication.getCurrentActivity(), 2);
            }
        },300);
        SensorTj.tjApiSuccess(api);
    }


    /**
     * Unlike the other failure paths, this sends 1005 with no obj, and it records a json-error
     * event in the stat service.
     */
    private void requestFail(){
        mHandler.sendEmptyMessage(1005);
        StatService.onEvent(MyApplication.getAppContext(),"err/comment/add","json");
    }
}
