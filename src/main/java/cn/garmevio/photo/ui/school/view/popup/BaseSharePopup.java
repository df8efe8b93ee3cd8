/*
 * Abstract bottom popup that shares to QQ, QZone, Weibo and WeChat through a share plugin;
 * subclasses build the layout in initUI and wire their buttons to onClick here. The caller sets an
 * action and a ShareBean before a button is tapped. On a tap the popup dismisses, picks the text
 * for the action and platform, stores it in the bean and passes the bean to the plugin. The plugin
 * reports back through the PlatformActionListener methods, which post their toasts through a
 * Handler tied to the thread that built the popup.
 */
package cn.garmevio.photo.ui.school.view.popup;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.utils.QLog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import razerdp.basepopup.BasePopupWindow;

public abstract class BaseSharePopup extends BasePopupWindow implements View.OnClickListener, PlatformActionListener {

    private static final String TAG = "SharePopup";
    /**
     * Created without a Looper argument, so it posts to the thread that built the popup, whatever
     * thread the share callbacks arrive on.
     */
    private Handler mHandler = new Handler();
    public static final int ACTION_SHARE_ONLY = 0;//仅分享
    public static final int ACTION_PHOTO = 1;//分享作品
    public static final int ACTION_MY_USER_PAGE = 2;//分享个人空间
    /**
     * Stays ACTION_SHARE_ONLY when setAction is never called.
     */
    private int mAction;
    /**
     * Set by subclasses in initUI, so shareTitle may only be called once the content view exists.
     */
    protected TextView  mShareTitle;
    private   ShareBean mBean;
    private Context mContext;
    private PluginShareSdk     mPluginShareSdk;
    protected OnClickSharePopupListerner mListener;

    public BaseSharePopup(Context context1) {
        super(context1);
        this.mContext=context1;

        if(mPluginShareSdk == null){
            // The plugin gets this popup as its listener, so its results come back to onCancel,
            // onComplete and onError below.
            mPluginShareSdk = new PluginShareSdk(context1, this);
        }
        setPopupGravity(Gravity.BOTTOM);
        setShowAnimation(AnimationUtils.loadAnimation(context1, R.anim.dialog_bottom_in));
        setDismissAnimation(AnimationUtils.loadAnimation(context1, R.anim.dialog_bottom_out));
    }


    @Override
    public View onCreateContentView() {
         return initUI(getContext());
    }


    protected abstract View initUI(Context context);

    public void setOnClickSharePopupListener(OnClickSharePopupListerner listener){
        this.mListener = listener;
    }

    public interface OnClickSharePopupListerner {
        void onClickSharePopup(int action);
    }

    public void setAction(int mAction) {
        this.mAction = mAction;
    }

    public void setBean(ShareBean bean) {
        this.mBean = bean;
    }

    public void shareTitle(String photoName) {
        if (!TextUtils.isEmpty(photoName)) {
            mShareTitle.setText(photoName);
        }
    }

