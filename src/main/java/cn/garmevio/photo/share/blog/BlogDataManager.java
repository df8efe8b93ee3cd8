/*
 * Holds the details of one work and turns them into a ShareBean for each share target, handing the
 * bean to the PluginShareSdk built in the constructor. The setters return this so they chain, and
 * they must run before a share method, because each share method reads the fields when it is
 * called. Moments, QZone and Sina fill the bean and share at once, passing the cover only as an
 * address. The WeChat friend share waits for Glide to load the cover bitmap. The QQ friend share
 * downloads the image on a new thread into a bean of its own.
 */
package cn.garmevio.photo.share.blog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;

/**
 * 分享作品管理类
 */
public class BlogDataManager implements ShareDataManager {


    /**
     * Used as given for WeChat friend and QQ, but with a fixed suffix appended for Moments, QZone
     * and Sina.
     */
    private String title;
    /**
     * shareWechatFriend and shareQQFriend replace an empty or null intro with the title, and that
     * change stays in this field, so later shares see the title here too.
     */
    private String intro;
    private String wapUrl;
    private String photoUrl;
    private PluginShareSdk shareSdk;
    private ShareBean shareBean;
    private Context mContext;
    private String nickName;
    private String worksId;

    /**
     * The listener is passed to the share plugin, so it receives the results for every platform. A
     * single ShareBean is reused by all share methods but the QQ share, so any field one platform
     * sets stays set for the next one unless that method overwrites it.
     */
    public BlogDataManager(Context context, PlatformActionListener listener) {
        shareSdk = new PluginShareSdk(context, listener);
        shareBean = new ShareBean();
        mContext = context;
    }


    /**
     * 作品标题
     */
    public BlogDataManager setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 作品描述
     */
    public BlogDataManager setIntro(String intro) {
        this.intro = intro;
        return this;
    }


    /**
     * 作品地址
     */
    public BlogDataManager setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
        return this;
    }

    /**
     * 作品封面图片地址
     */
    public BlogDataManager setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        return this;
    }

    /**
     * 用户昵称
     */
    public BlogDataManager setNickName(String nickName) {
        // The nickname is HTML-unescaped once on the way in, so createSinaText gets plain text;
        // for example "A&amp;B" is stored as "A&B".
        this.nickName = StringEscapeUtil.unescapeHtml(nickName);
        return this;
    }

    public BlogDataManager setWorksId(String worksId) {
        this.worksId = worksId;
        return this;
    }

    public String getWorksId() {
        return this.worksId;
    }


    @Override
    public void shareWechatMoments() {
        // The image and thumb both get the cover address, and both text fields get the intro as it
        // stands, even when it is empty.
        shareBean.setShareUrl(wapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(title + "|POCO摄影");
        shareBean.setShareImage(photoUrl);
        shareBean.setShareThumb(photoUrl);
        shareBean.setShareText(intro);
        shareBean.setShareOtherText(intro);
        shareSdk.share(shareBean, WechatMoments.NAME);
    }

    @Override
    public void shareWechatFriend() {

        // Example: with intro "" and title "Dusk", intro becomes "Dusk" here and stays "Dusk" for
        // every later share.
        if (TextUtils.isEmpty(intro)) {
            intro = title;
        }
        shareBean.setShareUrl(wapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(title);
        shareBean.setShareThumb(photoUrl);
        shareBean.setShareText(intro);
        shareBean.setShareOtherText(intro);
        // The share is not sent here. It is sent from the Glide callback once the cover bitmap
        // arrives, or without it when the load fails.
        loadCoverImg(photoUrl);
    }

    @Override
    public void shareQzone() {
        shareBean.setShareUrl(wapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(title + "|POCO摄影");
        shareBean.setShareImage(photoUrl);
        shareBean.setShareThumb(photoUrl);
        // The text fields are set to "" so that no intro reaches QZone, even if an earlier share
        // on this bean set one.
        shareBean.setShareText("");
        shareBean.setShareOtherText("");
        shareSdk.share(shareBean, QZone.NAME);
    }

    @Override
    public void shareQQFriend() {
        // Runs on a new thread because downloadBitmap fetches the image over the network. The
        // local ShareBean shadows the shared field, so the image path set here stays out of the
        // bean the other methods reuse.
        new Thread() {
            @Override
            public void run() {
                super.run();
                ShareBean shareBean = new ShareBean();
                if (TextUtils.isEmpty(intro)) {
                    intro = title;
                }
                shareBean.setShareUrl(wapUrl);
                shareBean.setShareNickName("");
                shareBean.setShareTitle(title);
                try {
                    // A failed download is caught and the share still goes ahead without an image
                    // path.
                    String imagePath = BitmapHelper.downloadBitmap(MobSDK.getContext(), photoUrl);
                    shareBean.setImagePath(imagePath);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                shareBean.setShareText(intro);
                shareBean.setShareOtherText(intro);
                shareSdk.share(shareBean, QQ.NAME);
            }
        }.start();
    }

    /**
     * 新浪微博
     */
    @Override
    public void shareSina() {
        // No share URL is set on the bean for Sina; the page address travels inside the text built
        // by createSinaText.
        String sinaText = createSinaText(nickName, title, wapUrl);
        shareBean.setShareNickName("");
        shareBean.setShareTitle(title + "-poco摄影作品");
        shareBean.setShareImage(photoUrl);
        shareBean.setShareThumb(photoUrl);
        shareBean.setShareText(sinaText);
        shareBean.setShareOtherText(sinaText);
        shareSdk.share(shareBean, SinaWeibo.NAME);
    }


    /**
     * Static, so it needs no instance. An empty or null nickname selects the shorter wording.
     * Example: nickName "A", title "Dusk", wapUrl "u" gives "分享A的摄影作品《Dusk》,点击欣赏: u" followed by
     * the fixed download note. A null title or address is written into the text as "null" by
     * string concatenation.
     */
    public static String createSinaText(String nickName, String titile, String wapUrl) {
        String sinaText;
        if (!TextUtils.isEmpty(nickName)) {
            sinaText = "分享" + nickName + "的摄影作品《" + titile + "》"
                    + ",点击欣赏: " + wapUrl
                    + " (随时随地欣赏更多精彩作品，下载POCO摄影APP: https://app.example/app/download )";
        } else {
            sinaText = "分享摄影作品《" + titile + "》"
                    + ",点击欣赏: " + wapUrl
                    + " (随时随地欣赏更多精彩作品，下载POCO摄影APP: https://app.example/app/download )";
        }
        return sinaText;
    }

    /**
     * Glide loads the bitmap asynchronously and calls the target back on the main thread. Both the
     * success and the failure callback send the WeChat share, so the share goes out whether or not
     * the cover loads.
     */
    private void loadCoverImg(String url) {
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        shareBean.setPhotoBmp(resource);
                        shareSdk.share(shareBean, Wechat.NAME);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Clears any bitmap left by an earlier successful load, so a stale cover
                        // is not sent with this share.
                        shareBean.setPhotoBmp(null);
                        shareSdk.share(shareBean, Wechat.NAME);
                    }
                });

    }

}
