/*
 * Drives the release status bar shown while works upload: one of three child bars (uploading,
 * failed, succeeded) is made visible at a time, each with the task's cover image. The update
 * methods record the displayed task's cid in mCurrentCid. The delete, close and retry buttons act
 * on that cid through UploadTaskManager, then either move on to another queued task or hide the
 * bar. The same object is the ShareSDK listener for the share buttons and posts result toasts
 * through a Handler. Share content and the work type come in through setters, and a share tap with
 * no bean set only logs the event.
 */
package cn.garmevio.photo.ui.send.uploadblog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.ui.DelayedResponseTool;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.AnimationUtils;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.RoundProgressBar;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class UploadBarManager implements View.OnClickListener, PlatformActionListener {
    public static final String TAG = "UploadBarManager";

    //正在上传
    private View mUploadingBar;
    //上传失败
    private View mUploadFailBar;
    //上传成功
    private View mUploadSuccessBar;
    private RelativeLayout mReleaseStateBar;//控制显示隐藏

    /**
     * cid of the task last passed to updateUploadBar, uploadBlogFail or uploadBlogSuccess. It is
     * null until one of them runs, and delete, close and retry all act on it.
     */
    private String mCurrentCid;
    private Context mContext;
    private Dialog mErrDialog;


    private SimpleDraweeView mReleaseImageView;
    private TextView mReleaseTextView;
    private ImageView mCancelBtn;// 分享成功页取消按钮
    private ImageView mSharedWeiXin;// 微信
    private ImageView mSharedSina;// 新浪
    private ImageView mSharedQzone; // qq空间
    private ImageView mDeleteBtn;// 删除发送的作品

    /**
     * Message for the failure bar and dialog; uploadBlogFail replaces it with the task's own error
     * or a shorter default.
     */
    private String mErrDesc = "网络不给力，请稍后重试"; //上传错误描述
    private TextView mTvFailTips; //失败描述
    private TextView mRetryBtn;   //重试按钮
    private RoundProgressBar mSingleImgPro; //上传进度
    private PluginShareSdk mPluginShareSdk;
    private ShareBean mSinaBean;
    private ShareBean mQZoneWechatBean;
    /**
     * 1 is reported to analytics as photos; any other value is reported as essay.
     */
    private int mWorkType;

    /**
     * Built without a looper argument, so it posts to the looper of the thread that constructs
     * this manager; the share callbacks use it to show their toasts there.
     */
    private Handler mHandler = new Handler();

    /**
     * Every view is looked up once from rootView, and the clickable ones get this as listener, so
     * the layout must contain each of these ids.
     */
    public UploadBarManager(Context context, View rootView) {
        mContext = context;
        mReleaseStateBar = (RelativeLayout) rootView.findViewById(R.id.release_layout_viewstub);
        mUploadingBar = rootView.findViewById(R.id.uploading_bar);
        mUploadFailBar = rootView.findViewById(R.id.upload_fail_bar);
        mUploadSuccessBar = rootView.findViewById(R.id.upload_success_bar);
        mReleaseImageView = (SimpleDraweeView) rootView.findViewById(R.id.release_image);
        mReleaseTextView = (TextView) rootView.findViewById(R.id.uploading_bar_text);
        mSharedSina = (ImageView) rootView.findViewById(R.id.poco_release_share_sina);
        mSharedSina.setOnClickListener(this);
        mSharedWeiXin = (ImageView) rootView.findViewById(R.id.poco_release_share_weixin);
        mSharedWeiXin.setOnClickListener(this);
        mSharedQzone = (ImageView) rootView.findViewById(R.id.poco_release_share_qzone);
        mSharedQzone.setOnClickListener(this);
        mCancelBtn = (ImageView) rootView.findViewById(R.id.cancel_shared_work);
        mCancelBtn.setOnClickListener(this);
        mDeleteBtn = (ImageView) rootView.findViewById(R.id.delete_upload);
        mDeleteBtn.setOnClickListener(this);
        mRetryBtn = (TextView) rootView.findViewById(R.id.retry_upload);
        mRetryBtn.setOnClickListener(this);
        mTvFailTips = (TextView) rootView.findViewById(R.id.upload_fail_bar_text);
        mSingleImgPro = (RoundProgressBar) rootView.findViewById(R.id.uploading_bar_img_proc);
        mSingleImgPro.setCricleColor(Color.parseColor("#2f2f2f"));
        mSingleImgPro.setCricleProgressColor(Color.parseColor("#3BCF08"));
        // Passing this as the listener routes share results to onCancel, onComplete and onError
        // below.
        mPluginShareSdk = new PluginShareSdk(mContext, this);

    }

    public void setSinaBean(ShareBean sinaBean) {
        mSinaBean = sinaBean;
    }

    public void setQZoneWechatBean(ShareBean qZoneBean) {
        mQZoneWechatBean = qZoneBean;
    }

    public void setWorksType(int workType) {
        mWorkType = workType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_shared_work://关闭
                closeUpload();
                break;
            case R.id.delete_upload:
                deleteUpload();
                break;
            case R.id.retry_upload://重传按钮
                retryUpload();
                break;
            case R.id.poco_release_share_weixin:
                // The analytics event is logged before the bean check, so a tap is counted even
                // when nothing is shared. The moments and QZone buttons use the same bean.
                UmengUtils.userShare(mContext, "cycle", "publish_share", mWorkType == 1 ? "photos" : "essay");
                if (mQZoneWechatBean != null) {
                    mPluginShareSdk.share(mQZoneWechatBean, WechatMoments.NAME);
                }
                DelayedResponseTool.delayedResponse(v);
                break;
            case R.id.poco_release_share_sina:
                UmengUtils.userShare(mContext, "weibo", "publish_share", mWorkType == 1 ? "photos" : "essay");
                if (mSinaBean != null) {
                    mPluginShareSdk.share(mSinaBean, SinaWeibo.NAME);
                }
                DelayedResponseTool.delayedResponse(v);
                break;
            case R.id.poco_release_share_qzone:
                UmengUtils.userShare(mContext, "zoom", "publish_share", mWorkType == 1 ? "photos" : "essay");
                if (mQZoneWechatBean != null) {
                    mPluginShareSdk.share(mQZoneWechatBean, QZone.NAME);
                }
                DelayedResponseTool.delayedResponse(v);
                break;
            default:
                break;
        }
    }

    /**
     * 删除上传
     */
    private void deleteUpload(){
        // When removeUpload returns 0 and another task is queued, the bar switches to that task
        // instead of hiding. Any other return value hides the bar.
        if (UploadTaskManager.sharedManager().removeUpload(mCurrentCid) == 0) {
            if (UploadTaskManager.sharedManager().hasOtherTask()) {
                nextUpload();
            } else hideUploadBar();
        } else hideUploadBar();
    }

    /**
     * 关闭上传
     */
    private void closeUpload() {
        // Same outcome as deleteUpload: the current cid's upload is removed before moving on or
        // hiding.
        if (UploadTaskManager.sharedManager().removeUpload(mCurrentCid) == 0) {
            if (UploadTaskManager.sharedManager().hasOtherTask()) {
                nextUpload();
            } else hideUploadBar();
        } else hideUploadBar();
    }

    public void nextUpload() {
        WorksTaskTable worksTaskTable = UploadTaskManager.sharedManager().getOtherTask();
        // With no other task, the bar and progress ring are left as they are.
        if (worksTaskTable == null) return;
        resetProgress();
        // State 1 shows the uploading bar with an empty count (total 0) and starts that task.
        // State 3 shows the failure bar without restarting. Any other state only resets the ring.
        if (worksTaskTable.getState() == 1) {
            updateUploadBar(worksTaskTable, 0, 0);
            UploadTaskManager.sharedManager().startUpload(worksTaskTable.getCid());
        } else if (worksTaskTable.getState() == 3) {
            uploadBlogFail(worksTaskTable);
        }
    }

    /**
     * 重新上传当前作品
     */
    public void retryUpload() {
        // Retries whichever cid the bar last showed; the ring goes back to 0 so the new attempt
        // starts empty.
        UploadTaskManager.sharedManager().retryUpload(mCurrentCid);
        resetProgress();
    }

    /**
     * 显示上传提示栏
     */
    public void displayUploadBar() {
        resetProgress();
        // The failure bar is hidden and the slide-in played only when the whole bar was GONE, so
        // calls made while it is visible just reset progress.
        if (mReleaseStateBar.getVisibility() == View.GONE) {
            mUploadFailBar.setVisibility(View.GONE);
            mReleaseStateBar.setVisibility(View.VISIBLE);
            AnimationUtils.showAnimation(mReleaseStateBar);
        }
    }

    /**
     * 隐藏上传栏
     */
    public void hideUploadBar() {
        // The exit animation runs only from VISIBLE; progress is reset on every call.
        if (mReleaseStateBar.getVisibility() == View.VISIBLE) {
            AnimationUtils.backAnimation(mReleaseStateBar);
        }
        resetProgress();
    }

    private void resetProgress() {
        // Max 100 matches uploadSingleImgPro, which scales a 0–1 fraction to this range.
        mSingleImgPro.setMax(100);
        mSingleImgPro.setProgress(0);
    }

    private void showFailDialog() {
        // The dialog is built once and then reused; its confirm button retries the current cid and
        // cancel does nothing.
        if (mErrDialog != null) {
            mErrDialog.show();
        } else {
            mErrDialog = DialogUtils.confirmDialog(mContext, "失败提示", mErrDesc, "重发", "取消", new DialogUtils.ConfirmDialog() {
                @Override
                public void onOKClick(Dialog dialog) {
                    retryUpload();
                }

                @Override
                public void onCancleClick(Dialog dialog) {

                }

                @Override
                public void onDialogDissmiss() {

                }
            });
        }

    }

    /**
     * 更新 uploading-bar
     */
    public void updateUploadBar(WorksTaskTable worksTaskTable, int curProcessed, int total) {
        mCurrentCid = worksTaskTable.getCid();
        mUploadFailBar.setVisibility(View.GONE);
        mUploadingBar.setVisibility(View.VISIBLE);
        mUploadSuccessBar.setVisibility(View.GONE);
        displayCoverImage(worksTaskTable);
        // Shows processed/total; for example, 2 of 5 images gives "2/5". A total of 0 or less
        // clears the text.
        if (total > 0) {
            mReleaseTextView.setText(curProcessed + "/" + total);
        } else mReleaseTextView.setText("");
    }

    /**
     * 上传失败
     */
    public void uploadBlogFail(WorksTaskTable worksTaskTable) {
        mCurrentCid = worksTaskTable.getCid();
        mUploadFailBar.setVisibility(View.VISIBLE);
        mUploadingBar.setVisibility(View.GONE);
        mUploadSuccessBar.setVisibility(View.GONE);
        displayCoverImage(worksTaskTable);
        // Null or empty error text from the task falls back to the default message. The chosen
        // text stays in mErrDesc for the failure dialog.
        if (!TextUtils.isEmpty(worksTaskTable.getErr_desc())) {
            mErrDesc = worksTaskTable.getErr_desc();
        } else {
            mErrDesc = "网络不给力";
        }
        mTvFailTips.setText(mErrDesc);
    }

    /**
     * 上传成功
     */
    public void uploadBlogSuccess(WorksTaskTable worksTaskTable) {
        mCurrentCid = worksTaskTable.getCid();
        mUploadFailBar.setVisibility(View.GONE);
        mUploadingBar.setVisibility(View.GONE);
        mUploadSuccessBar.setVisibility(View.VISIBLE);
        displayCoverImage(worksTaskTable);
    }

    /**
     * 上传进度
     *
     * @param uploadProgress 上传进度
     */
    public void uploadSingleImgPro(double uploadProgress) {
        // Expects a fraction: 0.37 becomes 37 of max 100, and the cast truncates, so 0.999 shows
        // 99.
        mSingleImgPro.setProgress((int) (uploadProgress * 100));
    }

    /**
     * 显示封面图片
     */
    private void displayCoverImage(WorksTaskTable task) {
        if (task != null) {
            String coverUrlPath = task.getCover_img_path();
            String coverUrl = task.getCover_img_file_url();
            if (FileUtil.fileExists(coverUrlPath)) {
                Glide.with(mContext).load(Uri.parse("file://" + coverUrlPath)).into(mReleaseImageView);
            } else if (!TextUtils.isEmpty(coverUrl)) {
                String coverThumbUrl = "http:" + ImgUrlSizeUtil.getS240(coverUrl);
                Glide.with(mContext).load(Uri.parse(coverThumbUrl)).into(mReleaseImageView);
                QLog.i(TAG, "coverThumbUrl: " + coverThumbUrl);
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Share results are posted to the handler's thread so the toast is created there rather
        // than on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
