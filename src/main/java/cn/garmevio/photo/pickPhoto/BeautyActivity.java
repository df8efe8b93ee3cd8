/*
 * Shows one local image and lets the user go back, cancel, confirm it, or hand it to an external
 * editing app and then show the edited copy. onCreate reads the "selectedImage" ImageData extra,
 * sets up the shared image loader, and displays the image's path. originalImgUrl always holds the
 * path currently shown: onActivityResult replaces it with the editor's returned "pic", so the OK
 * button returns the most recent image. Back returns RESULT_CANCELED, cancel returns
 * ResultCodeBeautyCancel, and OK returns RESULT_OK with the path under "pic".
 */
package cn.garmevio.photo.pickPhoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.QLog;

import com.lurencun.android.system.ApkUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BeautyActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "BeautyActivity";
	private ImageButton beautyBtn;
	private ImageButton backBtn;
	private ImageButton cancelBtn;
	private Button okBtn;
	private ImageView imageView;
	/**
	 * Path of the image on screen, not necessarily the first one; after an edit it holds the
	 * edited file's path.
	 */
	private String originalImgUrl;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * Request code for the editor launch, checked again in onActivityResult.
	 */
	public static final int RequestCodePocoCamera = 100;
	/**
	 * Has the value 1000, the same as PickEntryActivity's album code, so a caller that launches
	 * both must tell them apart by request code.
	 */
	public static final int ResultCodeBeautyCancel = 1000;

	public Handler mAsynHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty);
		imageView = (ImageView) findViewById(R.id.beauty_imgview);
		backBtn = (ImageButton) findViewById(R.id.beauty_back);
		cancelBtn = (ImageButton) findViewById(R.id.beauty_cancel);

		beautyBtn = (ImageButton) findViewById(R.id.beauty_go_pococamera);
		okBtn = (Button) findViewById(R.id.beauty_ok);
		backBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		beautyBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		// Must run before displayImage, because it sets the imageLoader and options fields that
		// displayImage reads.
		initImageLoader();
		// Expects non-null extras holding a parcelable ImageData under "selectedImage"; without it
		// onCreate throws.
		ImageData selectedImg = getIntent().getExtras().getParcelable(
				"selectedImage");
		originalImgUrl = selectedImg.getUrl();
		displayImage(imageView, originalImgUrl);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.beauty_back) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.beauty_cancel) {
			setResult(ResultCodeBeautyCancel);
			finish();
		} else if (v.getId() == R.id.beauty_go_pococamera) {
			// The edit action is only fired when that package is installed; otherwise a toast asks
			// the user to install it.
			if (ApkUtility.isPackageExists(this, "my.PCamera")) {
				Intent intent = new Intent();

				// 设置action
				intent.setAction("my.PCamera.EDIT");

				// Sends the current path, so a second edit starts from the result of the first.
				intent.putExtra("pic", originalImgUrl);
				QLog.i(TAG, originalImgUrl);
				startActivityForResult(intent, RequestCodePocoCamera);
			} else {
				Toast.makeText(this, "请先安装POCO相机", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.beauty_ok) {
			// The intent is only a carrier for the "pic" result; the caller receives it in its own
			// onActivityResult.
			Intent intent = new Intent(this, PickPhotoActivity.class);
			intent.putExtra("pic", originalImgUrl);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void initImageLoader() {
		// Load options.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true).build();

		// Create global config and initialize ImageLoader with this config
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);

		imageLoader = ImageLoader.getInstance();
	}

	private void displayImage(final ImageView imageView, String filePath) {
		QLog.i(TAG, "displayImage path:" + filePath);
		try {
			imageLoader.displayImage("file://" + filePath, imageView, options,
					null);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideTopAndBottomBar(boolean v) {
		if (v) {
			findViewById(R.id.beauty_topbar).setVisibility(View.GONE);
			findViewById(R.id.beauty_bottombar).setVisibility(View.GONE);
		} else {
			findViewById(R.id.beauty_topbar).setVisibility(View.VISIBLE);
			findViewById(R.id.beauty_bottombar).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCodePocoCamera) {
			if (resultCode == Activity.RESULT_OK) {
				QLog.i(TAG, "return from pococamera");
				QLog.i(TAG, originalImgUrl);
				// Assumes the editor returns non-null data with a "pic" string; that path becomes
				// the one OK will return.
				String pic = data.getExtras().getString("pic");
				originalImgUrl = pic;

				QLog.i(TAG, "poco image:" + pic);
				displayImage(imageView, pic);
				PathUtils.fileScan(this, pic);

			} else if (resultCode == Activity.RESULT_CANCELED) {
				QLog.i(TAG, "cancel");
			}

		}
	}

}
