/*
 * Joins the user space popup to the share data manager. The constructor creates the data manager,
 * which reports results through a DefaultShareActionListener on the given layout, and the popup,
 * which sends its clicks here. updateData forwards the profile fields to the data manager, so call
 * it before a share button is clicked. onClick sends share buttons to the data manager, passes the
 * four account actions to an outside listener after login and network checks, and opens the
 * feedback page.
 */
package cn.garmevio.photo.share.user;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.share.DefaultShareActionListener;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.share.SharePopupOnClickListener;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.ToastUtil;

public class UserSpaceShareManager implements View.OnClickListener{

    private UserSpaceDataManager mDataManager;
    private Context mContext;

    private UserSpacePopup mSharePopup;
    private SharePopupOnClickListener mPopupOnClickListener;

    /**
     * The activity is kept as mContext. That is what makes the Activity cast in the feedback
     * branch valid.
     */
    public UserSpaceShareManager(Activity activity, View mLayout) {


        mContext = activity;
        mDataManager = new UserSpaceDataManager(activity, new DefaultShareActionListener(mLayout));
        mSharePopup = new UserSpacePopup(activity);
        mSharePopup.setOnClickListener(this);
    }

    public void setPopupOnClickListener(SharePopupOnClickListener popupOnClickListener) {
        mPopupOnClickListener = popupOnClickListener;
    }

    public void show() {
        mSharePopup.showPopupWindow();
    }

    public UserSpaceShareManager updateData(String title, String nickName, String wapUrl, String photoUrl) {
        mDataManager.setTitle(title)
                .setNickName(nickName)
                .setWapUrl(wapUrl)
                .setPhotoUrl(photoUrl);
        return this;
    }

    public void setSpaceMode(int spaceMode) {
        mSharePopup.setSpaceMode(spaceMode);
    }

    public void setBlackListStatus(int blackListStatus) {
        mSharePopup.setBlackListStatus(blackListStatus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weixin_friend_btn:
                mDataManager.shareWechatFriend();
                break;
            case R.id.share_weixin_btn:
                mDataManager.shareWechatMoments();
                break;

            case R.id.share_qq_friend_btn:
                mDataManager.shareQQFriend();
                break;

            case R.id.share_qzone_btn:
                mDataManager.shareQzone();
                break;

            case R.id.share_sina_btn:
                // When Sina Weibo is not usable, a toast is shown and no share starts.
                if (!PluginShareSdk.isSinaValid() && !PluginShareSdk.isSinaValid()) {
                    ToastUtil.getInstance().showShort("未安装新浪微博");
                    return;
                }
                mDataManager.shareSina();
                break;

            case R.id.tv_setting:
            case R.id.tv_edit_user_info:
            case R.id.tv_report:
            case R.id.tv_black_list:
                // With no listener set, these four clicks do nothing. If the login or network
                // check fails, the method returns and the popup stays open. The popup is dismissed
                // only after the listener has been called.
                if (mPopupOnClickListener != null) {
                    if (!LoginManager.checkIsLogin(mContext)) {
                        return;
                    }
                    if (!NetWorkHelper.checkNetState(mContext)) {
                        return;
                    }
                    mPopupOnClickListener.onClickSharePopup(v.getId());
                    mSharePopup.dismiss();
                }

                break;
            case R.id.tv_feedback:
                AppStandModelConfig standModelConfig = new AppStandModelConfig();
                String url;
                // The feedback page URL depends on whether the app is set to the release server or
                // the test server.
                if (standModelConfig.isReleaseServer()) {
                    url = "https://www.lensly.example/photography/feedback";
                } else {
                    url = "https://test.lensly.example/photography/feedback";
                }

                AppUiRouter.toStartActivity((Activity) mContext, url);
                break;
        }
    }

}
