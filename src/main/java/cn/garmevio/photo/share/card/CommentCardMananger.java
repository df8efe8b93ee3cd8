/*
 * Wires a CommentCardLayout to PluginShareSdk and forwards card data to it. A tap on a share
 * button checks storage permissions, saves the layout's info view as an image, and shares that
 * file to the platform matching the button id. This instance also receives the share results,
 * which toast and delete the last saved file. updateCard, show, onDismiss and isShowing delegate
 * to the layout.
 */
package cn.garmevio.photo.share.card;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.UUID;

public class CommentCardMananger implements View.OnClickListener, PlatformActionListener {

    private CommentCardLayout mSharePopup;

    private Context mContext;
    private PluginShareSdk shareSdk;

    /**
     * Registering this as the layout's click listener also wires the five share buttons through
     * CommentCardLayout.setOnClickListener. PluginShareSdk gets this so results come back to the
     * callbacks below.
     */
    public CommentCardMananger(Context context, CommentCardLayout colorEggPopup, CommentCardLayout.OnBlogCardListener listener) {
        this.mSharePopup = colorEggPopup;
        colorEggPopup.setOnClickListener(this);
        this.mSharePopup.setOnBlogCardDismissListener(listener);
        shareSdk = new PluginShareSdk(context, this);
        mContext = context;
    }

    /**
     * initDatas loads the cover about 600 ms later. A share tap before then saves the info view
     * without the cover.
     */
    public void updateCard(WorksInfo info, SchoolWorksCommentListBean commentListBean) {
        mSharePopup.initDatas(info, commentListBean);
    }

    public void show() {
        mSharePopup.show();
    }

    public void onDismiss() {
        mSharePopup.dismiss();
    }

    public boolean isShowing() {
        return mSharePopup.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Missing storage permissions end the tap after the request; the share is not resumed once
        // they are granted.
        if(!PermissionsUtil.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionsUtil.requestPermissions(mContext, mContext.getString(R.string.permissions_sd), 12,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
            return;
        }
        ShareBean shareBean = new ShareBean();
        // Every tap, including cancel, writes a new file before the id is checked. A failed save
        // leaves the bean without an image path, and sharing still proceeds.
        final String path = saveCard();
        if (!TextUtils.isEmpty(path)) {
            shareBean.setImagePath(path);
        }

        switch (v.getId()) {
            // Cancel closes the layout and deletes the file nothing will share.
            case R.id.share_cancel_btn: {
                mSharePopup.dismiss();
                if (!TextUtils.isEmpty(path)) {
                    FileUtil.deletFile(path);
                }
            }
            break;

            case R.id.share_qq_friend_btn:
                shareSdk.share(shareBean, QQ.NAME);
                break;

            case R.id.share_qzone_btn:
                shareSdk.share(shareBean, QZone.NAME);
                break;

            case R.id.share_sina_btn:
                // If isSinaValid is false, only a toast is shown and the saved file is left on
                // disk.
                if (PluginShareSdk.isSinaValid() || PluginShareSdk.isSinaValid()) {
                    shareSdk.share(shareBean, SinaWeibo.NAME);
                } else {
                    ToastUtil.getInstance().showShort("未安装新浪微博");
                }
                break;

            case R.id.share_weixin_btn:
                shareSdk.share(shareBean, WechatMoments.NAME);
                break;

            case R.id.share_weixin_friend_btn:
                shareSdk.share(shareBean, Wechat.NAME);
                break;

            // Other ids share nothing, so the file just written is removed.
            default:
                if (!TextUtils.isEmpty(path)) {
                    FileUtil.deletFile(path);
                }
                break;
        }

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
        switch (action) {
            case Platform.ACTION_SHARE: {
                ToastUtil.getInstance().showShort("分享成功");
                mSharePopup.dismiss();
                ToastUtil.getInstance().showShort("分享成功!");
                FileUtil.deletFile(FileUtil.filePath);
            }
            break;
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // A failed share keeps the layout open and logs the throwable's message.
        switch (action) {
            case Platform.ACTION_SHARE: {
                QLog.e("分享结果", throwable.getMessage());
                ToastUtil.getInstance().showShort("分享失败!");
                FileUtil.deletFile(FileUtil.filePath);
            }
            break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled share keeps the layout open and removes the saved file.
        switch (action) {
            case Platform.ACTION_SHARE: {
                ToastUtil.getInstance().showShort("分享取消!");
                FileUtil.deletFile(FileUtil.filePath);
            }
            break;
        }
    }


    /**
     * Reuses the layout's static renderer, which returns null and toasts when the content height
     * is 0. A false result from savePhotoToSDCard makes this return null.
     */
    private String saveCard() {
        Bitmap bitmap = CommentCardLayout.getCardFromInfoLayout(mSharePopup.getInfoLayout());
        if (FileUtil.savePhotoToSDCard(bitmap, PathUtils.getSaveImgPath(mContext), UUID.randomUUID().toString())) {
            return FileUtil.filePath;
        }
        return null;
    }

}
