/*
 * Photo browser for a blog work, built on ViewPagerActivity. It fills the inherited parallel lists
 * either from a plain URL array (BLOG_FLAG "flag") or from a serialized WorksInfo, then picks the
 * shown list by the stored quality setting. onCreate runs getLastIntent, then initView, then
 * updateUI, because initView hides buttons by flag and rebuilds mShowImgUrls from the lists that
 * getLastIntent filled. Vote results come back through StaticHandler and update the held
 * WorksInfo, which onBack returns to the caller together with needRefreshLastActivity.
 */
package cn.garmevio.photo.ui.photo.browse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaiduEvent;
import cn.garmevio.photo.base.config.sp.ImgQualityConfig;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.detail.WorksPhotoDataItem;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.more.SetImgQualityActivity;
import cn.garmevio.photo.ui.more.SettingActivity;
import cn.garmevio.photo.ui.reply.ReplyActivity;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.popup.SharePopup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 博客图片浏览页
 */
public class ViewBlogPhotoActivity extends ViewPagerActivity {
    public final String TAG = getClass().getSimpleName();

    public static final String IN_BLOG_INFO = "in_blog_info";
    public static final String OUT_BLOG_INFO = "out_blog_info";
    /**
     * Its value "flag" selects URL-array mode; any other value or no extra means WorksInfo mode.
     */
    public static final String BLOG_FLAG = "blog_flag";

    /**
     * Request code for the quality settings screen; onActivityResult re-applies the quality choice
     * on return.
     */
    private static final int REQ_QUALITY_CODE = 0;

    private View mBottomSheetLayout;
//  管理投票点赞
    private VoteViewModel mVoteViewModel;
    /**
     * Holds the activity only weakly, so queued vote results do not keep a finished activity
     * alive; onDestroy clears its queue.
     */
    private ViewBlogPhotoActivity.StaticHandler mHandler = new ViewBlogPhotoActivity.StaticHandler(this);
    private int mActId;
    /**
     * Set from WorksInfo and by a successful vote; the shown code never sets it back to false.
     */
    private boolean mIsLiked;
    private String mMemberId;
    private String mShareUrl;
    private String mShareTxt;
    /**
     * Raw BLOG_FLAG extra; updateTopBar tests it against null while other checks compare it with
     * "flag".
     */
    private String flag;

    private TextView mInfoTv;
    private TextView mExifBtn;
    private TextView mGroupBtn;
    private ImageButton mReplyBtn;
    private ImageButton mVoteBtn;
    /**
     * Original vote icon, captured in initView so a failed vote can undo the optimistic icon
     * change made in onClick.
     */
    private Drawable mVoteIdleDrawable;
    private ImgQualityConfig mQualityConfig;
    private Dialog mQualityDialog;

    private static class StaticHandler extends Handler {
        private WeakReference<ViewBlogPhotoActivity> weakReference;

