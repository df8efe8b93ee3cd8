/*
 * Connects background uploads of a user's works to an upload bar in the given view.
 * checkUploadStatus shows the bar for the logged-in user's pending task and marks it failed where
 * needed. The UploadBarListener callbacks forward progress, success and failure to the bar. On
 * success it builds share data for the bar and tells the registered CallBack, and for a first
 * daily check-in work it opens the share card screen.
 */
package cn.garmevio.photo.ui.feed.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.ui.blog.ShareBlogCardActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.send.uploadblog.UploadBarManager;
import cn.garmevio.photo.ui.send.uploadblog.UploadTaskManager;
import cn.garmevio.photo.ui.send.uploadblog.listener.UploadBarListener;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.view.popup.SharePopup;

/**
 * 作品上传管理类
 */
public class SendBlogMananger implements UploadBarListener {

    private Context mContext;
    private Handler mHandler;

    private UploadBarManager mUploadBarManager;

    public SendBlogMananger(Context context, Handler handler, View view) {
        mContext = context;
        mHandler = handler;
        mUploadBarManager = new UploadBarManager(mContext, view);
        // The bar starts hidden until checkUploadStatus or an upload callback shows it.
        mUploadBarManager.hideUploadBar();
    }

    public void checkUploadStatus() {
        // Logged-out users never see the bar, even when tasks exist.
        if (!LoginManager.sharedManager().isLogin()) {
            mUploadBarManager.hideUploadBar();
            return;
        }

        String uid = LoginManager.sharedManager().loginUid();
        WorksTaskTable tableOne = UploadTaskManager.sharedManager().getOneTaskToShow(uid);
        if (tableOne != null) {
            mUploadBarManager.displayUploadBar();
            // State 2 leaves the bar as it is, and 3 switches it to failure. Any other state shows
            // the bar with no further update.
            if (tableOne.getState() == 2) {
                // 上传中，不处理
            } else if (tableOne.getState() == 3) {
                mUploadBarManager.uploadBlogFail(tableOne);
            }

        } else {
            mUploadBarManager.hideUploadBar();
        }
    }

    @Override
    public void uploadStart(WorksTaskTable task, int finishPic, int totalPic) {
        if (mUploadBarManager == null) {
            return;
        }
        if (task != null) {
            // Start and progress both pass the finished and total picture counts, such as 2 of 5,
            // straight to the bar.
            mUploadBarManager.updateUploadBar(task, finishPic, totalPic);
        }
    }

    @Override
    public void uploadProcess(WorksTaskTable task, int finishPic, int totalPic) {
        if (mUploadBarManager == null) {
            return;
        }
        if (task != null) {
            mUploadBarManager.updateUploadBar(task, finishPic, totalPic);
        }
    }

    @Override
    public void uploadFinish(WorksTaskTable task) {
        if (mUploadBarManager == null) {
            return;
        }
        if (task != null) {
            boolean isSina = task.getIsSharedSina();
            boolean isWechat = task.getIsSharedWechat();
            boolean isQzone = task.getIsSharedQzone();

            String titleWord = task.getTitle();
            String contentWord = task.getContent();
            String imgUrlSina = "http:" + ImgUrlSizeUtil.get480(task.getCover_img_file_url());
            String imgUrlQQ = "http:" + ImgUrlSizeUtil.get120(task.getCover_img_file_url());
            String shareImgUrl = task.getWorks_url();


            // The first bean, for Sina, has a title and texts built with "我" as the author, the
            // works URL, and the local cover path.
            ShareBean shareBean = new ShareBean();
            String shareTitle = SharePopup.createShareBlogTitle("我", titleWord);
            String shareText = SharePopup.createShareBlogText("我", titleWord, shareImgUrl);
            String shareOtherText = SharePopup.createShareBlogOtherText("我", titleWord, shareImgUrl);
            shareBean.setShareTitle(shareTitle);
            shareBean.setShareText(shareText);
            shareBean.setShareOtherText(shareOtherText);
            shareBean.setImagePath(task.getCover_img_path());

            //新浪分享所需数据
            mUploadBarManager.setSinaBean(shareBean);

            // The second bean, for WeChat and QQ Zone, has the title with a fixed suffix, empty
            // texts, the local cover, and the works URL as its link.
            shareBean = new ShareBean();
            shareBean.setShareTitle(titleWord + "|POCO摄影");
            shareBean.setShareText("");
            shareBean.setShareOtherText("");
            shareBean.setImagePath(task.getCover_img_path());
            shareBean.setShareUrl(shareImgUrl);

            //微信和QQ空间分享所需数据
            mUploadBarManager.setQZoneWechatBean(shareBean);

            //设置作品分享的类型
            mUploadBarManager.setWorksType(task.getWorks_type());
            mUploadBarManager.uploadBlogSuccess(task);

            //上传作品成功，通知列表更新
            callbackSuccess();

            //上传作品成功，跳转到分享卡片
            if (task.getPost_type() == 0 && task.getIsDailyFirstWorks() && task.getWorks_type() == 1) {  //打卡 作品 并且 是 第一次打卡
                Intent intentUpload = new Intent(mContext, ShareBlogCardActivity.class);
                intentUpload.putExtra("title", titleWord);
                intentUpload.putExtra("local_cover", task.getCover_img_path());
                intentUpload.putExtra("wap_url", shareImgUrl);
                intentUpload.putExtra("wap_url", shareImgUrl);
                intentUpload.putExtra("day_count", task.getWorksClockDays());
                intentUpload.putExtra("works_type", task.getWorks_type());
                intentUpload.putExtra("from_tag", "post_share");
                mContext.startActivity(intentUpload);
            }
        }
    }

    @Override
    public void uploadFail(WorksTaskTable task) {
        if (mUploadBarManager == null) {
            return;
        }
        if (task != null) {
            mUploadBarManager.uploadBlogFail(task);
        }
    }

    @Override
    public void uploadSingleImgProcess(double pro) {
        if (mUploadBarManager == null) {
            return;
        }
        //单张图片上传进度

        mUploadBarManager.uploadSingleImgPro(pro);
    }

    private void callbackSuccess() {
        // Without a registered CallBack, a success only updates the bar.
        if (mCallBack == null) {
            return;
        }
        mCallBack.uploadBlogSuccess();
    }

    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Called once per successful upload, after the bar has been told of the success.
     */
    public interface CallBack {
        void uploadBlogSuccess();
    }
}
