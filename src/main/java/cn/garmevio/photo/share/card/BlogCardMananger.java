/*
 * Connects a BlogCardLayout to ShareSDK sharing. The constructor registers this object as the
 * layout's click handler and gives it to PluginShareSdk as the result listener. updateData fills
 * the card. Each share tap saves a fresh snapshot to a file, logs an analytics event and shares
 * that file to the chosen platform. Share results show a toast and delete the file last recorded
 * in FileUtil.filePath.
 */
package cn.garmevio.photo.share.card;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.UUID;

public class BlogCardMananger
        implements PopupWindow.OnDismissListener, View.OnClickListener, PlatformActionListener {

    private PluginShareSdk shareSdk;
    private BlogCardLayout mSharePopup;
    private Context mContext;
    private int mWorksType;//1=照片，其他=文章
    private String mFromTag;

    public BlogCardMananger(Context context, int worksType, String fromTag, BlogCardLayout sharePopup) {
        this(context, worksType, fromTag, sharePopup, null);
    }

    /**
     * listener may be null, in which case the layout toggles its own visibility on show and
     * dismiss.
     */
    public BlogCardMananger(Context context, int worksType, String fromTag, BlogCardLayout sharePopup, BlogCardLayout.OnBlogCardListener listener) {
        mSharePopup = sharePopup;
        mSharePopup.setOnClickListener(this);
        mSharePopup.setOnBlogCardDismissListener(listener);
        shareSdk = new PluginShareSdk(context, this);
        mContext = context;
        mWorksType = worksType;
        mFromTag = fromTag;
    }


    public void show() {
        mSharePopup.show();
    }

    /**
     * setCover runs last because its load callback builds the card snapshot, so the title, name
     * and badges set before it are in the image.
     */
    public BlogCardMananger updateData(View parent, String title, String cover, boolean isLocal, String headerUrl, String name,
                                       String qrUrl, int bestPoco, boolean isPocositeMaster, boolean isModerator) {


        mSharePopup.creatQRcode(qrUrl);
        mSharePopup.setTitle(title);
        mSharePopup.setHeader(headerUrl);
        mSharePopup.setName(name);
        mSharePopup.setBestPoco(bestPoco);
        mSharePopup.setModerator(isModerator);
        mSharePopup.setPocositeMaster(isPocositeMaster);
        mSharePopup.setCover(cover, isLocal);
        return this;
    }

    @Override
    public void onDismiss() {
        // Closing the popup window closes the card through its dismiss, which defers to a
        // registered listener.
        mSharePopup.dismiss();
    }

    public boolean isShowing() {
        return mSharePopup.isShowing();
    }


    /**
     * Without both storage permissions nothing is shared: they are requested with code 12 and this
     * tap ends there.
     */
    @Override
    public void onClick(View v) {
        if (PermissionsUtil.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ShareBean shareBean = new ShareBean();
            // A new file is written on every tap, before the id is checked. If saving fails, the
            // bean gets no image path and the share goes ahead without one.
            String path = saveCard();
            if (!TextUtils.isEmpty(path)) {
                shareBean.setImagePath(path);
            }
            switch (v.getId()) {
                case R.id.share_weixin_friend_btn:
                    // The analytics type is photos when mWorksType is 1 and essay for any other
                    // value.
                    UmengUtils.userShare(mContext, "wechat", mFromTag, mWorksType == 1 ? "photos" : "essay");
                    shareSdk.share(shareBean, Wechat.NAME);
                    break;
                case R.id.share_weixin_btn:
                    UmengUtils.userShare(mContext, "cycle", mFromTag, mWorksType == 1 ? "photos" : "essay");
                    shareSdk.share(shareBean, WechatMoments.NAME);
                    break;
                case R.id.share_qq_friend_btn:
                    UmengUtils.userShare(mContext, "qq", mFromTag, mWorksType == 1 ? "photos" : "essay");
                    shareSdk.share(shareBean, QQ.NAME);
                    break;
                case R.id.share_qzone_btn:
                    UmengUtils.userShare(mContext, "zoom", mFromTag, mWorksType == 1 ? "photos" : "essay");
                    shareSdk.share(shareBean, QZone.NAME);
                    break;
                case R.id.share_sina_btn:
                    UmengUtils.userShare(mContext, "weibo", mFromTag, mWorksType == 1 ? "photos" : "essay");
                    if (PluginShareSdk.isSinaValid() || PluginShareSdk.isSinaValid()) {
                        shareSdk.share(shareBean, SinaWeibo.NAME);
                    } else {
                        ToastUtil.getInstance().showShort("未安装新浪微博");
                    }
                    break;
                case R.id.share_cancel_btn:
                    if (!TextUtils.isEmpty(path)) {
                        FileUtil.deletFile(path);
                    }
                    mSharePopup.dismiss();
                    break;
                // Ids not matched above, such as the root layout, which also receives this
                // listener, get the just-saved file deleted without sharing.
                default:
                    if (!TextUtils.isEmpty(path)) {
                        FileUtil.deletFile(path);
                    }
                    break;
            }
        } else {
            PermissionsUtil.requestPermissions(mContext, mContext.getString(R.string.permissions_sd), 12,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Only share actions are handled. The file deleted is whichever path FileUtil.filePath holds
     * at callback time, so a save made after the share started changes which file is removed.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        switch (i) {
            case Platform.ACTION_SHARE:
                ToastUtil.getInstance().showShort("分享成功");
                mSharePopup.dismiss();
                ToastUtil.getInstance().showShort("分享成功!");
                FileUtil.deletFile(FileUtil.filePath);
                break;
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        switch (i) {
            case Platform.ACTION_SHARE:
                QLog.e("分享结果", throwable.getMessage());
                ToastUtil.getInstance().showShort("分享失败!");
                FileUtil.deletFile(FileUtil.filePath);
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        switch (i) {
            case Platform.ACTION_SHARE:
                ToastUtil.getInstance().showShort("分享取消!");
                FileUtil.deletFile(FileUtil.filePath);
                break;
        }
    }

    /**
     * Returns FileUtil.filePath after a successful save and null on failure. The path is read from
     * that shared field, not built here.
     */
    private String saveCard() {
        Bitmap bmp = mSharePopup.getCardFromInfoLayout();
        String fileName = UUID.randomUUID().toString();
        if (FileUtil.savePhotoToSDCard(bmp, PathUtils.getSaveImgPath(mContext), fileName)) {
            return FileUtil.filePath;
        }
        return null;
    }
}
