/*
 * Shows one album's photos full screen in a swipeable pager, lets the user select or unselect each
 * photo up to a maximum, and returns the selection to the picker screen. The launching intent
 * supplies the current selection, album path and name, start page and limit. ImageSourceLoader
 * then hands the album's items to onImagesLoaded, and the pager is built on the UI thread through
 * mHandler. The select button keeps mHasSelectePhotoList and each item's selected flag in step,
 * while haseSelectCount feeds the counter and the finish button. Back returns RESULT_CANCELED and
 * finish returns RESULT_OK; both carry the selection with its first item marked as cover.
 */
package cn.garmevio.photo.ui.photo.pick;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.EdgeEffectCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PocoUtils;
import cn.garmevio.photo.view.HackyViewPager;
import cn.garmevio.photo.view.photodraweeview.LoadStatusView;
import cn.garmevio.photo.view.photodraweeview.OnPhotoTapListener;
import cn.garmevio.photo.view.photodraweeview.OnViewTapListener;
import cn.garmevio.photo.view.photodraweeview.PhotoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PickDetailActivity extends BaseActivity implements View.OnClickListener,
        OnPhotoTapListener, OnViewTapListener, ImageSourceLoader.OnImagesListener {

    public static final String TAG = "PickDetailActivity";

    /**
     * Extra keys read from the launching intent (IN_*) and written into the result intent
     * (OUT_SELECT_PHOTOS).
     */
    public static final String IN_SELECT_POSITION = "in_select_position";
    public static final String IN_ALBUM_NAME = "in_album_name";
    public static final String IN_ALL_PHOTOS = "in_all_photos";
    public static final String IN_SELECT_PHOTOS = "in_select_photos";
    public static final String OUT_SELECT_PHOTOS = "out_select_photos";

    private static final int REQ_SEND_BLOG = 0x00;

    private ViewPager mViewPager;
    private SamplePagerAdapter mAdapter;
    private TextView mPageTitle;
    private TextView mSelectedNumTv;
    private ImageButton mBackBtn;
    private ImageView mSelectBtn;
    private TextView mFinishBtn;
    private RelativeLayout mTopBar;
    private RelativeLayout mBottomBar;

    //所有图片的资源
    private ArrayList<LocalPhotoItem> mAllAlbumImages = new ArrayList<>();
    /**
     * Selected items in the order they were picked; element 0 is flagged as cover on return.
     * Membership checks use LocalPhotoItem equality, so a photo passed in by the caller shows as
     * selected only if it equals the loaded album item.
     */
    private ArrayList<LocalPhotoItem> mHasSelectePhotoList = new ArrayList<>();
    /**
     * Counter value; it is reset from mHasSelectePhotoList.size() before each toggle and after
     * loading, so it tracks the list size.
     */
    private int haseSelectCount;
    private int mMaxCount;
    private String folderPath;
    private String titleName;
    /**
     * Page to open on, from IN_SELECT_POSITION, default 0.
     */
    private int index;
    private Intent lastIntent;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Becomes true after any select toggle and is put in the result only by finishBackLast.
     */
    private boolean needRefreshLastActivity;

    /**
     * Reads every input from the intent once and caches it in lastIntent; onCreate must call it
     * before starting ImageSourceLoader, which uses folderPath and titleName.
     */
    private void getLastIntent() {
        if (lastIntent == null) {
            lastIntent = getIntent();
        }
        // A missing selection extra becomes an empty list, so later size() and contains() calls
        // never see null.
        mHasSelectePhotoList = (ArrayList<LocalPhotoItem>) lastIntent.getSerializableExtra
                (IN_SELECT_PHOTOS) == null ? new ArrayList<LocalPhotoItem>() : (ArrayList<LocalPhotoItem>) lastIntent.getSerializableExtra
                (IN_SELECT_PHOTOS);
        folderPath = lastIntent.getStringExtra("folder_path");
        // Without in_max_count the limit is 40.
        mMaxCount = lastIntent.getIntExtra("in_max_count", 40);

        try {
            titleName = lastIntent.getStringExtra(IN_ALBUM_NAME);
        } catch (Exception e) {
            titleName = null;
        }
        if (titleName == null) {
            titleName = "选择照片";
        }
        try {
            index = lastIntent.getIntExtra(IN_SELECT_POSITION, 0);
        } catch (Exception e) {
            index = 0;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_detail);
        // Must run before the loader below, because folderPath and titleName are passed into it.
        getLastIntent();
        mViewPager = (HackyViewPager) findViewById(R.id.viewpager);

        if (Build.VERSION.SDK_INT >= 9) {
            mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        mPageTitle = (TextView) findViewById(R.id.title_tv);
        mPageTitle.setText("照片");
        mSelectedNumTv = (TextView) findViewById(R.id.selected_num_txt);
        mBackBtn = (ImageButton) findViewById(R.id.left_btn);
        mBackBtn.setImageResource(R.drawable.view_photo_back_selector);
        mSelectBtn = (ImageView) findViewById(R.id.right_btn);
        mSelectBtn.setImageResource(R.drawable.sel_pick_detail_select);
        mFinishBtn = (TextView) findViewById(R.id.ok_btn);
        mTopBar = (RelativeLayout) findViewById(R.id.topbar);
        mBottomBar = (RelativeLayout) findViewById(R.id.bottombar);

        mBackBtn.setOnClickListener(this);
        mSelectBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);

        new ImageSourceLoader(PickDetailActivity.this, folderPath, titleName, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it always goes through finishBackLast and returns the
        // selection instead of a bare cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishBackLast();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void finishBackLast() {
        // Only the first selected item is flagged as cover; onImagesLoaded clears all cover flags
        // when the screen opens, so no older flag survives.
        if (mHasSelectePhotoList.size() > 0) {
            mHasSelectePhotoList.get(0).setImage_cover(true);
        }
        Intent intent = new Intent(PickDetailActivity.this, PickPhotoActivityFinalTest.class);
        intent.putExtra(OUT_SELECT_PHOTOS, mHasSelectePhotoList);
        intent.putExtra("needRefreshLastActivity", needRefreshLastActivity);
        // The result is RESULT_CANCELED, yet it still carries the edited selection and the refresh
        // flag for the caller to read.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            finishBackLast();
        } else if (v.getId() == R.id.right_btn) {
            // Recounting from the list keeps the counter exact, whatever its previous value.
            haseSelectCount = mHasSelectePhotoList.size();
            int pos = mViewPager.getCurrentItem();
            // Until onImagesLoaded runs, mAllAlbumImages is empty and any page index fails this
            // check, so taps do nothing.
            if (pos < 0 || pos >= mAllAlbumImages.size()) {
                return;
            }
            LocalPhotoItem photoItem = mAllAlbumImages.get(pos);
            // Unselecting removes the item from the list and lowers the count, so the two stay
            // equal.
            if (photoItem.isImage_item_isSel()) {
                mSelectBtn.setSelected(false);
                mAllAlbumImages.get(pos).setImage_item_isSel(false);
                mHasSelectePhotoList.remove(photoItem);
                if (haseSelectCount > 0) {
                    haseSelectCount--;
                } else {
                    haseSelectCount = 0;
                }
            } else {
                // With a limit of 40 and 39 selected, this tap raises the count to 40; with 40
                // already selected, the toast appears and nothing changes.
                if (haseSelectCount < mMaxCount) {
                    haseSelectCount++;
                    mSelectBtn.setSelected(true);
                    mHasSelectePhotoList.add(photoItem);
                    mAllAlbumImages.get(pos).setImage_item_isSel(true);
                } else {
                    Toast.makeText(PickDetailActivity.this, "最多支持" + mMaxCount + "张图片上传", Toast.LENGTH_SHORT).show();
                }
            }
            //因为对图片进行了操作  所以要刷新上一个界面的adapter

            needRefreshLastActivity = true;


            // The finish button and the counter are refreshed after every toggle, including one
            // refused at the limit.
            setFinishViable();
            updateSelectNum();
        } else if (v.getId() == R.id.ok_btn) {
            // Finish marks the cover the same way back does but returns RESULT_OK and leaves out
            // needRefreshLastActivity.
            if (mHasSelectePhotoList.size() > 0) {
                mHasSelectePhotoList.get(0).setImage_cover(true);
            }
            Intent intent = new Intent();
            intent.setClass(PickDetailActivity.this, PickPhotoActivityFinalTest.class);
            intent.putExtra(OUT_SELECT_PHOTOS, mHasSelectePhotoList);
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
        }
    }

    //finish按钮是否可用
    private void setFinishViable() {
        if (haseSelectCount > 0) {
            mFinishBtn.setEnabled(true);
        } else {
            mFinishBtn.setEnabled(false);
        }
    }

    @Override
    public void onImagesLoaded(ArrayList<LocalPhotoItem> items) {
        // The adapter is built over this same list object, so selected flags set later in
        // imagesRunnable apply to the items it shows.
        this.mAllAlbumImages = items;
        mAdapter = new SamplePagerAdapter(mAllAlbumImages);
        // The worker thread posts back through mHandler; cover flags are cleared and views are
        // touched there.
        new Thread(imagesRunnable).start();
    }

    private Runnable imagesRunnable = new Runnable() {

        @Override
        public void run() {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing cover flags here means only the item at index 0 when leaving is
                    // marked as cover.
                    int selectedSize = mHasSelectePhotoList.size();
                    for (int i = 0; i < selectedSize; i++) {
                        mHasSelectePhotoList.get(i).setImage_cover(false);
                    }
                    haseSelectCount = mHasSelectePhotoList.size();
                    int size = mAllAlbumImages.size();
                    for (int i = 0; i < size; i++) {
                        LocalPhotoItem photoItem = mAllAlbumImages.get(i);
                        // Album items that match an already selected photo get their selected
                        // flag, so the button state and the caller's flags agree.
                        if (mHasSelectePhotoList.contains(photoItem)) {
                            mAllAlbumImages.get(i).setImage_item_isSel(true);
                        }
                    }
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                    ((HackyViewPager) mViewPager).setpagerCount(mViewPager.getAdapter().getCount());
                    // Jumps to the page the caller tapped; for an empty album the button and
                    // counter updates below are skipped.
                    mViewPager.setCurrentItem(index);
                    setFinishViable();
                    if (mAllAlbumImages != null && mAllAlbumImages.size() > 0) {
                        updateSelectBtn(index);
                        updateSelectNum();
                    }
                }

            });


        }
    };


    @Override
    public void onViewTap(View view, float x, float y) {

        // Tapping either the photo or the space around it toggles both bars together.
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
     * Top and bottom bars always share one visibility, so the tap handlers check mTopBar alone.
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

    public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        private EdgeEffectCompat leftEdge;
        private EdgeEffectCompat rightEdge;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (leftEdge != null && rightEdge != null) {
                leftEdge.finish();
                rightEdge.finish();
                leftEdge.setSize(0, 0);
                rightEdge.setSize(0, 0);
            }
        }

        @Override
        public void onPageSelected(int index) {
            ((HackyViewPager) mViewPager).setCurrentIndex(index);
            View view = mViewPager.getChildAt(index);
            if (null != view) {
                PhotoDraweeView iv = (PhotoDraweeView) view.findViewById(R.id.item_photopager_drawee);
                if (null != iv) {
                    iv.setScale(1);
                }

            }
            // The select button follows each page change, showing whether the new photo is in the
            // selection.
            updateSelectBtn(index);


        }

    }

    /*
   * 更新选中按钮
   * */
    private void updateSelectBtn(int index) {
        // Out-of-range indexes leave the button unchanged, which covers calls made before any
        // items exist.
        if (index >= 0 && index < mAllAlbumImages.size()) {
            LocalPhotoItem item = mAllAlbumImages.get(index);
            if (mHasSelectePhotoList.contains(item)) {
                mSelectBtn.setSelected(true);
            } else {
                mSelectBtn.setSelected(false);
            }
        }

    }

    private void updateSelectNum() {
        if (mHasSelectePhotoList.size() > 0) {
            // The counter reads selected/limit, for example 3/40 with three selected and the
            // default limit.
            mSelectedNumTv.setText(String.format("%d/%d", haseSelectCount, mMaxCount));
        } else {
            mSelectedNumTv.setText(String.format("%d/%d", haseSelectCount, mMaxCount));
        }
    }

    /**
     * Builds one LoadStatusView per page from the shared item list and resets zoom on the page
     * that becomes primary.
     */
    public class SamplePagerAdapter extends PagerAdapter {

        private List<LocalPhotoItem> imgUrls;
        private boolean isLowDevice;
        private Object mPrimaryItem;


        SamplePagerAdapter(List<LocalPhotoItem> imgUrls) {
            this.imgUrls = imgUrls;

            // Checked once per adapter, not once per page.
            isLowDevice = PocoUtils.isLowDevice(PickDetailActivity.this);
        }

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            LocalPhotoItem photoItem = imgUrls.get(position);
            String uri = null;
            // The thumbnail is used only on a low device and only when its path is set and the
            // file exists; otherwise, or on other devices, the full local file is loaded, so a
            // missing thumbnail falls back to the original.
            if (photoItem.getImage_thumb_path() != null && FileUtil.fileExists(photoItem
                    .getImage_thumb_path()) && isLowDevice) {

                uri = "file://" + photoItem.getImage_thumb_path();
            } else {

                uri = "file://" + photoItem.getImage_local_path();
            }

            LoadStatusView loadStatusView = new LoadStatusView(PickDetailActivity.this);
            loadStatusView.setUri(uri);
            PhotoDraweeView photoView = loadStatusView.getPhotoView();
            photoView.setOnPhotoTapListener(PickDetailActivity.this);
            photoView.setOnViewTapListener(PickDetailActivity.this);
            ImageView imageView = new ImageView(PickDetailActivity.this);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // The page view itself is the key object returned to ViewPager, which is why
            // isViewFromObject compares by identity.
            container.addView(loadStatusView, layoutParams.width, layoutParams.height);

            return loadStatusView;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // ViewPager calls this often for the same page, so the scale reset runs only when the
            // primary page actually changes.
            if (object == mPrimaryItem) {
                return;
            }
            mPrimaryItem = object;
            PhotoDraweeView iv = (PhotoDraweeView) ((View) object).findViewById(R.id.item_photopager_drawee);
            if (null != iv) {
                iv.setScale(1);
            }


        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view that instantiateItem added is all the cleanup a page needs.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A REQ_SEND_BLOG result is passed straight on to this activity's caller, and this screen
        // closes as well.
        if (requestCode == REQ_SEND_BLOG) {
            setResult(resultCode, data);
            finish();
            overridePendingTransition(0, R.anim.pop_right_out);
        }
    }

}
