/*
 * Builds a share description once from a school's link, name and cover image, and shows it in a
 * new share popup on each showPopup call.
 */
package cn.garmevio.photo.ui.school.viewmodel;

import android.content.Context;

import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.ui.school.view.popup.ShareSchoolPopup;

/**
 * Shares a private school's page: the share sheet with the school's link, name and cover.
 */
public class ShareSchoolManager {
    private final Context mContext;
    /**
     * Built in the constructor and reused by every popup.
     */
    private final ShareBean mShareBean;

    public ShareSchoolManager(Context context, String shareUrl, String schoolName, String imgUrl) {
        mContext = context;
        mShareBean = new ShareBean();
        mShareBean.setShareUrl(shareUrl);
        // The school name fills both the title and the body text.
        mShareBean.setShareTitle(schoolName);
        mShareBean.setShareText(schoolName);
        mShareBean.setShareImage(imgUrl);
    }

    public void showPopup() {
        ShareSchoolPopup popup = new ShareSchoolPopup(mContext);
        popup.setBean(mShareBean);
        popup.showPopupWindow();
    }
}
