/*
 * Shows the photos of one module as a swipeable full-screen viewer whose list arrives in the
 * "single_photo_arr" intent extra. onCreate reads that list into the parallel per-photo lists kept
 * by ViewPagerActivity, then builds the views and refreshes the UI. The overridden hooks for the
 * top bar, bottom bar, share, report and collect all read the photo at mCurrentIndex. Index i in
 * every list must therefore refer to mPhotoBeanArr.get(i). The "original" button does not show an
 * original image here; it opens the blog detail page of the current photo's work.
 */
package cn.garmevio.photo.ui.photo.browse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.data.model.photo.browse.BrowsePhoto;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.view.popup.SharePopup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同一个模块的单张图片 大详情 浏览
 */

public class ViewSinglePhotoActivity extends ViewPagerActivity {
    public final String TAG = getClass().getSimpleName();
    //底部原图弹出布局
    private View bottomSheetLayout;
    //exif拍摄信息
    private TextView mExifBtn;
    //查看原图
    private TextView mOriginalBtn;
    //单张图片的数据集合
    private List<BrowsePhoto> mPhotoBeanArr = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPhotoType = 1;
        setContentView(R.layout.activity_view_single_photo);
        // Order matters: getLastIntent must fill the lists and set mCurrentIndex before initView
        // and updateUI, which read them.
        getLastIntent();
        initView();
        updateUI();
    }

    /**
     * 接收数据
     */
    @SuppressWarnings("unchecked")
    protected void getLastIntent() {
        Intent intent = getIntent();
        // New lists are made on every call so the per-photo lists start empty and stay aligned by
        // index with mPhotoBeanArr.
        mImgUrls = new ArrayList<>();
        mThumbArr = new ArrayList<>();
        mItemIdArr = new ArrayList<>();
        mCollectArr = new ArrayList<>();
        mShowImgUrls = new ArrayList<>();
        Serializable arr = intent.getSerializableExtra("single_photo_arr");
        // With a missing or empty extra, mCurrentIndex is -1 and mTotal is 0. The index guards in
        // the update, share, report and collect hooks then skip all work.
        if (arr == null || ((ArrayList)arr).isEmpty()) {
            mPhotoBeanArr.clear();
            mImgUrls.clear();
            mThumbArr.clear();
            mItemIdArr.clear();
            mCollectArr.clear();
            mCurrentIndex = -1;
            mTotal = 0;
        } else {
            mPhotoBeanArr = (List<BrowsePhoto>)arr;
            mImgUrls.clear();
            mThumbArr.clear();
            mItemIdArr.clear();
            mCollectArr.clear();
            for(BrowsePhoto b: mPhotoBeanArr){
                // Both sizes come from the big image URL: the 640 version is displayed and later
                // loaded as the share bitmap, and the 480 version is the thumbnail.
                String imgUrl = ImageLoader.completeHttp(ImgUrlSizeUtil.get640(b.getBigImgUrl()));
                String thumbUrl = ImageLoader.completeHttp(ImgUrlSizeUtil.get480(b.getBigImgUrl()));
                mShowImgUrls.add(imgUrl);
                mImgUrls.add(imgUrl);
                mThumbArr.add(thumbUrl);
                mItemIdArr.add(b.getPhotoItemId());
                mCollectArr.add(b.isCollected());
                // mDescs is filled here but not cleared or recreated in this method, unlike the
                // other lists.
                mDescs.add(b.getTitle());
            }
            // The position extra defaults to 0 and is not checked against the list size here; each
            // later use guards or clamps it.
            mCurrentIndex = intent.getIntExtra("position", 0);
            mTotal = mPhotoBeanArr.size();
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        bottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        bottomSheetLayout.setVisibility(View.GONE);
        mExifBtn = (TextView)findViewById(R.id.exifBtn);
        mOriginalBtn = (TextView)findViewById(R.id.originalBtn);

        mExifBtn.setOnClickListener(this);
        mOriginalBtn.setOnClickListener(this);
    }

    /**
     * 用于加载 顶部导航栏 要用到的数据
     */
    @Override
    protected void updateTopBar() {
        // The guard checks mImgUrls but reads mPhotoBeanArr; both have the same length because
        // they are filled in the same loop. The title is HTML-unescaped before display.
        if(mCurrentIndex >= 0 && mCurrentIndex < mImgUrls.size() && mTitleTv != null && mTotal > 0){

            String title = mPhotoBeanArr.get(mCurrentIndex).getTitle();
            mTitleTv.setText(StringEscapeUtil.unescapeHtml(title));
        }
    }

    /**
     * 用于加载 底部导航栏 要用到的数据
     */
    @Override
    protected void updateBottomBar() {
        if(mCurrentIndex >= 0 && mCurrentIndex < mImgUrls.size()){
            // The collect flag of the current photo picks both the button text and its background
            // drawable.
            if(mCollectArr.get(mCurrentIndex)){
                if(mCollectBtn != null){
                    mCollectBtn.setText("已收录");
                    mCollectBtn.setBackground(getResources().getDrawable(R.drawable.shape_common_btn_yes_bg));
                }
            }else{
                if(mCollectBtn != null){
                    mCollectBtn.setText("收录");
                    mCollectBtn.setBackground(getResources().getDrawable(R.drawable.shape_common_btn_no_bg));
                }
            }
        }
    }
    /**
     * 返回按钮
     */
    @Override
    protected void onBack() {
        Intent intent = new Intent();
        // The caller receives RESULT_OK with an empty intent, so no data is passed back.
        setResult(RESULT_OK,intent);
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The index is clamped into [0, size-1] before use; for example, index 5 with 3 photos
        // becomes 2, and -1 becomes 0.
        if (id == R.id.originalBtn) {
            if(mPhotoBeanArr.size() == 0){
                return;
            }

            if(mCurrentIndex < 0){
                mCurrentIndex = 0;
            }

            if(mCurrentIndex >= mPhotoBeanArr.size()){
                mCurrentIndex = mPhotoBeanArr.size() - 1;
            }

            int workId = mPhotoBeanArr.get(mCurrentIndex).getActId();
            Intent intent = new Intent(ViewSinglePhotoActivity.this, BlogDetailActivity.class);
            intent.putExtra("in_work_id", workId);
            // The work id is the photo's act id, sent with a fixed work type of 1.
            intent.putExtra("in_work_type", 1);
            startActivity(intent);
            ViewSinglePhotoActivity.this.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * 获取分享需要准备的信息
     */
    @Override
    protected void setShareInfo() {
        // The bean is built right away, but it reaches sharePopup only once Glide delivers the 640
        // bitmap. Until then the popup keeps whatever bean it had before.
        if (mThumbArr != null && mCurrentIndex >= 0 && mCurrentIndex < mThumbArr.size() && sharePopup != null) {
            String blog_account_name = mPhotoBeanArr.get(mCurrentIndex).getOwnerName();
            String shareDesc = SharePopup.createShareBlogTitle(blog_account_name, mPhotoBeanArr.get(mCurrentIndex).getTitle());
            String shareContent = SharePopup.createShareBlogText(blog_account_name, mPhotoBeanArr.get(mCurrentIndex).getTitle(), mPhotoBeanArr.get(mCurrentIndex).getActLink());
            String otherShareContent = SharePopup.createShareBlogOtherText(blog_account_name, mPhotoBeanArr.get(mCurrentIndex).getTitle(), mPhotoBeanArr.get(mCurrentIndex).getActLink());
            String picUrl = mImgUrls.get(mCurrentIndex);
            String shareThumb = mThumbArr.get(mCurrentIndex);

            final ShareBean bean = new ShareBean();
            bean.setShareTitle(shareDesc);
            bean.setShareUrl(mPhotoBeanArr.get(mCurrentIndex).getActLink());
            bean.setShareThumb(shareThumb);
            bean.setShareText(shareContent);
            bean.setShareOtherText(otherShareContent);

            // picUrl is the same URL the pager displays.
            Glide.with(this)
                    .asBitmap()
                    .load(picUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            bean.setPhotoBmp(resource);
                            sharePopup.setBean(bean);
                        }
                    });
        }
    }

    /**
     * 设置举报需要的信息
     */
    @Override
    protected void setReportInfo() {
        if (mThumbArr != null && mCurrentIndex >= 0 && mCurrentIndex < mThumbArr.size()) {
            // Act id and owner id of the current photo become the report target.
            mReportActId = mPhotoBeanArr.get(mCurrentIndex).getActId();
            mReportMemberId = mPhotoBeanArr.get(mCurrentIndex).getOwnerId();
        }
    }

    /**
     * 收录
     */
    @Override
    public void onSelectAlbum(int albumID){
        // The parent runs first, then the index is checked against mItemIdArr. The collect request
        // pairs the photo item id with the photo's act id as blog id and the logged-in user id.
        // mCollectArr is not changed here.
        super.onSelectAlbum(albumID);
        if(mItemIdArr.size() == 0){
            return;
        }
        int index = mCurrentIndex;
        if(index < 0 || index >= mItemIdArr.size()){
            return;
        }
        int photoItemID = mItemIdArr.get(index);
        String userID = LoginManager.sharedManager().loginUid();
        int blogID = mPhotoBeanArr.get(mCurrentIndex).getActId();
        if(collectViewModel != null){
            collectViewModel.collect(MyApplication.getQueue(), photoItemID, blogID, albumID, userID);
        }
    }


    /**
     * No info text is shown in this viewer.
     */
    @Override
    protected void updateInfoTv(int value) {

    }

    @Override
    protected int getActId() {
        // A constant 0 is returned; this class reads act ids per photo from mPhotoBeanArr instead.
        return 0;
    }
}
