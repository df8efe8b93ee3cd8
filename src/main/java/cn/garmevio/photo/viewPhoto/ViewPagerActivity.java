/*
 * Shows a work's photos full-size in a swipeable pager, with a page counter, bars that a tap shows
 * or hides, and actions on the work: like, comment, pick from a thumbnail grid, share, save the
 * cached image, view Exif data and report. onCreate first reads the launching intent into parallel
 * URL, thumbnail and id lists plus the work's fields. It then builds the popups and image loader,
 * and only when all three lists exist does it install the adapter and page listener. Like and
 * report requests run on new threads and answer through mHandler, which updates the vote icon and
 * the shared BlogNetInfomation in place. Leaving through onBack hands that item and the like and
 * comment flags back to the caller as the result.
 */
package cn.garmevio.photo.viewPhoto;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.EdgeEffectCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.attention.ShareBean;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.cursor.view.ActionItem;
import cn.garmevio.photo.cursor.view.HackyViewPager;
import cn.garmevio.photo.cursor.window.ExifPopup;
import cn.garmevio.photo.cursor.window.ReportPopup;
import cn.garmevio.photo.cursor.window.SharePopup;
import cn.garmevio.photo.cursor.window.TitlePopup;
import cn.garmevio.photo.homepage.PhotosBeanSet;
import cn.garmevio.photo.homepage.activity.DiscussWorksActivity;
import cn.garmevio.photo.homepage.activity.PraiseCallBack;
import cn.garmevio.photo.homepage.activity.ReportCallBack;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.ui.photo.browse.ViewGroupActivity;
import cn.garmevio.photo.utils.CopyDirectory;
import cn.garmevio.photo.utils.ExifUtils;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.QLog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPagerActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener,
		PhotoViewAttacher.OnViewTapListener, View.OnClickListener, TitlePopup.OnItemOnClickListener,
		ExifPopup.OnExifItemOnClickListener, ReportPopup.OnReportItemOnClickListener, PopupWindow.OnDismissListener {
	/**
	 * Set to true as soon as a like request is sent, and returned to the caller by onBack.
	 */
	boolean needRefreshLastActivity;
	private static final String TAG="ViewPagerActivity";
	private ViewPagerActivity mContext;
	private ImageButton mBackBtn;
	private ImageView mMoreBtn;
	/**
	 * Parallel lists indexed by page position: mImgUrls sets the page count and the images, and
	 * mThumbArr feeds the share image and the thumbnail grid; mItemIdArr is only checked for null
	 * before the pager is built.
	 */
	private List<String> mImgUrls;
	private List<String> mThumbArr;
	private List<Integer> mItemIdArr;
	private TextView mNumberTv;
	// 实例化PopupWindow
	private TitlePopup titlePopup;
	private SharePopup sharePopup;
	private ExifPopup exifPopup;
	private ReportPopup reportPopup;
	/**
	 * Page to open on, from the "index" extra, default 0.
	 */
	private Integer mImageIndex;
	/**
	 * Page count shown in the counter; it stays null in the plain-extras case until initView sets
	 * it, and updateUI and updateNumber run only after that.
	 */
	private Integer mTotal;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private HackyViewPager mViewPager;

	private int user_id;
	private int mActId;
	private int mMemberId;
	private String mNickName;
	private String mShareUrl;
	private String mShareTxt;
	/**
	 * When present, its like and comment counts are changed in place and sent back to the caller
	 * in onBack.
	 */
	private BlogNetInfomation currentNetInfoItem;
	private static final int CONNECT_TIMEOUT = 15000;
	/**
	 * Holds the most recently started request thread; each new like or report replaces it.
	 */
	private Thread mCurrentThreadTask;
	/**
	 * Non-null while a like request is pending; the handler clears it on a reply or on a
	 * slow-network message.
	 */
	private BaseNetConnectionTask mLikeTask;
	private BaseNetConnectionTask mReportWorkTask;

	private RelativeLayout mTopBar;
	private RelativeLayout mBottomBar;

	private ImageButton mReplyBtn;
	private ImageButton mVoteBtn;
	private boolean mIsLiked;
	private boolean mHasComment;
	private ImageButton mGroupBtn;
	/**
	 * Request code for the thumbnail grid; its result carries the page to jump to.
	 */
	private static final int REQUEST_VIEWGROUP_CODE = 1007;	
	private PhotosBeanSet mPhotosSet;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
		mContext = this;
		// Read once here and read again when a login result (request code 100) comes back, so
		// later likes and reports use the new id.
		user_id = LoginManager.sharedManager(mContext).loginUid();
		
		// Must run before initView, which reads the lists and fields this fills in, both to build
		// the share text and to decide whether the pager gets an adapter.
		getLastIntent();
		setContentView(R.layout.activity_view_photo);	
		initView();
	}
	
	/**
	 * Fills the lists and work fields from one of two sources: a serialized BlogNetInfomation
	 * under "item_blog", or separate extras when that item is absent.
	 */
	public void getLastIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				mImageIndex = intent.getIntExtra("index", 0);
			} catch (Exception e) {
				mImageIndex = 0;
			}
    	
			try{
				// A failed cast or deserialization leaves the item null, which sends control to
				// the plain-extras branch.
				currentNetInfoItem = (BlogNetInfomation) intent.getSerializableExtra("item_blog");
			}catch(Exception e){
				currentNetInfoItem = null;
			}
	    
			if(currentNetInfoItem != null){			
				mImgUrls = currentNetInfoItem.getPhotosOriginUrls();
				mThumbArr = currentNetInfoItem.getPhotosThumsUrls();
				mItemIdArr = currentNetInfoItem.getPhotosItemIdArr();
				mNickName = currentNetInfoItem.getNickname();
				mShareTxt = currentNetInfoItem.getTitle();
				mShareUrl = currentNetInfoItem.getLink();
				mActId = currentNetInfoItem.getActId();
				mIsLiked = currentNetInfoItem.isLiked();
				mMemberId = currentNetInfoItem.getUserId();				
				// Each list that the item leaves null or empty is replaced on its own from the
				// optional "photo_set" extra; for example, an item with origin URLs but no
				// thumbnails keeps its URLs and takes thumbnails from the set.
				mPhotosSet = (PhotosBeanSet) getIntent().getSerializableExtra("photo_set");
				if(mImgUrls == null || mImgUrls.size() ==0){
					mImgUrls = mPhotosSet != null ? mPhotosSet.getOrg_paths() : null;
				}
				if(mThumbArr == null || mThumbArr.size() ==0){
					mThumbArr = mPhotosSet != null ? mPhotosSet.getThumb_paths() : null;
				}
				if(mItemIdArr == null || mItemIdArr.size() == 0){
					mItemIdArr = mPhotosSet != null ? mPhotosSet.getPhotoItemIdArr() : null;
				}
				mTotal = mImgUrls == null ? 0 : mImgUrls.size();
			} else { // the H5 shell's album (AlbumPlugin): the page's photos and work
				// mNickName and mMemberId are not set in this branch, so they stay null and 0.
				mImgUrls = intent.getStringArrayListExtra(CommonCanstants.TAG_ORG_IMAGE_URL);
				mThumbArr = intent.getStringArrayListExtra(CommonCanstants.TAG_THUMBARR);
				mItemIdArr = intent.getIntegerArrayListExtra("itemIdArr");
				mShareTxt = intent.getStringExtra("shareTxt");
				mShareUrl = intent.getStringExtra("shareUrl");
				mActId = intent.getIntExtra("actId", 0);
				mIsLiked = intent.getBooleanExtra("isLiked", false);
			}
		}
	}
	
	private void initView() {

		mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
		// Stops the pager's overscroll bounce; MyOnPageChangeListener also hides the edge glow.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);//关闭边缘回弹效果
		}
		mNumberTv = (TextView) findViewById(R.id.title_tv);
		mBackBtn = (ImageButton) findViewById(R.id.left_btn);
		mBackBtn.setImageResource(R.drawable.view_photo_back_selector);
		mMoreBtn = (ImageView) findViewById(R.id.right_btn);
		mMoreBtn.setImageResource(R.drawable.view_photo_more_selector);
		
		mReplyBtn = (ImageButton) findViewById(R.id.replyBtn);
		mVoteBtn = (ImageButton) findViewById(R.id.voteBtn);
		mGroupBtn = (ImageButton) findViewById(R.id.groupBtn);

		mTopBar = (RelativeLayout) findViewById(R.id.topbar);
		mBottomBar = (RelativeLayout) findViewById(R.id.bottombar);

		mBackBtn.setOnClickListener(this);
		mMoreBtn.setOnClickListener(this);
		
		mReplyBtn.setOnClickListener(this);
		mVoteBtn.setOnClickListener(this);
		mGroupBtn.setOnClickListener(this);
		
		titlePopup = new TitlePopup(this, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
		// 给标题栏弹窗添加子类
		titlePopup.addAction(new ActionItem(null, "分享"));
		titlePopup.addAction(new ActionItem(null, "保存到手机"));
		titlePopup.addAction(new ActionItem(null, "Exif"));
		titlePopup.addAction(new ActionItem(null, "举报"));

		titlePopup.setItemOnClickListener(this);

		sharePopup = new SharePopup(this, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Runs before the pager has an adapter, so the share image comes from the thumbnail at
		// whatever item the pager reports at this point.
		setShareBean();		
		sharePopup.setmAction(0);
		sharePopup.setOnDismissListener(this);

		exifPopup = new ExifPopup(this, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		exifPopup.setExifItemOnClickListener(this);
		exifPopup.setOnDismissListener(this);

		reportPopup = new ReportPopup(this, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		reportPopup.setReportItemOnClickListener(this);
		reportPopup.setOnDismissListener(this);

		// The disk cache matters beyond speed: saving and Exif both read the image file back from
		// the disk cache. RGB_565 uses two bytes per pixel, IN_SAMPLE_INT scales large images down
		// by a whole-number factor, and considerExifParams applies the Exif orientation.
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.view_photo_blank) // 解析过程中显示的图片
		.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)
		.build();	

        mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
        // All three lists are required; otherwise no adapter is set, the pager stays empty and the
        // more menu is hidden.
        if (mThumbArr != null && mImgUrls != null && mItemIdArr != null) {
        	mTotal = mImgUrls.size();
        	updateUI();
        } else {
        	mMoreBtn.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Builds the share title, text, link and image for the share popup from the fields
	 * getLastIntent filled in.
	 */
	private void setShareBean() {
		String title = mNickName+ "的摄影作品";
		String shareTxt = "分享" + mNickName+ "的摄影作品《"+mShareTxt+"》";
		String shareUrl = mShareUrl;
		// 缩略图列表可能为空
		String bitmapUrl = mThumbArr != null && mThumbArr.size() > mViewPager.getCurrentItem()
				? mThumbArr.get(mViewPager.getCurrentItem()) : null;
		ShareBean bean = new ShareBean();
		bean.setShareTitle(title);
		bean.setShardUrl(shareUrl);
		bean.setShareImage(bitmapUrl);
		bean.setShareText(shareTxt);
		sharePopup.setmBean(bean);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int ori = newConfig.orientation; // 获取屏幕方向
	}

	/**
	 * 加载从启动页面跳转的数据以及默认UI加载
	 * */
	private void updateUI() {
		if (mIsLiked) {
			mVoteBtn.setImageResource(R.drawable.view_photo_vote_over);
		}

		// The listener is attached before setCurrentItem so that moving to the start page
		// refreshes the counter: with index 3 of 5 pages the counter first reads "1/5", then
		// onPageSelected(3) makes it "4/5".
		if (mTotal > 0) {
			updateNumber(0);
			mViewPager
					.setAdapter(new SamplePagerAdapter(mImgUrls, mImageLoader, mOptions));
			mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			mViewPager.setpagerCount(mViewPager.getAdapter().getCount());
			mViewPager.setCurrentItem(mImageIndex, false);
		}
	}
	/**
	 * Builds a fresh ImagePageView for each position and tags it with that position, which lets
	 * onPageSelected find it again through findViewWithTag.
	 */
	public class SamplePagerAdapter extends PagerAdapter implements ImagePageView.ImagePageViewListener {
		private List<String> imgUrls;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		private Object mPrimaryItem;

		SamplePagerAdapter(final List<String> imgUrls, ImageLoader imageLoader,
		        DisplayImageOptions options) {
			this.imgUrls = imgUrls;
			this.imageLoader = imageLoader;
			this.options = options;
		}

		@Override
		public int getCount() {
			return imgUrls.size();
		}

	    @Override
	    public View instantiateItem(ViewGroup container, final int position) {
	        QLog.i("ViewPagerActivity", "instantiateItem " + position);
			ImagePageView pageView = new ImagePageView(ViewPagerActivity.this);
			pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.MATCH_PARENT));
			// The page calls back into onReloadImagePage, through the adapter's listener
			// interface, when it asks for its image again.
			pageView.setImagePageViewListener(this);
			pageView.setUrl(imgUrls.get(position));
			// The tag is a boxed Integer, so findViewWithTag(position) matches it through equals.
			pageView.setTag(position);
			container.addView(pageView);
			
			PhotoView photoView = (PhotoView) pageView
			        .findViewById(R.id.view_photo_imageview);
			// Taps on the photo or around it both reach the activity, which toggles the bars.
			photoView.setOnPhotoTapListener(ViewPagerActivity.this);
			photoView.setOnViewTapListener(ViewPagerActivity.this);
			// The page view serves as both the loading listener and the progress listener for its
			// own image.
			imageLoader.displayImage(imgUrls.get(position), photoView, options, pageView, pageView);	    	
			return pageView;
	    }
	    
	    /**
	     * ViewPager calls this often for the same page; the identity check skips repeat calls, and
	     * update() recomputes the attacher for a page that has just become primary.
	     */
	    @Override
	    public void setPrimaryItem(View container, int position, Object object) {
	        if (object == mPrimaryItem) {
	            return;
	        }
	        mPrimaryItem = object;
	        PhotoView photo = (PhotoView) ((View) object).findViewById(R.id.view_photo_imageview);
	        if(photo != null) {
	            ((uk.co.senab.photoview.PhotoViewAttacher) photo.getIPhotoViewImplementation()).update();
	        }
	    }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
	        QLog.i("ViewPagerActivity", "destroyItem " + position);
			// Pages are not reused; a page that scrolls back into range is built again by
			// instantiateItem.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity is enough here.
			return view == object;
		}

		@Override
		public void onReloadImagePage(ImagePageView pageView, String url) {
	        if (pageView != null && url != null) {
				PhotoView photoView = (PhotoView) pageView
						.findViewById(R.id.view_photo_imageview);
				if (photoView != null) {
					imageLoader.displayImage(url, photoView, options, pageView, pageView);
				}
			}
		}

	}

	/**
	 * 查看大图单机响应事件
	 * */
	@Override
	public void onPhotoTap(View view, float x, float y) {
		QLog.i(TAG, "onPhotoTap");
		// The top bar's visibility is the only state used; the bottom bar always follows it.
		if (mTopBar.getVisibility()==View.VISIBLE) {
			hideBar(true);
		} else {
			hideBar(false);
		}
	}

	/**
	 * 查看大图单机响应事件
	 * */
	@Override
	public void onViewTap(View view, float x, float y) {
		QLog.i(TAG, "onViewTap");
		
		// Same toggle as onPhotoTap, for taps outside the photo itself.
		if (mTopBar.getVisibility() == View.VISIBLE) {
			hideBar(true);
		} else {
			hideBar(false);
		}		
	}

	/**
	 * 监听所有的点击事件响应
	 * */
	@Override
	public void onClick(View view) {	
		if (view.getId() == R.id.left_btn) { // 返回按钮
			onBack();
		} else if (view.getId() == R.id.right_btn) { // 自定义按钮
			titlePopup.show(view);
		}else if(view.getId() == R.id.replyBtn){//回复评论
			Intent replayViewIntent = new Intent(mContext, DiscussWorksActivity.class);
			replayViewIntent.putExtra("user_id", user_id);
			replayViewIntent.putExtra("member_id", mMemberId);
			replayViewIntent.putExtra("act_id", mActId);
			replayViewIntent.putExtra("model", "work_detail"); 
			// The reply screen's answer arrives in onActivityResult under ACTION_GOTO_REPLY.
			mContext.startActivityForResult(replayViewIntent, CommonCanstants.ACTION_GOTO_REPLY);
			mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else if(view.getId() == R.id.voteBtn){//投票			
			// Visitors are sent to log in; a user who has already liked the work gets no request.
			if (!LoginManager.sharedManager(this).isLogin()) {
				LoginManager.visitorLogin(mContext);
			} else if (!mIsLiked) {
				String act = "like";			
				// The comma-separated parameter names are matched by position to the values that
				// follow.
				String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "act/praise.php", "act_id,user_id,member_id,act", mActId, user_id, mMemberId, act);
				mLikeTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, 0, URL);
				PraiseCallBack likeCallBack = new PraiseCallBack(mHandler, mContext);
				mLikeTask.setResultCallBack(likeCallBack);

				mCurrentThreadTask = new Thread(mLikeTask);
				mCurrentThreadTask.start();

				// The icon is marked before any reply arrives; mIsLiked stays false until the
				// handler confirms, so a slow-network message can put the icon back.
				mVoteBtn.setImageResource(R.drawable.view_photo_vote_over);
				needRefreshLastActivity = true;
			}		
		}else if (view.getId() == R.id.groupBtn) {//缩略图列表
			Intent intent = new Intent(this,ViewGroupActivity.class);
			// The grid gets only the thumbnail URLs and returns the chosen position under
			// REQUEST_VIEWGROUP_CODE.
			intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) mThumbArr);
			startActivityForResult(intent, REQUEST_VIEWGROUP_CODE);
			mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Receives the results that PraiseCallBack and ReportCallBack post for the background requests
	 * started here.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			// Drops any pending report or like task; for a pending like it also puts back the
			// selector icon that onClick had replaced.
			case CommonCanstants.REQUEST_NET_SLOW_STATE: // 网络不稳定
				Toast.makeText(mContext, "当前网络不稳定", 100).show();
				if(mReportWorkTask != null){
					mReportWorkTask = null;
				}
				if (mLikeTask != null) {
					mLikeTask = null;
					mVoteBtn.setImageResource(R.drawable.view_photo_vote_selector);
				}
				
				break;
			case CommonCanstants.CODE_REPORT_WORK_SUCCESS: // 举报成功
				Toast.makeText(mContext, "举报成功", 100).show();				
				break;
			case CommonCanstants.CODE_REPORT_WORK_FAIL: // 举报失败
				
				Toast.makeText(mContext, "举报失败", 100).show();
				break;
			// arg1 of 1 means the like was recorded: the shared item gains one like, and the
			// caller sees this when the item comes back from onBack. A value of 2 means already
			// voted: only a toast is shown, and the icon keeps its marked state.
			case CommonCanstants.CODE_REQUEST_PRAISE_OK: // 投票结果
				mLikeTask = null;
				int flag = msg.arg1;
				if(flag == 1){		
					mIsLiked = true;
					mVoteBtn.setImageResource(R.drawable.view_photo_vote_over);
					if (currentNetInfoItem != null) {
						currentNetInfoItem.setLikeCount(currentNetInfoItem.getLikeCount() + 1);
						currentNetInfoItem.setLiked(mIsLiked);
					}
				}else if(flag == 2){
					Toast.makeText(mContext, "已经投过票", 1000).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 监听popupwindow菜单点击事件
	 * */
	@Override
	public void onItemClick(ActionItem item, int position) {
		if (position == 0) {// 分享			
			sharePopup.show(mViewPager);
		} else if (position == 1) {// 保存到手机
			// Both save and Exif guard the current page index against the URL list size.
			if (mImgUrls != null && mImgUrls.size() > mViewPager.getCurrentItem()) {
				// Works only on the disk-cache copy; if the image is not cached yet, for example
				// while it is still loading, nothing happens.
				File file = DiskCacheUtils.findInCache(mImgUrls.get(mViewPager.getCurrentItem()),
			            mImageLoader.getDiscCache());
				if (file != null && file.exists()) {
					String saveImgPath = PathUtils.getSaveImgPath(ViewPagerActivity.this);
					// The file is named after the current time in milliseconds, so separate saves
					// get separate files.
					String fileName = String.format("%d.jpg", System.currentTimeMillis());
					String destPath = saveImgPath + File.separator + fileName;
		            // A toast confirms only a successful copy, and the new file is scanned so the
		            // gallery lists it; a failed copy shows nothing.
		            if (CopyDirectory.copyFile(file.getAbsolutePath(), destPath)) {
		                // 扫描文件夹更新图库
		                PathUtils.fileScan(ViewPagerActivity.this, destPath);
						QLog.i("patrick", destPath);
		                Toast.makeText(this, R.string.save_album_success, Toast.LENGTH_SHORT).show();
		            }		
				}
			}
		}else if(position == 2){//Exif
			if (mImgUrls != null && mImgUrls.size() > mViewPager.getCurrentItem()) {
				File file = DiskCacheUtils.findInCache(mImgUrls.get(mViewPager.getCurrentItem()),
			            mImageLoader.getDiscCache());
				if (file != null && file.exists()) {
					String info = ExifUtils.getExifStr(file.getAbsolutePath());
					if (info != null) {
						exifPopup.show(mViewPager, info);
					} else {
						// When the Exif text is null, a fixed message is shown in its place.
						exifPopup.show(mViewPager, "没有Exif信息");
					}
	
					// Dims the window to half opacity; onDismiss restores it when the popup
					// closes.
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 0.5f;
					getWindow().setAttributes(lp);
				}
			}
		}else if (position == 3) {// 举报
			// Reporting needs a login; visitors are sent to log in and no popup opens.
			if (!LoginManager.sharedManager(this).isLogin()) {
				LoginManager.visitorLogin(mContext);
			} else {
				reportPopup.show(mViewPager);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.5f;
				getWindow().setAttributes(lp);
			}
		}
	} 

	/**
	 * 监听弹出exif信息
	 * */
	@Override
    public void onExifItemClick(int btnId) {
		// Every button closes the popup, and closing it brings the window opacity back through
		// onDismiss.
		exifPopup.dismiss();
		if (btnId == R.id.exif_cancel_btn) {
			QLog.i(TAG, "SHARE:exif_cancel_btn");
		}
	}
	
	@Override
	public void onReportConfirm(String word) {
		// A null or empty reason keeps the popup open and prompts for one; otherwise the popup
		// closes and the request starts.
		if(!TextUtils.isEmpty(word)){
			reportPopup.dismiss();
			report(mActId, user_id, mMemberId, word);
		}else{
			Toast.makeText(mContext,"请选择举报原因" , 100).show();
		}
	}

	@Override
	public void onReportCancel(int flag) {
		// Flag 1 prompts for a reason, 2 closes the popup, and any other value is ignored.
		switch (flag) {
		case 1:
			Toast.makeText(mContext,"请选择举报原因" , 100).show();
			break;
		case 2:
			reportPopup.dismiss();
			break;
		default:
			break;
		}		
	}
	
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VIEWGROUP_CODE
		        && resultCode == RESULT_OK) {
			int position = data.getIntExtra("position", 0);
			// Jumps with the default animated scroll; onPageSelected then updates the counter and
			// refreshes the page.
			mViewPager.setCurrentItem(position);
		} else {
			switch (requestCode) {
			case 100: // 登录返回
				if (resultCode == RESULT_OK) {
					user_id = LoginManager.sharedManager(mContext).loginUid();
					Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
				} 
				break;		
			case CommonCanstants.ACTION_GOTO_REPLY: // 评论返回
				if(resultCode== RESULT_OK){
					if(data != null){
						boolean reply_success = data.getBooleanExtra("reply_success", false);
						if(reply_success){
							// Sets the flag onBack returns and adds one to the shared item's
							// comment count.
							mHasComment = true;
							if (currentNetInfoItem != null) {
								currentNetInfoItem.setCommentCount(currentNetInfoItem.getCommentCount() + 1);
							}
						}
					}
				}
					
				break;
			default:
				break;
			}
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Touches that no child view consumes close the title popup.
    	titlePopup.dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	// The back key goes through onBack so the caller always gets a result with the latest
        	// item and flags.
        	onBack();
        	return true;
        }else{
        	return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Takes the pager's edge-glow objects by reflection and keeps them collapsed while scrolling,
     * and on each page change refreshes the page and the counter.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    	private EdgeEffectCompat leftEdge;
        private EdgeEffectCompat rightEdge;
       
    	public MyOnPageChangeListener() {
            initEdgeEffect();
        }

        private void initEdgeEffect() {
            try {
				// getDeclaredField looks only at fields declared by the runtime class itself, not
				// inherited ones; any failure, including a failed cast, is printed and leaves both
				// edges null, which turns onPageScrolled into a no-op.
				Field leftEdgeField = mViewPager.getClass().getDeclaredField("mLeftEdge");
				Field rightEdgeField = mViewPager.getClass().getDeclaredField("mRightEdge");
				QLog.i("xinye", "=======leftEdgeField:"+leftEdgeField+",rightEdgeField:"+rightEdgeField);
				if (leftEdgeField != null && rightEdgeField != null) {
				    leftEdgeField.setAccessible(true);
				    rightEdgeField.setAccessible(true);
				    leftEdge = (EdgeEffectCompat) leftEdgeField.get(mViewPager);
				    rightEdge = (EdgeEffectCompat) rightEdgeField.get(mViewPager);
				    QLog.i("xinye", "=======OK啦，leftEdge:"+leftEdge+",rightEdge:"+rightEdge);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			// Finishing both effects and setting their size to 0 on every scroll callback keeps
			// any glow from being drawn.
			if (leftEdge != null && rightEdge != null) {
				leftEdge.finish();
				rightEdge.finish();
				leftEdge.setSize(0, 0);
				rightEdge.setSize(0, 0);
			}
		}

		public void onPageSelected(int position) {
			mViewPager.setCurrentIndex(position);
			
			// Finds the page by the position tag set in instantiateItem; a page not built yet
			// gives null and is skipped.
			View child = mViewPager.findViewWithTag(position);
			if (child != null) {
				PhotoView photo = (PhotoView) child
						.findViewById(R.id.view_photo_imageview);
				if(photo != null) {
					((uk.co.senab.photoview.PhotoViewAttacher) photo.getIPhotoViewImplementation()).update();
				}
			}
			
			updateNumber(position);
		}
	}
	/**
	 * true hides both bars with GONE, false shows both.
	 */
	private void hideBar(boolean hide) {
		if (hide) {
			mTopBar.setVisibility(View.GONE);
			mBottomBar.setVisibility(View.GONE);
		} else {
			QLog.i(TAG, "setVisible");
			mTopBar.setVisibility(View.VISIBLE);
			mBottomBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 退出
	 */
	private void onBack(){
		// In the plain-extras case the item is null, so the caller gets a null "item_blog" next to
		// the id and flags.
		Intent intent = new Intent();		
		intent.putExtra("item_blog", this.currentNetInfoItem); 
		intent.putExtra("needRefreshLastActivity", this.needRefreshLastActivity);
		intent.putExtra("actId", mActId);
		intent.putExtra("hasVote", mIsLiked);
		intent.putExtra("hasComment", mHasComment);
		setResult(RESULT_OK, intent);
		ViewPagerActivity.this.finish();
    	// The exit animation is set after finish, which is where Android expects it.
    	overridePendingTransition(R.anim.pop_right_in,
                R.anim.pop_right_out);
	}

	private void updateNumber(int current) {
		if (mNumberTv != null && mTotal > 0) {
			// Shows a 1-based position, for example "3/5" for index 2 of 5 pages; nothing changes
			// when there are no pages.
			mNumberTv.setText(String.format("%d/%d", (current + 1), mTotal));
		}
	}

	private void report(int actId,int uid,int mMemberId,String type_word){		
		// Sends the report with the same positional name-to-value scheme as the like request;
		// ReportCallBack posts success or failure to mHandler.
		String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "act/report.php", "act_id,user_id,member_id,type_word", actId, user_id, mMemberId, type_word);
		mReportWorkTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, 0, URL);
		ReportCallBack reportCallBack = new ReportCallBack(mHandler);
		mReportWorkTask.setResultCallBack(reportCallBack);
		
		// Runs on a new thread that replaces mCurrentThreadTask; mReportWorkTask is cleared only
		// by a slow-network message.
		mCurrentThreadTask = new Thread(mReportWorkTask);
		mCurrentThreadTask.start();
	}
}
