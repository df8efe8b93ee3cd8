/*
 * Holds a profile's nickname, title, page URL and photo URL, set through chained setters, and
 * builds the share title, text and image for five platforms before sending each through
 * PluginShareSdk. Share results go to the PlatformActionListener given to the constructor. Call
 * the setters before any share, because a field that is still null is joined into the text as
 * "null". Most platforms are sent at once, while WeChat friend waits for a Glide bitmap load and
 * QQ sends from a worker thread.
 */
package cn.garmevio.photo.share.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.share.ShareDataManager;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.sharesdk.framework.PlatformActionListener;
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
import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;

public class UserSpaceDataManager implements ShareDataManager {

    private String mNickName;
    private String mWapUrl;
    private String mPhotoUrl;
    private String mTitle;


    private PluginShareSdk shareSdk;
    /**
     * One bean is reused by every share method except the QQ share, which fills its own. A field
     * set by an earlier share, such as the bitmap from WeChat friend, stays set for later shares
     * unless they overwrite it.
     */
    private ShareBean shareBean;
    private Context mContext;

    public UserSpaceDataManager(Context context, PlatformActionListener platformActionListener) {
        shareSdk = new PluginShareSdk(context, platformActionListener);
        shareBean = new ShareBean();
        mContext = context;
    }

    /**
     * Runs the name through StringEscapeUtil.unescapeHtml before storing it, and setTitle does the
     * same. The URLs are stored as given.
     */
    public UserSpaceDataManager setNickName(String nickName) {
        mNickName = StringEscapeUtil.unescapeHtml(nickName);
        return this;
    }

    public UserSpaceDataManager setWapUrl(String wapUrl) {
        this.mWapUrl = wapUrl;
        return this;
    }

    public UserSpaceDataManager setPhotoUrl(String photoUrl) {
        this.mPhotoUrl = photoUrl;
        return this;
    }

    public UserSpaceDataManager setTitle(String title) {
        mTitle = StringEscapeUtil.unescapeHtml(title);
        return this;
    }

    @Override
    public void shareWechatMoments() {
        String weChatMotionsContent = mNickName + "的Lensly摄影个人空间，猛戳查看更多精彩作品";
        shareBean.setShareUrl(mWapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(mNickName + "的个人空间-Lensly摄影");
        shareBean.setShareImage(mPhotoUrl);
        shareBean.setShareThumb(mPhotoUrl);
        shareBean.setShareText(weChatMotionsContent);
        shareBean.setShareOtherText(weChatMotionsContent);

        shareSdk.share(shareBean, WechatMoments.NAME);
    }

    @Override
    public void shareWechatFriend() {
        String weChatFriendContent = mNickName + "的Lensly摄影个人空间，猛戳查看更多精彩作品";
        shareBean.setShareUrl(mWapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(mNickName + "的个人空间-Lensly摄影");
        shareBean.setShareThumb(mPhotoUrl);
        shareBean.setShareText(weChatFriendContent);
        shareBean.setShareOtherText(weChatFriendContent);
        // The share is sent only after the photo loads as a bitmap. If the load fails, the default
        // head image is used instead, so one share goes out either way.
        Glide.with(mContext).asBitmap().load(mPhotoUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                shareBean.setPhotoBmp(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.normal_head));
                shareSdk.share(shareBean, Wechat.NAME);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide go on to hand the bitmap to the SimpleTarget below,
                // which is what sends the share. If this returned true, a successful load would
                // never share.
                return false;
            }


        }).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                shareBean.setPhotoBmp(resource);
                shareSdk.share(shareBean, Wechat.NAME);
            }
        });


    }

    @Override
    public void shareQzone() {
        // The URL is also placed in the text as well as in the share URL field.
        String content = "我在Lensly摄影社区发现了一个不错的摄影空间，快来围观:" + mWapUrl;
        shareBean.setShareUrl(mWapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(mNickName + "的个人空间-Lensly摄影");
        shareBean.setShareImage(mPhotoUrl);
        shareBean.setShareThumb(mPhotoUrl);
        shareBean.setShareText(content);
        shareBean.setShareOtherText(content);
        shareSdk.share(shareBean, QZone.NAME);
    }

    /**
     * The photo is downloaded to a local file on a new thread because it is network I/O, and the
     * share is then sent from that thread with its own bean. If the download throws, the share
     * still goes out without an image path.
     */
    @Override
    public void shareQQFriend() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A new bean is built here, so the shared bean field is never written from this
                // thread.
                ShareBean bean = new ShareBean();
                try {
                    String path = BitmapHelper.downloadBitmap(MobSDK.getContext(), mPhotoUrl);
                    bean.setImagePath(path);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                String qqSpaceContent = "我在Lensly摄影社区发现了一个不错的摄影空间，快来围观：" + mWapUrl;
                bean.setShareUrl(mWapUrl);
                bean.setShareNickName("");
                bean.setShareTitle(mNickName + "的个人空间-Lensly摄影");
                bean.setShareText(qqSpaceContent);
                bean.setShareOtherText(qqSpaceContent);
                shareSdk.share(bean, QQ.NAME);
            }
        }.start();

    }

    @Override
    public void shareSina() {
        // No share URL is set for Sina. The link lives only in the text, and the title is built
        // from mTitle, not from the nickname.
        String content = "我在@Lensly官方摄影社区 发现了一个不错的摄影空间，快来围观：" + mWapUrl +
                "（Lensly摄影APP下载链接：https://wap.lensly.example/app/download ）";

        shareBean.setShareNickName("");
        shareBean.setShareTitle(mTitle + "的Lensly摄影个人空间");
        shareBean.setShareImage(mPhotoUrl);
        shareBean.setShareThumb(mPhotoUrl);
        shareBean.setShareText(content);
        shareBean.setShareOtherText(content);
        shareSdk.share(shareBean, SinaWeibo.NAME);
    }
}
