/*
 * Shows the images of one media-store album in a grid and lets the user tick up to mMaxCount of
 * them. onCreate reads the album name and any earlier selection from the launching intent, then
 * starts a worker thread that queries MediaStore for that album's images and thumbnails. The
 * worker posts its list to mHandler, which merges it into mAllAlbumImages on the main thread and
 * marks entries already in mHasSelectedPhotoList. Grid taps reach onClick, which toggles a
 * selection or opens PickDetailActivity, whose returned selection is applied in onActivityResult.
 * The back key, back button and finish button return mHasSelectedPhotoList to the caller, with its
 * first entry flagged as cover.
 */
package cn.garmevio.photo.pickPhoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.utils.FileUtil;

import java.util.ArrayList;

public class PickPhotoActivity extends Activity implements View.OnClickListener {

	public static final int RequestCodeBeautyImage = 100;
	/**
	 * 获取图片成功
	 */
	public static final int GET_IMAGE_SUCCESS = 2000;
	/**
	 * 获取图片失败
	 */
	public static final int GET_IMAGE_FAIL = 2001;

	public static String TAG = PickPhotoActivity.class.getSimpleName();

	private GridView mPhotoGridView;
	private PhotoAdapter adapter;

	private ArrayList<ReleaseTableImage> mAllAlbumImages = new ArrayList<ReleaseTableImage>();
	/**
	 * Selection cap; the counter text reads mHasSelectCout/mMaxCount, e.g. 3/30.
	 */
	private int mMaxCount = 30;
	/**
	 * Number of ticked images; the handler, the pick_btn case and onActivityResult each re-read it
	 * from mHasSelectedPhotoList.size() before using it.
	 */
	private int mHasSelectCout = 0;

	/**
	 * Selection carried between screens through the selected_photos extra; contains and remove
	 * match entries with ReleaseTableImage.equals.
	 */
	private ArrayList<ReleaseTableImage> mHasSelectedPhotoList = new ArrayList<ReleaseTableImage>();

	private Intent lastIntent;
	private String titleName;
	private Button finish_btn;
	private TextView title_tv, selectedNumber_tv;
	private ImageView back_btn;

