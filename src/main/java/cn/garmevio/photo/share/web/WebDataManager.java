/*
 * Builds share payloads for a web page and hands them to PluginShareSdk, with one method per
 * platform. The fluent setters store a title, intro, page URL, photo URL, icon bitmap and a pk
 * flag. Each share method copies those values into a ShareBean, then calls share with that
 * platform's NAME. The pk flag picks the picture source: the remote photo URL when true, the local
 * icon bitmap when false. The setters must run before a share call, since the share methods read
 * whatever the fields hold at that moment.
 */
package cn.garmevio.photo.share.web;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;

/**
 * Web页面数据管理类
 */

public class WebDataManager implements ShareDataManager {


    /**
     * Sends a finished ShareBean to the platform named by the second argument; built once from the
     * constructor's context and listener.
     */
    private PluginShareSdk shareSdk;
    private ShareBean shareBean;


    private String mTitle;
    private String intro;
    private String wapUrl;
    private String photoUrl;
    private Bitmap icon;
    /**
     * True means the picture comes from photoUrl; false means it comes from the icon bitmap. Every
     * share method branches on it.
     */
    private boolean isSharePk;


    /**
     * One ShareBean is reused by every share call but the QQ share, so a value set by an earlier
     * share stays in it unless a later share overwrites it.
     */
    public WebDataManager(Context context, PlatformActionListener platformActionListener) {
        shareSdk = new PluginShareSdk(context, platformActionListener);
        shareBean = new ShareBean();
    }

    /**
     * Each setter returns this, so a caller can chain them, as WebShareMnanger does in one
     * expression before any share call.
     */
    public WebDataManager setTitle(String title) {
        mTitle = title;
        return this;
    }


    public WebDataManager setIntro(String intro) {
        this.intro = intro;
        return this;
    }


    public WebDataManager setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
        return this;
    }



    public WebDataManager setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        return this;
    }

    public WebDataManager setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }


    public WebDataManager setIsSharePk(boolean isSharePk) {
        this.isSharePk = isSharePk;
        return this;
    }


    @Override
    public void shareWechatMoments() {
        shareBean.setShareUrl(wapUrl);
        shareBean.setShareNickName("");
        // When the flag is false, a fixed suffix joined by a vertical bar is added to the title;
        // for example, title "Trip" becomes "Trip|" followed by that suffix. Pk shares keep the
        // bare title.
        shareBean.setShareTitle(isSharePk ? mTitle : mTitle + "|POCO摄影");
        // In pk mode the same URL serves as both the image and the thumbnail, and photoBmp is left
        // as it was.
        if (isSharePk) {
            shareBean.setShareImage(photoUrl);
            shareBean.setShareThumb(photoUrl);
        } else {
            shareBean.setPhotoBmp(icon);
        }
        shareBean.setShareText(intro);
        shareBean.setShareOtherText(intro);
        shareSdk.share(shareBean, WechatMoments.NAME);
    }

    @Override
    public void shareWechatFriend() {

        // An empty or null intro is replaced by a fixed default. Because the field itself is
        // overwritten, later shares from this instance also send that default until setIntro runs
        // again.
        if (TextUtils.isEmpty(intro)){
            intro = "来自POCO摄影";
        }

        shareBean.setShareUrl(wapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(mTitle);
        if (isSharePk) {
            shareBean.setShareImage(photoUrl);
            shareBean.setShareThumb(photoUrl);
        } else {
            shareBean.setPhotoBmp(icon);
        }
        shareBean.setShareText(intro);
        shareBean.setShareOtherText(intro);
        shareSdk.share(shareBean, Wechat.NAME);
    }

    @Override
    public void shareQzone() {
        shareBean.setShareUrl(wapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(isSharePk ? mTitle : mTitle + "|POCO摄影");
        if (isSharePk) {
            shareBean.setShareImage(photoUrl);
            shareBean.setShareThumb(photoUrl);
        } else {
            shareBean.setPhotoBmp(icon);
        }
        shareBean.setShareText(intro);
        shareBean.setShareOtherText(intro);
        shareSdk.share(shareBean, QZone.NAME);
    }

    @Override
    public void shareQQFriend() {
        // Runs on a new thread because the pk branch downloads the photo before sharing, which
        // would otherwise block the caller.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Uses a fresh local ShareBean that shadows the field, so nothing left over from
                // earlier shares reaches this QQ share.
                ShareBean shareBean = new ShareBean();
        if (TextUtils.isEmpty(intro)){
            intro = "来自POCO摄影";
        }

        shareBean.setShareUrl(wapUrl);

        shareBean.setShareNickName("");


        shareBean.setShareTitle(mTitle);
                if (isSharePk) {
                    try {
                        // Downloads photoUrl to a local file and uses its path, because the QQ
                        // share here is given an image path rather than a URL.
                        String imagePath = BitmapHelper.downloadBitmap(MobSDK.getContext(), photoUrl);
                        // qq分享使用imagePath
                        shareBean.setImagePath(imagePath);
                    } catch (Throwable throwable) {
                        // If the download throws, the trace is printed and no image path is set,
                        // but the share below still goes ahead with text and URL only.
                        throwable.printStackTrace();
                    }
                } else {
                    shareBean.setPhotoBmp(icon);
                }
        shareBean.setShareText(intro);
        shareBean.setShareOtherText(intro);
        shareSdk.share(shareBean, QQ.NAME);
            }
        }.start();
    }


    @Override
    public void shareSina() {
        // The Sina text carries the URL inline, because this share sends its text rather than
        // intro.
        String sinaText = createSinaText(mTitle,wapUrl,isSharePk);
        shareBean.setShareUrl(wapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(mTitle);
        if (isSharePk) {
            shareBean.setShareImage(photoUrl);
            shareBean.setShareThumb(photoUrl);
        } else {
            shareBean.setPhotoBmp(icon);
        }
        shareBean.setShareText(sinaText);
        shareBean.setShareOtherText(sinaText);
        shareSdk.share(shareBean, SinaWeibo.NAME);
    }


    /**
     * Joins the title, a space and a fixed prompt, then the url with no separator. When is_pk is
     * false, a fixed prefix and a vertical bar go in front; for example, title "T" and url "u"
     * give prefix|T, prompt, then u.
     */
    private String createSinaText(String title,String url,boolean is_pk) {
        if (is_pk) {
            return title + " 点击查看" + url;
        } else {
            return "POCO摄影" + "|" + title + " 点击查看" + url;
        }
    }


}
