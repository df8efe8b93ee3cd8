/*
 * Shows the album's photos full screen in a pager and lets the user toggle each one in or out of a
 * selection capped at mMaxCount. onCreate reads both lists from the launching intent, builds the
 * adapter, and starts a worker thread that clears the cover flag on the selected records; a posted
 * task then marks matching album records as selected, attaches the adapter and page listener,
 * jumps to the requested page and refreshes the select button, count label and finish button. The
 * back key and left button return the selection with RESULT_CANCELED plus a refresh flag, while
 * the finish button returns it with RESULT_OK. Taps on a photo show or hide the top and bottom
 * bars.
 */
package cn.garmevio.photo.pickPhoto;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.EdgeEffectCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.cursor.view.HackyViewPager;
import cn.garmevio.photo.viewPhoto.ImagePageView;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PocoUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PickDetailActivity extends BaseActivity implements View.OnClickListener,
        PhotoViewAttacher.OnPhotoTapListener, PhotoViewAttacher.OnViewTapListener {
    public static final String TAG = PickDetailActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private SamplePagerAdapter mAdapter;
    /**
     * Running count of selected photos, shown in the count label and used to enable the finish
     * button; it is reset from the selected list's size before each toggle.
     */
    private int haseSelectCount;
    /**
     * Upper limit on selections; a toggle past it shows a toast instead of adding.
     */
    private int mMaxCount = 30;
    private ImageView mSelectBtn;

    private ImageButton mBackBtn;
    private TextView mSelectedNumTv;
    /** 用于存储所有照片资源路径的集合 **/
    private ArrayList<ReleaseTableImage> mAllAlbumImages = new ArrayList<ReleaseTableImage>();
    /**
     * Selected records, read from the "selected_photos" extra and returned under the same key when
     * the screen closes; contains and remove on it go by ReleaseTableImage's equals.
     */
    private ArrayList<ReleaseTableImage> mHasSelectePhotoList = new ArrayList<ReleaseTableImage>();
    private TextView mFinishBtn;
    private RelativeLayout mTopBar;
    private RelativeLayout mBottomBar;
    /**
     * ImageLoader
     **/
    private ImageLoader mImageLoader;
    /**
     * 图片加载配置类
     **/
    private DisplayImageOptions mOptions;
    private String titleName;
    private TextView mPageTitle;
    private Intent lastIntent;
    /**
     * Page to open first, from the "album_position" extra, defaulting to 0.
     */
    private int index;
    /**
     * Turned true by any press of the select button and passed back in the result under
     * "needRefreshLastActivity".
     */
    private boolean needRefreshLastActivity;
    /**
     * Created with the activity on the main thread; the worker thread posts adapter setup back
     * through it.
     */
    private Handler mHandler = new Handler();


    /**
     * lastIntent is cached on first use. A missing list becomes an empty list, a missing album
     * name falls back to a default title, and a missing position to 0.
     */
    private void getLastIntent() {
        if (null == lastIntent)
            lastIntent = getIntent();
        mHasSelectePhotoList = null == (ArrayList<ReleaseTableImage>) lastIntent.getSerializableExtra("selected_photos") ? new ArrayList<ReleaseTableImage>() : (ArrayList<ReleaseTableImage>) lastIntent.getSerializableExtra("selected_photos");
        mAllAlbumImages = null == (ArrayList<ReleaseTableImage>) lastIntent.getSerializableExtra("all_photo") ? new ArrayList<ReleaseTableImage>() : (ArrayList<ReleaseTableImage>) lastIntent.getSerializableExtra("all_photo");

        try {
            titleName = lastIntent.getStringExtra("album_name");
        } catch (Exception e) {
            titleName = null;
        }
        if (titleName == null) {
            titleName = "选择照片";
        }

        try {
            index = lastIntent.getIntExtra("album_position", 0);
        } catch (Exception e) {
            index = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_detail);

        // Must run before the adapter is built, because the adapter keeps the mAllAlbumImages list
        // assigned here.
        getLastIntent();
        mViewPager = (HackyViewPager) findViewById(R.id.viewpager);

        // Overscroll mode exists from API level 9; turning it off removes the glow at the first
        // and last page.
        if (Build.VERSION.SDK_INT >= 9) {
            mViewPager.setOverScrollMode(HackyViewPager.OVER_SCROLL_NEVER);
        }
        mPageTitle = (TextView) findViewById(R.id.title_tv);
        mPageTitle.setText("照片");

        //已经选中的图片个数
        mSelectedNumTv = (TextView) findViewById(R.id.selected_num_txt);
        mBackBtn = (ImageButton) findViewById(R.id.left_btn);
        mBackBtn.setImageResource(R.drawable.view_photo_back_selector);
        mSelectBtn = (ImageView) findViewById(R.id.right_btn);
        mSelectBtn.setImageResource(R.drawable.sel_pick_detail_select);
        mFinishBtn = (TextView) findViewById(R.id.ok_btn);

        // Top
        mTopBar = (RelativeLayout) findViewById(R.id.topbar);
        mBottomBar = (RelativeLayout) findViewById(R.id.bottombar);

        mBackBtn.setOnClickListener(this);
        mSelectBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);

        // Caches in memory but not on disk; IN_SAMPLE_INT decodes large photos with a whole-number
        // subsampling factor.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.view_photo_blank).cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
        mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(this);

        // Built now but attached only when the posted task runs, so the pager stays empty until
        // the worker thread is done.
        mAdapter = new SamplePagerAdapter(mAllAlbumImages, mImageLoader, mOptions);
        Thread mCurrntThread = new Thread(imagesRunnable);
        mCurrntThread.start();

    }

    /**
     * 子线程，将已选图片列表中ReleaseTableImage对象的isCover置为false，再回到主线程设置适配器
     */
    private Runnable imagesRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread and only clears cover flags; the list scan and all view
            // work are posted to the main thread through mHandler.
            for (int i = 0; i < mHasSelectePhotoList.size(); i++) {
                mHasSelectePhotoList.get(i).setImage_isCover(false);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    haseSelectCount = mHasSelectePhotoList.size();

                    /*** 当相册有为选中图片时，需要将适配器中dataList中相关被选中图片的选中状态置为true*/
                    int len = mAllAlbumImages.size();
                    for (int i = 0; i < len; i++) {
                        ReleaseTableImage releaseTableImage = mAllAlbumImages.get(i);
                        // Membership is decided by ReleaseTableImage's equals.
                        if (mHasSelectePhotoList.contains(releaseTableImage)) {
                            mAllAlbumImages.get(i).setImage_item_isSel(true);
                        }
                    }
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                    ((HackyViewPager) mViewPager).setpagerCount(mViewPager.getAdapter().getCount());
                    mViewPager.setCurrentItem(index);
                    setFinishViable();
                    // The select button and count label are refreshed only when the album has
                    // photos; setFinishViable runs either way.
                    if (mAllAlbumImages != null) {
                        if (mAllAlbumImages.size() > 0) {
                            updateSelectBtn(index);
                            updateSelectNum();
                        }
                    }
                }
            });

        }
    };

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back returns the selection with RESULT_CANCELED and the refresh flag and consumes the key;
     * unlike the left button it does not mark a cover record.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                Intent intent = new Intent(this, PickPhotoActivity.class);
                intent.putExtra("selected_photos", this.mHasSelectePhotoList);
                intent.putExtra("needRefreshLastActivity", needRefreshLastActivity);
                setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(0, R.anim.pop_right_out);
            }
                break;

            default:
                // Other keys get default handling, and its return value is passed on.
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_btn) {
            if (mHasSelectePhotoList.size() > 0) {
                // The first selected record in list order is marked as cover before the list is
                // returned.
                mHasSelectePhotoList.get(0).setImage_isCover(true);
            }

            Intent intent = new Intent(this, PickPhotoActivity.class);
            intent.putExtra("selected_photos", this.mHasSelectePhotoList);
            intent.putExtra("needRefreshLastActivity", needRefreshLastActivity);
            setResult(RESULT_CANCELED, intent);
            finish();
            overridePendingTransition(0, R.anim.pop_right_out);
        } else if (view.getId() == R.id.right_btn) {

            // The count is taken again from the list before the toggle so both agree.
            haseSelectCount = mHasSelectePhotoList.size();
            // This local index shadows the field and holds the page now shown.
            int index = mViewPager.getCurrentItem();
            ReleaseTableImage image = mAllAlbumImages.get(index);
            /**
             * 取消选择
             */
            boolean isSelected = image.isImage_item_isSel();
            if (isSelected) {

                mSelectBtn.setSelected(false);
                mAllAlbumImages.get(index).setImage_item_isSel(false);
                mHasSelectePhotoList.remove(image);

                // The count never goes below zero: at 0 it stays 0.
                if (haseSelectCount > 0) {
                    haseSelectCount--;
                } else {
                    haseSelectCount = 0;
                }

            } else {
                // With 30 already selected, a further add only shows the toast; the flag below
                // still turns true.
                if (haseSelectCount < mMaxCount) {
                    haseSelectCount++;
                    mSelectBtn.setSelected(true);
                    mHasSelectePhotoList.add(image);
                    mAllAlbumImages.get(index).setImage_item_isSel(true);

                } else {
                    Toast.makeText(this, "最多支持" + mMaxCount + "张图片上传", 100).show();
                }
            }

            needRefreshLastActivity = true;
            setFinishViable();
            updateSelectNum();

        } else if (view.getId() == R.id.ok_btn) {

            if (mHasSelectePhotoList.size() > 0) {
                mHasSelectePhotoList.get(0).setImage_isCover(true);
            }

            // Finish returns only "selected_photos" with RESULT_OK; the refresh flag is not
            // included here.
            Intent intent = new Intent();
            intent.setClass(this, PickPhotoActivity.class);
            intent.putExtra("selected_photos", mHasSelectePhotoList);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);


        }
    }

    /***
     * 设置"完成"按钮是否可用的相关状态
     */
    private void setFinishViable() {

        // Finish is enabled only while at least one photo is selected.
        if (haseSelectCount > 0) {
            mFinishBtn.setEnabled(true);
        } else {
            mFinishBtn.setEnabled(false);
        }
    }

    /**
     * Builds one ImagePageView per page on demand, loads its photo from a local file and sends
     * taps to the activity; the view itself is the page key, so isViewFromObject compares by
     * identity.
     */
    public class SamplePagerAdapter extends PagerAdapter implements ImagePageView.ImagePageViewListener {

        private List<ReleaseTableImage> imgUrls;
        /**
         * ImageLoader
         **/
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        private boolean isLowDevice = false;
        private Object mPrimaryItem;


        SamplePagerAdapter(List<ReleaseTableImage> imgUrls, ImageLoader imageLoader, DisplayImageOptions option) {
            this.imgUrls = imgUrls;
            this.imageLoader = imageLoader;
            this.options = option;
            // On devices PocoUtils reports as low-end, an existing thumbnail file is shown instead
            // of the full photo.
            isLowDevice = PocoUtils.isLowDevice(PickDetailActivity.this);
        }

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {


            ImagePageView pageView = new ImagePageView(PickDetailActivity.this);
            pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageView.setImagePageViewListener(this);
            pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageView.setImagePageViewListener(this);
            pageView.setUrl("file://" + imgUrls.get(position).getImage_local_path());
            // Tagged with its position as an Integer, so onPageSelected can find the page with
            // findViewWithTag, which compares tags with equals.
            pageView.setTag(position);
            container.addView(pageView);
            PhotoView photoView = (PhotoView) pageView.findViewById(R.id.view_photo_imageview);
            photoView.setOnPhotoTapListener(PickDetailActivity.this);
            photoView.setOnViewTapListener(PickDetailActivity.this);
            ReleaseTableImage item = imgUrls.get(position);

            // The thumbnail is used only when all three hold: the path is non-null, a file exists
            // there and the device is low-end; otherwise the full local file is loaded, with the
            // page view as both load and progress listener.
            if (item.getImage_thumb_path() != null && FileUtil.fileExists(item.getImage_thumb_path()) && isLowDevice) {
                imageLoader.displayImage("file://" + item.getImage_thumb_path(), photoView, options, pageView, pageView);
            } else {
                imageLoader.displayImage("file://" + item.getImage_local_path(), photoView, options, pageView, pageView);
            }
            return pageView;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // The pager calls this often; the identity check limits the attacher update to the
            // first call after the primary page changes.
            if (object == mPrimaryItem) {
                return;
            }
            mPrimaryItem = object;
            PhotoView photoView = (PhotoView) ((View) object).findViewById(R.id.view_photo_imageview);
            if (photoView != null) {
                ((uk.co.senab.photoview.PhotoViewAttacher) photoView.getIPhotoViewImplementation()).update();
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onReloadImagePage(ImagePageView imagePageView, String url) {
            // A null page or URL is ignored; otherwise the given URL is shown again with the same
            // options.
            if (imagePageView != null && url != null) {
                PhotoView imageView = (PhotoView) imagePageView.findViewById(R.id.view_photo_imageview);
                if (imageView != null) {
                    imageLoader.displayImage(url, imageView, this.options, imagePageView, imagePageView);
                }
            }
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {

        // Both tap callbacks use the top bar's visibility as the state, and the bottom bar always
        // follows it.
        if (mTopBar.getVisibility() == View.VISIBLE) {
            hideBar(true);
        } else {
            hideBar(false);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

        if (mTopBar.getVisibility() == View.VISIBLE) {
            hideBar(true);
        } else {
            hideBar(false);
        }
    }

    /**
     * GONE also frees the bars' layout space.
     */
    private void hideBar(boolean hide) {
        if (hide) {
            mTopBar.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);
        } else {
            mTopBar.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private EdgeEffectCompat leftEdge;
        private EdgeEffectCompat rightEdge;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // When both edge effects exist, they are finished and shrunk to zero size on every
            // scroll step so no edge glow is drawn.
            if (leftEdge != null && rightEdge != null) {
                leftEdge.finish();
                rightEdge.finish();
                leftEdge.setSize(0, 0);
                rightEdge.setSize(0, 0);
            }
        }

        @Override
        public void onPageSelected(int arg0) {

            ((HackyViewPager) mViewPager).setCurrentIndex(arg0);
            // Pages not yet instantiated have no view, so the lookup returns null and the update
            // is skipped.
            View item = mViewPager.findViewWithTag(arg0);

            if (item != null) {
                PhotoView photoView = (PhotoView) item.findViewById(R.id.view_photo_imageview);
                if (photoView != null) {
                    ((uk.co.senab.photoview.PhotoViewAttacher) photoView.getIPhotoViewImplementation()).update();
                }
            }
            // The select button follows the page now shown.
            updateSelectBtn(arg0);
        }
    }

    private void updateSelectBtn(int position) {

        // Out-of-range positions, which includes every position when the album list is empty,
        // leave the button unchanged.
        if (position < 0 || position >= mAllAlbumImages.size()) {
            return;
        }
        ReleaseTableImage image = mAllAlbumImages.get(position);

        // Selection is checked against the selected list by equals, not against the record's own
        // flag.
        if (mHasSelectePhotoList.contains(image)) {
            mSelectBtn.setSelected(true);
        } else {
            mSelectBtn.setSelected(false);
        }

    }

    private void updateSelectNum() {

        if (mHasSelectePhotoList.size() > 0) {
            // Shows count over limit, for example "3/30" with three photos selected.
            mSelectedNumTv.setText(String.format("%d/%d", haseSelectCount, mMaxCount));
        } else {
            mSelectedNumTv.setText(String.format("%d/%d", haseSelectCount, mMaxCount));
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result for ACTION_GO_TO_RELEASE is passed unchanged to this activity's caller and
            // the screen closes; other request codes are ignored.
            case CommonCanstants.ACTION_GO_TO_RELEASE:
                setResult(resultCode, data);
                finish();
                overridePendingTransition(0, R.anim.pop_right_out);
                break;

            default:
                break;

        }

    }


}