	/**
	 * Built while the activity is constructed, so messages are handled on the main thread; the
	 * worker hands its results here so the list and views change only on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_IMAGE_SUCCESS:
				if (msg.obj != null) {
					// Appends rather than replaces; the loader runs once per onCreate, so the list
					// starts empty.
					mAllAlbumImages.addAll((ArrayList<ReleaseTableImage>) msg.obj);
				}
				mHasSelectCout = mHasSelectedPhotoList.size();
				int len = mAllAlbumImages.size();
				for (int i = 0; i < len; i++) {
					ReleaseTableImage image = mAllAlbumImages.get(i);
					// The loaded objects are new instances, so previously picked images are
					// re-ticked only through equals matching.
					if (mHasSelectedPhotoList.contains(image)) {
						mAllAlbumImages.get(i).setImage_item_isSel(true);
					}
				}
				adapter.notifyDataSetChanged();
				selectedNumber_tv.setText(String.format("%d/%d",
						mHasSelectCout, mMaxCount));
				setFinshViable();
				break;
			case GET_IMAGE_FAIL:
				break;
			}
		};
	};

	/**
	 * Runs on the thread started in onCreate; it fills a local list and passes it through mHandler
	 * instead of writing mAllAlbumImages itself.
	 */
	private Runnable imagesRunnable = new Runnable() {
		@Override
		public void run() {
			final ArrayList<ReleaseTableImage> loaded = new ArrayList<ReleaseTableImage>();
			final String[] floderProjection = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media.DATE_MODIFIED };

			String selection = null;
			// Only images whose bucket display name equals titleName, ordered newest modified
			// first.
			selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";

			Cursor cursor = getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							floderProjection, selection, new String[] { titleName },
							floderProjection[4] + " desc");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(0);
					String data = cursor.getString(1);
					String title = cursor.getString(2);
					// 获取图片缩略
					String[] thumbsProjection = { MediaStore.Images.Thumbnails.DATA };
					// One thumbnail query per image, keyed by its id; only the first returned row
					// is read.
					Cursor thumbsCursor = getContentResolver()
							.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
									thumbsProjection,
									MediaStore.Images.Thumbnails.IMAGE_ID + "=" + id, null, null);
					String thumbs = null;
					if (thumbsCursor != null && thumbsCursor.moveToFirst()) {
						try {
							thumbs = thumbsCursor.getString(0);
						} catch (Exception e) {
						}
					}
					if (thumbsCursor != null) {
						try {
							thumbsCursor.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// When the recorded thumbnail file is gone the full image path is used
					// instead; with no thumbnail row at all, thumbs stays null.
					if (thumbs != null) {
						if (!FileUtil.fileExists(thumbs)) {
							Log.i(TAG, "file not exist:" + thumbs);
							thumbs = data;
						}
					}
					ReleaseTableImage image = new ReleaseTableImage();
					image.setImage_id(id);
					image.setImage_local_path(data);
					image.setImage_thumb_path(thumbs);
					image.setImage_title(title);
					// 默认未选中状态
					image.setImage_item_isSel(false);
					loaded.add(image);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 清除已选图片的封面标记
			for (int i = 0; i < mHasSelectedPhotoList.size(); i++) {
				// Cover flags are cleared here; the first selected image gets the flag again when
				// the screen is left.
				mHasSelectedPhotoList.get(i).setImage_isCover(false);
			}

			// Sent even when the cursor was null or empty, so the handler still updates the
			// counter and the finish button.
			mHandler.obtainMessage(GET_IMAGE_SUCCESS, loaded).sendToTarget();
		}
	};

	/**
	 * Must run before the views are set up, because the title view and the loader's query both use
	 * titleName.
	 */
	private void getLastIntent() {
		if (lastIntent == null) {
			lastIntent = getIntent();
		}
		if (lastIntent != null) {
			// A missing extra becomes an empty list, so later size(), contains and add calls don't
			// meet null here.
			mHasSelectedPhotoList = (ArrayList<ReleaseTableImage>) lastIntent
					.getSerializableExtra("selected_photos") == null ? new ArrayList<ReleaseTableImage>()
					: (ArrayList<ReleaseTableImage>) lastIntent
							.getSerializableExtra("selected_photos");
			try {
				titleName = lastIntent.getStringExtra("album_name");
			} catch (Exception e) {
				titleName = null;
			}
			// With no album_name extra, this default title is also what the loader's query matches
			// against.
			if (titleName == null)
				titleName = "选择照片";
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_photo_detail_layout);

		getLastIntent();
		mPhotoGridView = (GridView) findViewById(R.id.photo_grid);
		finish_btn = (Button) findViewById(R.id.pick_photo_finish);
		// Stays disabled until the handler or a toggle sees at least one selection.
		finish_btn.setEnabled(false);
		back_btn=(ImageView) findViewById(R.id.back);
		back_btn.setImageResource(R.drawable.view_photo_back_selector);
		title_tv=(TextView) findViewById(R.id.title);
		title_tv.setText(titleName);
		back_btn.setOnClickListener(this);
		finish_btn.setOnClickListener(this);
		selectedNumber_tv = (TextView) findViewById(R.id.pick_photo_max_num_txt);
		adapter = new PhotoAdapter(this, mAllAlbumImages, this);
		adapter.notifyDataSetInvalidated();
		adapter.setGridView(mPhotoGridView);
		mPhotoGridView.setAdapter(adapter);
		// The grid starts empty; images appear once mHandler receives the worker's list.
		new Thread(imagesRunnable).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns the current selection as RESULT_CANCELED, first image marked as cover,
			// so picks made here are kept by the caller.
			if (mHasSelectedPhotoList.size() > 0) {
				mHasSelectedPhotoList.get(0).setImage_isCover(true);
			}
			Intent last = new Intent(this, PickFolderActivity.class);
			last.putExtra("selected_photos", mHasSelectedPhotoList);
			setResult(RESULT_CANCELED, last);
			finish();
			overridePendingTransition(0, R.anim.pop_right_out);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (mHasSelectedPhotoList.size() > 0) {
				mHasSelectedPhotoList.get(0).setImage_isCover(true);
			}
			Intent last = new Intent(this, PickFolderActivity.class);
			last.putExtra("selected_photos", mHasSelectedPhotoList);
			setResult(RESULT_CANCELED, last);
			finish();
			overridePendingTransition(0, R.anim.pop_right_out);
			break;
		case R.id.pick_photo_finish:
			finishBackLast();
			break;
		case R.id.image: {
			// The view's tag is its ReleaseTableImage, whose image_position indexes
			// mAllAlbumImages.
			ReleaseTableImage image = (ReleaseTableImage) v.getTag();
			Intent detail = new Intent(this, PickDetailActivity.class);
			detail.putExtra("album_name", titleName);
			detail.putExtra("album_position", image.getImage_position());
			detail.putExtra("selected_photos", mHasSelectedPhotoList);
			detail.putExtra("all_photo", mAllAlbumImages);
			startActivityForResult(detail, CommonCanstants.ACTION_GOTO_ADD_IMAGES);
			overridePendingTransition(R.anim.push_left_in, 0);
			break;
		}
		case R.id.pick_btn:
			// Re-synced from the list before toggling so the counter can't drift from the real
			// selection.
			mHasSelectCout = mHasSelectedPhotoList.size();
			ReleaseTableImage image = (ReleaseTableImage) v.getTag();
			boolean isSelected = image.isImage_item_isSel();
			if (isSelected) {
				// Deselect: 3 selected becomes 2; the guard keeps the count from dropping below 0.
				mHasSelectCout = mHasSelectCout > 0 ? --mHasSelectCout : 0;
				mAllAlbumImages.get(image.getImage_position())
						.setImage_item_isSel(false);
				adapter.updateItemView(image);
				mHasSelectedPhotoList.remove(image);
			} else {
				// Select only below the cap: at 29 of 30 the pick succeeds and shows 30/30; at 30
				// a toast appears and nothing changes.
				if (mHasSelectCout < mMaxCount) {
					mHasSelectCout = ++mHasSelectCout;
					mAllAlbumImages.get(image.getImage_position())
							.setImage_item_isSel(true);
					adapter.updateItemView(image);
					mHasSelectedPhotoList.add(image);
				} else {
					Toast.makeText(this, "最多支持" + mMaxCount + "张图片上传",
							100).show();
				}
			}
			selectedNumber_tv.setText(String.format("%d/%d", mHasSelectCout,
					mMaxCount));
			setFinshViable();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CommonCanstants.ACTION_GOTO_ADD_IMAGES:
			// RESULT_CANCELED carries the detail screen's selection, which replaces ours; every
			// item's tick is then recomputed from it.
			if (resultCode == Activity.RESULT_CANCELED) {
				mHasSelectedPhotoList = (ArrayList<ReleaseTableImage>) data
						.getSerializableExtra("selected_photos");
				mHasSelectCout = mHasSelectedPhotoList.size();
				int len = mAllAlbumImages.size();
				for (int i = 0; i < len; i++) {
					if (mHasSelectedPhotoList.contains(mAllAlbumImages.get(i))) {
						mAllAlbumImages.get(i).setImage_item_isSel(true);
					} else {
						mAllAlbumImages.get(i).setImage_item_isSel(false);
					}
				}
				boolean changed = data.getBooleanExtra(
						"needRefreshLastActivity", false);
				// The grid is redrawn only when the detail screen flags a change; the counter and
				// the finish button are updated either way.
				if (changed) {
					adapter.notifyDataSetChanged();
				}
				selectedNumber_tv.setText(String.format("%d/%d", mHasSelectCout,
						mMaxCount));
				setFinshViable();
			} else if (resultCode == Activity.RESULT_OK) {
				setResult(resultCode, data);
				finish();
			}
			overridePendingTransition(0, R.anim.pop_right_out);
			break;

		default:
			break;
		}

	}

	/**
	 * Enabled exactly when mHasSelectCout is positive.
	 */
	private void setFinshViable() {
		if (mHasSelectCout > 0) {
			finish_btn.setEnabled(true);
		} else {
			finish_btn.setEnabled(false);
		}
	}

	/**
	 * Finish-button path: same cover flag and extra as back, but reported as RESULT_OK.
	 */
	private void finishBackLast() {

		if (mHasSelectedPhotoList.size() > 0) {
			mHasSelectedPhotoList.get(0).setImage_isCover(true);
		}
		Intent backIntent = new Intent();
		backIntent.setClass(this, PickFolderActivity.class);
		backIntent.putExtra("selected_photos", mHasSelectedPhotoList);
		setResult(Activity.RESULT_OK, backIntent);
		finish();
		overridePendingTransition(0, R.anim.pop_right_out);
	}
}
