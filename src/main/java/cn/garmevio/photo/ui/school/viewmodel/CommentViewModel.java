/*
 * Sends three kinds of tutor comment request. Each public method starts from loginParams, adds its
 * own fields and calls post with the message code and object the caller will get back. post's
 * listener stores that pair in mSuccessWhat and mSuccessObj right before parseContent, which sends
 * the pair to the handler only on code 10000. A network error shows only a toast, so no failure
 * message ever reaches the handler.
 */
package cn.garmevio.photo.ui.school.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.ui.school.bean.WorkCommentBean;
import cn.garmevio.photo.utils.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * A tutor's comment jobs: send a comment on a work (10016 with the WorkCommentBean), save his good
 * or bad tags (10016 with true for the good ones), and switch who may see a comment (10017 with the
 * comment). A refusal shows the server's message.
 */
public class CommentViewModel extends BaseViewModel {
    /**
     * Set by the reply listener just before parseContent runs, because parseContent receives only
     * the body; they carry the pair of the request whose reply is being parsed.
     */
    private int mSuccessWhat;
    private Object mSuccessObj;

    public CommentViewModel(Handler mHandler) {
        super(mHandler);
    }

    /**
     * commentStatus is sent as comment_status; null tag and content strings become empty strings.
     */
    public void createComment(WorkCommentBean bean, int commentStatus) {
        Map<String, Object> params = loginParams();
        params.put("works_id", bean.getWorksId());
        params.put("comment_stars", bean.getCommetRating());
        params.put("is_tutor_recommend", bean.getIsRecommend());
        params.put("comment_type", bean.getCommentType());
        params.put("comment_status", commentStatus);
        params.put("short_comment", bean.getShortComment() == null ? "" : bean.getShortComment());
        params.put("comment_content", bean.getCommentContent() == null ? "" : bean.getCommentContent());
        post(ApiURL.SCHOOL_CREATE_SCHOOL_WORKS_COMMENT, params, 10016, bean);
    }

    /**
     * Sends comments as good_comment when isGood and as bad_comment otherwise. The handler tells
     * these replies apart from createComment's, which also use 10016, by the Boolean object sent
     * with them.
     */
    public void updateComment(boolean isGood, String comments, int type) {
        Map<String, Object> params = loginParams();
        params.put(isGood ? "good_comment" : "bad_comment", comments);
        params.put("type", type);
        post(ApiURL.SCHOOL_UPDATE_SCHOOL_TUTOR_SHORT_COMMENT, params, 10016, isGood);
    }

    /**
     * Example: a comment whose privacy_status is 1 asks for 2. The comment object goes back with
     * 10017 just as it was passed in, since this method does not change its privacy_status.
     */
    public void updateCommentStatus(int schoolId, int worksId, SchoolWorksCommentListBean comment, int commentStatus) {
        Map<String, Object> params = loginParams();
        params.put("school_id", schoolId);
        params.put("works_id", worksId);
        params.put("comment_status", commentStatus);
        // 1 = public, 2 = private: the request asks for the other one.
        params.put("privacy_status", comment.getPrivacy_status() == 1 ? 2 : 1);
        post(ApiURL.SCHOOL_UPDATE_SCHOOL_COMMENT_WORKS_PRIVACY_STATUS, params, 10017, comment);
    }

    private Map<String, Object> loginParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        return params;
    }

    private void post(String url, Map<String, Object> params, final int successWhat, final Object successObj) {
        VolleyManager.httpPost(url, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mSuccessWhat = successWhat;
                mSuccessObj = successObj;
                parseContent(response, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.getInstance().showShort("网络异常");
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        // An empty or unparsable body, or a code other than 10000, shows the server's message, or
        // the network-error text when there is none, and sends nothing to the handler.
        BaseDataListSet<Object> set = TextUtils.isEmpty(response) ? null
                : ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<Object>>(){}).getType());
        if (set == null || set.getCode() != 10000) {
            ToastUtil.getInstance().showShort(set == null || TextUtils.isEmpty(set.getMessage()) ? "网络异常" : set.getMessage());
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = mSuccessWhat;
        msg.obj = mSuccessObj;
        mHandler.sendMessage(msg);
    }
}
