/*
 * Base class for bottom-anchored share sheets backed by ShareSDK. The constructor builds a
 * PluginShareSdk that reports back through this object's PlatformActionListener methods and sets
 * size and touch behaviour. It then calls the subclass's initUI, which must set the content view
 * and mShareTitle. Callers set a ShareBean, and optionally an action, before a click. onClick
 * dismisses the window, takes the text from the bean or, for the user-page action, builds one per
 * platform, writes it back into the bean and hands the bean to the SDK. Share results are posted
 * to the Handler, so their toasts run on the thread that created the popup.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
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

public abstract class SharePopup extends PopupWindow implements View.OnClickListener,PlatformActionListener {

    private static final String TAG = "SharePopup";

    public static final int ACTION_SHARE_ONLY = 0;//仅展示分享功能
    public static final int ACTION_PHOTO = 1;//处理照片功能操作
    public static final int ACTION_MY_USER_PAGE = 2;//"个人主页"分享

    protected TextView mShareTitle;

    private ShareBean mBean;

    private PluginShareSdk mPluginShareSdk;

    private int mAction;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the popup, which must have one.
     */
    private Handler mHandler = new Handler();

    private Context mContext;

    /**
     * Subclasses notify this with the clicked view id. It may be null, so every call site checks
     * it first.
     */
    public interface OnClickSharePopupListerner{
        public void onClickSharePopup(int viewId);
    }

    protected OnClickSharePopupListerner mListener;

    protected abstract void initUI(Context context);

    public SharePopup(Context context, int width, int height) {
        super(context);
        this.mContext = context;
        if (mPluginShareSdk == null) {
            mPluginShareSdk = new PluginShareSdk(mContext, this);
        }
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        // Gives the window a background so the focus and outside-touch settings above can dismiss
        // it on older platform versions.
        setBackgroundDrawable(new ColorDrawable());
        // Called last and still inside the base constructor. The SDK wrapper and window size
        // already exist here, but subclass fields that have initializers are not yet assigned.
        initUI(context);
    }

    public void setOnClickSharePopupListener(OnClickSharePopupListerner l) {
        mListener = l;
    }

    public SharePopup(Context context) {
        // By default the width fills the parent and the height wraps the content.
        this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
    public void setAction(int action) {
        mAction = action;
    }

    public void setBean(ShareBean shareBean) {
        mBean = shareBean;
    }

    public void shareTitle(String shareTitle) {
        // Null or empty titles leave the layout's text as it is. mShareTitle must have been set by
        // initUI, or this throws.
        if (!TextUtils.isEmpty(shareTitle)) {
            mShareTitle.setText(shareTitle);
        }
    }
    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    @Override
    public void onClick(View v) {
        // Dismisses before any check, so every button, cancel included, closes the sheet. The
        // null-bean toast that follows also fires for cancel.
        dismiss();
        if (mBean == null) {
            Toast.makeText(mContext,"分享信息不全",Toast.LENGTH_SHORT).show();
            return;
        }
        QLog.d(TAG,"shareText="+mBean.getShareText());
        String share_only = "";
        // ACTION_MY_USER_PAGE has no case here, so its text starts empty and is filled only per
        // platform below.
        switch (mAction) {
            case ACTION_PHOTO:
                share_only = mBean.getShareText();
                QLog.d(TAG,"share_only="+share_only);
                break;
            case ACTION_SHARE_ONLY:
                share_only = mBean.getShareText();
                QLog.d(TAG,"share_only="+share_only);
                break;
        }

        switch (v.getId()) {
            case R.id.share_qq_friend_btn:
                QLog.i(TAG,"SHARE:share_qq_friend_btn");
                if (mAction == ACTION_MY_USER_PAGE) {
                    share_only = "我在POCO摄影社区发现了一个不错的摄影空间，快来围观:"+mBean.getShareUrl();
                }
                // The bean is changed in place, so the chosen text stays in it for any later share
                // made with the same bean.
                mBean.setShareText(share_only);
                mPluginShareSdk.share(mBean, QQ.NAME);
                break;
            case R.id.share_qzone_btn:
                QLog.i(TAG,"SHARE:share_qzone_btn");
                if (mAction == ACTION_MY_USER_PAGE) {
                    share_only = "我在POCO摄影社区发现了一个不错的摄影空间，快来围观:"+mBean.getShareUrl();
                }
                mBean.setShareText(share_only);
                mPluginShareSdk.share(mBean, QZone.NAME);
                break;
            case R.id.share_sina_btn:
                QLog.i(TAG,"SHARE:share_sina_btn");
                if (mAction == ACTION_MY_USER_PAGE) {
                    share_only = "我在@POCO官方摄影社区 发现了一个不错的摄影空间，快来围观："+mBean.getShareUrl()+"（POCO摄影APP下载链接：https://app-download.example/app/download）";
                }
                mBean.setShareText(share_only);
                mPluginShareSdk.share(mBean,SinaWeibo.NAME);
                break;
            case R.id.share_weixin_btn:
                if (mAction == ACTION_MY_USER_PAGE) {
                    share_only = mBean.getShareNickName()+"的POCO摄影个人空间，猛戳查看更多精彩作品";
                }
                mBean.setShareText(share_only);
                mPluginShareSdk.share(mBean, WechatMoments.NAME);
                break;
            case R.id.share_weixin_friend_btn:
                QLog.i(TAG,"SHARE:share_weixin_friend_btn");
                if (mAction == ACTION_MY_USER_PAGE) {
                    share_only = mBean.getShareNickName()+"的POCO摄影个人空间，猛戳查看更多精彩作品";
                }
                mBean.setShareText(share_only);
                mPluginShareSdk.share(mBean, Wechat.NAME);
                break;
            case R.id.share_cancel_btn:
                QLog.i(TAG,"SHARE:share_cancel_btn");
                break;
        }
    }

    /**
     * 创建分享到博客的内容
     */
    public static String createShareBlogText(String nickName,String workName,String url) {
        String ret = "分享" + nickName + "的摄影作品《" + workName + "》,点击欣赏: " + url + " (随时随地欣赏更多精彩作品，下载POCO摄影APP: https://app-download.example/app/download )";
        // Example: nickName "" or null, workName "W", url "u" gives "分享摄影作品《W》,点击欣赏: u", without
        // the download note.
        if (TextUtils.isEmpty(nickName)) {
            ret = "分享摄影作品《" + workName + "》,点击欣赏: " + url;
        }
        return ret;
    }

    public static String createActiveText(String actionTitle,String actionContent,String url) {
        // Example: actionContent "C" and url "u" give "C点击欣赏: u".
        return actionContent+"点击欣赏: " + url;
    }

    /**
     * 创建博客分享title
     */
    public static String createShareBlogTitle(String nickName,String workName) {
        // With a null nickName, String.format writes "null" into this text.
        // TextUtils.isEmpty(null) is true, so the shorter form below replaces it.
        String ret = String.format("我分享了%s的摄影作品《%s》", nickName, workName);
        if (TextUtils.isEmpty(nickName)) {
            ret = String.format("我分享了摄影作品《%s》", workName);
        }
        return ret;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // 9: share action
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
        if (i == 9) {
            // Posted so the toast is made on the Handler's thread rather than on whichever thread
            // the SDK calls back on.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(mContext,"分享成功",Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The stack trace is printed for every action code, but the toast below is shown only for
        // code 9.
        throwable.printStackTrace();
        if (i == 9) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * 分享到其他如微信，微博，qq，qq空间
     */
    public static String createShareBlogOtherText(String nickName,String workName,String url) {
        String ret = "POCO摄影社区是中国领先时尚的摄影平台，汇聚百万摄影与视觉爱好者，和你发现和分享最新最时尚的摄影作品、资讯、潮流、技巧。";

        return ret;
    }
}
