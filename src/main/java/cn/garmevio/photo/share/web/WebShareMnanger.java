/*
 * Connects a WebSharePopup to a WebDataManager. Callers load page data through updateData, which
 * uses a local bitmap, or through sharePk, which uses a remote photo URL, then call show. When a
 * button in the popup is tapped, onClick first notifies an optional SharePopupOnClickListener,
 * then closes the popup. Next it logs the share channel through UmengUtils and runs the matching
 * WebDataManager share method. The refresh entry instead passes the last loaded URL to a
 * RefreshWebListener.
 */
package cn.garmevio.photo.share.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.share.DefaultShareActionListener;
import cn.garmevio.photo.share.SharePopupOnClickListener;
import cn.garmevio.photo.utils.UmengUtils;

/**
 * 管理web页面的分享
 */

public class WebShareMnanger implements View.OnClickListener {
    /**
     * The URL from the latest updateData or sharePk call. The refresh button reloads this value,
     * so it stays null until one of them has run.
     */
    private String mLoadUrl;

    private Activity mActivity;
    private WebSharePopup mSharePopup;
    private WebDataManager mDataManager;
    private View mBindView;
    private RefreshWebListener mRefreshListener;

    private SharePopupOnClickListener mPopupOnClickListener;


    public WebShareMnanger(Activity activity, View bindView) {
        mBindView = bindView;
        mActivity = activity;
        // Share results are reported through a DefaultShareActionListener bound to the same view
        // the caller passed in.
        mDataManager = new WebDataManager(activity, new DefaultShareActionListener(bindView));
        mSharePopup = new WebSharePopup(activity);
        // This instance receives the clicks of the share buttons, the cancel button and the
        // refresh entry, because WebSharePopup forwards the listener to all of them.
        mSharePopup.setOnClickListener(this);


    }



    public void show() {
        // A popup that is already showing is closed first, so the show below always starts from a
        // closed state.
        if (mSharePopup.isShowing()) mSharePopup.dismiss();
        mSharePopup.show();
    }


    public void setPopupOnClickListener(SharePopupOnClickListener popupOnClickListener) {
        mPopupOnClickListener = popupOnClickListener;
    }


    /**
     * 分享本地图标
     */
    public WebShareMnanger updateData(String title, String content, String loadUrl, Bitmap bitmap) {

        // Sets the pk flag to false, so every share method takes the icon bitmap branch. The photo
        // URL from an earlier sharePk call stays in the data manager but is not read on that
        // branch.
        mLoadUrl = loadUrl;
        mDataManager
                .setTitle(title)
                .setIntro(content)
                .setWapUrl(loadUrl)
                .setIcon(bitmap)
                .setIsSharePk(false);
        return this;
    }


    /**
     * 分享网络图片
     */
    public WebShareMnanger sharePk(String title, String content,String loadUrl, String photoUrl) {

        mLoadUrl = loadUrl;
        mDataManager
                .setTitle(title)
                .setIntro(content)
                .setWapUrl(loadUrl)
                .setPhotoUrl(photoUrl)
                .setIsSharePk(true);
        return this;
    }


    @Override
    public void onClick(View v) {
        if (mPopupOnClickListener != null) {
            // The outside listener hears about every tap, including cancel and refresh, before
            // this class acts on it.
            mPopupOnClickListener.onClickSharePopup(v.getId());
        }
        // The popup is closed before the share starts, whatever button was tapped.
        mSharePopup.dismiss();
        switch (v.getId()) {
            case R.id.share_sina_btn://新浪微博
                UmengUtils.userShare(mActivity, "weibo", "article", "article");
                mDataManager.shareSina();
                break;
            case R.id.share_weixin_friend_btn://微信好友
                UmengUtils.userShare(mActivity, "wechat", "article", "article");
                mDataManager.shareWechatFriend();
                break;
            case R.id.share_qzone_btn://QQ空间
                UmengUtils.userShare(mActivity, "zoom", "article", "article");
                mDataManager.shareQzone();
                break;
            case R.id.share_qq_friend_btn://QQ好友
                UmengUtils.userShare(mActivity, "qq", "article", "article");
                mDataManager.shareQQFriend();
                break;
            case R.id.share_weixin_btn://微信朋友圈
                UmengUtils.userShare(mActivity, "cycle", "article", "article");
                mDataManager.shareWechatMoments();
                break;
            case R.id.share_cancel_btn://取消分享

                mSharePopup.dismiss();
                break;

            // Refresh shares nothing; it only passes mLoadUrl back to the listener, and does
            // nothing if no listener is set.
            case R.id.rlt_share_refresh://刷新网页

                if (mRefreshListener!=null){
                    mRefreshListener.refreshWeb(mLoadUrl);
                }
                break;

        }
    }


    public void setRefreshListener(RefreshWebListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Passed straight to the popup, where false hides the refresh entry.
     */
    public void setRefreshView(boolean bool){
        mSharePopup.setRefreshView(bool);
    }


    public interface RefreshWebListener {
        void refreshWeb(String url);
    }

}
