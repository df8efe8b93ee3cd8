/*
 * Collects a photo work for release: the chosen images, title, summary, category, keywords,
 * camera, place and three share toggles, then saves them as one task row plus image rows through
 * ReleaseDBManager. On create it builds the view, then fills it either from a saved draft, loaded
 * on a background thread, or from the "selected_photos" extra, while a LocationTask thread reports
 * the device place through mHandler. Each field row opens a child activity for a result, and
 * onActivityResult writes the answer into both the label and the backing field that saveDB later
 * reads. Releasing saves with state 1 and returns the cid, while the exit dialogs either save a
 * draft with state 0 or clear the rows for the cid, then finish.
 */
package cn.garmevio.photo.release;

import cn.garmevio.photo.ui.DelayedResponseTool;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.PluginShareSdk;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.pickPhoto.PickFolderActivity;
import cn.garmevio.photo.release.db.CameraBean;
import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.db.ReleaseTableMain;
import cn.garmevio.photo.release.fruzzysearch.CharacterParser;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.ui.FragmentMainActivity;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.data.model.ExifInfoBean;
import cn.garmevio.photo.utils.ExifUtils;
import cn.garmevio.photo.utils.ImageUtils;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.Screen;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Serves as the click listener for every tappable row and as the PlatformActionListener handed to
 * mPluginShareSdk in initView, so authorization results come back to onCancel, onComplete and
 * onError.
 */
public class PocoWorksReleaseActivity extends BaseActivity implements View.OnClickListener , PlatformActionListener{
	
	
	public static final int DEFAULE_MAX_COUT = 30;
	
	private Context mContext;
	private LayoutInflater mInflater;
	private View mLayout;
	private ImageButton back;
	private ScrollView mReleaseScrollView;
	private RelativeLayout mImageCoverLatyout;
	private ImageView mImageCover;	
	private TextView mSummaryImageCount;
	private ImageView mAddImage;
	private ViewStub mWorkSummaryViewStub;
	private TextView mWorkTitleEidt;
	private View mWorkTitleLine;
	private TextView mWorkSummaryEidt;
	private View mWorkSummaryLine;
	private TextView mWorkSignEdit;
	private View mWorkSignLine;
	private TextView mWokeMoreBtn;
	private ViewStub mMoreOperViewStub;
	private TextView mShottingTool_tv;
	private View mShottingToolLine;
	private TextView mShottingLocation_tv;
	private View mShottingLocationLine;
	private TextView mWorksKeyWord_tv;
	private View mWorksKeyWordLine;
	/**
	 * Whether the extra section is expanded; it starts false to match initView, which hides that
	 * section.
	 */
	private boolean isShow = false;
	
	private TextView mReleaseBtn;
	
	private ViewStub mShareViewStub;
	private ImageView mShareWeixin;
	private ImageView mShareSina;
	private ImageView mShareQzone;
	
	private LocationTask mLocationTask;
	/**
	 * Built while the activity is constructed on the main thread, so its handleMessage and every
	 * Runnable posted to it run on that thread; background work uses it to reach the views.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case CommonCanstants.ACTION_LOCATION_SUCCESS://定位结果返回
				// Only the device place from LocationTask lands here; it is passed on to the place
				// search screen and is never written to the database.
				mUserPlace = (PocoPlaceParams)msg.obj;
				break;
			}
		}
		
	};
	
	/**
	 * Share flags that saveDB persists and loadDBTask restores; the selected state of each share
	 * icon is kept in step with them.
	 */
	private boolean isSharedWeiXin = false;
	private boolean isSharedSina = false;
	private boolean isSharedQzone = false;
	/**
	 * Recomputed from mSelectedImageList.size() after each time the list is replaced, so
	 * getCoverImage can rely on it matching the list.
	 */
	private int mImageSelectCount=0;
	/**
	 * Replaced as a whole by intent extras, draft rows or child results rather than edited in
	 * place; it is also handed to the cover and picker screens.
	 */
	private ArrayList<ReleaseTableImage> mSelectedImageList = new ArrayList<ReleaseTableImage>();
	
	
	
	//第三方软件分享模块
	private PluginShareSdk mPluginShareSdk;
	//上传实体
	private ReleaseTableMain mUploadWorksTask;
	
	//作品属性部分
	private String work_title;	
	/**
	 * These backing fields hold the trimmed values that release validation and saveDB read; the
	 * labels may show untrimmed text.
	 */
	private String work_summary;
	private String work_catagroy;	
	private String work_keyword;
	private CameraBean mShottingTool;
	/**
	 * mPlaceParams is the place the user picked, which gets saved; mUserPlace is only the device
	 * place reported by LocationTask.
	 */
	private PocoPlaceParams mPlaceParams;
	private PocoPlaceParams mUserPlace;
	private final String TAG = PocoWorksReleaseActivity.class.getSimpleName();
	/**
	 * Task id that links the task row to its image rows; it stays null until a draft is loaded,
	 * and each save or clear path creates a random UUID on first use and keeps it afterwards.
	 */
	private  String mCid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		// initView must run before isNeedReadDB, because paddingData writes into the views that
		// initView looks up.
		initView();
		