    @Override
    public void onClick(View v) {

        // Dismisses before checking the bean, so the popup closes even when nothing can be shared.
        dismiss();
        if (mBean == null) {
            Toast.makeText(mContext, "分享信息不全", Toast.LENGTH_SHORT).show();
            return;
        }
        QLog.d(TAG, "shareText=" + mBean.getShareText());

        // For a photo or a plain share the bean's own text is kept. For the user-page action each
        // platform case builds its own text, and any other action value leaves the text empty.
        String shareText = "";
        if (mAction == ACTION_PHOTO || mAction == ACTION_SHARE_ONLY) {
            shareText = mBean.getShareText();
            QLog.d(TAG, "share_only=" + shareText);
        }

        switch (v.getId()) {
            case R.id.share_cancel_btn:
                // Cancel only logs and leaves the bean's text unchanged.
                QLog.i(TAG, "SHARE:share_cancel_btn");
                break;
            case R.id.share_qzone_btn:
                QLog.i(TAG, "SHARE:share_qzone_btn");
                if (mAction == ACTION_MY_USER_PAGE) {
                    shareText = "我在POCO摄影社区发现了一个不错的摄影空间，快来围观:" + mBean.getShareUrl();
                }
                // Writes the chosen text into the bean given to setBean, so the plugin reads it
                // from there; the platform cases below do the same.
                mBean.setShareText(shareText);
                mPluginShareSdk.share(mBean, QZone.NAME);
                break;
            case R.id.share_qq_friend_btn:
                QLog.i(TAG, "SHARE:share_qq_friend_btn");
                if (mAction == ACTION_MY_USER_PAGE) {
                    shareText = "我在POCO摄影社区发现了一个不错的摄影空间，快来围观:" + mBean.getShareUrl();
                }
                mBean.setShareText(shareText);
                mPluginShareSdk.share(mBean, QQ.NAME);
                break;
            case R.id.share_sina_btn:
                QLog.i(TAG, "SHARE:share_sina_btn");
                if (mAction == ACTION_MY_USER_PAGE) {
                    // Weibo gets a longer user-page text, with a mention and a download link after
                    // the share URL.
                    shareText = "我在@POCO官方摄影社区 发现了一个不错的摄影空间，快来围观：" + mBean.getShareUrl() + "（POCO摄影APP下载链接：https://wap.photo-app.example/app/download" + "）";
                }

                mBean.setShareText(shareText);
                mPluginShareSdk.share(mBean, SinaWeibo.NAME);
                break;
            case R.id.share_weixin_btn:
                if (mAction == ACTION_MY_USER_PAGE) {
                    // Both WeChat targets build the user-page text from the nickname instead of
                    // the URL.
                    shareText = mBean.getShareNickName() + "的POCO摄影个人空间，猛戳查看更多精彩作品";
                }
                mBean.setShareText(shareText);
                mPluginShareSdk.share(mBean, WechatMoments.NAME);
                break;
            case R.id.share_weixin_friend_btn:
                QLog.i(TAG, "SHARE:share_weixin_friend_btn");
                if (mAction == ACTION_MY_USER_PAGE) {
                    shareText = mBean.getShareNickName() + "的POCO摄影个人空间，猛戳查看更多精彩作品";
                }
                mBean.setShareText(shareText);
                mPluginShareSdk.share(mBean, Wechat.NAME);
                break;

        }

    }

    /**
     * A non-empty user name yields the long form, which names the author and appends a download
     * link; an empty or null name falls back to the short form with only the photo name and URL.
     */
    public static String createShareBlogText(String userName, String photoName, String url) {
        if (!TextUtils.isEmpty(userName)) {
            return "分享" + userName + "的摄影作品《" + photoName + "》,点击欣赏: " + url + " (随时随地欣赏更多精彩作品，下载POCO摄影APP: https://wap.photo-app.example/app/download )";
        }
        return "分享摄影作品《" + photoName + "》,点击欣赏: " + url;
    }

    public static String createActiveText(String activeName, String shareText, String shareUrl) {
        return shareText + "点击欣赏: " + shareUrl;
    }

    public static String createShareBlogTitle(String userName, String photoName) {

        if (!TextUtils.isEmpty(userName)) {
            // The name and title are passed as format arguments, so a percent sign inside them is
            // inserted as text and is not read as a format.
            return String.format("我分享了%s的摄影作品《%s》", userName, photoName);
        }
        return String.format("我分享了摄影作品《%s》", photoName);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Reacts only when the action code is 9 and ignores other codes.
        if (i == 9) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Success is shown only for action code 9, with the toast posted through mHandler.
        if (i == 9) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Every error prints its stack trace, but the failure toast appears only for action code
        // 9.
        throwable.printStackTrace();
        if (i == 9) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }






    /**
     * Returns the same fixed promotional sentence whatever arguments are passed.
     */
    public static String createShareBlogOtherText(String userName, String photoName, String url) {
        return "POCO摄影社区是中国领先时尚的摄影平台，汇聚百万摄影与视觉爱好者，和你发现和分享最新最时尚的摄影作品、资讯、潮流、技巧。";
    }
}
