/*
 * Shares one album to five platforms through PluginShareSdk. The setters store the title, album
 * link, cover URL and nickname, and each share method copies them into a ShareBean and passes it
 * on with the platform's NAME. The setters must be called before any share method, because the
 * beans are filled from the fields at call time. Every path except QQ reuses the single shareBean
 * field and overwrites its fields on each call. The WeChat friend path shares only after Glide
 * delivers the cover, and the QQ path builds its own bean on a new thread.
 */
package cn.garmevio.photo.share.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.share.ShareDataManager;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;

/**
 * 分享专辑
 */
public class AlbumDataManager implements ShareDataManager {

    private String albumTitle;
    private String albumUrl;
    private String photoUrl;
    private String nickName;
    private final PluginShareSdk shareSdk;
    private final ShareBean shareBean;
    /**
     * Used only to start the Glide load of the cover for WeChat friend shares.
     */
    private final Context mContext;

    public AlbumDataManager(Context context, PlatformActionListener listener) {
        shareSdk = new PluginShareSdk(context, listener);
        shareBean = new ShareBean();
        mContext = context;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Album caption. With nickname "Lu" and title "Sea" it is "Lu的专辑《Sea》"; with an empty or null
     * nickname it is just "Sea".
     */
    private String intro() {
        return TextUtils.isEmpty(nickName) ? albumTitle : nickName + "的专辑《" + albumTitle + "》";
    }

    @Override
    public void shareWechatMoments() {
        shareBean.setShareUrl(albumUrl);
        shareBean.setShareNickName("");
        // Moments uses the full intro as the title, where the other platforms use the bare album
        // title.
        shareBean.setShareTitle(intro());
        shareBean.setShareImage(photoUrl);
        shareBean.setShareThumb(photoUrl);
        shareBean.setShareText(intro());
        shareBean.setShareOtherText(intro());
        shareSdk.share(shareBean, WechatMoments.NAME);
    }

    @Override
    public void shareWechatFriend() {
        shareBean.setShareUrl(albumUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(albumTitle);
        shareBean.setShareThumb(photoUrl);
        shareBean.setShareText(intro());
        shareBean.setShareOtherText(intro());
        // 封面图取到后再分享
        Glide.with(mContext).asBitmap().load(photoUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                shareBean.setPhotoBmp(resource);
                shareSdk.share(shareBean, Wechat.NAME);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On a failed load the share still goes ahead, with a null bitmap.
                shareBean.setPhotoBmp(null);
                shareSdk.share(shareBean, Wechat.NAME);
            }
        });
    }

    @Override
    public void shareQzone() {
        shareBean.setShareUrl(albumUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(albumTitle);
        shareBean.setShareImage(photoUrl);
        shareBean.setShareThumb(photoUrl);
        shareBean.setShareText(intro());
        shareBean.setShareOtherText(intro());
        shareSdk.share(shareBean, QZone.NAME);
    }

    @Override
    public void shareQQFriend() {
        // downloadBitmap 会阻塞，放到子线程
        new Thread() {
            @Override
            public void run() {
                // A fresh bean per call, so this thread never touches the shared shareBean field.
                ShareBean shareBean = new ShareBean();
                shareBean.setShareUrl(albumUrl);
                shareBean.setShareNickName("");
                shareBean.setShareTitle(albumTitle);
                try {
                    // The result of downloadBitmap is stored as the image path; if the call
                    // throws, the error is only printed and the share goes on without an image
                    // path.
                    shareBean.setImagePath(BitmapHelper.downloadBitmap(MobSDK.getContext(), photoUrl));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                shareBean.setShareText(intro());
                shareBean.setShareOtherText(intro());
                // The share is started from this worker thread, not from the UI thread.
                shareSdk.share(shareBean, QQ.NAME);
            }
        }.start();
    }

    @Override
    public void shareSina() {
        // Weibo gets the album link inside the text instead of through setShareUrl. With intro
        // "Sea" the text reads "分享Sea,点击欣赏: " followed by albumUrl.
        String text = "分享" + intro() + ",点击欣赏: " + albumUrl;
        shareBean.setShareNickName("");
        shareBean.setShareTitle(albumTitle);
        shareBean.setShareImage(photoUrl);
        shareBean.setShareThumb(photoUrl);
        shareBean.setShareText(text);
        shareBean.setShareOtherText(text);
        shareSdk.share(shareBean, SinaWeibo.NAME);
    }
}