		isNeedReadDB();
		// The location lookup runs on its own thread and hands its result back only through
		// mHandler.
		mLocationTask = new LocationTask(mContext,mHandler);
		Thread thread = new Thread(mLocationTask);
		thread.start();
		
		
		
		
	}

	
	/**
	 * Creates the bean on first use, then overwrites all three parts, including with nulls.
	 */
	private void setShottingTool(String brand_cn,String brand_en , String type){
		if(mShottingTool == null)
			mShottingTool = new CameraBean();
		mShottingTool.setBrand_cn(brand_cn);
		mShottingTool.setBrand_en(brand_en);
		mShottingTool.setType(type);
		
	}
	
	
	/**
	 * Creates the place object on first use, then overwrites each of its fields with the given
	 * values.
	 */
	private void setPlaceParams(String street , double latitude , double longitute ,String fullName,String poiType){
		
		if(mPlaceParams == null)
			mPlaceParams = new PocoPlaceParams();
		mPlaceParams.setTitle(street);
		mPlaceParams.setLatitude(latitude);
		mPlaceParams.setLongitude(longitute);
		mPlaceParams.setFullPlaceName(fullName);
		mPlaceParams.setPoiType(poiType);
		
	}
	
	/**
	 * 初始化页面
	 */
	private void initView(){
		// Inflated with no parent and set as the whole content view; every later lookup goes
		// through mLayout or the scroll view.
		mLayout = mInflater.inflate(R.layout.poco_work_release_edit_layout, null);
		setContentView(mLayout);
		// The activity itself is the listener, so Sina authorization results from this object
		// reach this class's Platform callbacks.
		mPluginShareSdk = new PluginShareSdk(mContext,this);
		back = (ImageButton)mLayout.findViewById(R.id.left_btn);
		back.setImageResource(R.drawable.poco_edit_summary_cancel_selector);
		back.setOnClickListener(this);
		
		mReleaseBtn = (TextView)mLayout.findViewById(R.id.right_btn);
		mReleaseBtn.setText(R.string.send_photo);
		mReleaseBtn.setOnClickListener(this);
		
		
		//作品部分
		mReleaseScrollView = (ScrollView)mLayout.findViewById(R.id.poco_release_scrollview);
		//合集封面
		mImageCoverLatyout = (RelativeLayout)mReleaseScrollView.findViewById(R.id.poco_release_cover_image_layout);
		
		// Hidden until there are images; editReleaseImageCount shows it again once the list is not
		// empty.
		mImageCoverLatyout.setVisibility(View.GONE);
		mImageCover = (ImageView)mReleaseScrollView.findViewById(R.id.poco_eidt_cover_image);
		mImageCover.setOnClickListener(this);
		//合集总图片数量
		mSummaryImageCount = (TextView)mReleaseScrollView.findViewById(R.id.poco_release_images_count);
		
		// At this point the list is still empty, so the call only sets the count text to zero and
		// keeps the cover hidden.
		editReleaseImageCount(mImageSelectCount,null);
		//添加图片按钮
		mAddImage = (ImageView)mReleaseScrollView.findViewById(R.id.poco_release_image_adding_btn);
		mAddImage.setOnClickListener(this);
		
		//作品属性
		mWorkSummaryViewStub = (ViewStub)mReleaseScrollView.findViewById(R.id.poco_release_work_summary_stub);
		// Views inside a ViewStub cannot be found until it is inflated, so the title, summary and
		// category rows are looked up only after this call.
		mWorkSummaryViewStub.inflate();
		
		mWorkTitleEidt = (TextView)mReleaseScrollView.findViewById(R.id.poco_release_worktitle_edit);
		mWorkTitleLine = (View)mReleaseScrollView.findViewById(R.id.poco_release_worktitle_line);
		mWorkTitleLine.setOnClickListener(this);
		
		mWorkSummaryEidt = (TextView)mReleaseScrollView.findViewById(R.id.poco_release_work_summary_eidt);
		mWorkSummaryLine = (View)mReleaseScrollView.findViewById(R.id.poco_release_work_summary_line);
		mWorkSummaryLine.setOnClickListener(this);
				
		mWorkSignEdit = (TextView)mReleaseScrollView.findViewById(R.id.poco_release_work_signs_edit);
		mWorkSignLine = (View)mReleaseScrollView.findViewById(R.id.poco_release_work_signs_line);
		mWorkSignLine.setOnClickListener(this);
		
		//更多
		mWokeMoreBtn = (TextView)mReleaseScrollView.findViewById(R.id.poco_release_more_btn);
		DrawableUtis.setRightDrawable(mWokeMoreBtn, getResources(), R.drawable.poco_revise_more_btn_close);
		mWokeMoreBtn.setOnClickListener(this);
		//导入更多属性
		mMoreOperViewStub = (ViewStub)mReleaseScrollView.findViewById(R.id.poco_release_more_open_stub);
		mMoreOperViewStub.inflate();
		//拍摄工具
		mShottingTool_tv = (TextView)mReleaseScrollView.findViewById(R.id.poco_release_shoting_tool_edit);
		mShottingToolLine = (View)mReleaseScrollView.findViewById(R.id.poco_release_shoting_tool_line);
		mShottingToolLine.setOnClickListener(this);
		
		//拍摄地点
		mShottingLocation_tv = (TextView)mReleaseScrollView.findViewById(R.id.poco_release_shoting_location_edit);
		mShottingLocationLine = (View)mReleaseScrollView.findViewById(R.id.poco_release_shoting_location_line);
		mShottingLocationLine.setOnClickListener(this);
		// Keeps long place names on one line.
		mShottingLocation_tv.setSingleLine(true);
		//关键字
		mWorksKeyWord_tv = (TextView)mReleaseScrollView.findViewById(R.id.poco_release_keyword_edit);
		mWorksKeyWordLine = (View)mReleaseScrollView.findViewById(R.id.poco_release_keyword_line);
		mWorksKeyWordLine.setOnClickListener(this);
		mMoreOperViewStub.setVisibility(View.GONE);
		//分享模块
		mShareViewStub = (ViewStub)mReleaseScrollView.findViewById(R.id.poco_release_share_stub);
		// The share icons exist only after this inflate, so they are looked up afterwards.
		mShareViewStub.inflate();
		mShareWeixin = (ImageView)mReleaseScrollView.findViewById(R.id.poco_release_share_weixin);
		mShareWeixin.setOnClickListener(this);
		mShareSina = (ImageView)mReleaseScrollView.findViewById(R.id.poco_release_share_sina);
		mShareSina.setOnClickListener(this);
		mShareQzone = (ImageView)mReleaseScrollView.findViewById(R.id.poco_release_share_qzone);
		mShareQzone.setOnClickListener(this);
		
	}
	
	/**
	 * 判断从草稿箱取数据还是从选择图片页面获取数据
	 */
	private void isNeedReadDB(){
		// The "is get db" extra chooses the source: true means restore the saved draft, false or
		// missing means use images passed in by the caller.
		boolean flag = getIntent().getBooleanExtra("is get db", false);
		if(flag){
			// Database reads run off the main thread; loadDBTask posts the view update back
			// itself.
			new Thread(loadDBTask).start();
		}else{
			// Unchecked cast of the caller's list; a missing extra gives null, a count of 0, and
			// paddingData then leaves every view as it is.
			mSelectedImageList = (ArrayList<ReleaseTableImage>) 
					getIntent().getSerializableExtra("selected_photos");
			
			mImageSelectCount = (mSelectedImageList != null)?mSelectedImageList.size():0;
			paddingData();
		}
	}
	
	
	
	/**
	 * Runs on a worker thread and restores the draft for the logged-in user, then hands the view
	 * filling to the main thread.
	 */
	private Runnable loadDBTask = new Runnable() {
		
		@Override
		public void run() {
			int version = ReleaseDBManager.getDBVersion(mContext);
			System.out.println(String.format("DB version=%d" , version));
			mUploadWorksTask = ReleaseDBManager.getEditTaskFromDB(mContext, LoginManager.sharedManager(mContext).loginUid());
			// With no saved task a fresh random cid is made, so the image lookups below and any
			// later save use an id that matches no existing row.
			mCid = (mUploadWorksTask != null ) ? mUploadWorksTask.getCid() : UUID.randomUUID().toString();
			mSelectedImageList = ReleaseDBManager.getImagesFromDB(mContext , mCid);
			// A null first lookup becomes an empty list; otherwise the list is replaced by the
			// result of a second call, getImagesFromDBAndDelect, for the same cid.
			mSelectedImageList = (mSelectedImageList == null) ? new ArrayList<ReleaseTableImage>() :
				ReleaseDBManager.getImagesFromDBAndDelect(mContext, mCid);
			mImageSelectCount = (mSelectedImageList != null) ? mSelectedImageList.size() : 0;
			
			// Text, share flags, camera and place are restored only when a task row exists;
			// without one they keep their defaults.
			if(mUploadWorksTask != null){
				work_title = mUploadWorksTask.getTitle();
				work_summary = mUploadWorksTask.getContent();
				work_catagroy = mUploadWorksTask.getCategory_name();
				work_keyword = mUploadWorksTask.getTags();
				isSharedQzone = mUploadWorksTask.isSharedQzone();
				isSharedSina = mUploadWorksTask.isSharedSina();
				isSharedWeiXin = mUploadWorksTask.isSharedWechat();
				setShottingTool(mUploadWorksTask.getCamera_brand_cn(),
								mUploadWorksTask.getCamera_brand_en(),
								mUploadWorksTask.getCamera_type());
				
				setPlaceParams(mUploadWorksTask.getLocation_addr(), 
							   mUploadWorksTask.getXcoordinate(), 
							   mUploadWorksTask.getYcoordinate(), 
							   mUploadWorksTask.getLocation_name(),
							   mUploadWorksTask.getLocation_type());
			}
			// paddingData changes views, so it is posted to mHandler to run on the main thread
			// once the fields above are set.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					paddingData();
				}
			});
		}
	};
	
	
	
	/**
	 * padding data
	 */
	private void paddingData(){
		// A null list skips everything, including the text fields and share icons.
		if(mSelectedImageList != null ){
			mImageSelectCount = mSelectedImageList.size();
			// With no images, the cover is skipped, but text fields and share toggles are still
			// filled from the saved draft.
			if(mImageSelectCount  > 0){
				ReleaseTableImage coverImage = getCoverImage();
				// Passes the cover's thumbnail path; when that path is null, editReleaseImageCount
				// falls back to the first image's local path.
				editReleaseImageCount(mImageSelectCount , coverImage.getImage_thumb_path());
			}
			
			// Empty or null values leave whatever text the layout already shows.
			if(!TextUtils.isEmpty(work_title))
				mWorkTitleEidt.setText(work_title);
			if(!TextUtils.isEmpty(work_summary))
				mWorkSummaryEidt.setText(work_summary);
			if(!TextUtils.isEmpty(work_catagroy))
				mWorkSignEdit.setText(work_catagroy);
			if(!TextUtils.isEmpty(work_keyword))
				mWorksKeyWord_tv.setText(work_keyword);
			setShottingToolTV();
			if(mPlaceParams != null && !TextUtils.isEmpty(mPlaceParams.getTitle()))
				mShottingLocation_tv.setText(mPlaceParams.getTitle());
			// Sets each share icon from its flag, so a restored draft shows its saved share
			// choices.
			if(isSharedWeiXin)
				mShareWeixin.setSelected(true);
			else
				mShareWeixin.setSelected(false);
			if(isSharedSina)
				mShareSina.setSelected(true);
			else
				mShareSina.setSelected(false);
			if(isSharedQzone)
				mShareQzone.setSelected(true);
			else
				mShareQzone.setSelected(false);
		}
		
		
	}
	
	
	
	/**
	 * 找出合集封面
	 * @return 封面图片，没有图片时为null
	 */
	private ReleaseTableImage getCoverImage(){
		// Scans the whole list and keeps the last image flagged as cover; for example, with A
		// flagged, B not and C flagged it returns C.
		ReleaseTableImage coverImage = null;
		int len = (mSelectedImageList != null) ? mSelectedImageList.size() : 0;
		if(len  > 0){
			for(int i= 0; i < len ; i++){
				ReleaseTableImage itemImage = mSelectedImageList.get(i);
				if(itemImage.isImage_isCover()){
					coverImage = itemImage;
				}
			}
			if(coverImage == null && mImageSelectCount > 0)
				coverImage = mSelectedImageList.get(0);
			return coverImage;
		}
		
		return null;
	}
	
	/**
	 * 获取作品属性，然后设置拍摄工具属性
	 */
	private void setShottingToolTV(){
		// Shows "brand_type" only when both parts are present; brand_cn is preferred and brand_en
		// is used only when brand_cn is null, not when it is empty.
		if(mShottingTool != null){
			String shottingBrand = mShottingTool.getBrand_cn();
			String shottingType = mShottingTool.getType();
			
			if(shottingBrand == null)
				shottingBrand = mShottingTool.getBrand_en();
			
			// Empty values and the literal text "null" both leave the label unchanged; for
			// example, brand "B" with type "T" shows "B_T", while a null type shows nothing new.
			if(TextUtils.isEmpty(shottingBrand) || TextUtils.isEmpty(shottingType) 
					|| shottingBrand.equals("null") || shottingType.equals("null"))
				return;
			
			mShottingTool_tv.setText(new StringBuilder(shottingBrand).append("_").append(shottingType).toString());
		}
	}
	
	/**
	 * 编辑更多操作部分
	 * @param isVisibility
	 */
	private void editReleseMoreOper(boolean isVisibility){
		// Swaps the arrow drawable and shows or hides the inflated extra section together, so the
		// arrow always matches the section.
		if(isVisibility){
			DrawableUtis.setRightDrawable(mWokeMoreBtn, getResources(), R.drawable.poco_revise_more_btn_open);
			mMoreOperViewStub.setVisibility(View.VISIBLE);
		}else{
			DrawableUtis.setRightDrawable(mWokeMoreBtn, getResources(), R.drawable.poco_revise_more_btn_close);
			mMoreOperViewStub.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The count text is always updated, but the cover is shown or hidden based on the list itself,
	 * not on count.
	 */
	private void editReleaseImageCount(int count,String coverPath){
		if(mSummaryImageCount != null)
		mSummaryImageCount.setText("共"+count+"张照片");
		if(mSelectedImageList == null || mSelectedImageList.size() <= 0){
			mImageCoverLatyout.setVisibility(View.GONE);
			return;
		}
		mImageCoverLatyout.setVisibility(View.VISIBLE);
		
		// With no cover path given it uses the first image's local file.
		if(coverPath == null){
			coverPath = mSelectedImageList.get(0).getImage_local_path();
		}
		// Decodes a square thumbnail sized 80dp on each side, converted to pixels by
		// Screen.dip2px, and puts it in the cover view.
		mImageCover.setImageBitmap(
				ImageUtils.cropBitmapThumb(coverPath, Screen.dip2px(mContext, 80),Screen.dip2px(mContext, 80), true));
		
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key always asks whether to save, even with no images, and returns false; other
		// keys go to the default handling.
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showSaveDBDialog();
			ret =false;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:					//右上角发布按钮
			
			// Release checks run in order: images, title, category, any network, then Wi-Fi; the
			// first failure shows a message or dialog and stops there.
			if(mSelectedImageList == null || mSelectedImageList.size() == 0){
				Toast.makeText(mContext, "上传图片不能为空", 100).show();
				break;
			}
			
			// Checks the trimmed field rather than the label, so a title made only of spaces fails
			// here.
			if(TextUtils.isEmpty(work_title)){
				Toast.makeText(mContext, "作品标题不能为空", 100).show();
				break;
			}
			
			if(TextUtils.isEmpty(work_catagroy)){
				Toast.makeText(mContext, "请选择作品分类", 100).show();
				break;
			}
			//判断网络是否可用
			if(!NetWorkHelper.checkNetState(mContext)){
				showNetDialog();
				break;
			}
			//判断是使用了流量
			if(!NetWorkHelper.isWifiDataEnable(mContext)){
				showWifiDialog();
				break;
			}
			
			initCurrentReleaseTask();
			break;
		case R.id.left_btn:					//左上角返回按钮
			// With images the user is asked whether to save; with none the rows for the cid are
			// cleared and the screen closes without asking.
			if(mSelectedImageList != null && mSelectedImageList.size()>0){
				showSaveDBDialog();
			}else{
				// clearDB needs a cid, so one is made when none exists yet.
				mCid = (mCid == null) ? UUID.randomUUID().toString() : mCid;
				clearDB();
				finish();
				overridePendingTransition(0, R.anim.pop_bottom_out);
			}
			break;
		case R.id.poco_eidt_cover_image://封面合集图片
			
			Log.i(TAG, "click_time---->"+System.currentTimeMillis()/1000+"秒");
			DelayedResponseTool.delayedResponse(mImageCover);
			
			Intent coverGridIntent = new Intent(mContext , ReleaseCoverThumsSettingActivity.class);
			// Sends the whole list; the ACTION_GOTO_EDIT_IMAGE result replaces it along with any
			// cover change.
			coverGridIntent.putExtra("selected_photos", mSelectedImageList);
			startActivityForResult(coverGridIntent, CommonCanstants.ACTION_GOTO_EDIT_IMAGE);
			overridePendingTransition(R.anim.push_left_in, 0);
			break;
		case R.id.poco_release_image_adding_btn://添加图片按钮
			Intent albumIneten = new Intent(mContext , PickFolderActivity.class);
			// Sends the current selection and marks the picker as opened from this screen; the
			// ACTION_GOTO_ADD_IMAGES result replaces the list.
			albumIneten.putExtra("selected_photos", mSelectedImageList);
			albumIneten.putExtra("is come from release", true);
			startActivityForResult(albumIneten, CommonCanstants.ACTION_GOTO_ADD_IMAGES);
			overridePendingTransition(R.anim.push_left_in,0);
			break;
		case R.id.poco_release_worktitle_line://作品标题编辑按钮
			Intent intent = new Intent(this , EditWorkTextPropertyActivity.class);
			// The title, summary and keyword rows share one request code; the "edit_title_tag"
			// value sent here comes back in the result and tells onActivityResult which field to
			// update.
			intent.putExtra("edit_title_tag", "标题");
			intent.putExtra("org_content", mWorkTitleEidt.getText().toString());
			startActivityForResult(intent, CommonCanstants.ACTION_GOTO_EDIT_TEXT);
			overridePendingTransition(R.anim.push_left_in, 0);
			break;
		case R.id.poco_release_work_summary_line://作品简介编辑按钮
			Intent summaryIntent = new Intent(this , EditWorkTextPropertyActivity.class);
			summaryIntent.putExtra("edit_title_tag", "简介");
			summaryIntent.putExtra("org_content", mWorkSummaryEidt.getText().toString());
			startActivityForResult(summaryIntent, CommonCanstants.ACTION_GOTO_EDIT_TEXT);
			overridePendingTransition(R.anim.push_left_in, 0);
			break;
		case R.id.poco_release_work_signs_line:  //作品标签编辑按钮
			Intent sortIntent = new Intent(mContext , ReleaseWorkSortActivity.class);
			String sort = mWorkSignEdit.getText().toString();
			// The current category is sent only when the label is not empty.
			if(!TextUtils.isEmpty(sort))
			sortIntent.putExtra("sort_name", sort);
			startActivityForResult(sortIntent, CommonCanstants.ACTION_GOTO_EDIT_SORT);
			overridePendingTransition(R.anim.push_left_in, 0);
			break;
		case R.id.poco_release_more_btn: //更多编辑按钮
			isShow = !isShow;
			editReleseMoreOper(isShow);
			break;
		case R.id.poco_release_shoting_tool_line://拍摄工具编辑按钮
			// No current camera is sent; the returned CameraBean replaces mShottingTool as a
			// whole.
			Intent shottingIntent = new Intent(mContext , ReleaseShottingToolActivity.class);
			startActivityForResult(shottingIntent, CommonCanstants.ACTION_GOTO_EDIT_SHOTTING_TOOL);
			overridePendingTransition(R.anim.push_left_in, 0);
			break;
		case R.id.poco_release_keyword_line://关键字编辑按钮
			Intent keyWordIntent = new Intent(this , EditWorkTextPropertyActivity.class);
			keyWordIntent.putExtra("edit_title_tag", "关键字");
			keyWordIntent.putExtra("org_content", mWorksKeyWord_tv.getText().toString());
			startActivityForResult(keyWordIntent, CommonCanstants.ACTION_GOTO_EDIT_TEXT);
			overridePendingTransition(R.anim.push_left_in, 0);
			break;
		case R.id.poco_release_shoting_location_line://拍摄地点
			Intent lacationIntent = new Intent(mContext , ReleasePOISearchActivity.class);
			// The chosen place is sent under two keys, and the device place is added only once
			// LocationTask has reported one.
			lacationIntent.putExtra("location", mPlaceParams);
			if(mUserPlace != null)
				lacationIntent.putExtra("userPlace", mUserPlace);
			if(mPlaceParams != null)
				lacationIntent.putExtra("loaction", mPlaceParams);
			startActivityForResult(lacationIntent, CommonCanstants.ACTION_GOTO_SEARCH_LOCALTION);
			overridePendingTransition(R.anim.push_left_in, 0);
			break;
		case R.id.poco_release_share_weixin://微信分享
			// Toggles the flag and icon on this screen only; no authorization is asked for.
			isSharedWeiXin = !isSharedWeiXin;
			if(isSharedWeiXin){
				mShareWeixin.setSelected(true);
			}else{
				mShareWeixin.setSelected(false);
			}
			
			break;
		case R.id.poco_release_share_sina://新浪微博分享
			// Turning Sina on either confirms an existing authorization or starts one; the icon is
			// selected at once, and the authorization callbacks later correct the flag and icon.
			// Turning it off does not revoke anything.
			isSharedSina = !isSharedSina;
			if(isSharedSina){
				if(mPluginShareSdk.isAuthorize(SinaWeibo.NAME))
					Toast.makeText(mContext, SinaWeibo.NAME+"授权成功", 100).show();
				else
					mPluginShareSdk.authorize(SinaWeibo.NAME);
				mShareSina.setSelected(true);
			}else
				mShareSina.setSelected(false);
			
			break;
		case R.id.poco_release_share_qzone://qq空间分享
			isSharedQzone = !isSharedQzone;
			if(isSharedQzone)
				mShareQzone.setSelected(true);
			else
				mShareQzone.setSelected(false);
			break;
		default:
			break;
		}
	}
	
	private void showNetDialog(){
		// Shown when there is no network: "save" stores a state 0 draft, "don't save" clears the
		// rows for the cid, and both finish the screen.
		Dialog netDialog = DialogUtils.confirmDialog(mContext, "请检查当前的网络设置，是否先保存草稿？", "保存", "不保存", new DialogUtils.ConfirmDialog() {
			
			@Override
			public void onOKClick(Dialog dialog) {
				dialog.dismiss();
				// A new task object replaces any loaded one, but the existing mCid is kept, so the
				// draft is saved under the same id.
				mUploadWorksTask = new ReleaseTableMain();
				mCid = (mCid == null) ? UUID.randomUUID().toString() : mCid;
				mUploadWorksTask.setCid(mCid);
				mUploadWorksTask.setState(0);
				saveDB();
				finish();
				overridePendingTransition(0, R.anim.pop_bottom_out);
			}
		
			@Override
			public void onCancleClick(Dialog dialog) {
				mCid = (mCid == null) ? UUID.randomUUID().toString() : mCid;
				clearDB();
				dialog.dismiss();
				finish();
				overridePendingTransition(0, R.anim.pop_bottom_out);
			}
		});
		
		netDialog.show();
	}
	
	
	
	private void showWifiDialog(){
		Dialog wifiDialog = DialogUtils.confirmDialog(mContext, 
				"您当前的网络为2G/3G,建议先保存草稿在WIFI网络下发布，是否保存草稿？",
				"保存草稿", "继续上传", new DialogUtils.ConfirmDialog() {
			
			@Override
			public void onOKClick(Dialog dialog) {
				dialog.dismiss();
				// Unlike the other two dialogs this keeps a loaded task object and only creates
				// one when none exists.
				mUploadWorksTask = (mUploadWorksTask == null) ? new ReleaseTableMain() : mUploadWorksTask;
				mCid = (mCid == null) ? UUID.randomUUID().toString() : mCid;
				mUploadWorksTask.setCid(mCid);
				mUploadWorksTask.setState(0);
				saveDB();
				finish();
				overridePendingTransition(0, R.anim.pop_bottom_out);
			}
			
			@Override
			public void onCancleClick(Dialog dialog) {
				dialog.dismiss();
				// Continuing the upload skips the network checks and goes straight to saving with
				// state 1 and returning.
				initCurrentReleaseTask();
			}
		});
		
		wifiDialog.show();
	}
	
	
	private void showSaveDBDialog(){
		// Same save or discard choice as the no-network dialog; saveDB writes nothing unless the
		// user is logged in, yet the screen closes either way.
		Dialog mSaveConfireDialog = DialogUtils.confirmDialog(mContext, "是否保存当前操作？", "保存", "不保存", new DialogUtils.ConfirmDialog() {
			@Override
			public void onOKClick(Dialog dialog) {
				dialog.dismiss();
				mUploadWorksTask = new ReleaseTableMain();
				mCid = (mCid == null) ? UUID.randomUUID().toString() : mCid;
				mUploadWorksTask.setCid(mCid);
				mUploadWorksTask.setState(0);
				saveDB();
				finish();
				overridePendingTransition(0, R.anim.pop_bottom_out);
			}
			@Override
			public void onCancleClick(Dialog dialog) {
				mCid = (mCid == null) ? UUID.randomUUID().toString() : mCid;
				clearDB();
				finish();
				overridePendingTransition(0, R.anim.pop_bottom_out);
				dialog.dismiss();
			}
		});
		
		mSaveConfireDialog.show();
	}
	
	/**
	 * 保存当前任务到数据库并返回发布
	 */
	private void initCurrentReleaseTask(){
		// The database write runs on a worker thread, and the result and finish are posted back to
		// the main thread only after saveDB returns, so the caller can read the rows by the
		// returned cid.
		Thread sendThread = new Thread(new Runnable() {
			@Override
			public void run() {
				mUploadWorksTask = (mUploadWorksTask == null) ? new ReleaseTableMain() : mUploadWorksTask;
				mCid = (mCid == null) ? UUID.randomUUID().toString() : mCid;
				mUploadWorksTask.setCid(mCid);
				// State 1 marks the task for release, while the draft paths save state 0.
				mUploadWorksTask.setState(1);
				saveDB();
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// The intent only carries the cid back to the activity that started this
						// one; its target class plays no part in setResult.
						Intent sendBlogIntent = new Intent(mContext , FragmentMainActivity.class);
						sendBlogIntent.putExtra("cid", mCid);
						setResult(RESULT_OK,sendBlogIntent);
						finish();
						overridePendingTransition(0, R.anim.pop_bottom_out);
					}
				});
				
			}
		});
		sendThread.start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// This branch checks only for data, not resultCode, and any returned list replaces the
		// current one.
		case CommonCanstants.ACTION_GOTO_ADD_IMAGES://图片选择返回array:selected_photos
			if(data != null){
				mSelectedImageList = (ArrayList<ReleaseTableImage>) 
						data	.getSerializableExtra("selected_photos");
				mImageSelectCount = (mSelectedImageList != null) ? mSelectedImageList.size() : 0;
				
				ReleaseTableImage coverImage = getCoverImage();
				String coverPath = (coverImage != null) ? coverImage.getImage_thumb_path():null;
				editReleaseImageCount(mImageSelectCount,coverPath);
				
				// Reads EXIF from the first image and, when present, replaces the camera with its
				// brand only; the type stays null, so setShottingToolTV would leave the label
				// unchanged.
				if(mImageSelectCount > 0){
					ExifInfoBean imageExifInfo = ExifUtils.getExifBean(
							mSelectedImageList.get(0).getImage_local_path());
					if(imageExifInfo != null){
						mShottingTool = new CameraBean();
						String shottingBrand = imageExifInfo.getBrand();
						// A brand in Chinese is stored as brand_cn with
						// CharacterParser.getSelling's result as brand_en; any other brand goes
						// into brand_en only.
						if(CharacterParser.isChines(shottingBrand))
							setShottingTool(shottingBrand, CharacterParser.getSelling(shottingBrand), null);
						else
							setShottingTool(null, shottingBrand, null);
						
					}
				}
			}
			break;
		case CommonCanstants.ACTION_GOTO_EDIT_IMAGE://封面合集编辑返回标识
			// Here the list returned by the cover screen replaces the current one, and the cover
			// falls back from its thumbnail path to its local path.
			if(resultCode == RESULT_OK && data != null){
				mSelectedImageList = (ArrayList<ReleaseTableImage>) 
						data.getSerializableExtra("selected_photos");
				mImageSelectCount = mSelectedImageList.size();
				if(mImageSelectCount > 0){
					ReleaseTableImage coverImage = getCoverImage();
					String coverPath = coverImage.getImage_thumb_path();
					
					coverPath = (coverPath == null) ? coverImage.getImage_local_path() : coverPath;
					editReleaseImageCount(mImageSelectCount,coverPath);
				}else{
					editReleaseImageCount(0,null);
				}
				
			}
			break;
		case CommonCanstants.ACTION_GOTO_EDIT_TEXT://编辑文字返回
			if(resultCode == RESULT_OK && data != null){
				String mBackResultText = data.getStringExtra("edit_result_text");
				String titleTag = data.getStringExtra("edit_title_tag");
				// Matches the echoed tag by substring; the label gets the raw text while the
				// backing field gets the trimmed text.
				if(titleTag.contains("标题")){//编辑标题
					mWorkTitleEidt.setText(mBackResultText);
					work_title = mBackResultText;
					work_title = work_title.trim();
				}else if(titleTag.contains("简介")){//编辑简介
					mWorkSummaryEidt.setText(mBackResultText);
					work_summary = mBackResultText;
					work_summary = work_summary.trim();
				}else if(titleTag.contains("关键字")){			//编辑关键字
					// Runs of spaces become one comma, e.g. "sky  sea" becomes "sky,sea". trim
					// runs first, so " sky" becomes "sky".
					mBackResultText = mBackResultText.trim().replaceAll(" +", ",");
					mWorksKeyWord_tv.setText(mBackResultText);
					work_keyword = mBackResultText;
					work_keyword = work_keyword.trim();
				}
			}
			break;
		case CommonCanstants.ACTION_GOTO_EDIT_SORT://作品标签分类返回
			if(resultCode == RESULT_OK && data !=null){
				// The returned category name becomes both the label and the value that release
				// validation and saveDB use.
				work_catagroy = data.getStringExtra("sort_name");
				mWorkSignEdit.setText(work_catagroy);
			}
			break;
		case CommonCanstants.ACTION_GOTO_EDIT_SHOTTING_TOOL://拍摄工具品牌型号返回
			
			if(resultCode == RESULT_OK && data != null){
				// The returned bean replaces mShottingTool entirely, or sets it to null when the
				// extra is missing.
				mShottingTool = (CameraBean)data.getSerializableExtra("camera_info");
				
				if(mShottingTool != null){
					String brand = mShottingTool.getBrand_cn();
					String type = mShottingTool.getType();
					if(brand == null)
						brand = mShottingTool.getBrand_en();
					// A null brand_cn falls back to brand_en. String.valueOf turns a still null
					// brand into the text "null". For example, no brand and type "X" show as "null_X".
					mShottingTool_tv.setText(new StringBuilder(String.valueOf(brand)).append("_").append(type).toString());
				}
			}
			break;
		case CommonCanstants.ACTION_GOTO_SEARCH_LOCALTION:	//拍摄地点数据返回
			if(resultCode == RESULT_OK && data != null){
				// A missing place or a place without a title clears the label, but mPlaceParams
				// still takes the returned value, null included.
				mPlaceParams = (PocoPlaceParams)data.getSerializableExtra("placeParams");
				if(mPlaceParams != null){
					String street =mPlaceParams.getTitle();
					if(street != null){
						mShottingLocation_tv.setText(street);
					}else{
						mShottingLocation_tv.setText("");
					}
				}else{
					mShottingLocation_tv.setText("");
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 已登录时保存当前任务及其图片到数据库
	 */
	
	private void saveDB(){
		// Nothing is written unless a user is logged in. mUploadWorksTask must already be set,
		// which every caller does first.
		if(LoginManager.sharedManager(mContext).isLogin()){
			if(mShottingTool != null){
				mUploadWorksTask.setCamera_brand_cn(mShottingTool.getBrand_cn());
				mUploadWorksTask.setCamera_brand_en(mShottingTool.getBrand_en());
				mUploadWorksTask.setCamera_type(mShottingTool.getType());
			}
			
			if(mPlaceParams != null){
				mUploadWorksTask.setLocation_addr(mPlaceParams.getTitle());
				mUploadWorksTask.setLocation_name(mPlaceParams.getFullPlaceName());
				mUploadWorksTask.setLocation_type(mPlaceParams.getPoiType());
				// Longitude is stored in Xcoordinate and latitude in Ycoordinate.
				mUploadWorksTask.setXcoordinate(mPlaceParams.getLongitude());
				mUploadWorksTask.setYcoordinate(mPlaceParams.getLatitude());
			}
			mUploadWorksTask.setUser_id(LoginManager.sharedManager(mContext).loginUid());
			mUploadWorksTask.setCategory_name(work_catagroy);
			mUploadWorksTask.setTitle(work_title);
			mUploadWorksTask.setTags(work_keyword);
			mUploadWorksTask.setContent(work_summary);
			mUploadWorksTask.setSharedQzone(isSharedQzone);
			mUploadWorksTask.setSharedSina(isSharedSina);
			mUploadWorksTask.setSharedWechat(isSharedWeiXin);
			
			// The task row is written before its images so each image can point to it through
			// setParent and carry the same cid.
			ReleaseDBManager.saveOrChangeCurrentTask(mContext, mUploadWorksTask);
			// Needs a non-null image list; each image is saved with the current task as its
			// parent.
			for(int i = 0 ; i < mSelectedImageList.size() ; i++){
				ReleaseTableImage image = mSelectedImageList.get(i);
				image.setParent(mUploadWorksTask);
				ReleaseDBManager.saveOrChageTaskImage(mContext,mCid, image);
			}
		}
	}
	
	private void clearDB(){
		// Clears the rows for the logged-in user and the current cid; each caller makes sure mCid
		// is set before calling.
		ReleaseDBManager.clearDB(mContext, LoginManager.sharedManager(mContext).loginUid(),mCid);
	}
	
	@Override
	public void onCancel(final Platform platform, int action) {
		// Every callback sets only isSharedSina, since only the Sina toggle starts an
		// authorization; the flag changes for any action, but the icon and message are updated
		// only for ACTION_AUTHORIZING.
		isSharedSina = false;
		if(action == Platform.ACTION_AUTHORIZING){
			// The callback is not assumed to run on the main thread, so view and Toast work is
			// posted to mHandler.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mShareSina.setSelected(false);
					Toast.makeText(mContext, platform.getName()+"授权取消", 100).show();
				}
			});
		}
	}
	@Override
	public void onComplete(final Platform platform, int action, final HashMap<String, Object> res) {
		// Success marks Sina as shared and reselects the icon, in case the user turned the toggle
		// off while authorization was running.
		isSharedSina = true;
		if(action == Platform.ACTION_AUTHORIZING){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mShareSina.setSelected(true);
					Toast.makeText(mContext, platform.getName()+"授权成功", 100).show();
				}
			});
		}
	}
	@Override
	public void onError(final Platform platform, int action, Throwable th) {
		// Failure turns the Sina choice back off so saveDB does not save a share that could not be
		// authorized.
		isSharedSina = false;
		if(action == Platform.ACTION_AUTHORIZING){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mShareSina.setSelected(false);
					Toast.makeText(mContext, platform.getName()+"授权失败", 100).show();
				}
			});
		}
	}
	
	
}
