/*
 * Drives the share sheet that recommends the app. The constructor builds a full-width popup with a
 * fixed title and a ShareBean pointing at the app download URL, and registers this object as both
 * its dismiss and click listener. showPopup shows the sheet over the parent view, logs a
 * StatService event and dims the window through the background view. onDismiss undoes the dimming.
 */
package cn.garmevio.photo.ui.more.viewmodel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.utils.WindowUtils;
import cn.garmevio.photo.view.popup.ShareOnlyPopUp;
import cn.garmevio.photo.view.popup.SharePopup;

import com.baidu.mobstat.StatService;

/**
 *
 * @desc  分享 控件逻辑
 *
 */
public class ShareAppManager implements PopupWindow.OnDismissListener,SharePopup.OnClickSharePopupListerner{

    //分享 控件View
    private ShareOnlyPopUp sharePopup;
    //弹出控件的父类控件
    private View mBindView;
    private View mVPopBg;
    private Activity mActivity;

    public ShareAppManager(Activity activity, View parentView, View vPopBg) {
        mActivity = activity;
        mVPopBg = vPopBg;
        mBindView = parentView;
        sharePopup = new ShareOnlyPopUp(mBindView.getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setAction(0);
        sharePopup.setOnDismissListener(this);
        sharePopup.setOnClickSharePopupListener(this);
        sharePopup.shareTitle("推荐poco摄影到");
        setShareInfo();
    }

    private void setShareInfo() {
        ShareBean shareBean = new ShareBean();
        String shareUrl = ApiURL.APP_DOWN_WAP_URL;
        shareBean.setShareUrl(shareUrl);
        shareBean.setShareTitle("poco摄影-中国领先的摄影社区");
        shareBean.setShareText("poco摄影-中国领先的摄影社区" + shareUrl);
        shareBean.setShareImage("");
        shareBean.setShareNickName("");
        sharePopup.setBean(shareBean);
    }

    /**
     * 	显示popUp
     */
    public void showPopup() {
        // Returning while the sheet is already showing keeps the event count and the dimming from
        // being applied twice.
        if (sharePopup.isShowing()) return;
        sharePopup.show(mBindView);
        StatService.onEvent(mActivity, "event/set_share_app", "首页-个人中心-设置-推荐应用");
        WindowUtils.dimWindow(mActivity, mVPopBg);
    }
    @Override
    public void onDismiss() {
        WindowUtils.recoverWindow(mActivity, mVPopBg);
    }

    @Override
    public void onClickSharePopup(int action) {
        // Any share action closes the sheet; the action value is not examined here.
        if (sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }
}
