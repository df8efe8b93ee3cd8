/*
 * Displays the photos passed in the launching intent's "selected_photos" list in a full-screen
 * swipeable pager. The user can edit each photo's title (summary), clear it, mark one photo as
 * cover, or delete photos, and the edited list is returned to the caller as the result. The field
 * index holds the current page: it starts from "album_position" and is then set by onPageSelected,
 * and every edit action uses it to pick the list item. The adapter shares the same list object, so
 * each edit is followed by notifyDataSetChanged. Back, or the left button, ends in
 * backLastActivity, which finishes with RESULT_OK.
 */
package cn.garmevio.photo.release;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.EdgeEffectCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.cursor.view.HackyViewPager;
import cn.garmevio.photo.viewPhoto.ImagePageView;
import cn.garmevio.photo.homepage.PocoMenuWindow;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PocoUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**全屏查看图片的容器Activity** 
 */
public class EditImageInfomationActivity extends BaseActivity
		implements
		View.OnClickListener,PhotoViewAttacher.OnPhotoTapListener,PhotoViewAttacher.OnViewTapListener{
	private HackyViewPager mViewPager;// 显示图片的viewpage
	private SamplePagerAdapter mViewPagerAdapter;// viewpager的适配器
	
	/**
	 * Created lazily on the first showSummaryEditMenu call, so it is null until then; onKeyDown
	 * and dismissSummaryEditMenu check for that.
	 */
	private PocoMenuWindow mEditSummaryView;// 编辑照片描述菜单
	
	/** global UI component **/
	private TextView mTextCount;
	private RelativeLayout topbar;
	private RelativeLayout bottombar;
	private TextView title;
	private ImageButton back;
	private ImageView delect;
	// 编辑简述部分
	private RelativeLayout mSummaryLayout;
	private TextView mSummaryText;
	private ImageView mSummaryDelectBtn;// 删除描述.
	private TextView mSummaryBtn;// 编辑描述.
	private TextView mSetCoverBtn;// 封面.
	
	private EditText mEditSummary;// 描述编辑框.
	/**
	 * Cached list size used in the "n/total" title; it is refreshed after a deletion so
	 * onPageSelected shows the new total.
	 */
	private int photoCount;// 图片数量总数.
	// 图片数据:
	private ArrayList<ReleaseTableImage> mSelectedPhohosList = new ArrayList<ReleaseTableImage>();
	
	/**
	 * Every action reads this to choose the list item, so it must be a valid list position
	 * whenever those actions run.
	 */
	private int index;// 位置.
	private Context mContext;
	// 上个activity的intent
	private Intent mLastIntent;
	
	/** ImageLoader **/
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	
	/**
	 * Loads the photo list and start page from the launching intent; runs once from onCreate.
	 */
	private void getLastIntent() {
		if(mLastIntent == null){
			mLastIntent = getIntent();
		}
		if(mLastIntent != null){
			// A missing extra becomes an empty list rather than null, so the size() calls that
			// follow work and initView skips its first-page setup.
			mSelectedPhohosList = (ArrayList<ReleaseTableImage>) mLastIntent.getSerializableExtra("selected_photos") == null? new ArrayList<ReleaseTableImage>():(ArrayList<ReleaseTableImage>) mLastIntent.getSerializableExtra("selected_photos");
			try{
				// A missing "album_position" yields the default 0.
				index = mLastIntent.getIntExtra("album_position", 0);
			}catch(Exception e){
				index = 0;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
        // Must run before photoCount is taken and before initView, because both read the list it
        // loads.
        getLastIntent();
        photoCount = mSelectedPhohosList.size();
		initView();
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		setContentView(R.layout.poco_release_selected_image_edit_layout);
		// 顶部菜单.
		topbar = (RelativeLayout) findViewById(R.id.poco_top_bar);
		title = (TextView) findViewById(R.id.title_tv);
		back = (ImageButton) findViewById(R.id.left_btn);
		back.setImageResource(R.drawable.view_photo_back_selector);
		back.setOnClickListener(this);
		
		// 修改为删除
		delect = (ImageView) findViewById(R.id.right_btn);
		delect.setImageResource(R.drawable.poco_release_delect_selector);
		delect.setOnClickListener(this);
		
		// 照片描述编辑部分控件.
		mSummaryLayout = (RelativeLayout)findViewById(R.id.poco_edit_summary_bar);
		mSummaryDelectBtn =(ImageView)findViewById(R.id.poco_edit_summary_delect);
		mSummaryDelectBtn.setOnClickListener(this);
		mSummaryText = (TextView)findViewById(R.id.poco_summary_context);// 描述文字
		// 底部编辑部分.
		bottombar = (RelativeLayout) findViewById(R.id.poco_bottom_bar);
		mSummaryBtn = (TextView) findViewById(R.id.poco_edit_summary);
		mSummaryBtn.setOnClickListener(this);
		
		mSetCoverBtn = (TextView) findViewById(R.id.poco_setting_cover);
		mSetCoverBtn.setOnClickListener(this);
		
		mViewPager = (HackyViewPager) findViewById(R.id.poco_seleted_images_viewpager);
		// Shows a placeholder while loading, caches in memory only, decodes as RGB_565 (half the
		// bytes per pixel of ARGB_8888), downsamples by an integer factor and applies EXIF
		// orientation.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.view_photo_blank)
				.cacheInMemory(true).cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				.build();
		
		mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
		
		mViewPagerAdapter = new SamplePagerAdapter(
				mSelectedPhohosList, mImageLoader,mOptions);
		mViewPager.setAdapter(mViewPagerAdapter);
		// The listener is attached before setCurrentItem, so a start index above 0 runs
		// onPageSelected, which sets the title, cover state and summary.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setpagerCount(mViewPager.getAdapter().getCount());
		mViewPager.setCurrentItem(index);
		/**第一次来的时候如果是0 将不会调用 onPageSelected 所以特殊处理**/
		if (index==0 && photoCount > 0) {
			title.setText("1/"+photoCount);
			isSummaryLayoutVisabily();
			/**如果是第一张，显示是否是封面该问题**/
			if (mSelectedPhohosList.get(index).isImage_isCover() == true) {
				mSetCoverBtn.setSelected(true);
			}
		}
	}
	
	// 设置简述是否隐藏
	private void isSummaryLayoutVisabily(){
		// Matches the summary and bottom bars to the top bar's visibility, then hides the summary
		// bar for the literal title "null". The literal "name:null" is shown as "null".
		String summary = mSelectedPhohosList.get(index).getImage_title();
		// The summary and bottom bars copy the top bar's visibility, so callers must set the top
		// bar first.
		int barVisibility = topbar.getVisibility();
		mSummaryLayout.setVisibility(barVisibility);
		bottombar.setVisibility(barVisibility);
		// An empty title is replaced by the file name without its extension, e.g.
		// "/sdcard/DCIM/a.b.jpg" gives nameStart after the last "/" and nameEnd at the last ".",
		// yielding "a.b".
		if (TextUtils.isEmpty(summary)) {
			String filePath = mSelectedPhohosList.get(index).getImage_local_path();
			int nameStart = filePath.lastIndexOf("/")+1;
			int nameEnd = filePath.lastIndexOf(".");
			// With no dot in the name, or a dot only in a directory, e.g. "/x.d/photo" where
			// lastIndexOf(".") is 2, the whole tail "photo" is used. With no "/" at all,
			// lastIndexOf returns -1 and nameStart becomes 0.
			if (nameEnd < nameStart) {
				nameEnd = filePath.length();
			}
			summary = filePath.substring(nameStart, nameEnd);
			// The derived name is stored back on the item, so it travels in the returned list.
			mSelectedPhohosList.get(index).setImage_title(summary);
		}
		if (summary.equals("null")) {
			mSummaryLayout.setVisibility(View.GONE);
		}else if(summary.equals("name:null")){
			mSummaryText.setText("null");
		}else {
			mSummaryText.setText(summary);
		}
	}
	
	/** 页面跳转接收返回值 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		// The sure and cancel ids belong to the popup's buttons, which createEditSummaryView wires
		// to this same listener.
		switch (v.getId()) {
			case R.id.poco_edit_summary_cancel:// 取消编辑
				dismissSummaryEditMenu(false);
				break;
			case R.id.poco_edit_summary_sure:// 保存描述.
				dismissSummaryEditMenu(true);
				break;
			case R.id.poco_edit_summary_delect:// 删除描述.
				if (mSummaryLayout != null && mSummaryLayout.getVisibility() == View.VISIBLE) {
					mSummaryLayout.setVisibility(View.GONE);
				}
				ReleaseTableImage org_image = mSelectedPhohosList.get(index);
				// Clearing stores "", which the next isSummaryLayoutVisabily call for this page
				// (page change or bars shown) replaces with the file name again.
				org_image.setImage_title("");
				mSelectedPhohosList.set(index, org_image);
				mViewPagerAdapter.notifyDataSetChanged();
				break;
			case R.id.poco_edit_summary:// 编辑描述.
				showSummaryEditMenu();
				break;
			case R.id.poco_setting_cover:// 设置封面.
				// Every other photo is un-marked first, so after this click at most one photo is
				// cover. Turning the current one off can leave none, which backLastActivity
				// handles by marking item 0.
				int len = mSelectedPhohosList.size();
				for (int i = 0; i < len; i++) {
					if (i != index) {
						mSelectedPhohosList.get(i).setImage_isCover(false);
					}
				}
				if (mSelectedPhohosList.get(index).isImage_isCover() == true) {
					mSelectedPhohosList.get(index).setImage_isCover(false);
					mSetCoverBtn.setSelected(false);
				}else {
					mSelectedPhohosList.get(index).setImage_isCover(true);
					mSetCoverBtn.setSelected(true);
				}
				mViewPagerAdapter.notifyDataSetChanged();
				break;
			case R.id.right_btn:
				Dialog dialog = DialogUtils.confirmDialog(mContext, "您确定要删除当前图片？", "确定", "取消", new DialogUtils.ConfirmDialog() {
					@Override
					public void onOKClick(Dialog dialog) {
						if (mSelectedPhohosList.size() > 0) {
							if (mSelectedPhohosList.size()!=1) {
								// The title is set before the removal, with the total reduced by
								// one and the position kept. For example, 5 photos at index 2 show
								// "3/4", and the next photo slides into position 2.
								title.setText((index + 1) + "/" + (photoCount - 1));
								// When the removed photo is the cover, item 0 is given the cover
								// flag and the button is cleared.
								if (mSelectedPhohosList.get(index).isImage_isCover()) {
									mSelectedPhohosList.get(0).setImage_isCover(true);
									mSetCoverBtn.setSelected(false);
								}else{
									// The bounds check stops the look-ahead from reading past the
									// end when the last photo is the one being deleted.
									if (index+1<mSelectedPhohosList.size()) {
										if (mSelectedPhohosList.get(index+1).isImage_isCover()) {
											mSelectedPhohosList.get(index).setImage_isCover(true);
											mSetCoverBtn.setSelected(true);
										}
									}
								}
								mSelectedPhohosList.remove(index);
								photoCount = mSelectedPhohosList.size();
								// The adapter rebuilds every page (getItemPosition returns
								// POSITION_NONE), so the pages and their position tags follow the
								// shortened list.
								mViewPagerAdapter.notifyDataSetChanged();
								// After deleting the last page, index equals the new size, so the
								// summary refresh that reads get(index) is skipped.
								if (index < photoCount) {
									isSummaryLayoutVisabily();
								}
							}else{
								// Deleting the only photo empties the list, and the activity
								// returns that empty list.
								title.setText("0/" + photoCount);
								mSelectedPhohosList.remove(index);
								backLastActivity();
							}

						}
					}
					@Override
					public void onCancleClick(Dialog p) {
					}
				});
				dialog.show();
				break;
			case R.id.left_btn:
				backLastActivity();
				overridePendingTransition(0, R.anim.pop_right_out);
				break;
			default:
				break;
		}
	}

	/**
	 * 返回上一个Activity. </br> 1. 检测是否含有封面.
	 */
	@SuppressWarnings("unchecked")
	private void backLastActivity() {
		/**如果没有封面，就默认第一张为封面**/
		if (!hasCover()&&mSelectedPhohosList.size()>0) {
			mSelectedPhohosList.get(0).setImage_isCover(true);
		}
		// The intent is not started. setResult hands it back to the caller, with the list under
		// the same "selected_photos" key it was read from.
		Intent backIntent = new Intent(EditImageInfomationActivity.this,
				ReleaseCoverThumsSettingActivity.class);
		backIntent.putExtra("selected_photos", mSelectedPhohosList);
		setResult(RESULT_OK, backIntent);
		finish();
		overridePendingTransition(0, R.anim.pop_right_out);
	}

	/**
	 * 是否有封面.
	 * 
	 * @return
	 */
	private boolean hasCover() {
		// Linear scan that stops at the first photo flagged as cover; an empty list gives false.
		int len = mSelectedPhohosList.size();
		boolean hasCover = false;
		for (int i = 0; i < len; i++) {
			if (mSelectedPhohosList.get(i).isImage_isCover()) {
				hasCover = true;
				break;
			}
		}
		return hasCover;
	}

	/**
	 * 显示编辑描述框.
	 */
	private void showSummaryEditMenu() {
		// createEditSummaryView also assigns mEditSummary and mTextCount, so it must run before
		// the next line uses mEditSummary.
		if (mEditSummaryView == null) {
			mEditSummaryView = new PocoMenuWindow(createEditSummaryView(), this);
		}
		// The current summary becomes the hint. Typed text is left as it is except on page change,
		// where onPageSelected clears it.
		mEditSummary.setHint(mSummaryText.getText());
		mEditSummaryView.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mEditSummaryView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mEditSummaryView.showAtLocation(mViewPager, Gravity.TOP, 0, 0);
		
		InputMethodManager imm =(InputMethodManager )getSystemService(Context.INPUT_METHOD_SERVICE); 
		 // Toggles the soft keyboard so it accompanies the popup.
		 imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 隐藏编辑描述框.
	 * 
	 * @param isSave
	 */
	private void dismissSummaryEditMenu(boolean isSave) {
		// mEditSummary is set here because the sure and cancel buttons that lead to this method
		// exist only once createEditSummaryView has run.
		InputMethodManager imm =(InputMethodManager )getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(mEditSummary.getWindowToken(), 0);
		if (mEditSummaryView != null && mEditSummaryView.isShowing()) {
            mEditSummaryView.dismiss();
        }
		if (isSave) {
			String summary = mEditSummary.getText().toString();
			// Empty input saves nothing and keeps the old title; clearing a title goes through the
			// delete button instead.
			if (!TextUtils.isEmpty(summary)) {
				ReleaseTableImage org_image = mSelectedPhohosList.get(index);
				mSummaryText.setText(summary);
				org_image.setImage_title(summary);
				mSelectedPhohosList.set(index, org_image);
				mViewPagerAdapter.notifyDataSetChanged();
				// Forces the summary bar visible with the new text even when the title was
				// previously hidden.
				mSummaryLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/** 创建编辑描述的view **/
	private View createEditSummaryView() {
		// Inflated without a parent because the PopupWindow hosts it.
		View menuView = LayoutInflater.from(mContext).inflate(R.layout.poco_edit_summary_layout, null);
		/** 取消,保存 **/
		ImageView sure = (ImageView)menuView.findViewById(R.id.poco_edit_summary_sure);
		sure.setOnClickListener(this);
		ImageView cancel = (ImageView)menuView.findViewById(R.id.poco_edit_summary_cancel);
		cancel.setOnClickListener(this);
		
		// The only place these two fields are set in this activity, so they stay null until the
		// popup is first built.
		mEditSummary = (EditText) menuView.findViewById(R.id.poco_edit_summary_fram);
		mTextCount = (TextView)menuView.findViewById(R.id.poco_edit_word_counter);
		mTextCount.setText("0 / 130");
		mEditSummary.addTextChangedListener(mTextWatcher);
		mEditSummary.setFocusable(true);
		mEditSummary.setFocusableInTouchMode(true);
		
		return menuView;
	}
	
	/**
	 * Updates the "n / 130" counter and cuts longer input to 130 characters. onTextChanged stores
	 * the text so afterTextChanged can measure it.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
			mTextCount.setText(String.valueOf(temp.length()) + " / 130");

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int len = temp.length();
			// Lengths 7 to 130 take this branch. Lengths 0 to 6 fall into the else branch but are
			// not over 130, so nothing more happens for them.
			if (len > 6&&len<=130) {
				mEditSummary.setEnabled(true);
				mTextCount.setText(String.valueOf(temp.length()) + " / 130");
			} else {
				/**
				 * 编辑框的格式化
				 */
				/** 初始为长多少，超过不给编辑 **/
				int selectionStart = 130;
				Editable editable = mEditSummary.getText();
				// Example: pasting up to 135 characters keeps the first 130. setText calls this
				// watcher again with length 130, which takes the first branch, and a cursor at 135
				// is clamped to 130.
				if (len > selectionStart) {
					Toast.makeText(mContext, "已经达到最大输入值", 100).show();
					// 新字符的位置
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取最大长度
					String newStr = str.substring(0, selectionStart);
					mEditSummary.setText(newStr);
					editable = mEditSummary.getText();

					// 新字符的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
				}

			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handed = false;
		// Back closes an open summary popup first and otherwise returns the result. The key is
		// consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mEditSummaryView != null && mEditSummaryView.isShowing()) {
                mEditSummaryView.dismiss();
            }else{
            	backLastActivity();
            }
            handed = true;
		} else {
			handed = super.onKeyDown(keyCode, event);
		}
		return handed;
	}
	

	@Override
	public void onViewTap(View view, float x, float y) {
		// Both tap callbacks toggle the bars the same way, based on the top bar's current
		// visibility.
		if (topbar.getVisibility() == View.VISIBLE) {
			hideBar(true);
		} else {
			hideBar(false);
		}
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (topbar.getVisibility() == View.VISIBLE) {
			hideBar(true);
		} else {
			hideBar(false);
		}
	}
	
	/**
	 * 上下导航栏是否隐藏
	 * @param hidden bool值
	 */
	private void hideBar(boolean hidden) {
		if (hidden) {
			topbar.setVisibility(View.GONE);
			bottombar.setVisibility(View.GONE);
			// 隐藏编辑描述框
			mSummaryLayout.setVisibility(View.GONE);
		} else {
			// The top bar is made visible before isSummaryLayoutVisabily runs, because that method
			// copies the top bar's visibility to the summary bar.
			topbar.setVisibility(View.VISIBLE);
			bottombar.setVisibility(View.VISIBLE);
			isSummaryLayoutVisabily();
		}
	}
	
	/**
	 * 页面改变监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private EdgeEffectCompat leftEdge;
		private EdgeEffectCompat rightEdge;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			/** 手动释放边缘效果 **/
			if (leftEdge != null && rightEdge != null) {
				leftEdge.finish();
				rightEdge.finish();
				leftEdge.setSize(0, 0);
				rightEdge.setSize(0, 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentIndex(position);
			// index is updated first because isSummaryLayoutVisabily and every edit action read
			// it.
			index = position;
			if (mEditSummary != null) {
				// Clears any draft so text typed on one page is not saved to another.
				mEditSummary.setText("");
			}
			title.setText((position + 1) + "/" + photoCount);
			boolean isCover = mSelectedPhohosList.get(position).isImage_isCover();
			mSetCoverBtn.setSelected(isCover);
			/** 是否显示描述说界面 **/
			isSummaryLayoutVisabily();
			/** 刷新该位置子view 的photoview **/
			View view = mViewPager.findViewWithTag(position);
			if (view != null) {
				PhotoView photo = (PhotoView) view.findViewById(R.id.view_photo_imageview);
				if (photo != null) {
					((uk.co.senab.photoview.PhotoViewAttacher) photo.getIPhotoViewImplementation()).update();
				}
			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * viewpager的适配器
	 */
	public class SamplePagerAdapter extends PagerAdapter implements ImagePageView.ImagePageViewListener{
		/**
		 * This is the activity's own list object, so edits made there show up here after
		 * notifyDataSetChanged.
		 */
		private List<ReleaseTableImage> imgUrls;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		// 是否低端机
		private boolean isLowDevice;
		/**
		 * The last page passed to setPrimaryItem, kept so the refresh runs only when the primary
		 * page changes.
		 */
		private Object mPrimaryItem;

		SamplePagerAdapter(List<ReleaseTableImage> imgUrls, ImageLoader imageLoader,
				DisplayImageOptions options) {
			this.imgUrls = imgUrls;
			this.imageLoader = imageLoader;
			this.options = options;
			// Checked once per adapter and used to choose between thumbnail and full image.
			isLowDevice = PocoUtils.isLowDevice(EditImageInfomationActivity.this);
		}

		@Override
		public int getCount() {
			return imgUrls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Writes the item's current list position onto it; pages are rebuilt after a deletion,
			// so the stored positions shift with the list.
			imgUrls.get(position).setImage_position(position);
			ImagePageView imagePageView = new ImagePageView(EditImageInfomationActivity.this);
			imagePageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imagePageView.setImagePageViewListener(this);
			imagePageView.setUrl("file://" + imgUrls.get(position).getImage_local_path());
			// The position tag lets onPageSelected find this page with findViewWithTag.
			imagePageView.setTag(position);
			
			container.addView(imagePageView);
			PhotoView photoView = (PhotoView)imagePageView.findViewById(R.id.view_photo_imageview);
			photoView.setOnPhotoTapListener(EditImageInfomationActivity.this);
			photoView.setOnViewTapListener(EditImageInfomationActivity.this);
			
			ReleaseTableImage item = imgUrls.get(position);
			/** 低端机且有缩略图时显示缩略图 **/
			if (item.getImage_thumb_path() != null
					&& FileUtil.fileExists(item.getImage_thumb_path()) && isLowDevice) {
				imageLoader.displayImage("file://"+item.getImage_thumb_path(), photoView, options,
						imagePageView, imagePageView);
			}else {
				imageLoader.displayImage("file://" + item.getImage_local_path(), photoView, options, imagePageView,
						imagePageView);
			}
		
			return imagePageView;
		}
		
		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			// The pager may call this repeatedly with the same page, so the PhotoView is refreshed
			// only when the primary page changes.
			if (object == mPrimaryItem) {
				return;
			}
			mPrimaryItem = object;
			PhotoView photo = (PhotoView) ((View) object).findViewById(R.id.view_photo_imageview);
			if (photo != null) {
				((uk.co.senab.photoview.PhotoViewAttacher) photo.getIPhotoViewImplementation()).update();
			}
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
			// pages, which keeps the tags and images in line after removals and edits.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		/**
		 * 重新加载页面图片
		 * @param imageView
		 * @param s
		 */
		@Override
		public void onReloadImagePage(ImagePageView imageView, String s) {
			// Reload request from an ImagePageView with a new URI; it is ignored when the view or
			// the URI is null.
			if (imageView != null && s != null) {
				PhotoView photoView =(PhotoView) imageView.findViewById(R.id.view_photo_imageview);
				if(photoView != null){
					imageLoader.displayImage(s, photoView, options, imageView, imageView);
				}
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}
	}
}