        public StaticHandler(ViewBlogPhotoActivity context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewBlogPhotoActivity context = weakReference.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                // Only this what code is handled; msg.arg1 carries the outcome read by praiseOk,
                // and other codes are ignored.
                case 1312: {
                    context.praiseOk(msg);
                    break;
                }
            }
        }
    }

    /**
     * On arg1 1 the like is recorded locally (count +1, status 1) and broadcast; on 2 the finished
     * icon stays but mIsLiked stays false; any other value restores the idle icon.
     */
    private void praiseOk(Message msg) {
        switch (msg.arg1) {
            case 1:
                mIsLiked = true;
                mVoteBtn.setImageResource(R.drawable.view_photo_vote_finish);
                if (currentNetInfoItem != null) {
                    currentNetInfoItem.setLikeCount(currentNetInfoItem.getLikeCount() + 1);
                    currentNetInfoItem.setVisitorLikeStatus(1);
                }
                notifyVoteChange(mActId, true);
                break;
            case 2:
                //已经投过票了
                ToastUtil.getInstance().showShort("已经投过票");
                break;
            default:
                mVoteBtn.setImageDrawable(mVoteIdleDrawable);
                ToastUtil.getInstance().showShort("投票失败");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPhotoType = 0;
        setContentView(R.layout.activity_view_blog_photo);
        // Must run before initView, which reads flag and the URL lists set here.
        getLastIntent();
        initView();
        updateUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending vote messages so praiseOk cannot touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected void getLastIntent() {

        Intent intent = getIntent();
        // Only mShowImgUrls is recreated; the other inherited lists are appended to and are
        // expected to start empty.
        mShowImgUrls = new ArrayList<>();

        String blog_flag = intent.getStringExtra(BLOG_FLAG);
        this.flag = blog_flag;
        if (blog_flag != null && blog_flag.equals("flag")) {

            String[] imageUrls = intent.getStringArrayExtra("imageUrls");
            String clickedUrl = intent.getStringExtra("curImg");
            // Matches the raw strings before completeHttp is applied; gives -1 when either input
            // is null or no entry matches.
            mCurrentIndex = returnClickedPosition(imageUrls, clickedUrl);

            if (imageUrls != null) {
                for (int i = 0; i < imageUrls.length; i++) {
                    // Both lists receive the same completed URL in this mode.
                    mImgUrls.add(ImageLoader.completeHttp(imageUrls[i]));
                    mThumbArr.add(ImageLoader.completeHttp(imageUrls[i]));
                }
                mShowImgUrls.addAll(mImgUrls);
            }
        } else {

            try {
                // A failing cast or read yields null, and the early return below leaves all lists
                // empty and mTotal unassigned here.
                currentNetInfoItem = (WorksInfo) intent.getSerializableExtra(IN_BLOG_INFO);
            } catch (Exception e) {
                currentNetInfoItem = null;
            }

            if (currentNetInfoItem == null) {
                return;
            }

            mNickName = currentNetInfoItem.getUserNickname();
            mWorksMemberId = currentNetInfoItem.getUserId();
            mShareTxt = currentNetInfoItem.getTitle();
            mShareUrl = currentNetInfoItem.getLink();
            mActId = currentNetInfoItem.getWorksId();
            mIsLiked = StatusParse.parse(currentNetInfoItem.getVisitorLikeStatus());
            mMemberId = currentNetInfoItem.getUserId();

            // Items without media info are skipped entirely, so the five lists stay aligned by
            // index; getWorksPhotoData must not return null.
            for (WorksPhotoDataItem item : currentNetInfoItem.getWorksPhotoData()) {
                if (item.getMediaInfo() == null) {
                    continue;
                }
                mImgUrls.add(ImageLoader.completeHttp(item.getMediaInfo().getFileUrl()));
                mThumbArr.add(ImageLoader.completeHttp(item.getMediaInfo().getFileUrl()));

                mItemIdArr.add(item.getMediaId());
                mCollectArr.add(StatusParse.parse(item.getVisitorAlbumStatus()));
                mDescs.add(item.getDescription());
            }
            mShowImgUrls.addAll(mImgUrls);

            // Defaults to 0 and is not checked against the list size here.
            mCurrentIndex = intent.getIntExtra("position", 0);
        }

        // The count of shown URLs; for example, three photos with media give a value of 3.
        mTotal = mShowImgUrls.size();
    }

    private int returnClickedPosition(String[] imageUrls, String clickedUrl) {

        // Example: ["a","b"] with "b" gives 1; with "c" or a null argument it gives -1.
        if (imageUrls == null || clickedUrl == null) {
            return -1;
        }

        for (int i = 0; i < imageUrls.length; i++) {
            if (clickedUrl.equals(imageUrls[i])) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected void initView() {
        super.initView();
        mInfoTv = findViewById(R.id.infoText);
        mBottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        mExifBtn = findViewById(R.id.exifBtn);
        mReplyBtn = findViewById(R.id.replyBtn);
        mVoteBtn = findViewById(R.id.voteBtn);
        mVoteIdleDrawable = mVoteBtn.getDrawable();
        mGroupBtn = findViewById(R.id.groupBtn);

        mExifBtn.setOnClickListener(this);
        mVoteBtn.setOnClickListener(this);
        mGroupBtn.setOnClickListener(this);
        mReplyBtn.setOnClickListener(this);

        // The view model posts its results to mHandler, which routes them to praiseOk.
        mVoteViewModel=new VoteViewModel(mHandler);

        // URL mode has no WorksInfo ids, so the EXIF, collect, more and group buttons are hidden.
        if (flag != null && flag.equals("flag")) {
            mExifBtn.setVisibility(View.GONE);
            mCollectBtn.setVisibility(View.GONE);
            mMoreBtn.setVisibility(View.GONE);
            mGroupBtn.setVisibility(View.GONE);
        }

        showImgBySelectConig();
    }

    private void showImgBySelectConig() {
        SharedPreferences sharedPreferences = getSharedPreferences("img_quality", Context.MODE_PRIVATE);
        // Quality defaults to 2 when unset; only 1 selects mImgUrls, and any other value selects
        // mThumbArr.
        int dataInt = sharedPreferences.getInt("keyQuality", 2);

//        1.原图  2.优化
        mShowImgUrls.clear();
        if (1 == dataInt) {
            mShowImgUrls.addAll(mImgUrls);
        } else {
            mShowImgUrls.addAll(mThumbArr);
        }
    }

    private void toSetImgQuality() {
        // Logged-in users are sent to SettingActivity and others to SetImgQualityActivity; both
        // return under REQ_QUALITY_CODE.
        Intent intent = new Intent();
        if (LoginManager.sharedManager().isLogin()) {
            intent.setClass(this, SettingActivity.class);
        } else {
            intent.setClass(this, SetImgQualityActivity.class);
        }
        startActivityForResult(intent, REQ_QUALITY_CODE);

    }


    @Override
    protected void updateInfoTv(int position) {

        String string;

        // A description is used only if position is below mDescs.size(); URL mode has no
        // descriptions, so the bottom sheet is hidden.
        if (mDescs != null && !mDescs.isEmpty() && mDescs.size() > position) {
            string = mDescs.get(position);
        } else {
            string = "";
        }

        if (TextUtils.isEmpty(string)) {
            mBottomSheetLayout.setVisibility(View.GONE);
        } else {
            mBottomSheetLayout.setVisibility(View.VISIBLE);
            mInfoTv.setText(string);
        }
    }

    @Override
    protected void updateTopBar() {

        if (mTitleTv != null && mTotal > 0) {
            // For example, index 0 of 5 shows "1/5".
            mTitleTv.setText(String.format("%d/%d", mCurrentIndex + 1, mTotal));
        }

        // The more button appears only when there are photos and no BLOG_FLAG extra was given.
        if (mTotal > 0 && flag==null) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateBottomBar() {

        //投票按钮
        if (mIsLiked) {
            mVoteBtn.setImageResource(R.drawable.view_photo_vote_finish);
        }

        //收藏按钮
        if (mCurrentIndex < 0 || mCurrentIndex >= mImgUrls.size() || mCollectArr.isEmpty()) {
            return;
        }

        if (mCollectArr.get(mCurrentIndex)) {
            if (mCollectBtn != null) {
                mCollectBtn.setSelected(true);
            }
        } else {
            if (mCollectBtn != null) {
                mCollectBtn.setSelected(false);
            }
        }
    }

    @Override
    protected void onBack() {
        Intent intent = new Intent();
        // Returns the WorksInfo with any like count change; in URL mode this extra is null.
        intent.putExtra(OUT_BLOG_INFO, currentNetInfoItem);
        intent.putExtra("needRefreshLastActivity", needRefreshLastActivity);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.voteBtn: {
                // The event is reported before the login check, so taps by logged-out users count
                // too.
                BaiduEvent.browseLike(this);

                if (!LoginManager.sharedManager().isLogin()) {

                    // After login the vote is not retried; REQ_LOGIN only shows a toast.
                    LoginManager.visitorLogin(this);
                    return;
                }

                if (!mIsLiked) {
                    // Optimistic icon change; mIsLiked is set only when praiseOk sees success, so
                    // taps before the reply can start another vote.
                    mVoteBtn.setImageResource(R.drawable.view_photo_vote_finish);
                    needRefreshLastActivity=true;
                    String uid = LoginManager.sharedManager().loginUid();
                    String accessToken = LoginManager.sharedManager().getAccessToken();
                    mVoteViewModel.startVote(MyApplication.getQueue(),mActId,uid,"like",accessToken);
                }
                break;
            }
            case R.id.replyBtn: {
                BaiduEvent.browseReply(this);
                Intent intent = new Intent(this, ReplyActivity.class);
                intent.putExtra("in_member_id", mMemberId);
                intent.putExtra("in_work_id", mActId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            }

            case R.id.groupBtn: {
                BaiduEvent.browseGroup(this);
                Intent intent = new Intent(this, ViewGroupActivity.class);

                // Casts need the inherited lists to be ArrayLists; the grid shows mThumbArr, and
                // mImgUrls is sent as "afterBadUrls".
                intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) mThumbArr);
                intent.putStringArrayListExtra("afterBadUrls", (ArrayList<String>) mImgUrls);
                startActivityForResult(intent, ViewPagerActivity.REQUEST_VIEWGROUP_CODE);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_QUALITY_CODE:
                showImgBySelectConig();
                break;
            case LoginManager.REQ_LOGIN:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case ViewPagerActivity.REQUEST_VIEWGROUP_CODE:
                if (resultCode == RESULT_OK) {
                    // The grid's tapped index moves both this activity and the ImageWatcher to
                    // that photo.
                    int currentPostion = data.getIntExtra("position", 0);
                    setCurrentIndex(currentPostion);
                    mImageWatcher.setCurrentPostion(currentPostion);
                }
                break;
        }
    }

    @Override
    protected void setShareInfo() {

        // mNickName and mShareTxt are assigned only in WorksInfo mode here, so URL mode never
        // builds a share bean.
        if (mThumbArr == null || mThumbArr.size() <= 0 || mNickName == null || mShareTxt == null || sharePopup == null) {
            return;
        }

        //分享标题
        final String title = SharePopup.createShareBlogTitle(mNickName, mShareTxt);

        //分享内容
        final String text = SharePopup.createShareBlogText(mNickName, mShareTxt, mShareUrl);
        final String other_text = SharePopup.createShareBlogOtherText(mNickName, mShareTxt, mShareUrl);

        // The full URL is downloaded as the bitmap, while the thumbnail URL is stored as the share
        // thumb.
        String thumb = mImgUrls.get(mCurrentIndex);
        String thumb2 = mThumbArr.get(mCurrentIndex);

        final ShareBean shareBean = new ShareBean();
        shareBean.setShareTitle(title);
        shareBean.setShareUrl(mShareUrl);
        shareBean.setShareThumb(thumb2);
        shareBean.setShareText(text);
        shareBean.setShareOtherText(other_text);

        // The bean reaches the popup only after the bitmap loads; if loading fails, the popup
        // keeps its previous bean.
        Glide.with(this)
                .asBitmap()
                .load(thumb)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        shareBean.setPhotoBmp(resource);
                        sharePopup.setBean(shareBean);
                    }
                });
    }

    @Override
    protected void setReportInfo() {
        // Reports are filed against the work id and its author's id.
        mReportActId = mActId;
        mReportMemberId = mMemberId;
    }

    @Override
    public void onSelectAlbum(int albumId) {
        super.onSelectAlbum(albumId);

        // Collecting uses the media id of the current photo; nothing is sent when there are no
        // ids, as in URL mode, or the index is out of range.
        if (mItemIdArr.size() == 0) {
            return;
        }

        if (mCurrentIndex < 0 || mCurrentIndex >= mItemIdArr.size()) {
            return;
        }

        int itemId = mItemIdArr.get(mCurrentIndex);
        String uid = LoginManager.sharedManager().loginUid();
        int actId = mActId;
        if (collectViewModel != null) {
            collectViewModel.collect(MyApplication.getQueue(), itemId, actId, albumId, uid);
        }
    }

    @Override
    protected int getActId() {
        return mActId;
    }

    /**
     * 广播点赞状态的变化
     *
     * @param hasVote false代表无点过赞，true代表已点过赞
     */
    private void notifyVoteChange(int actId, boolean hasVote) {
        // Called only with hasVote true, after a successful vote.
        Intent intent = new Intent();
        intent.putExtra("actId", actId);
        intent.putExtra("hasVote", hasVote);
        intent.setAction("android.intent.action.VOTE_CHANGE");
        sendBroadcast(intent);
    }
}
