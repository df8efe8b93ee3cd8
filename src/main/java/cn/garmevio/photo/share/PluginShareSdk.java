/*
 * Wraps ShareSDK platform lookups so callers can re-authorize, clear authorization, check which
 * share clients are installed and send a share. share() builds one Platform.ShareParams from a
 * ShareBean and chooses text, title, URL and share type by platform name. It then hands the params
 * to sendShare, which attaches the stored listener and calls Platform.share. When the bean has an
 * image URL but no bitmap, sending waits for a Glide load on the main thread; otherwise it happens
 * at the end of share(). Authorization and share callbacks go to the PlatformActionListener given
 * in the constructor.
 */
package cn.garmevio.photo.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.utils.QLog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * 插件 ShareSdk 工具类
 */
public class PluginShareSdk {

    private String TAG = PluginShareSdk.class.getSimpleName();
    /**
     * Used by share() for the Glide load of a remote image, which is posted to the UI thread.
     */
    private Context mContext;
    /**
     * Set on the platform object again before each authorize, showUser or share call, so that
     * call's callbacks reach this listener.
     */
    private PlatformActionListener mListener;

    public PluginShareSdk(Context context, PlatformActionListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * 重新授权,删除账户信息
     *
     * @param name 平台
     */
    public void login(String name) {
        QLog.i(TAG, "登录前");

        Platform platform = ShareSDK.getPlatform(name);
        // A still-valid login is wiped from the platform's database, account and cookies first, so
        // authorize() asks the user to log in again instead of reusing the old token.
        if (platform.isAuthValid()) {
            platform.getDb().removeAccount();
            platform.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.setPlatformActionListener(mListener);
        platform.authorize();
        QLog.i(TAG, "登录中。。。");
    }

    @Deprecated
    public void authorizeForUserInfo(final String name) {
        Platform platform = ShareSDK.getPlatform(name);

        QLog.i(TAG, "登录前");
        if (platform.isAuthValid()) {
            platform.getDb().removeAccount();
            platform.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.setPlatformActionListener(mListener);
        platform.SSOSetting(true);
        // showUser with null asks for the current user's own profile once the old account has been
        // removed.
        platform.showUser(null);
        QLog.i(TAG, "登录中。。。");
    }

    @Deprecated
    public void authorize(final String name) {
        // Unlike login(), an existing valid authorization is left in place.
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(mListener);
        platform.SSOSetting(false);
        platform.authorize();
    }

    /**
     * Static, so it needs no instance. It clears the account and cookies but not getDb(), unlike
     * login(), and sets no listener.
     */
    public static void cleanAuthor(final String name) {
        Platform platform = ShareSDK.getPlatform(name);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }

    public Platform getPlatform(String name) {
        return ShareSDK.getPlatform(name);
    }

    public boolean isAuthorize(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        return platform.isAuthValid();
    }

    /**
     * Every optional field is set only when non-empty, so a bean with nulls just leaves those
     * params unset.
     */
    public void share(final ShareBean shareBean, final String name) {
        QLog.d(TAG, name);
        QLog.d(TAG, "Text=" + shareBean.getShareText());
        QLog.d(TAG, "OtherText=" + shareBean.getShareOtherText());
        QLog.d(TAG, shareBean.getShareUrl());

        String shareText = shareBean.getShareText();
        String shareUrl = shareBean.getShareUrl();
        final String shareImg = shareBean.getShareImage();
        String shareTitle = shareBean.getShareTitle();
        String shareOtherText = shareBean.getShareOtherText();
        String shareThumb = shareBean.getShareThumb();
        Bitmap photoBmp = shareBean.getPhotoBmp();
        // True only for a URL with no bitmap: image "a.jpg" with photoBmp null gives true and the
        // send is deferred. With a bitmap present the URL is ignored.
        final boolean loadRemoteImage = !TextUtils.isEmpty(shareImg) && photoBmp == null;
        String imagePath = shareBean.getImagePath();

        final Platform.ShareParams shareParams = new Platform.ShareParams();
        //文本设置
        if (!TextUtils.isEmpty(shareText)) {
            shareParams.setText(shareText);
            // QZone, QQ and Wechat replace the text with the other text when it is non-empty. The
            // other text is never used when shareText itself is empty, so empty text plus other
            // text "abc" sets no text.
            if (name.equals(QZone.NAME)||name.equals(QQ.NAME)||name.equals(Wechat.NAME)) {
                //空间、QQ、微信好友使用另一段文本
                if(!TextUtils.isEmpty(shareOtherText)){
                    shareParams.setText(shareOtherText);
                }
            }
        }

        // Glide loads the remote image from the UI thread, and its callbacks store the result as
        // image data and then send the share. If the load fails, the bundled normal_head drawable
        // is used instead.
        if (loadRemoteImage) {
            // When share() runs on the main thread, this task runs only after share() returns, so
            // every field set below is already in shareParams when the image arrives.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(shareImg)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    shareParams.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.normal_head));
                                    sendShare(name, shareParams);
                                    // Returning false leaves failure handling to Glide, and the
                                    // target below gets no onResourceReady, so this is the only
                                    // send on failure.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide hand the bitmap on to the
                                    // SimpleTarget below, which is where the send happens.
                                    return false;
                                }
                            })
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    shareParams.setImageData(resource);
                                    sendShare(name, shareParams);
                                }
                            });
                }
            });

        }

        // A supplied bitmap wins: loadRemoteImage is then false, so no Glide load can overwrite
        // it.
        if (photoBmp != null) {
            shareParams.setImageData(photoBmp);
        }

        // A local image path also changes the platform branches below: it suppresses the site
        // fields for QQ/QZone and makes WeChat an image share.
        if (imagePath != null) {
            shareParams.setImagePath(imagePath);
        }
        // QQ and QZone take the URL as titleUrl and the thumbnail as imageUrl. SinaWeibo matches
        // neither branch and gets only text, image data and image path.
        if (name.equals(QZone.NAME) || name.equals(QQ.NAME)) {
            if (!TextUtils.isEmpty(shareTitle)) {
                shareParams.setTitle(shareTitle);
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                shareParams.setTitleUrl(shareUrl);
            }
            //空间、QQ
            if (imagePath == null) {
                shareParams.setSite("POCO摄影");
                shareParams.setSiteUrl("http://m.garmevio.cn/mobile");
            }
            if (!TextUtils.isEmpty(shareThumb)) {
                shareParams.setImageUrl(shareThumb);
            }
        } else if (name.equals(WechatMoments.NAME) || name.equals(Wechat.NAME)) {
            //微信
            if (imagePath == null) {
                //是网页分享
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setSite("POCO摄影");
            } else {
                //是图片分享
                shareParams.setShareType(Platform.SHARE_IMAGE);
            }
            // Title, URL and thumbnail are set the same way for webpage and image shares to WeChat
            // friends and Moments.
            if (!TextUtils.isEmpty(shareTitle)) {
                shareParams.setTitle(shareTitle);
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                shareParams.setUrl(shareUrl);
            }

            if (!TextUtils.isEmpty(shareThumb)) {
                shareParams.setImageUrl(shareThumb);
            }
        }
        // Skipped when a Glide load is pending, because its callbacks send instead; this stops the
        // share from going out twice.
        if (!loadRemoteImage) {
            sendShare(name, shareParams);
        }
    }

    /**
     * SSO is set off and the listener is attached right before share(), so results of every send
     * path reach mListener.
     */
    private void sendShare(String name, Platform.ShareParams shareParams) {
        Platform platform = ShareSDK.getPlatform(name);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(mListener);
        platform.share(shareParams);
    }

    /**
     * 微信客户端是否安装
     *
     * @return true 微信客户端存在
     */
    public boolean isWeChatValid() {
        return ShareSDK.getPlatform(Wechat.NAME).isClientValid();

    }

    public boolean isQQValid() {
        return ShareSDK.getPlatform(QQ.NAME).isClientValid();
    }

    public boolean isQZoneValid() {
        return ShareSDK.getPlatform(QZone.NAME).isClientValid();
    }

    /**
     * Static, unlike the other client checks, so it can be called without an instance.
     */
    public static boolean isSinaValid() {
        return ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid();
    }

}
