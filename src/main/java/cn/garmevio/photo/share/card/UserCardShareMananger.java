/*
 * Fills a user card layout with profile data and, when a button in that layout is clicked, saves
 * the rendered card as an image file and passes its path to the share SDK for the chosen platform.
 * The same object is the SDK's PlatformActionListener, so the share result comes back to
 * onComplete, onError or onCancel, and each of them deletes the saved file. Sharing needs storage
 * read and write permission; without it, a click only requests that permission. Call updateData
 * before show so the card has content when it is saved.
 */
package cn.garmevio.photo.share.card;

import android.Manifest;
import android.content.Context;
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

public class UserCardShareMananger implements PopupWindow.OnDismissListener,View.OnClickListener,PlatformActionListener {
    private Context mContext;
    private PluginShareSdk shareSdk;

    private UserCardLayout mSharePopup;
    /**
     * Controls only the analytics label sent on each share: 2 gives "other" and any other value
     * gives "card". The constructor always overwrites the default.
     */
    private int mUserMode = 2;
    /**
     * Registers this object as the click listener of the layout and as the share SDK's result
     * listener, so both clicks and share results come back to this class.
     */
    public UserCardShareMananger(Context context,int userMode, cn.garmevio.photo.share.card.UserCardLayout sharePopup) {
        mSharePopup = sharePopup;
        mSharePopup.setOnClickListener(this);
        shareSdk = new PluginShareSdk(context,this);
        this.mContext = context;
        this.mUserMode = userMode;
    }

    public void show() {
        mSharePopup.show();
    }

    /**
     * The view argument is not read. Fills message slots 0 to 3 only for messages that are
     * non-empty, so an empty message leaves whatever that slot held before. Returns this so the
     * call can be chained before show().
     */
    public UserCardShareMananger updateData(View view,
                                            String avatar,
                                            String cover,
                                            String name,
                                            String qrCode,
                                            String follow_num,
                                            String picture_num,
                                            String tagWorks,
                                            String other_msg1,
                                            String other_msg2,
                                            String other_msg3,
                                            String other_msg4,
                                            int totalPrizes) {


        if (!TextUtils.isEmpty(other_msg1)) {
            mSharePopup.setOtherMsgView(other_msg1, 0);
        }
        if (!TextUtils.isEmpty(other_msg2)) {
            mSharePopup.setOtherMsgView(other_msg2, 1);
        }

        if (!TextUtils.isEmpty(other_msg3)) {
            mSharePopup.setOtherMsgView(other_msg3, 2);
        }

        if (!TextUtils.isEmpty(other_msg4)) {
            mSharePopup.setOtherMsgView(other_msg4, 3);
        }

        // Slot 4 is always filled with the medal count, for example totalPrizes 3 gives "获得3枚勋章".
        mSharePopup.setOtherMsgView("获得" + totalPrizes + "枚勋章", 4);

        mSharePopup.creatQRcode(qrCode);


        // A null or empty avatar is passed on as "".
        mSharePopup.setAvater(TextUtils.isEmpty(avatar) ? "" : avatar);
        mSharePopup.setCover(cover);
        mSharePopup.setName(name);
        mSharePopup.setFollowCount(follow_num);
        mSharePopup.setWorkCount(picture_num);
        mSharePopup.setUserTag(tagWorks);

        return this;
    }

    @Override
    public void onDismiss() {
        mSharePopup.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Both storage permissions are needed because the card is written to a file before any
        // share is sent.
        if (PermissionsUtil.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ShareBean shareBean = new ShareBean();
            // The card is saved on every click, including cancel, before the button is known. A
            // failed save gives null, and the bean is then sent with no image path.
            String path = saveCard();
            if (!TextUtils.isEmpty(path)) {
                shareBean.setImagePath(path);
            }

            switch (v.getId()) {
                case R.id.share_cancel_btn:
                    mSharePopup.dismiss();
                    break;
                case R.id.share_sina_btn:
                    UmengUtils.userShare(mContext, "weibo", mUserMode == 2 ? "other" : "card", "card");
                    // When Sina Weibo is not usable, a toast is shown and the method returns
                    // before any share starts.
                    if (!PluginShareSdk.isSinaValid() && !PluginShareSdk.isSinaValid()) {
                        ToastUtil.getInstance().showShort("未安装新浪微博");
                        return;
                    }
                    shareSdk.share(shareBean, SinaWeibo.NAME);
                    break;
                case R.id.share_weixin_btn:
                    UmengUtils.userShare(mContext, "cycle", mUserMode == 2 ? "other" : "card", "card");
                    shareSdk.share(shareBean, WechatMoments.NAME);
                    break;
                case R.id.share_weixin_friend_btn:
                    UmengUtils.userShare(mContext, "wechat", mUserMode == 2 ? "other" : "card", "card");
                    shareSdk.share(shareBean, Wechat.NAME);
                    break;
                case R.id.share_qq_friend_btn:
                    UmengUtils.userShare(mContext, "qq", mUserMode == 2 ? "other" : "card", "card");
                    shareSdk.share(shareBean, QQ.NAME);
                    break;
                case R.id.share_qzone_btn:
                    UmengUtils.userShare(mContext, "zoom", mUserMode == 2 ? "other" : "card", "card");
                    shareSdk.share(shareBean, QZone.NAME);
                    break;
                default:
                    // Clicks on any other view in the layout delete the file that was just saved,
                    // because no share will use it.
                    if (!TextUtils.isEmpty(path)) {
                        FileUtil.deletFile(path);
                    }
                    break;
            }
        } else {
            // 12 is the request code the permission result will carry back.
            PermissionsUtil.requestPermissions(mContext,
                    mContext.getString(R.string.permissions_sd),
                    12, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE});

        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        switch (i) {
            case Platform.ACTION_SHARE:
                ToastUtil.getInstance().showShort("分享成功");
                mSharePopup.dismiss();
                ToastUtil.getInstance().showShort("分享成功!");
                // FileUtil.filePath is the same static field that saveCard returns, so this
                // deletes the most recently saved card.
                FileUtil.deletFile(FileUtil.filePath);
                break;
            default:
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
            default:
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
            default:
                break;
        }
    }

    /**
     * Uses a random UUID as the file name so each save gets a new name. The returned path is read
     * from the static FileUtil.filePath after a successful save, not built from savePath and
     * fileName.
     */
    private String saveCard() {
        String fileName = UUID.randomUUID().toString();
        String savePath = PathUtils.getSaveImgPath(mContext);
        boolean isSave = FileUtil.savePhotoToSDCard(mSharePopup.getCard(), savePath, fileName);
        if (isSave) {
            return FileUtil.filePath;
        }
        return null;
    }
}
