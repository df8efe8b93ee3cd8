/*
 * Ties the share popup to the data manager. The constructor builds a BlogDataManager with this
 * object as its result listener, and a BlogSharePopup with this object as its click listener.
 * Callers pass the item through updateData, choose the visible buttons with setMyMode,
 * hideCardShare or justShareMode, and then call show. A click is first reported to the optional
 * outside listener and closes the popup; each platform button then logs a share event and starts
 * the matching share. Share results come back through the PlatformActionListener callbacks and are
 * shown as toasts.
 */
package cn.garmevio.photo.share.blog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.share.SharePopupOnClickListener;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 文章/作品分享组件
 */
public class BlogShareManager implements View.OnClickListener, PlatformActionListener {

    /**
     * Meant to be passed as fromFlag; the value is forwarded unchanged as the source label of
     * every share event.
     */
    public static final String FROM_WORK_LIST = "list";
    public static final String FROM_ESSAY_DETAIL = "essay";
    public static final String FROM_BLOG_DETAIL = "photodetail_share";

    private BlogDataManager mDataManager;
    private BlogSharePopup mSharePopup;
    private SharePopupOnClickListener mPopupOnClickListener;
    private Context mContext;
    // 1 为作品，其余为文章
    private int mWorksType;

    private String mFromFlag;

    /**
     * @param worksType 文章类型
     * @param fromFlag  文章来源
     */
    public BlogShareManager(Activity context, int worksType, String fromFlag) {
        mContext = context;
        mWorksType = worksType;
        mDataManager = new BlogDataManager(context, this);
        mSharePopup = new BlogSharePopup(context);
        mSharePopup.setOnClickListener(this);
        mFromFlag = fromFlag;
    }

    /**
     * 外部监听点击事件
     */
    public void setPopupOnClickListener(SharePopupOnClickListener listener) {
        mPopupOnClickListener = listener;
    }

    public void show() {
        mSharePopup.show();
    }

    /**
     * 更新分享数据
     *
     * @param title    文章标题
     * @param desc     文章描述
     * @param wapUrl   wap H5分享网址
     * @param coverUrl 封面图片地址
     * @param userName 用户昵称
     * @param workId   作品id
     */
    public BlogShareManager updateData(String title, String desc, String wapUrl, String coverUrl, String userName,String workId) {
        // Overwrites all six fields of the data manager. It must run before a share button is
        // clicked, since the share methods read those fields at that moment.
        mDataManager.setTitle(title)
                .setIntro(desc)
                .setWapUrl(wapUrl)
                .setPhotoUrl(coverUrl)
                .setNickName(userName)
                .setWorksId(workId);
        return this;
    }

    /**
     * 自己文章隐藏邮件和举报按钮，他人文章隐藏删除按钮
     */
    public BlogShareManager setMyMode(String accountUid) {
        // For the signed-in owner the mail and report entries are hidden; for anyone else the
        // delete entry is hidden.
        if (LoginManager.sharedManager().isMyself(accountUid)) {
            mSharePopup.hideMailBtn();
            mSharePopup.hideReportBtn();
        } else {
            mSharePopup.hideDeleteBtn();
        }
        return this;
    }

    /**
     * Same split as the one-argument form, except that the owner also gets the edit-work row made
     * visible.
     */
    public BlogShareManager setMyMode(String accountUid, int id) {
        if (LoginManager.sharedManager().isMyself(accountUid)) {
            mSharePopup.showEditeBlogBtn();
            mSharePopup.hideMailBtn();
            mSharePopup.hideReportBtn();
        } else {
            mSharePopup.hideDeleteBtn();
        }
        return this;
    }

    /**
     * 隐藏名片分享
     */
    public BlogShareManager hideCardShare(boolean i) {
        // Passing false leaves the popup as it is; nothing hidden earlier is shown again.
        if (i) {
            mSharePopup.hideCardShow();
        }
        return this;
    }

    /**
     * 设置为只分享，隐藏相关功能
     */
    public BlogShareManager justShareMode(boolean b) {
        // Passing false re-shows the bottom layout that hideCardShare hides, but it does not bring
        // back the delete, mail or report entries.
        if (b) {
            mSharePopup.hideDeleteBtn();
            mSharePopup.hideMailBtn();
            mSharePopup.hideReportBtn();
        } else {
            mSharePopup.showBottomLayout();
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The outside listener gets every clicked id, including delete, mail, report, title, card
        // and edit, which the switch below ignores, so those actions are handled only there.
        if (mPopupOnClickListener != null) {
            mPopupOnClickListener.onClickSharePopup(v.getId());
        }
        mSharePopup.dismiss();
        switch (v.getId()) {
            case R.id.share_cancel_btn:
                mSharePopup.dismiss();

                break;
            case R.id.share_weixin_btn:
                clickWechatMoments();
                break;
            case R.id.share_weixin_friend_btn:
                clickWechatFriend();
                break;
            case R.id.share_qq_friend_btn:
                clickQQFriend();
                break;
            case R.id.share_qzone_btn:
                clickQQZone();
                break;
            case R.id.share_sina_btn:
                clickSina();
                break;

        }
    }


    private void clickSina() {
        if (!PluginShareSdk.isSinaValid() && !PluginShareSdk.isSinaValid()) {
            // When this check fails, only the toast appears: no event is logged and no share is
            // started.
            ToastUtil.getInstance().showShort("未安装新浪微博");
            return;
        }

        UmengUtils.userShare(mContext, "weibo", mFromFlag, mWorksType == 1 ? "photos" : "essay");
        mDataManager.shareSina();
    }

    private void clickQQZone() {

        // Unlike the other buttons, here the share starts before the event is logged.
        mDataManager.shareQzone();

        UmengUtils.userShare(mContext, "zoom", mFromFlag, mWorksType == 1 ? "photos" : "essay");
    }

    private void clickQQFriend() {

        UmengUtils.userShare(mContext, "qq", mFromFlag, mWorksType == 1 ? "photos" : "essay");
        mDataManager.shareQQFriend();

    }


    private void clickWechatMoments() {
        UmengUtils.userShare(mContext, "cycle", mFromFlag, mWorksType == 1 ? "photos" : "essay");

        mDataManager.shareWechatMoments();
    }


    private void clickWechatFriend() {

        UmengUtils.userShare(mContext, "wechat", mFromFlag, mWorksType == 1 ? "photos" : "essay");
        mDataManager.shareWechatFriend();
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only action code 9 produces a toast; callbacks with any other action code are ignored
        // without feedback. The same rule holds in onError and onCancel.
        switch (i) {
            case 9: // 分享操作
                ToastUtil.getInstance().showShort("分享成功");
                break;
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        switch (i) {
            case 9: // 分享操作
                ToastUtil.getInstance().showShort("分享失败");
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        switch (i) {
            case 9: // 分享操作
                ToastUtil.getInstance().showShort("取消分享");
                break;
        }
    }
}
